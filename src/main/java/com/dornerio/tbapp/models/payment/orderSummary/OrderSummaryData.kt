package com.dornerio.tbapp.models.payment.orderSummary

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** The payment records logged under one transaction id. */
@Keep
class OrderSummaryData(
    var success: Boolean = false,
    var data: Data = Data()
) {
    @Keep
    class Data(var logs: List<PaymentLog> = emptyList())

    /** One logged payment: what was bought, with which coupon, through which gateway, and how it stands. */
    @Keep
    class PaymentLog(
        var products: String? = null,
        var coupon: String? = null,
        var pg: String? = null,
        @SerializedName("txn_id") var txnId: String? = null,
        var status: String? = null,
        var amount: Double? = null
    )
}
