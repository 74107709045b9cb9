/*
 * A reply that carries only a success flag and an optional message.
 */
package com.dornerio.tbapp.models.tbSelect.reqCall.response

import androidx.annotation.Keep

@Keep
class CommonResponseWithMessageOnly {
    var success: Boolean = false
    var message: String? = null
}
