/*
 * Session check reply: whether the app should log out, and the active session token.
 */
package com.dornerio.tbapp.models.session

import androidx.annotation.Keep

@Keep
data class SessionResponse(
    var success: Boolean = false,
    var data: Data = Data()
) {
    data class Data(
        var shouldLogout: Boolean = false,
        var activeSessionToken: String = ""
    )
}
