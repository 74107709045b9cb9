/*
 * Builds its text from string arguments set by one of two newInstance overloads. The first gives
 * the card shown before the attempt. The second also stores the scored marks, which switches both
 * the title and the message to the result form. The positive button shares that same message as
 * plain text through a system chooser, and cancel only closes the dialog.
 */
package quizshare

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dornerio.tbapp.R

/**
 * Offered after registering for a live test or quiz: tells what was registered for and lets the
 * student share it.
 */
class QuizShareDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing IS_QUIZ reads as false, which gives the test wording.
        val kind = getString(if (args.getBoolean(IS_QUIZ)) R.string.quiz_share_kind_quiz else R.string.quiz_share_kind_test)
        // SCORED is present only when the result overload built the dialog, so its null check
        // picks the form.
        val scored = args.getString(SCORED)
        // Missing strings become empty text instead of "null". The pre-attempt message takes kind,
        // name, test name, questions, marks and time in that order. The result message takes
        // scored, total marks, kind, name and test name, for example "18" of "25".
        val message = if (scored == null) getString(
            R.string.quiz_share_message, kind, args.getString(NAME).orEmpty(), args.getString(TEST_NAME).orEmpty(),
            args.getString(QUESTIONS).orEmpty(), args.getString(MARKS).orEmpty(), args.getString(TIME).orEmpty()
        ) else getString(
            R.string.quiz_share_result_message, scored, args.getString(MARKS).orEmpty(), kind,
            args.getString(NAME).orEmpty(), args.getString(TEST_NAME).orEmpty()
        )
        return AlertDialog.Builder(requireContext())
            .setTitle(if (scored == null) R.string.quiz_share_title else R.string.quiz_share_result_title)
            .setMessage(message)
            .setPositiveButton(R.string.quiz_share_action) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
                // The chooser lets the student pick which app receives the text each time.
                startActivity(Intent.createChooser(send, getString(R.string.quiz_share_action)))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val IS_QUIZ = "is_quiz"
        private const val TEST_ID = "test_id"
        private const val NAME = "name"
        private const val TEST_NAME = "test_name"
        private const val MARKS = "total_marks"
        private const val TIME = "total_time"
        private const val QUESTIONS = "total_questions"
        /**
         * The key "marks" holds the marks scored, while the total marks sit under "total_marks".
         */
        private const val SCORED = "marks"

        /**
         * Every value arrives as an already-formatted string and is shown as it is.
         */
        fun newInstance(
            isQuiz: Boolean, testId: String, name: String, testName: String,
            totalMarks: String, totalTime: String, totalQuestionCount: String
        ) = QuizShareDialog().apply {
            arguments = Bundle().apply {
                putBoolean(IS_QUIZ, isQuiz)
                putString(TEST_ID, testId)
                putString(NAME, name)
                putString(TEST_NAME, testName)
                putString(MARKS, totalMarks)
                putString(TIME, totalTime)
                putString(QUESTIONS, totalQuestionCount)
            }
        }

        /** After the attempt: the same card telling the marks scored of the total, for [targetName]'s exam. */
        fun newInstance(
            isQuiz: Boolean, testId: String, name: String, marks: String, totalMarks: String,
            totalTime: String, totalQuestionCount: String, targetName: String
        ) = newInstance(isQuiz, testId, name, targetName, totalMarks, totalTime, totalQuestionCount).apply {
            // Adds the score to the arguments the first overload built. That overload received
            // targetName in its test-name slot, so both messages show targetName where a test name
            // would go.
            requireArguments().putString(SCORED, marks)
        }
    }
}
