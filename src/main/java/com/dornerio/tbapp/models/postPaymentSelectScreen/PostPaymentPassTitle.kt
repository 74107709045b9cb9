/*
 * Mutable holder for one expiry date, kept as plain text rather than a parsed date.
 */
package com.dornerio.tbapp.models.postPaymentSelectScreen

import androidx.annotation.Keep

@Keep
class PostPaymentPassTitle(
    var expiryDate: String
)
