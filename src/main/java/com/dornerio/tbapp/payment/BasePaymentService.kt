/*
 * Retrofit interface listing the payment, OTP, e-card and student endpoints, with paths resolved
 * against the base URL of the Retrofit instance that creates it. Methods returning Single perform
 * the request on subscription, while suspend methods perform it when called from a coroutine. Most
 * parameters are sent as query strings through @QueryMap, so every map entry becomes a URL
 * parameter.
 */
package com.dornerio.tbapp.payment

import com.dornerio.tbapp.models.events.EventGenerateOtpResponse
import com.dornerio.tbapp.models.events.EventGetEcardDetails
import com.dornerio.tbapp.models.events.EventGsonPaymentExtendValidity
import com.dornerio.tbapp.models.events.EventGsonPaymentRazorpay
import com.dornerio.tbapp.models.events.EventGsonPaymentResponse
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventPaytmResponse
import com.dornerio.tbapp.models.events.UserPassDetailsData
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * interface for handling api calls related to payment activity
 */
interface BasePaymentService {

    /**
     * Shares its path with logPaymentParams, but this variant also carries a raw RequestBody.
     * Callers choose it when a JSON payload must accompany the query map.
     */
    @POST("api/v2/payment/log")
    fun logPayment(@QueryMap params: Map<String, String>, @Body body: RequestBody): Single<EventGsonPaymentResponse>

    @GET("api/v2/ecards")
    fun getEcardDetails(@QueryMap params: Map<String, String>): Single<EventGetEcardDetails>

    @POST("api/v2/payment/log")
    fun logPaymentParams(@QueryMap params: Map<String, String>): Single<EventGsonPaymentResponse>

    @POST("api/v2/payment/subscription/validity")
    fun extendValidity(@QueryMap params: Map<String, String>): Single<EventGsonPaymentExtendValidity>

    @POST("api/v2/students/me/paytm/generateotp")
    fun generateOtp(@QueryMap params: Map<String, String>): Single<EventGenerateOtpResponse>

    @GET("api/v2/students/me")
    suspend fun getStudent(): EventGsonStudent

    /**
     * Calls the same endpoint as getStudent, adding the __projection query parameter.
     */
    @GET("api/v2/students/me")
    suspend fun getStudentWithProjection(@Query("__projection") projection: String): EventGsonStudent

    @GET("api/v2/students/me/pass-details")
    suspend fun getPassDetails(): UserPassDetailsData

    @POST("api/v2/students/me/paytm/validateotp")
    fun validateOtp(@QueryMap params: Map<String, String>): Single<EventPaytmResponse>

    @POST("api/v2/payment/razorpay")
    fun razorpayPayment(@Query("ismobile") ismobile: String, @Query("razorpay_signature") razorpaySignature: String,
                        @Query("razorpay_order_id") razorpayOrderId: String, @Query("razorpay_payment_id") razorpayPaymentId: String): Single<EventGsonPaymentRazorpay>

    /**
     * Here the map is the request body, serialized by the Retrofit converter, rather than a query
     * map.
     */
    @POST("api/v2/students/module-register")
    fun registerModule(@Body params: HashMap<String, String>): Single<Any>
}
