/*
 * Shows a full-screen, non-cancellable dialog that confirms an applied coupon, plays an animation,
 * and closes itself when the animation ends or the action view is tapped. create registers the
 * dialog as an observer of the given lifecycle, so it is dismissed on ON_DESTROY. onCreate
 * inflates the binding, so bindModel can only run after the dialog has been created, for example
 * after show(). bindModel then fills in either a duration text for pass-day discounts or a rupee
 * amount with coupon details.
 */
package com.dornerio.tbapp.allPayments.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import bindings.CouponAppliedDialogBinding
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.payment.CouponAppliedModel
import com.dornerio.tbapp.resource_module.R
import common.setDebouncedClickListener

class CouponAppliedDialog(context: Context) : Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen), LifecycleObserver {

    companion object {
        fun create(context: Context, lifecycle: Lifecycle): CouponAppliedDialog {
            // apply registers the new dialog itself as the observer, so destroy runs when the host
            // lifecycle reaches ON_DESTROY.
            return CouponAppliedDialog(context).apply { lifecycle.addObserver(this) }
        }
    }

    /**
     * Assigned only in onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: CouponAppliedDialogBinding

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        dismiss()
    }

    @SuppressLint("SetTextI18n")
    fun bindModel(model: CouponAppliedModel) {
        // This is an exact, case-sensitive match, and any other discountType takes the amount
        // branch.
        if (model.discountType == "passDays") {
            binding.titleTv.text = context.getString(R.string.you_are_getting)
            // Formats discountValue as a duration and puts it in place of the {duration}
            // placeholder in the x_extra template. If a step yields null, discountTv keeps its
            // previous text, and couponDetailsTv is never set in this branch.
            context?.let { ctx -> DateFormatter.formatDuration(model.discountValue, ctx) }?.let { duration ->
                context?.getString(R.string.x_extra)?.let { template ->
                    template.replace(
                        "{duration}",
                        duration, false
                    )
                }
            }?.let {
                binding.discountTv.text = it
            }
        }
        else {
            // Adds the rupee sign and a space in front of the amount, so an amount of 50 shows as
            // "₹ 50".
            binding.discountTv.text = "\u20b9 " + model.amount
            binding.couponDetailsTv.text = model.couponDetails
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Stretches the window to full screen with a transparent background, so only the layout's
        // own views are drawn.
        window?.run {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setBackgroundDrawableResource(android.R.color.transparent)
        }

        binding = DataBindingUtil.inflate(LayoutInflater.from(context), com.dornerio.tbapp.payment.R.layout.coupon_applied_dialog, null, false)
        setContentView(binding.root)
        // Back presses and outside taps cannot close the dialog; only the animation end, the
        // action view or lifecycle destruction can.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.animationView.playAnimation()
        // The dialog closes as soon as the animation finishes, without waiting for a tap.
        binding.animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationEnd(animator: Animator?) {
                dismiss()
            }

            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
            }
        })
        // Lets the user close the dialog early, before the animation ends.
        binding.actionTv.setDebouncedClickListener {
            dismiss()
        }
    }
}
