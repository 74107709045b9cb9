/*
 * Shows a dialog where the user reports a question: it loads report options through
 * ASMTestSharedViewModel, lists them, and posts the user's text together with the question id.
 * onViewCreated runs init and then loadQuestion, and init must read the arguments and create the
 * view model before it builds the list and the observers, because both use sharedViewModel. Three
 * LiveData streams drive the screen: the options load switches between the loading, error,
 * no-network and list panels; the selected options show or hide the text box and send button; the
 * post result shows a toast and closes the dialog.
 */
package app.reportquestion

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ToastUtils
import app.common.ViewUtils
import app.common.setSafeClickListener
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.test.ASMTestSharedViewModel
import com.dornerio.tbapp.test.asm.activity.ASMTestQuestionActivity
import app.reportoptions.ReportOptionsAdapter
import app.databinding.FragmentReportQuestionDialogBinding

class ReportQuestionDialogFragment : DialogFragment() {

    /**
     * Keeps this default when the argument is missing, and whatever it holds is sent with the
     * report.
     */
    private var questionId = ""

    private lateinit var adapter: ReportOptionsAdapter

    private lateinit var sharedViewModel: ASMTestSharedViewModel

    companion object {
        /**
         * The id goes under "question_id", the same key readArguments reads back, so the two keys
         * must stay equal.
         */
        fun newInstance(questionId: String): ReportQuestionDialogFragment {
            val fragment = ReportQuestionDialogFragment()
            val bundle = Bundle()
            bundle.putString("question_id", questionId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: FragmentReportQuestionDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must be assigned before setupDialogWindow runs, because that method writes
        // flags on binding.root.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_report_question_dialog, container, false)
        setupDialogWindow()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        loadQuestion()
    }

    private fun loadQuestion() {
        sharedViewModel.loadReportQuestionData()
    }

    private fun setupRecyclerView() {
        binding.reportOptionsRv.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // The adapter is created only once per fragment instance, even if the view is created
        // again; each new list view is given it.
        if (!::adapter.isInitialized) {
            adapter = ReportOptionsAdapter(sharedViewModel, null)
        }
        binding.reportOptionsRv.adapter = adapter
    }

    private fun observeViewModel() {
        // Each observer is bound to viewLifecycleOwner, so it stops when the dialog's view is
        // destroyed and is added again with a new view.
        sharedViewModel.reportQuestionDataLiveData.observe(viewLifecycleOwner) {
            onResultChanged(it)
        }

        sharedViewModel.selectedReportOptions.observe(viewLifecycleOwner) { questions ->
            onQuestionsChanged(questions)
        }

        sharedViewModel.reportedQuestionLiveData.observe(viewLifecycleOwner) {
            onReportStateChanged(it)
        }
    }

    private fun onResultChanged(result: RequestResult<Any>) {
        handleRequestResult(result)
    }

    private fun onQuestionsChanged(questions: List<String>?) {
        updateEmptyState(questions)
    }

    /**
     * Loading only shows the spinner, while every other state hides it, shows a toast and closes
     * the dialog. Success gets the success message, and any other state, errors included, gets the
     * failure message.
     */
    private fun onReportStateChanged(state: RequestResult<Any>) {
        when (state) {
            is RequestResult.Loading -> {
                binding.loadingState.root.visibility = View.VISIBLE
            }
            is RequestResult.Success -> {
                binding.loadingState.root.visibility = View.GONE
                ToastUtils.showToast(requireContext(), getString(ResourceR.string.report_successful_message))
                dismiss()
            }
            else -> {
                binding.loadingState.root.visibility = View.GONE
                ToastUtils.showToast(requireContext(), getString(ResourceR.string.could_not_report))
                dismiss()
            }
        }
    }

    private fun handleRequestResult(result: RequestResult<Any>) {
        when (result) {
            is RequestResult.Loading -> {
                showLoading()
            }
            is RequestResult.Success -> {
                onSuccess(result)
            }
            is RequestResult.Error -> {
                handleError(result)
            }
        }
    }

    private fun handleError(result: RequestResult.Error<Any>) {
        val error = result.error
        // A failure while the device reports a network is treated as a server error. Without a
        // network, the no-network panel is shown instead.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(error)
        } else {
            onNetworkError(error)
        }
    }

    private fun showLoading() {
        binding.loadingState.root.visibility = View.VISIBLE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
        binding.reportOptionsRv.visibility = View.GONE
    }

    private fun onSuccess(result: RequestResult.Success<Any>) {
        // The payload is cast to a mutable list and given to the shared adapter, and then the list
        // panel replaces the loading panel.
        adapter.submitList(result.data as MutableList<Any>)
        hideLoading()
    }

    private fun updateEmptyState(questions: List<String>?) {
        // The text box and send button appear only when at least one option is selected; both null
        // and an empty list hide them.
        if (questions.isNullOrEmpty()) {
            binding.reportEt.visibility = View.GONE
            binding.sendIv.visibility = View.GONE
        } else {
            binding.reportEt.visibility = View.VISIBLE
            binding.sendIv.visibility = View.VISIBLE
        }
    }

    private fun setupDialogWindow() {
        // If there is no dialog or no window yet, the window is left as it is.
        val dialog = dialog ?: return

        if (dialog.window == null) return

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val activity = activity
        // hide Status Bar in Questions Screen
        if (activity is ASMTestQuestionActivity) {
            dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

            binding.root.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)

            // Whenever the system bars' visibility changes, for example when the user swipes them
            // in, hideSystemUi applies the hiding flags again.
            dialog.window?.decorView?.setOnSystemUiVisibilityChangeListener(
                View.OnSystemUiVisibilityChangeListener { flags -> hideSystemUi(flags) }
            )
        }
    }

