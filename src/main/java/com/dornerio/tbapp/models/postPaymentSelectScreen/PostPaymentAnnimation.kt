/*
 * Holds one title string, empty by default.
 */
package com.dornerio.tbapp.models.postPaymentSelectScreen

import androidx.annotation.Keep

@Keep
data class PostPaymentAnnimation(
    var title: String = ""
)
