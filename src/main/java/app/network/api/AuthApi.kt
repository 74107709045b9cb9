/*
 * Declares Retrofit suspend calls for student sign-in, OTP and profile requests. Most of them
 * return nullable models, so callers must handle an absent result. A non-2xx status surfaces as an
 * exception thrown from the suspend call.
 */
package app.network.api

import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventGsonToken
import com.dornerio.tbapp.models.events.EventSuccessSimpleGson
import com.dornerio.tbapp.models.login.LoginDetailsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * In login, only the password travels in the form-encoded body; the identifier, aaid and client go
 * in the query string, and a null aaid is omitted. signUpWithMobile sends its refCode argument
 * under the name refLink, and sendOtp sends resend as true or false.
 */
interface AuthApi {

    @GET("api/v2/students/me")
    suspend fun getCurrentStudent(
    ): EventGsonStudent

    /**
     * The leading slash resolves this path from the host root instead of under the base URL's
     * path. A null name or email is left out of the query.
     */
    @PUT("/api/v1/students/me")
    suspend fun updateProfile(@Query("name") name: String?,
                                 @Query("email") email: String?): EventSuccessSimpleGson?

    @POST("api/v2/signon/login")
    @FormUrlEncoded
    suspend fun login(
        @Query("emailOrUserNameOrMobile") emailOrUserNameOrMobile: String,
        @Field("password") password: String,
        @Query("aaid") aaid: String?,
        @Query("client") client: String): EventGsonToken?

    @POST("api/v1/otp/login")
    suspend fun loginWithOtp(@Query("emailOrMobile") emailOrMobile: String,
                                @Query("otp") otp: String,
                                @Query("otpSMS") otpSMS: String,
                                @Query("aaid") aaid:String?,
                                @Query("client") client: String): EventGsonToken?

    @GET("api/v2/signon/login-details")
    suspend fun getLoginDetails(@Query("emailOrUserNameOrMobile") emailOrUserNameOrMobile: String,
    ): LoginDetailsResponse?

    @POST("api/v1/mobile/signup")
    suspend fun signUpWithMobile(@Query("mobile") mobile: String,
                                 @Query("refLink") refCode: String
    ): LoginDetailsResponse?

    @POST("api/v2/otp/send")
    suspend fun sendOtp(@Query("emailOrMobile") emailOrMobile: String,
                        @Query("otpSentVia") otpSentVia: String,
                        @Query("appType") appType: String,
                        @Query("src") src:String,
                        @Query("resend") resend:Boolean
    ): EventSuccessSimpleGson?
}
