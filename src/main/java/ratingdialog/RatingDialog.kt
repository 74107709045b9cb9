/*
 * Creates a RatingBottomSheet with an empty Bundle and the given extras, or default extras when
 * they are null. It then applies the cancelable flag and shows the sheet under the tag
 * "RatingDialog".
 */
package ratingdialog

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackBottomSheetExtras

/** Opens the app's own rating sheet (stars, then reasons). */
class RatingDialog {
    companion object {
        /**
         * JvmStatic lets Java call show on the class itself.
         */
        @JvmStatic
        @JvmOverloads
        fun show(context: Context, fragmentManager: FragmentManager, cancelable: Boolean = true, extras: CommonFeedbackBottomSheetExtras?) {
            val sheet = RatingBottomSheet.create(Bundle(), extras ?: CommonFeedbackBottomSheetExtras())
            sheet.isCancelable = cancelable
            sheet.show(fragmentManager, "RatingDialog")
        }
    }
}
