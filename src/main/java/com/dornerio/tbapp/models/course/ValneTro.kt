package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

@Keep
class ValneTro {
    var passId: String = ""
    var module: String? = null
    var clickText: String? = null
    var couponCode: String? = null
}
