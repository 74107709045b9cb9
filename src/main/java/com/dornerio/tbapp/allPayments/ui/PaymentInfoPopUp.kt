/*
 * Displays a full-width popup with an image, an optional title and a subtitle, placed below an
 * anchor view with an arrow aligned to the anchor. show binds the content, configures the
 * PopupWindow, and then measures the anchor on screen to position the arrow and the action view
 * before showing. Any touch the popup intercepts dismisses it. The constructor registers it as a
 * lifecycle observer, so it is also dismissed on the host's ON_PAUSE or ON_STOP.
 */
package com.dornerio.tbapp.allPayments.ui

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import bindings.PaymentInfoPopupBinding
import com.dornerio.tbapp.models.payment.PaymentUiInfo
import com.dornerio.tbapp.payment.R
import app.common.ImageLoader
import app.common.ViewHelper

class PaymentInfoPopUp(val context: Context, lifecycle: Lifecycle, private val paymentUiInfo: PaymentUiInfo) : LifecycleObserver {

    init {
        lifecycle.addObserver(this)
    }

    /**
     * These fields are created once at construction, and every call to show reuses the same window
     * and inflated binding.
     */
    private val popupWindow = PopupWindow(context)
    private val screenWidth = ViewHelper.getScreenWidth(context)
    private val binding = DataBindingUtil.inflate<PaymentInfoPopupBinding>(LayoutInflater.from(context), R.layout.payment_info_popup,
            null, false)

    /**
     * The arrow margin is the anchor's screen left plus half its width, minus 10dp. For example,
     * with a left of 100, a width of 60 and 10dp equal to 30px, the result is 100 + 30 - 30 = 100.
     */
    private fun calculateArrowX(rowStart: Int, anchorView: View): Int {
        return rowStart + (anchorView.width / 2) - ViewHelper.dpiToPx(context, 10f)
    }

    /**
     * The local arrowX and screenWidth shadow the outer values. Shifts arrowX right by 10dp and
     * compares it with the screen centre. Right of centre plus 10dp gives (screen width minus
     * action width) minus 10dp; within the band gives half of that difference; otherwise the
     * margin is 10dp. For example, with a screen of 1080, 10dp equal to 30, an action width of 200
     * and arrowX of 700, the shifted value is 730, which is above 570, so the margin is 880 - 30 =
     * 850.
     */
    private fun calculateMarginStart(arrowX: Int, actionWidth: Int): Int {
        val center = screenWidth / 2
        val offset = ViewHelper.dpiToPx(context, 10f)
        var marginStart = offset
        val arrowX = arrowX + offset
        val screenWidth = screenWidth - actionWidth
        if (arrowX > center + offset) {
            marginStart = screenWidth - offset
        } else if (arrowX >= center - offset) {
            marginStart = screenWidth / 2
        }
        return marginStart
    }

    /**
     * Returns the view's bounds in screen coordinates, or null for a null view or a
     * NullPointerException during measuring. If the result is null, showAnchoredTo shows nothing.
     */
    private fun getViewRect(view: View?): Rect? {
        return try {
            val viewLocation = IntArray(2)
            if (view == null)
                return null
            view.getLocationOnScreen(viewLocation)
            val rect = Rect()
            rect.left = viewLocation[0]
            rect.top = viewLocation[1]
            rect.right = rect.left + view.width
            rect.bottom = rect.top + view.height
            rect
        } catch (ex: NullPointerException) {
            null
        }

    }

    private fun setArrowMargin(arrowX: Int) {
        binding.arrowView.let { arrowView ->
            val params = arrowView.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(arrowX, 0, 0, 0)
            arrowView.layoutParams = params
        }
    }

    private fun setupPopup() {
        popupWindow.contentView = binding.root
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.animationStyle = com.dornerio.tbapp.resource_module.R.style.ScaleTopToBottomTransition
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        // Every intercepted touch dismisses the popup. Returning false lets the touch continue to
        // the popup's normal handling.
        popupWindow.setTouchInterceptor { view, event -> this.dismissOnTouch() }
    }

    private fun setActionMargin(arrowX: Int) {
        binding.actionView.let { actionView ->
            val params = actionView.layoutParams as ConstraintLayout.LayoutParams
            // The width passed in is the declared layout width, which is a negative constant for
            // MATCH_PARENT or WRAP_CONTENT. The end margin is fixed at 15dp.
            params.setMargins(calculateMarginStart(arrowX, binding.actionView.layoutParams.width), 0, ViewHelper.dpiToPx(context, 15f), 0)
            actionView.layoutParams = params
        }
    }

    private fun showAnchoredTo(anchorView: View) {
        getViewRect(anchorView)?.let { rect ->
            val offY = rect.top + ViewHelper.dpiToPx(context, 18f)
            val arrowX = calculateArrowX(rect.left, anchorView)
            setArrowMargin(arrowX)
            setActionMargin(arrowX)
            // Exceptions from showAtLocation are swallowed, so a popup that cannot be attached is
            // simply not shown.
            if (anchorView.context != null)
                try {
                    popupWindow.showAtLocation(anchorView, Gravity.TOP, 0, offY)
                } catch (ignored: Exception) { }
        }
    }

    private fun bindContent() {
        binding.ivImg.let { image ->
            ImageLoader.loadImage(image.context, image, paymentUiInfo.img)
        }
        // A null title hides the title view, while the subtitle is assigned as given.
        if (paymentUiInfo.title == null) {
            binding.titleTv.visibility = View.GONE
        } else {
            binding.titleTv.visibility = View.VISIBLE
            binding.titleTv.text = paymentUiInfo.title
        }
        binding.subtitleTv.text = paymentUiInfo.subtitle
    }

    fun dismissOnTouch(): Boolean {
        popupWindow.dismiss()
        return false
    }

    /**
     * Order matters: content and window settings are applied first, and the margins are set on the
     * layout before showAtLocation.
     */
    fun show(anchorView: View) {
        bindContent()
        setupPopup()
        showAnchoredTo(anchorView)
    }

    /**
     * PopupWindow.dismiss does nothing when the popup is not showing, so it does not matter that
     * both pause and stop call it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        popupWindow.dismiss()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stop() {
        popupWindow.dismiss()
    }

}
