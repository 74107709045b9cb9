/*
 * Builds a plain AlertDialog that shows three times. The times travel through the fragment's
 * arguments, so they survive recreation.
 */
package speeddetails

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dornerio.tbapp.models.tests.solutions.speedDialog.SpeedDetailsDialogParams

/** How long the student took on a question against the average and the best time. */
class SpeedDetailsDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(params: SpeedDetailsDialogParams) = SpeedDetailsDialogFragment().apply {
            arguments = Bundle().apply {
                putString("ques_num", params.quesNum)
                // The array order (taken, average, best) must match the three labels in
                // onCreateDialog. zip pairs them by position and stops at the shorter list, so a
                // missing array shows no lines.
                putStringArray("times", arrayOf(params.timeTaken, params.averageTime, params.bestTime))
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val times = args.getStringArray("times").orEmpty().map { seconds(it) }
        val text = listOf("Your time", "Average time", "Best time").zip(times) { label, time -> "$label: $time" }
        return AlertDialog.Builder(requireContext())
            .setTitle("Q. ${args.getString("ques_num")}")
            .setMessage(text.joinToString("\n"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    /**
     * "75.9" gives "75 sec", because toInt drops the fraction. Null or non-numeric text gives "-".
     */
    private fun seconds(value: String?): String = value?.toDoubleOrNull()?.let { "${it.toInt()} sec" } ?: "-"
}
