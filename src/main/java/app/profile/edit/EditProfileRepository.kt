/*
 * Wraps the student-profile endpoints in suspend calls that each switch to the IO dispatcher
 * before calling Retrofit. Every field edit builds a JSON body and sends it through one shared
 * PATCH helper, so edits differ only in which keys they include. Changing the number takes two
 * calls in order: getOtpEditNumber asks for an OTP, then confirmOtpEditNumber sends it back with
 * the number and both OTP strings as separate query parameters.
 */
package app.profile.edit

import com.dornerio.tbapp.models.events.EventSuccessSimpleGson
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.userprofile.edit.models.UserDetailsResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** The student's own profile: details, edits, photo, and changing the mobile number by OTP. */
class EditProfileRepository : BaseRepository() {
    /**
     * Built once per repository from the base class's Retrofit instance.
     */
    private val api: EditProfileApi = retrofit.create(EditProfileApi::class.java)

    /** One element: the UserDetailsData the screen shows. */
    suspend fun getUserDetails(): ArrayList<Any> = withContext(getIoDispatcher()) {
        // A null data field throws IllegalStateException out of this call, so a caller gets a
        // failure rather than an empty list.
        arrayListOf<Any>(api.getDetails().data ?: throw IllegalStateException("No profile"))
    }

    /** Degrees come comma-joined, as the screen builds them. */
    suspend fun updateUserDetails(pin: String, name: String, dob: String, category: String, degrees: String, mobile: String) =
        patch(JsonObject().apply {
            addProperty("name", name)
            addProperty("dob", dob)
            // An empty mobile sends no mobile key at all rather than an empty value.
            if (mobile.isNotEmpty()) addProperty("mobile", mobile)
            add("location", JsonObject().apply { addProperty("pincode", pin) })
            add("meta", JsonObject().apply {
                addProperty("category", category)
                // Empty pieces are dropped: "BSc,,MSc," becomes ["BSc","MSc"], and an empty string
                // sends an empty degrees array.
                add("degrees", JsonArray().apply { degrees.split(",").filter { it.isNotEmpty() }.forEach { add(it) } })
            })
        })

    /**
     * The verified flag goes out as a string value, exactly as passed.
     */
    suspend fun updateMobileVerification(mobileVerified: String) = patch(JsonObject().apply { addProperty("mobileVerified", mobileVerified) })

    suspend fun updateName(name: String) = patch(JsonObject().apply { addProperty("name", name) })

    suspend fun updateEmail(email: String) = patch(JsonObject().apply { addProperty("email", email) })

    suspend fun updateMobile(mobile: String) = patch(JsonObject().apply { addProperty("mobile", mobile) })

    suspend fun updateDob(dob: String) = patch(JsonObject().apply { addProperty("dob", dob) })

    suspend fun updatePincode(pin: String) =
        patch(JsonObject().apply { add("location", JsonObject().apply { addProperty("pincode", pin) }) })

    /**
     * Every update goes through here, off the main thread, and returns the server's success model;
     * network or HTTP errors propagate to the caller.
     */
    private suspend fun patch(body: JsonObject) = withContext(getIoDispatcher()) { api.update(body) }

    suspend fun uploadImage(body: MultipartBody.Part) = withContext(getIoDispatcher()) { api.uploadImage(body) }

    /** The options the category and education pickers offer. */
    suspend fun getConstantData() = withContext(getIoDispatcher()) { api.getConstantData("profile") }

    suspend fun getOtpEditNumber(newMobile: String, onCall: String, appType: String, screenName: String) =
        withContext(getIoDispatcher()) {
            // toBoolean is true only for "true" in any letter case, so "yes", "1" or an empty
            // string all choose SMS.
            api.sendOtp(newMobile, if (onCall.toBoolean()) "call" else "sms", appType, screenName)
        }

    /** The new number becomes the student's, verified, once the server accepts the OTP. */
    suspend fun confirmOtpEditNumber(otp: String, otpSms: String, mobile: String, screenName: String) =
        withContext(getIoDispatcher()) { api.confirmMobile(mobile, otp, otpSms, screenName) }

    interface EditProfileApi {
        @GET("api/v2/students/me")
        suspend fun getDetails(): UserDetailsResponse

        @PATCH("api/v2/students/me")
        suspend fun update(@Body body: JsonObject): EventSuccessSimpleGson

        @Multipart
        @POST("api/v1/students/me/image")
        suspend fun uploadImage(@Part body: MultipartBody.Part): EventSuccessSimpleGson

        @GET("api/v1/common/data")
        suspend fun getConstantData(@Query("type") type: String): JsonObject

        @POST("api/v2/otp/send")
        suspend fun sendOtp(
            @Query("emailOrMobile") mobile: String,
            @Query("otpSentVia") otpSentVia: String,
            @Query("appType") appType: String,
            @Query("src") src: String
        ): EventSuccessSimpleGson

        @POST("api/v2/students/me/mobile")
        suspend fun confirmMobile(
            @Query("mobile") mobile: String,
            @Query("otp") otp: String,
            @Query("otpSMS") otpSms: String,
            @Query("src") src: String
        ): EventSuccessSimpleGson
    }
}
