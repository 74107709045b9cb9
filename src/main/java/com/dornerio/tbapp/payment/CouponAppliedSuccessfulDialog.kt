/*
 * Shows a dialog pinned to the top of the screen on a transparent background, announcing how much
 * a coupon took off, and closes it on its own. The constructor sets the window's look, size and
 * animation. onCreate inflates the layout and writes the amount into it, and onStart sets the
 * width and height again. showDialog builds the dialog, shows it and schedules its dismissal in
 * the caller's lifecycle scope.
 */
package com.dornerio.tbapp.payment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CouponAppliedSuccessfulDialog(
    context: Context,
    private val bindAmount: Int
) : Dialog(context) {

    private var dialog: Dialog? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        window!!.attributes.let {
            it.gravity = Gravity.TOP
            // Assigning rather than or-ing replaces any flags already on the attributes with
            // FLAG_DIM_BEHIND alone.
            it.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            it.width = WindowManager.LayoutParams.MATCH_PARENT
            it.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.windowAnimations = com.dornerio.tbapp.resource_module.R.style.ScaleTopToBottomTransition
            // Writing the attributes back is what makes the window apply the changed gravity, size
            // and animation.
            window!!.attributes = it
        }
        // Kept so onStart can reach this dialog's window.
        dialog = this
    }

    private fun showAmount() {
        // The string resource holds an {amount} placeholder that bindAmount fills, so an amount of
        // 150 appears as 150 in that text.
        findViewById<TextView>(R.id.discounted_value_tv).text =
            context.getString(com.dornerio.tbapp.resource_module.R.string.rupee_amount_nospace).replace(
                "{amount}", bindAmount.toString()
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_applied_successful_dialog)
        // Must follow setContentView, since findViewById finds the TextView only in the inflated
        // layout.
        showAmount()
    }

    override fun onStart() {
        super.onStart()
        // Keeps the WRAP_CONTENT height set in init, so the window fills the screen width only.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
    }

    companion object {
        fun showDialog(context: Context, amount: Int, lifecycleScope: LifecycleCoroutineScope) {
            val dialog = CouponAppliedSuccessfulDialog(context, amount)
            if (dialog.isShowing.not()) {
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
                // Closes the dialog 3000 ms after showing; the job belongs to the caller's
                // lifecycle scope and is cancelled with it.
                lifecycleScope.launch {
                    delay(3000)
                    // run is the plain scope function, so this block runs on the launching
                    // coroutine's dispatcher.
                    Dispatchers.Main.run {
                        // Skips the dismiss when the user has already closed the dialog by tapping
                        // outside or pressing back.
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                    }

                }
            }

        }
    }
}
