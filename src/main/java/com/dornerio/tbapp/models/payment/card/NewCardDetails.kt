package com.dornerio.tbapp.models.payment.card

import androidx.annotation.Keep

/** A card typed on the checkout; it goes only to the payment service, never to the app's server. */
@Keep
class NewCardDetails(
    val cardNumber: String,
    val expMonth: String,
    val expYear: String,
    val cvv: String
)
