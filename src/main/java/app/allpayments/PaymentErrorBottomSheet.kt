/*
 * Shows a bottom sheet for a failed payment that the user can't cancel. Its title, subtitle, image
 * and buttons depend on an error-type string passed in through the fragment arguments. newInstance
 * stores the string, onCreate reads it back, onCreateView inflates the binding, and onViewCreated
 * then configures the views, so both the binding and the error type must be set before
 * setupErrorViews runs. Button taps reach the host by setting values on the activity-scoped
 * AllPaymentsViewModel or, for a timeout, by calling the host activity directly, and every tap
 * dismisses the sheet.
 */
package app.allpayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.allpayments2.AllPaymentsViewModel
import app.allpayments2.AllPaymentsViewModelFactory
import app.common.ViewUtils2
import app.common.setDebouncedClickListener
import app.ui.messages.Event
import databinding.PaymentErrorBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.allPayments.activity.AllPaymentsActivity
import com.dornerio.tbapp.resource_module.R

class PaymentErrorBottomSheet : BottomSheetDialogFragment() {

    lateinit var binding: PaymentErrorBottomSheetBinding
    private lateinit var paymentErrorType: String

    /**
     * The view model is scoped to the host activity, so this sheet shares its state with the
     * activity. The cast throws ClassCastException if the host is not AllPaymentsActivity. Because
     * of lazy, this runs only on first use, after the fragment is attached.
     */
    private val paymentViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            AllPaymentsViewModelFactory(requireActivity() as AllPaymentsActivity),
        ).get(AllPaymentsViewModel::class.java)
    }

    companion object {
        /**
         * Puts the error type into the arguments so it survives fragment re-creation. The strings
         * handled below are "payment_juspay_error", "payment_auth_time_out_error" and
         * "payment_invalid_coupon_order_error".
         */
        fun newInstance(errorType: String): PaymentErrorBottomSheet {
            return PaymentErrorBottomSheet().apply {
                val bundle = Bundle()
                bundle.putString("payment_error_type", errorType)
                arguments = bundle
            }
        }
    }

    private fun getViewModel(): AllPaymentsViewModel = paymentViewModel

    private fun setupErrorViews() {
        ViewUtils2.setupBottomSheet(this)
        // The retry listener is set for every error type, but the timeout and coupon branches hide
        // this button.
        binding.paymentRetryBtn.setDebouncedClickListener {
            getViewModel().retryPayment()
            dismiss()
        }

        // Any other string matches no branch, so the views stay as inflated and only the retry
        // listener is attached.
        when (paymentErrorType) {
            "payment_juspay_error" -> {
                binding.secondaryActionTv.visibility = View.GONE
                binding.paymentRetryBtn.visibility = View.VISIBLE
                binding.paymentErrorActionBtn.visibility = View.VISIBLE
                binding.paymentErrorIv.setImageResource(R.drawable.ic_payment_error)
                binding.paymentErrorTitleTv.setText(R.string.transaction_failed)
                binding.paymentErrorSubtitleTv.setText(R.string.transaction_failed_subtitle)
                binding.paymentErrorActionBtn.text = getString(R.string.try_diff_method)
                // This action is wrapped in Event, while the coupon action below is set as a plain
                // value.
                binding.paymentErrorActionBtn.setDebouncedClickListener {
                    dismiss()
                    getViewModel().getPaymentMethodAction().value =
                        Event(AllPaymentsViewModel.PaymentMethodAction.TryDifferentMethod)
                }
            }

            "payment_auth_time_out_error" -> {
                binding.paymentRetryBtn.visibility = View.GONE
                binding.secondaryActionTv.visibility = View.GONE
                binding.paymentErrorTitleTv.text = getString(R.string.time_out_title)
                binding.paymentErrorSubtitleTv.text = getString(R.string.time_out_subtitle)
                binding.paymentErrorActionBtn.visibility = View.VISIBLE
                binding.paymentErrorActionBtn.text = getString(R.string.start_over_again)
                binding.paymentErrorActionBtn.setDebouncedClickListener {
                    // Only AllPaymentsActivity gets finishWithAuthTimeout; any other host gets
                    // just the dismiss.
                    getActivity().let { activity ->
                        if (activity is AllPaymentsActivity) {
                            activity.finishWithAuthTimeout()
                        }
                    }
                    dismiss()
                }
            }

            "payment_invalid_coupon_order_error" -> {
                binding.secondaryActionTv.visibility = View.VISIBLE
                binding.paymentRetryBtn.visibility = View.GONE
                binding.paymentErrorTitleTv.text = getString(R.string.coupon_alert)
                // Falls back to an empty string when there is no purchase model or no coupon code,
                // so the placeholder is then replaced with nothing.
                val couponCode = getViewModel().getToPurchaseModel().value?.couponCode ?: ""
                // This is a literal text replacement of "{coupon}" in the resource string, not a
                // format argument; with coupon "SAVE10", "Use {coupon}" becomes "Use SAVE10".
                binding.paymentErrorSubtitleTv.text = getString(R.string.other_payment_subtitle_with_coupon).replace(
                    "{coupon}", couponCode
                )
                binding.paymentErrorActionBtn.text = getString(R.string.continue_without_coupon)
                binding.paymentErrorActionBtn.setDebouncedClickListener {
                    getViewModel().getCouponAction().value =
                        AllPaymentsViewModel.CouponAction.ContinueWithoutCoupon
                    dismiss()
                }
                binding.secondaryActionTv.text = getString(R.string.enter_different_card_details)

                binding.secondaryActionTv.setDebouncedClickListener {
                    getViewModel().getPaymentMethodAction().value =
                        Event(AllPaymentsViewModel.PaymentMethodAction.EnterDifferentCard)
                    dismiss()
                }
                binding.paymentErrorIv.setImageResource(R.drawable.ic_coupon_error)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the payment sheet dialog style; it must be set in onCreate, before the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.AllPaymentSheetDialog)
        arguments?.let {
            // Throws if the bundle lacks the key. If arguments is null, paymentErrorType stays
            // unset and the first read in setupErrorViews throws
            // UninitializedPropertyAccessException, so create the sheet through newInstance.
            paymentErrorType = it.getString("payment_error_type")
                ?: throw IllegalArgumentException("Payment error type missing, either juspay error or coupon required")
        }
        // Back presses and outside taps don't close the sheet, so the user can leave only through
        // its buttons.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The layout comes from the payment module's R, while drawables, strings and the style
        // come from resource_module's R.
        binding =
            DataBindingUtil.inflate(
                inflater,
                com.dornerio.tbapp.payment.R.layout.payment_error_bottom_sheet,
                container,
                false
            )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has assigned binding, which setupErrorViews reads.
        setupErrorViews()
    }
}
