/*
 * Mutable holder pairing an Int icon with a Spanned description; isReferralScreen is false when
 * omitted.
 */
package com.dornerio.tbapp.models.postPaymentSelectScreen

import android.text.Spanned
import androidx.annotation.Keep

@Keep
class PostPaymentScreenDetails(
    var icon: Int,
    var description: Spanned ,
    var isReferralScreen : Boolean = false
)
