package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

/** The custom token the backend issues for signing in to the realtime database. */
@Keep
class FirebaseTokenResponse(var data: Data? = null) {
    @Keep
    class Data(var token: String? = null)
}
