/*
 * Holds one named item with an integer discount and an image string.
 */
package com.dornerio.tbapp.models.referral

import androidx.annotation.Keep

@Keep
data class ReferInformationItem(
    var name: String = "",
    var discount: Int = 0,
    var image: String = ""
)
