/*
 * Opens the common feedback bottom sheet under the tag "FeedbackDialog", with the given extras
 * wrapped in its sheet extras.
 */
package feedback

import android.app.Activity
import androidx.fragment.app.FragmentManager
import app.feedback.CommonFeedbackBottomSheet
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackBottomSheetExtras
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras

/** Asks the student to rate something (the extras say what), in the feedback sheet. */
object FeedbackDialog {
    fun show(activity: Activity, fragmentManager: FragmentManager, extras: CommonFeedbackExtras) {
        // If the activity is finishing or the manager has saved its state, no sheet is shown; the
        // call just returns and nothing is retried later.
        if (activity.isFinishing || fragmentManager.isStateSaved) return
        val sheetExtras = CommonFeedbackBottomSheetExtras().apply { commonFeedbackExtras = extras }
        CommonFeedbackBottomSheet.newInstance(sheetExtras).show(fragmentManager, "FeedbackDialog")
    }
}
