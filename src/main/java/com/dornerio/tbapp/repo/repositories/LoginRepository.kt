/*
 * Wraps the AuthApi Retrofit interface for sign-in. Each call switches to BaseRepository's I/O
 * dispatcher and returns the server's reply as is. Password sign-in, OTP sign-in and OTP requests
 * tag themselves with the CLIENT name.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.AuthApi
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventGsonToken
import com.dornerio.tbapp.models.events.EventSuccessSimpleGson
import com.dornerio.tbapp.models.login.LoginDetailsResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/** Sign-in calls: how an account signs in, password or OTP sign-in, OTP requests and the signed-in profile. */
class LoginRepository : BaseRepository() {

    /**
     * Created once per repository from BaseRepository's shared retrofit instance.
     */
    private val api: AuthApi = retrofit.create(AuthApi::class.java)

    suspend fun fetchLoginDetails(emailOrNumber: String): LoginDetailsResponse? =
        withContext(getIoDispatcher()) { api.getLoginDetails(emailOrNumber) }

    /**
     * The third argument is always null here.
     */
    suspend fun loginWithPassword(emailOrNumber: String, password: String): EventGsonToken? =
        withContext(getIoDispatcher()) { api.login(emailOrNumber, password, null, CLIENT) }

    /**
     * Both OTP values go to the server exactly as given, followed by null and the client name.
     */
    suspend fun loginWithOtp(emailOrNumber: String, otp: String, otpSms: String): EventGsonToken? =
        withContext(getIoDispatcher()) { api.loginWithOtp(emailOrNumber, otp, otpSms, null, CLIENT) }

    suspend fun fetchUserProfile(): EventGsonStudent =
        withContext(getIoDispatcher()) { api.getCurrentStudent() }

    /** Registers a new mobile number; the server sends it an OTP to sign in with. */
    suspend fun signUpWithMobile(mobile: String, refCode: String): LoginDetailsResponse? =
        withContext(getIoDispatcher()) { api.signUpWithMobile(mobile, refCode) }

    suspend fun updateProfile(name: String, email: String): EventSuccessSimpleGson? =
        withContext(getIoDispatcher()) { api.updateProfile(name, email) }

    /**
     * The !! turns a null reply into a NullPointerException thrown to the caller, so this method,
     * unlike the nullable ones above, never returns null.
     */
    suspend fun requestOtp(mobile: String, otpSentVia: String, screenName: String, resend: Boolean): EventSuccessSimpleGson =
        withContext(getIoDispatcher()) { api.sendOtp(mobile, otpSentVia, CLIENT, screenName, resend)!! }

    private companion object {
        /**
         * Sent as the client name with password sign-in, OTP sign-in and OTP requests.
         */
        const val CLIENT = "android"
    }
}
