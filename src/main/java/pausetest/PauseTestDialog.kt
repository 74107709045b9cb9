/*
 * Asks the user to confirm submitting or pausing the current attempt in a full-screen dialog, and
 * closes it once the activity-scoped TestAttemptSharedViewModel reports a sync result or a submit
 * signal. onViewCreated reads the arguments, fetches the view model, subscribes to its two
 * LiveData, wires the buttons, then picks the message. The proceed button only hands work to the
 * view model, and the dialog is dismissed by the observers or by cancel.
 */
package pausetest

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.common.setDebouncedClickListener
import app.testattempt.TestAttemptSharedViewModel
import app.testattempt.databinding.PauseTestBinding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.test.R

class PauseTestDialog : DialogFragment() {

    /**
     * Chooses submit over pause, though a live test takes the submit path whatever this holds.
     */
    private var submitting: Boolean = false

    private lateinit var binding: PauseTestBinding
    private lateinit var sharedViewModel: TestAttemptSharedViewModel



    companion object {
        fun newInstance(
            sectionNumber: Int,
            isSubmitting: Boolean
        ): PauseTestDialog{
            val fragment = PauseTestDialog()
            // Stored in the fragment arguments so the values survive the framework recreating the
            // fragment.
            fragment.arguments = Bundle().apply {
                putInt("current_section_number",sectionNumber)
                putBoolean("is_submitting", isSubmitting)
            }
            return fragment
        }
    }

    /**
     * readArguments must come before the listeners that read submitting, and initViewModel must
     * come before observeViewModel and any click.
     */
    private fun init() {
        readArguments()
        initViewModel()
        observeViewModel()
        setupClickListeners()
    }

    private fun initViewModel() {
        sharedViewModel = ViewModelProvider(requireActivity()).get(
            TestAttemptSharedViewModel::class.java
        )
    }

    private fun readArguments() {
        // Runs in onViewCreated, so when arguments exist they overwrite anything set earlier
        // through setSubmitting; a missing key reads as false.
        arguments?.let {
            submitting = it.getBoolean("is_submitting")
        }
    }

    private fun setupClickListeners() {
        binding.proceedMb.setDebouncedClickListener {

            // A live test or the submitting flag selects the "submit" mode; otherwise the else
            // branch syncs with mode "sync".
            if (sharedViewModel.isLiveTest() || submitting) {
                // Offline, nothing is sent and the dialog stays open; setCalculatorVisible gets
                // true for non-live tests and false for live ones.
                if (NetworkUtils.isNetworkAvailable(requireContext())) {
                    sharedViewModel.syncQuestionResponse(sharedViewModel.getCurrentQuestionId(), "submit", true)
                } else
                    sharedViewModel.setCalculatorVisible(!sharedViewModel.isLiveTest())
            } else{
                if (NetworkUtils.isNetworkAvailable(requireContext())) {
                    sharedViewModel.syncQuestionResponse(sharedViewModel.getCurrentQuestionId(), "sync", true)
                } else
                    sharedViewModel.setCalculatorVisible(!sharedViewModel.isLiveTest())
            }

        }

        binding.cancelMb.setDebouncedClickListener {
            this.dismiss()
        }
    }


    fun setSubmitting(value: Boolean) {
        this.submitting = value
    }

    fun isSubmitting(): Boolean {
        return this.submitting
    }

    /**
     * When the attempt is neither test nor quiz, the layout's text remains; if both checks pass,
     * the quiz wording wins because it is set last.
     */
    private fun setDialogMessage() {
        if (sharedViewModel.isLiveTest() || submitting) {
            if (sharedViewModel.getTestAttemptDetails().isTest()) {
                binding.messageText.text = "Are you sure you want to submit the test?"

            }
            if (sharedViewModel.getTestAttemptDetails().isQuiz()) {
                binding.messageText.text = "Are you sure you want to submit the quiz?"

            }
        } else {
            if (sharedViewModel.getTestAttemptDetails().isTest()) {
                binding.messageText.text = "Are you sure you want to pause the test?"

            }
            if (sharedViewModel.getTestAttemptDetails().isQuiz()) {
                binding.messageText.text = "Are you sure you want to pause the quiz?"

            }
        }
    }


    private fun observeViewModel() {
        // Bound to viewLifecycleOwner so the observers detach with the view; either emission
        // closes the dialog.
        sharedViewModel.getSyncResultLiveData().observe(viewLifecycleOwner, ::onSyncResponse)
        sharedViewModel.getSubmitSuccessLiveData().observe(viewLifecycleOwner, ::onDismissSignal)
    }

    /**
     * The response contents are not inspected, so any result closes the dialog.
     */
    private fun onSyncResponse(postSyncResponse: PostQuestionSyncResponse) {
        dismiss()
    }

    private fun onDismissSignal(success: Boolean) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pause_test, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // A full-size window with a transparent background leaves only the inflated layout visible
        // across the screen.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init needs the binding from onCreateView, and setDialogMessage needs the view model and
        // flag that init prepares.
        init()
        setDialogMessage()
    }
}
