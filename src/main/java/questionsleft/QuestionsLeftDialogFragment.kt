/*
 * Shows a two-button alert built from a parcelled params object kept in the fragment's arguments.
 * The title gives the unanswered count, and the message names the module type in lower case.
 * "Continue" only closes the dialog. "Pause" posts one event on the default EventBus, chosen by
 * whether the module type is exactly "Practice", so "practice" in another case counts as a test.
 * Build instances through the companion, because onCreateDialog needs those arguments.
 */
package questionsleft

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.questionsLeftDialog.QuestionsLeftDialogFragmentParams
import com.dornerio.tbapp.models.tests.TestPausedFromQuestionsLeftDialog
import de.greenrobot.event.EventBus
import lessons.PractisePausedEvent

/**
 * Asked when the student leaves a lesson module with questions unanswered: stay, or pause. Pausing
 * posts PractisePausedEvent for a practice and TestPausedFromQuestionsLeftDialog otherwise.
 */
class QuestionsLeftDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the arguments are missing or hold no params under PARAMS.
        val params = requireArguments().getParcelable<QuestionsLeftDialogFragmentParams>(PARAMS)!!
        return AlertDialog.Builder(requireContext())
            .setTitle("${params.questionsLeft} questions left")
            .setMessage("You have not answered every question of this ${params.moduleType.lowercase()}.")
            .setPositiveButton("Continue", null)
            .setNegativeButton("Pause") { _, _ ->
                EventBus.getDefault().post(
                    if (params.moduleType == "Practice") PractisePausedEvent() else TestPausedFromQuestionsLeftDialog()
                )
            }
            .create()
    }

    companion object {
        private const val PARAMS = "questions_left_params"

        fun newInstance(params: QuestionsLeftDialogFragmentParams): QuestionsLeftDialogFragment =
            QuestionsLeftDialogFragment().apply { arguments = Bundle().apply { putParcelable(PARAMS, params) } }

        /**
         * Always returns newInstance's result, so it is never null despite the nullable type.
         */
        fun getInstance(params: QuestionsLeftDialogFragmentParams): QuestionsLeftDialogFragment? = newInstance(params)
    }
}
