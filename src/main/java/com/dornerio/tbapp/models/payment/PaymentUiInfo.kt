/*
 * An image string, an optional title and a subtitle.
 */
package com.dornerio.tbapp.models.payment

import androidx.annotation.Keep

@Keep
data class PaymentUiInfo(
    var img: String = "",
    var title: String? = "",
    var subtitle: String = ""
)
