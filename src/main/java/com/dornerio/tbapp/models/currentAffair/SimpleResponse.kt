/*
 * A generic reply that holds a success flag, an optional message and a curTime string.
 */
package com.dornerio.tbapp.models.currentAffair

import androidx.annotation.Keep

@Keep
class SimpleResponse {
    var success: Boolean = false
    var message: String? = null
    var curTime: String? = null
}
