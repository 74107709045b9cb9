/*
 * Shows a full-screen dialog that the user cannot cancel, asking them to confirm resuming the
 * test, submitting a section, or submitting the whole test, with a list of rows above the buttons.
 * Three boolean arguments pick the mode, and loadConfirmation asks the activity-scoped
 * TestAttemptSharedViewModel for filtered questions. The result LiveData then switches the view
 * between the loading, error, no-network and list states. The proceed button either requests state
 * data or syncs the current question response. The dialog closes itself when the matching state
 * result or a sync task event arrives.
 */
package app.testsubmit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.testattempt.TestAttemptSharedViewModel
import questionnav.QuestionNavAdapter
import com.dornerio.tbapp.models.tests.asm.customClasses.SubmitTestData
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.CountDownTimerViewModel
import com.dornerio.tbapp.test.R
import livedata.toSingleEvent
import ui.testsubmission.TestSubmissionAnimationDialog
import app.common.ViewUtils
import app.common.setSafeClickListener
import app.ui.messages.MessageHelper
import t50.ConfirmationBinding

class SubmitConfirmationDialog : DialogFragment() {
    private lateinit var binding: ConfirmationBinding
    private lateinit var testAttemptViewModel: TestAttemptSharedViewModel
    private lateinit var countDownTimerViewModel: CountDownTimerViewModel
    private lateinit var adapter: QuestionNavAdapter

