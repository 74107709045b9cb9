/*
 * Builds a plain alert dialog with a title, a message and an OK button that only dismisses it, and
 * the companion shows it under a fixed tag.
 */
package onboarding

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dornerio.tbapp.resource_module.R

/** Shown once, on the first visit of the free study tab: what the tab holds. */
class FirstTimeStudyTabOnboardingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.study_tab_onboarding_title)
            .setMessage(R.string.study_tab_onboarding_message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    companion object {
        private const val TAG = "FirstTimeStudyTabOnboardingDialog"

        fun showDialog(manager: FragmentManager) {
            // The tag lookup stops a second call from stacking another copy while one is already
            // added to this manager.
            if (manager.findFragmentByTag(TAG) == null) FirstTimeStudyTabOnboardingDialog().show(manager, TAG)
        }
    }
}
