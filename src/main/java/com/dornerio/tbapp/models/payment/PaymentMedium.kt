package com.dornerio.tbapp.models.payment

import androidx.annotation.Keep

@Keep
data class PaymentMedium(
    var cardItems: List<Any> = emptyList()
)