    private fun hideSystemUi(flags: Int) {
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val decorView = window.decorView ?: return
        // Each time, the same three flags are set no matter which flags were reported, so the bars
        // come back hidden in sticky immersive mode.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    private fun hideLoading() {
        binding.loadingState.root.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.GONE
        binding.reportOptionsRv.visibility = View.VISIBLE
    }

    /**
     * The order matters: questionId and sharedViewModel must be set before the adapter, the
     * observers and the send button use them.
     */
    private fun init() {
        readArguments()
        initViewModel()
        setupRecyclerView()
        observeViewModel()
        initNetworkContainer()
        setupSendButton()
    }

    private fun initNetworkContainer() {
        // Both retry buttons reload the options the same way, whichever error panel was showing.
        binding.noNetworkState.retry.setSafeClickListener { retry() }
        binding.errorState.retry.setSafeClickListener { retry() }
    }

    private fun initViewModel() {
        // The provider is scoped to this fragment, so the view model lives as long as this dialog
        // and not as long as the host activity.
        sharedViewModel = ViewModelProvider(this).get(ASMTestSharedViewModel::class.java)
    }

    private fun onNetworkError(e: Throwable) {
        // The stack trace is printed and then the no-network panel is shown with its animation and
        // an error message.
        e.printStackTrace()
        binding.loadingState.root.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.VISIBLE
        binding.errorState.root.visibility = View.GONE
        ViewUtils.animateView(binding.noNetworkState.animationView)
        MessageHelper.showError(requireContext(), getString(ResourceR.string.network_not_found))
    }

    private fun onServerError(e: Throwable) {
        binding.loadingState.root.visibility = View.GONE
        binding.noNetworkState.root.visibility = View.GONE
        binding.errorState.root.visibility = View.VISIBLE
        ViewUtils.animateView(binding.errorState.animationView)
        // The message shown comes from NetworkUtils, built from the thrown error.
        MessageHelper.showError(requireContext(), NetworkUtils.getErrorMessage(requireContext(), e))
    }

    private fun retry() {
        loadQuestion()
    }

    private fun readArguments() {
        arguments?.also {
            // The stored id changes only when the key is present and holds a non-null string.
            it.getString("question_id")?.let { questionId ->
                this.questionId = questionId
            }
        }
    }

    private fun setupSendButton() {
        binding.sendIv.setSafeClickListener {
            // The report needs at least 20 characters: 19 characters only show the request for
            // more details, while 20 send the text with questionId.
            if (binding.reportEt.text.length < 20) {
                ToastUtils.showToast(requireContext(), getString(ResourceR.string.report_question_request_details))
            } else {
                sharedViewModel.postReportedQuestion(questionId, binding.reportEt.text.toString())
            }
        }
    }
}
