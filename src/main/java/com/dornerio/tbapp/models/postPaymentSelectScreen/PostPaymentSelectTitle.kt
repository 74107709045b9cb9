/*
 * Mutable holder for one course name, which may be null.
 */
package com.dornerio.tbapp.models.postPaymentSelectScreen

import androidx.annotation.Keep

@Keep
class PostPaymentSelectTitle(
    var courseName: String?
)
