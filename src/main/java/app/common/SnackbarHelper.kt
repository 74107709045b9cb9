/*
 * Shows Material snackbars in three styles: a colored message pinned to the top of an activity's
 * content view, a transparent one that hosts a layout supplied by the caller, and a plain one with
 * a text action. The colored kind is built by showSnackbar and goes through moveToTop before show,
 * so its position and fade are set before it appears.
 */
package app.common

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.dornerio.tbapp.libs.R

class SnackbarHelper {
    companion object Snackbars {
        /**
         * Only CoordinatorLayout and FrameLayout params get top gravity; params of any other type
         * are reassigned unchanged, and the fade is applied in either case.
         */
        private fun moveToTop(snackbar: Snackbar) {
            // Move to top of the screen
            val snackbarLP = snackbar.view.layoutParams
            if (snackbarLP is CoordinatorLayout.LayoutParams) {
                snackbarLP.gravity = Gravity.TOP
            } else if (snackbarLP is FrameLayout.LayoutParams) {
                snackbarLP.gravity = Gravity.TOP
            }
            snackbar.view.layoutParams = snackbarLP
            snackbar.animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
        }

        private fun showSnackbar(
            activity: Activity,
            message: String,
            duration: Int = BaseTransientBottomBar.LENGTH_LONG,
            backgroundColor: Int = ContextCompat.getColor( activity,R.color.green)
        ) {
            // Anchored to android.R.id.content, so the activity must already have its content view
            // set.
            val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, duration)
            snackbar.view.setBackgroundColor(backgroundColor)
            moveToTop(snackbar)
            snackbar.show()
        }

        fun showCustomSnackbar(view: View, layout: View) {
            val snackbar =
                Snackbar.make(view, "", BaseTransientBottomBar.LENGTH_LONG)
            // A color of 0 is fully transparent, so only the inserted layout shows.
            snackbar.view.setBackgroundColor(0)
            val snackbarLayout =
                snackbar.view as Snackbar.SnackbarLayout
            snackbarLayout.setPadding(0, 0, 0, 0)
            // Index 0 puts the custom layout before the snackbar's own message and action views.
            snackbarLayout.addView(layout, 0)
            snackbar.show()
        }

        /**
         * Shows an error message in a red snackbar at the top of the activity's content view.
         */
        fun showErrorSnackbar(activity: Activity, textMessage: String) {
            showSnackbar(activity, textMessage, backgroundColor = Color.RED)
        }

        fun showSnackbarWithAction(
            view: View, text: String,
            length: Int, dismissText: String
        ) {
            // Inside the lambda, view is the clicked action view, not the anchor passed in.
            Snackbar.make(view!!, text!!, length!!)
                .setAction(dismissText) { view -> onActionClick(view) }
                .show()
        }

        private fun onActionClick(view: View?) {
            // Clicking the action only dismisses the snackbar.
        }
    }

}
