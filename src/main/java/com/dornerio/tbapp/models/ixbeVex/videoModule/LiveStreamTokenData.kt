/*
 * A client id, a token and a timestamp of unspecified JSON type.
 */
package com.dornerio.tbapp.models.ixbeVex.videoModule

import androidx.annotation.Keep

@Keep
class LiveStreamTokenData {
    var clientId: String = ""
    var timestamp: Any? = null
    var token: String? = null
}
