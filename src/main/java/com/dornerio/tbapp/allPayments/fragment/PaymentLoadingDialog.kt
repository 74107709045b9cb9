/*
 * Shows a full-screen, non-cancellable loading dialog whose look depends on which loading keys are
 * active. Callers must open it through showLoading, because the plain show override throws.
 * showLoading opens the dialog once and then switches between a bare progress bar and an image
 * with description text. create ties the dialog to a lifecycle, so destroy dismisses it on
 * ON_DESTROY.
 */
package com.dornerio.tbapp.allPayments.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dornerio.tbapp.payment.R

class PaymentLoadingDialog(context: Context) : Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen), LifecycleObserver {

    companion object {
        fun create(context: Context, lifecycle: Lifecycle): PaymentLoadingDialog {
            return PaymentLoadingDialog(context).apply { lifecycle.addObserver(this) }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        dismiss()
    }

    /**
     * In progress mode only the progress bar stays visible, and the image and description are
     * hidden.
     */
    private fun showProgress() {
        findViewById<ImageView>(R.id.payment_loading_iv).visibility = View.GONE
        findViewById<ProgressBar>(R.id.payment_loading_pb).visibility = View.VISIBLE
        findViewById<TextView>(R.id.loading_description_tv).visibility = View.GONE
    }

    /**
     * The opposite of showProgress: the image and description are visible and the spinner is
     * hidden.
     */
    private fun showDescription() {
        findViewById<ImageView>(R.id.payment_loading_iv).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.payment_loading_pb).visibility = View.GONE
        findViewById<TextView>(R.id.loading_description_tv).visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun showLoading(list: ArrayList<String>) {
        // Calls Dialog.show directly, which bypasses the throwing override. The call is skipped
        // when the dialog is already showing, so repeated calls only switch the view state.
        if (!isShowing) {
            super.show()
        }
        // Check if  description needs to be added
        if (list.contains("create_product_order_loading")
                or list.contains("post_payment_status_loading")) {
            // Runs after super.show, which triggers onCreate on the first display, so the layout
            // is already set when findViewById looks up these views.
            showDescription()
        } else {
            showProgress()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        setContentView(R.layout.payment_loading_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Blocks direct show calls, so every display has to go through showLoading with a list of
     * keys.
     */
    override fun show() {
        throw IllegalAccessError("Use fun show(list: ArrayList<String)>, for different types of UI.")
    }
}
