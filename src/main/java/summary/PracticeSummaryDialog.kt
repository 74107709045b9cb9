/*
 * Shows a dialog built from float values in its arguments bundle. It keeps a weak reference to the
 * dialog it shows, so each new show first dismisses the previous one.
 */
package summary

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.ref.WeakReference
import java.util.Locale

/** The study practice's summary once every question is answered: accuracy and speed against their targets. */
class PracticeSummaryDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Locale.US keeps the decimal point a dot, and a missing key reads as 0. For example,
        // accuracy 72.36 with target 80 shows as 72.4% (target 80.0%).
        val message = String.format(
            Locale.US, "Accuracy: %.1f%% (target %.1f%%)\nSpeed: %.1f (target %.1f)",
            args.getFloat(accuracyKey), args.getFloat(targetAccuracyKey),
            args.getFloat(speedKey), args.getFloat(targetSpeedKey)
        )
        return AlertDialog.Builder(requireContext())
            .setTitle("Practice summary")
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        const val accuracyKey = "accuracy"
        const val accuracyStageKey = "accuracy_stage"
        const val speedKey = "speed"
        const val speedStageKey = "speed_stage"
        const val targetAccuracyKey = "target_accuracy"
        const val targetSpeedKey = "target_speed"
        private const val TAG = "PracticeSummaryDialog"
        /**
         * Held weakly so that a dialog removed from its fragment manager can still be collected.
         */
        private var shown: WeakReference<PracticeSummaryDialog>? = null

        fun show(bundle: Bundle, fragmentManager: FragmentManager) {
            // After the host's state is saved, committing the dialog would throw, so the show is
            // skipped instead.
            if (fragmentManager.isStateSaved) return
            hide()
            val dialog = PracticeSummaryDialog().apply { arguments = bundle }
            dialog.show(fragmentManager, TAG)
            shown = WeakReference(dialog)
        }

        fun hide() {
            // dismissAllowingStateLoss works even after state is saved. A dialog that is not
            // added, or has already been collected, is only forgotten.
            shown?.get()?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
            shown = null
        }
    }
}
