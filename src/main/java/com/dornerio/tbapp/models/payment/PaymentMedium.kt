package com.dornerio.tbapp.models.payment

import androidx.annotation.Keep

/**
 * One way to pay on the checkout ("card", "upi", "netbanking", "wallet"), with the partners
 * (banks, wallets, apps) it offers in the server's order; the first few show on the checkout.
 */
@Keep
data class PaymentMedium(
    var id: String = "",
    var title: String = "",
    var paymentUiType: String = "",
    var cardItems: List<PaymentPartner> = emptyList()
)

/** A bank, wallet or app to pay through; id is what the payment service is sent. */
@Keep
data class PaymentPartner(
    var id: String = "",
    var title: String = "",
    var shortTitle: String = "",
    var img: String? = null
)
