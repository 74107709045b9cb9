/*
 * Exposes a nullable Datum list as a plain public JVM field.
 */
package com.dornerio.tbapp.models.commonFeedback

import androidx.annotation.Keep

@Keep
class Feedbacks {
    @JvmField var data: List<Datum>? = null
}
