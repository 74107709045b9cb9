/*
 * Mutable holder for a course logo string, a course name and a Spanned description.
 */
package com.dornerio.tbapp.models.postPaymentSelectScreen

import android.text.Spanned
import androidx.annotation.Keep

@Keep
class PostPaymentReferralSelectTitle(
    var courseLogo: String,
    var courseName: String,
    var description: Spanned
)
