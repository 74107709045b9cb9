package com.dornerio.tbapp.models.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** How an email or mobile number can sign in: whether it is registered, has a password, is a new sign-up. */
@Keep
class LoginDetailsResponse {
    var success: Boolean = false
    var message: String? = null
    @SerializedName("data")
    var loginDetails: LoginDetails? = null

    @Keep
    class LoginDetails {
        var isRegistered: Boolean = false
        var hasPassword: Boolean = false
        var isSignUp: Boolean = false
        var mobile: String? = null
        var email: String? = null
        var mobileVerified: Boolean = false
    }
}
