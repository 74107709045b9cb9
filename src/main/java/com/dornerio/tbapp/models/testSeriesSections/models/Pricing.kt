package com.dornerio.tbapp.models.testSeriesSections.models

import androidx.annotation.Keep

@Keep
class Pricing {
    var couponCode: String? = null
}
