package com.dornerio.tbapp.models.payment

import androidx.annotation.Keep

/** The payment mediums the checkout offers for a product. */
@Keep
class PaymentPartnersDetails(
    var list: List<PaymentMedium> = emptyList()
)

@Keep
class PaymentPartnersResponse(
    var success: Boolean = false,
    var data: PaymentPartnersDetails = PaymentPartnersDetails()
)
