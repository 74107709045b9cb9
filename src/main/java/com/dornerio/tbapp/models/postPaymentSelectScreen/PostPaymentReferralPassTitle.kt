/*
 * Mutable holder for one description typed as Spanned, so its text formatting stays with it.
 */
package com.dornerio.tbapp.models.postPaymentSelectScreen

import android.text.Spanned
import androidx.annotation.Keep

@Keep
class PostPaymentReferralPassTitle(
    var description: Spanned
)
