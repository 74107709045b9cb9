package app.common

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Keyboard, search-bar, bottom-sheet and loading helpers for the payment and saved-items screens. */
object ViewUtils2 {

    @JvmStatic val instance: ViewUtils2 get() = this
    @JvmStatic val helper: ViewUtils2 get() = this

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        val activity = fragment.activity ?: return
        KeyboardUtils.hideKeyboard(fragment.view ?: activity.currentFocus ?: activity.window?.decorView, activity)
    }

    @JvmStatic fun hideSoftKeyboard(fragment: Fragment) = hideKeyboard(fragment)

    /** Opens the keyboard for the fragment's focused field. */
    @JvmStatic
    fun showKeyboard(fragment: Fragment) {
        val view: View = fragment.view?.findFocus() ?: fragment.view ?: return
        KeyboardUtils.showKeyboard(fragment.context, view)
    }

    /** The sheet opens fully expanded and skips the half-open state when dragged down. */
    @JvmStatic
    fun setupBottomSheet(sheet: BottomSheetDialogFragment) {
        val dialog = sheet.dialog as? BottomSheetDialog ?: return
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        dialog.behavior.skipCollapsed = true
    }

    /** Expands the toolbar's search view and puts the cursor and keyboard in it. */
    @JvmStatic
    fun showSearchView(activity: Activity, searchView: SearchView) {
        searchView.visibility = View.VISIBLE
        searchView.isIconified = false
        KeyboardUtils.showKeyboard(activity, searchView.findFocus() ?: searchView)
    }

    @JvmStatic fun attach(activity: Activity, searchView: SearchView) = showSearchView(activity, searchView)

    @JvmStatic
    fun hideLoading(activity: Activity) {
        (activity as? BaseActivity)?.hideProgressDialog()
    }
}
