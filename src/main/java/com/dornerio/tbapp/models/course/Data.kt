package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

@Keep
class Data {
    var product: Product = Product()
    var isPurchased: Boolean = false
    var labels: Map<String, String>? = null
}
