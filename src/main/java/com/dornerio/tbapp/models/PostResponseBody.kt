/*
 * A post reply's success flag, false until set, with message and curTime.
 */
package com.dornerio.tbapp.models

import androidx.annotation.Keep

@Keep
class PostResponseBody {
    var success: Boolean = false
    var message: String? = null
    var curTime: String? = null
}
