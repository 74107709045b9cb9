/*
 * Builds an OK-only dialog from the activity-scoped TestAttemptSharedViewModel, so it shows
 * whatever title and instructions the running test has stored there.
 */
package testinstructions

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.testattempt.TestAttemptSharedViewModel

/** The running test's instructions, one numbered line each, read from the activity's attempt view model. */
class TestInstructionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Scoped to the activity, so it gets the same instance the test screens use rather than a
        // new one.
        val viewModel = ViewModelProvider(requireActivity())[TestAttemptSharedViewModel::class.java]
        // Instructions A and B become "1. A" and "2. B" on two lines; with no instructions the
        // message is empty.
        val text = viewModel.getTestInstructions().mapIndexed { i, line -> "${i + 1}. $line" }.joinToString("\n")
        return AlertDialog.Builder(requireContext())
            .setTitle(viewModel.getTestTitle())
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        fun newInstance() = TestInstructionDialog()
    }
}
