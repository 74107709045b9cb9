package com.dornerio.tbapp.models.tbpass

import androidx.annotation.Keep

@Keep
data class TestPassOffersMetadata(
    var isOfferAvailable: Boolean = false
)