    /**
     * Mode flags read from arguments. Resuming is checked before sectionalSubmit in every branch,
     * so resume wins when both are true, and with both false the dialog acts as a full test
     * submit.
     */
    private var resuming: Boolean = false
    private var sectionalSubmit: Boolean = false
    private var submitTest: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_test_attempt_details_confirmation, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Sizing and clearing the window happen in onStart, once the dialog window exists. Because
        // isCancelable is false, back presses and outside taps do nothing, so only the buttons or
        // observed events close it.
        dialog?.apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isCancelable = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs before loadConfirmation so the adapter exists before handleSuccess hands it a
        // list.
        init()
        loadConfirmation()
    }

    /**
     * Arguments and view models are set up before the observers and adapter that depend on them.
     */
    fun init() {
        readArguments()
        initViewModel()
        observeViewModels()
        setupRecyclerView()
        setupButtons()
        initNetworkContainer()
    }

    private fun readArguments() {
        arguments?.let { resuming = it.getBoolean("resuming_test") }
        arguments?.let { sectionalSubmit = it.getBoolean("sectional_submit") }
        arguments?.let { submitTest = it.getBoolean("submit_test") }
        val currentSectionNumber = arguments?.getInt("current_section_number")

    }

    private fun initViewModel() {
        // Both view models are scoped to the activity, so this dialog shares the same instances as
        // other fragments of that activity.
        testAttemptViewModel = ViewModelProvider(requireActivity()).get(TestAttemptSharedViewModel::class.java)
        countDownTimerViewModel = ViewModelProvider(requireActivity()).get(CountDownTimerViewModel::class.java)
    }

    private fun observeViewModels() {
        // Every load result goes through handleResult, which picks the visible state.
        testAttemptViewModel.getSectionQuestionsResult().observe(viewLifecycleOwner) { result ->
            handleResult(result)
        }

        // Rebinds every row on each timer tick so rows that read timerText show the new value.
        countDownTimerViewModel.timerText.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }

        testAttemptViewModel.getStateResult()
            .toSingleEvent()
            .observe(viewLifecycleOwner) {
                // Only a Success whose data is the same tag the proceed button sends when resuming
                // clears the redirect flag and closes the dialog.
                if (it is RequestResult.Success<*>) {
                    if (it.data == "source_resume_dialog_screen") {
                        testAttemptViewModel.setShouldRedirect(false)
                        dismiss()
                    }
                }
            }

        testAttemptViewModel.getSyncTaskLiveData()
            .toSingleEvent()
            .observe(viewLifecycleOwner) {
                // Any emission closes the dialog, whatever its value.
                dismiss()
            }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter is built once per fragment instance and is given both view models.
        if (!::adapter.isInitialized) {
            adapter = QuestionNavAdapter(testAttemptViewModel, countDownTimerViewModel)
            binding.recyclerView.adapter = adapter
        }
    }

    private fun loadConfirmation() {
        // Passes all three mode flags so the view model can choose which questions to load. Retry
        // calls this as well.
        testAttemptViewModel.loadFilteredQuestions(resuming, sectionalSubmit, submitTest)
    }

    private fun setupButtons() {
        binding.submitLayout.proceedMb
            .setSafeClickListener {
                // Branch order matches setupButtonLabels: resume, then sectional submit, then full
                // submit.
                if (resuming) {
                    testAttemptViewModel.getStateData("source_resume_dialog_screen");
                } else if (sectionalSubmit) {
                    // Syncs the current question's response tagged as a section submit; the
                    // proceed button does not dismiss the dialog itself in this branch.
                    testAttemptViewModel.syncQuestionResponse(
                        testAttemptViewModel.getCurrentQuestionId(),
                        "sectionalSubmit",
                        false
                    )

                } else {
                    testAttemptViewModel.syncQuestionResponse(
                        testAttemptViewModel.getCurrentQuestionId(),
                        "submit",
                        false
                    )
                    // Only a full submit shows the submission animation, hosted in this dialog's
                    // child fragment manager.
                    TestSubmissionAnimationDialog.create().show(childFragmentManager, "TestSubmissionAnimationDialogFragment")
                }
            }

        binding.submitLayout.cancelMb
            .setSafeClickListener {
                if (resuming) {
                    // Backing out of a resume closes the whole activity rather than only this
                    // dialog.
                    activity?.finish()
                } else if (sectionalSubmit) {
                    dismiss()
                } else {
                    dismiss()
                }
            }
    }

    private fun handleResult(result: RequestResult<Any>) {

        when (result) {
            is RequestResult.Loading -> handleLoadingState()
            is RequestResult.Success -> handleSuccess(result)
            is RequestResult.Error -> handleError(result)
        }
    }

    private fun handleError(state: RequestResult.Error<Any>) {
        val throwable = state.throwable
        // Connectivity is checked when the error arrives. With a connection the throwable is
        // treated as a server error; otherwise the no-network state is shown.
        if (NetworkUtils.isConnected(requireContext())) {
            onServerError(throwable)
        } else {
            onNetworkError(throwable)
        }
    }

    private fun handleLoadingState() {
        showLoading()
    }

    private fun handleSuccess(success: RequestResult.Success<Any>) {
        // The success data has to be a List or this cast throws. Labels are set only here, so the
        // buttons keep their layout text while loading.
        adapter.submitList(success.data as MutableList<Any>)
        setupButtonLabels()
        hideLoading()
    }

    private fun setupButtonLabels() {
        if (resuming) {
            binding.submitLayout.titleTv.text = "Do you want to Resume the test?"
            binding.submitLayout.proceedMb.text = "Resume Test"
            binding.submitLayout.cancelMb.text = "Back"
        } else if (sectionalSubmit) {
            binding.submitLayout.titleTv.text = getString(com.dornerio.tbapp.resource_module.R.string.submit_section)
            binding.submitLayout.proceedMb.text = getString(com.dornerio.tbapp.resource_module.R.string.yes)
            binding.submitLayout.cancelMb.text = getString(com.dornerio.tbapp.resource_module.R.string.no)
        } else {
            binding.submitLayout.titleTv.text = getString(com.dornerio.tbapp.resource_module.R.string.submit_test)
            binding.submitLayout.proceedMb.text = getString(com.dornerio.tbapp.resource_module.R.string.yes)
            binding.submitLayout.cancelMb.text = getString(com.dornerio.tbapp.resource_module.R.string.no)
        }
    }

    /**
     * Shows only the list and hides the loading, no-network and error containers.
     */
    private fun hideLoading() {
        binding.loadingState.root.isVisible = false
        binding.noNetworkState.root.isVisible = false
        binding.errorState.root.isVisible = false
        binding.recyclerView.isVisible = true
    }

    /**
     * Both retry buttons call loadFilteredQuestions again with the same flags.
     */
    private fun initNetworkContainer() {
        binding.noNetworkState.retry.setSafeClickListener {
            retry()
        }

        binding.errorState.retry.setSafeClickListener {
            retry()
        }
    }

    private fun retry() {
        loadConfirmation()
    }

    /**
     * The recyclerView visibility is left unchanged here, so after showLoading it stays hidden.
     */
    private fun onNetworkError(e: Throwable) {
        e.printStackTrace()
        binding.loadingState.root.isVisible = false

        binding.noNetworkState.root.isVisible = true
        binding.errorState.root.isVisible = false
        ViewUtils.animateView(binding.noNetworkState.stateImage)

        val msg = getString(com.dornerio.tbapp.resource_module.R.string.network_not_found)
        MessageHelper.showError(requireContext(), msg)
    }

    /**
     * The throwable may be null; NetworkUtils.getErrorMessage turns it into the text that is
     * shown.
     */
    private fun onServerError(e: Throwable?) {
        binding.loadingState.root.isVisible = false
        binding.noNetworkState.root.isVisible = false

        binding.errorState.root.isVisible = true
        ViewUtils.animateView(binding.errorState.stateImage)

        val msg = NetworkUtils.getErrorMessage(requireContext(), e)
        MessageHelper.showError(requireContext(), msg)
    }

    private fun showLoading() {
        binding.loadingState.root.isVisible = true
        binding.noNetworkState.root.isVisible = false
        binding.errorState.root.isVisible = false
        binding.recyclerView.isVisible = false
    }

    companion object {
        /**
         * The bundle should carry the resuming_test, sectional_submit and submit_test booleans.
         * Missing keys read as false.
         */
        fun newInstance(bundle: Bundle) =
            SubmitConfirmationDialog().apply {
                arguments = bundle
            }
    }
}
