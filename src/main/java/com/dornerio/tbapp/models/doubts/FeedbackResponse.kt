/*
 * Holds a nullable success flag, which stays null when the reply omits it.
 */
package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class FeedbackResponse {
    var success: Boolean? = null
}
