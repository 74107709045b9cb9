/*
 * Builds a plain vertical form in code: the product name and price, an editable mobile number and
 * an OTP field. Get OTP asks the base class to send an OTP to the typed number. Pay calls
 * verifyPaytmOtp with the typed code and then, in the same click and only when product details
 * came in the intent, calls startPaymentPaytm with the coupon, mobile, price, products and
 * transaction.
 */
package com.dornerio.tbapp.payment.paytm

import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dornerio.tbapp.models.misc.TbPaymentObject
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.payment.BasePaymentActivity

/**
 * Pays for one product from the student's Paytm wallet: an OTP is sent to the wallet's mobile
 * number, and the payment is submitted once that OTP is verified. Results arrive as the base
 * class's EventBus posts.
 */
class PaytmPaymentActivity : BasePaymentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val details = intent.getSerializableExtra("productDetails") as? TbPaymentObject
        // Price defaults to 0 when the extra is missing; it is shown with the rupee sign and
        // passed on as is.
        val price = intent.getIntExtra("productPrice", 0)
        val mobile = EditText(this).apply {
            inputType = InputType.TYPE_CLASS_PHONE
            setText(intent.getStringExtra("mobile"))
        }
        val otp = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = intent.getStringExtra("productName") })
            addView(TextView(context).apply { text = "\u20B9$price" })
            addView(mobile)
            addView(Button(context).apply {
                text = "Get OTP"
                setOnClickListener { generatePaytmOTP(mobile.text.toString()) }
            })
            addView(otp)
            addView(Button(context).apply {
                text = "Pay"
                setOnClickListener {
                    verifyPaytmOtp(otp.text.toString())
                    // Without a TbPaymentObject extra, Pay only verifies the OTP.
                    if (details != null) {
                        // Null products and transaction are replaced by an empty array and an
                        // empty string.
                        startPaymentPaytm(
                            details.couponCode, mobile.text.toString(), price,
                            details.products ?: arrayOf(), null, details.transaction ?: "", null
                        )
                    }
                }
            })
        })
    }

    /**
     * Opens the all-payments screen through the base class's registered contract.
     */
    override fun openAllPaymentActivity(toPurchaseModel: ToPurchaseModel) {
        openAllPaymentIntentContract.launch(toPurchaseModel)
    }
}
