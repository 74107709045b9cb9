/*
 * Full-screen, see-through dialog that waits for the shared test-attempt state to report a
 * submission. It reads TestAttemptSharedViewModel from the host activity, observes the sync-task
 * value, and on "submit" sets the submit-success value to true after a 2500 ms delay. The view
 * model must be fetched before observing, which init keeps by ordering its two calls.
 */
package ui.testsubmission

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.testattempt.TestAttemptSharedViewModel
import com.dornerio.tbapp.test.R
import testbinding.FragmentTestSubmissionAnimationDialogBinding

class TestSubmissionAnimationDialog : DialogFragment() {
    private lateinit var binding: FragmentTestSubmissionAnimationDialogBinding
    private lateinit var testAttemptSharedViewModel: TestAttemptSharedViewModel

    companion object Factory {
        fun create(): TestSubmissionAnimationDialog = TestSubmissionAnimationDialog()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_test_submission_animation_dialog,
            container,
            false
        )
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window is ready by then; MATCH_PARENT together with a
        // transparent background lets the layout cover the whole screen without the default dialog
        // frame.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        initViewModel()
        observeSubmitState()
    }

    private fun initViewModel() {
        // Scoped to the activity, so this dialog shares one instance with the other screens of the
        // test attempt; requireActivity throws if the fragment is not attached.
        testAttemptSharedViewModel = ViewModelProvider(requireActivity())[TestAttemptSharedViewModel::class.java]
    }

    private fun observeSubmitState() {
        // Tied to the view lifecycle, so observation stops when the dialog's view is destroyed; a
        // value already held is delivered at once, so an earlier "submit" starts the delay right
        // away.
        testAttemptSharedViewModel.getSyncTaskLiveData().observe(viewLifecycleOwner) { onSubmitStateChanged(it) }
    }

    // On "submit", flags completion after a 2.5 s delay.
    private fun onSubmitStateChanged(syncTaskState: String?) {
        if (syncTaskState == "submit") {
            // Each "submit" emission schedules its own callback, so repeated emissions set the
            // success flag more than once.
            Handler(Looper.getMainLooper()).postDelayed({
                notifyAnimationComplete()
            }, 2500L)
        }
    }

    private fun notifyAnimationComplete() {
        // This runs on the main looper, so setting value directly happens on the main thread.
        testAttemptSharedViewModel.getSubmitSuccessLiveData().value = true
    }
}
