package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dornerio.tbapp.R

/** Tells the student that the select page now lists the day's classes (the schedule strip). */
class ScheduleDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.schedule_dialog_title)
            .setMessage(R.string.schedule_dialog_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private const val TAG = "ScheduleDialog"

        /** Shown once at a time: a dialog already showing is not added again. */
        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) ScheduleDialog().showNow(fragmentManager, TAG)
        }
    }
}
