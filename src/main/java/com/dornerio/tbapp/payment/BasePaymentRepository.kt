/*
 * Builds query maps and request bodies for payment and related calls and hands them to a Retrofit
 * BasePaymentService. It returns RxJava Singles or, for the student lookups, suspending results
 * run on ioDispatcher. Most purchase methods share a pattern: a HashMap with "ismobile"="true", a
 * "pg" value, the IP and getAaid values from MySharedPreferences, then postPaymentParams, which
 * sends each entry as a query parameter to the payment log endpoint. Pass and enrollment lookups
 * are delegated to PassRepo and CourseRepository, both built from the same Resources. The network
 * requests behind the returned Singles run only when the caller subscribes.
 */
package com.dornerio.tbapp.payment

import android.content.res.Resources
import android.text.TextUtils
import com.razorpay.PaymentData
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.events.EventGenerateOtpResponse
import com.dornerio.tbapp.models.events.EventGetEcardDetails
import com.dornerio.tbapp.models.events.EventGsonPaymentExtendValidity
import com.dornerio.tbapp.models.events.EventGsonPaymentRazorpay
import com.dornerio.tbapp.models.events.EventGsonPaymentResponse
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.events.EventPaytmResponse
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.student.Enroll
import com.dornerio.tbapp.models.tbpass.GroupPass
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.dornerio.tbapp.repo.repositories.PassRepo
import kotlinx.coroutines.withContext
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Handles all repository and service related operations for payment activity
 */
open class BasePaymentRepository(resources: Resources) : BaseRepository() {

    /**
     * Created once per repository from the base class's Retrofit instance; every direct service
     * call below goes through it.
     */
    private var paymentService: BasePaymentService = getRetrofit().create(BasePaymentService::class.java)
    private val courseRepository: CourseRepository = CourseRepository(resources)

    private var passRepository: PassRepo = PassRepo(resources)

    /**
     * Only submitPayment calls this, when it has a JSON body. The map still travels as query
     * parameters, and the body becomes the request payload.
     */
    private fun postPaymentWithBody(map: HashMap<String, String>, body: RequestBody): Single<EventGsonPaymentResponse> {
        return paymentService.logPayment(map, body)
    }

    /**
     * The coupon is sent as the "code" query parameter to look up an e-card.
     */
    fun getEcardDetails(coupon: String): Single<EventGetEcardDetails> {
        val map = HashMap<String, String>()
        map["code"] = coupon
        return paymentService.getEcardDetails(map)
    }

    fun postPaymentParams(params: HashMap<String, String>): Single<EventGsonPaymentResponse> {
        return paymentService.logPaymentParams(params)
    }

    /**
     * No IP or getAaid entry is added here. The group purchase info is turned into text with
     * toString and sent as a JSON body alongside the query map.
     */
    fun groupPassPayment(groupPass: GroupPass): Single<EventGsonPaymentResponse> {
        val map = HashMap<String, String>()
            .apply {
                put("products", groupPass.id)
                put("ismobile", "true")
                put("pg", PG_DEFAULT)
            }

        val body = groupPass.groupPurchaseInfo.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

        return paymentService.logPayment(map, body)
    }

    fun payWithProduct(productId: String, coupon: String?): Single<EventGsonPaymentResponse> {
        val map = HashMap<String, String>()
            .apply {
                put("products", productId)
                put("ismobile", "true")
                // A null coupon is sent as an empty string, so the "coupon" key is always present
                // in the request.
                put("coupon", coupon ?: "")
                put("pg", PG_DEFAULT)
                put("ip_address", MySharedPreferences.getIpAddress())
                put("gaId", MySharedPreferences.getAaid())
            }

        return postPaymentParams(map)
    }

    /**
     * Builds the same map as payWithProduct, plus the itemId and itemType entries.
     */
    fun payWithProductItem(productId: String, coupon: String?, itemId: String, itemType: String): Single<EventGsonPaymentResponse> {
        val map = HashMap<String, String>()
            .apply {
                put("products", productId)
                put("ismobile", "true")
                put("coupon", coupon ?: "")
                put("pg", PG_DEFAULT)
                put("ip_address", MySharedPreferences.getIpAddress())
                put("itemId", itemId)
                put("itemType", itemType)
                put("gaId", MySharedPreferences.getAaid())
            }

        return postPaymentParams(map)
    }

    /**
     * A null PaymentData turns each Razorpay field into an empty string, so the verification
     * request is still made rather than skipped. The ismobile value is fixed to "true".
     */
    fun verifyRazorpayPayment(data: PaymentData?): Single<EventGsonPaymentRazorpay> {
        val signature = if (data == null) "" else data.signature
        val order_id = if (data == null) "" else data.orderId
        val payment_id = if (data == null) "" else data.paymentId

        return paymentService.razorpayPayment("true", signature, order_id, payment_id)
    }

    fun extendValidity(): Single<EventGsonPaymentExtendValidity> {
        val map = HashMap<String, String>()
        // The only parameter sent is the client marker "android".
        map["client"] = "android"
        return paymentService.extendValidity(map)
    }

    /**
     * The phone number is posted as "mobile" to the generate-OTP endpoint. validateOtp posts the
     * code to the matching validate endpoint.
     */
    fun generateOtp(phoneNo: String): Single<EventGenerateOtpResponse> {
        val map = HashMap<String, String>()
        map["mobile"] = phoneNo
        return paymentService.generateOtp(map)
    }

    fun getTbPass(): Single<EventGsonTBPass> {
        return passRepository.getPassFlow()
    }

    /**
     * Suspends while the Retrofit suspend call runs on ioDispatcher. A failed call surfaces as an
     * exception thrown to the caller rather than as a Single error.
     */
    suspend fun getStudentData(): EventGsonStudent {
        return withContext(ioDispatcher) {
            paymentService.getStudent()
        }
    }

    suspend fun getStudentPassData(): UserPassDetailsData {
        return withContext(ioDispatcher) {
            paymentService.getPassDetails()
        }
    }

    fun getEnroll(courseId: String): Single<Enroll> {
        return courseRepository.enrollInCourse(courseId)
    }

    /**
     * The params map becomes the request body rather than query parameters, and the response is
     * left untyped as Any.
     */
    fun registerModule(params: HashMap<String, String>): Single<Any> {
        return paymentService.registerModule(params)
    }

    /**
     * Test purchases use the "tests" key and send no "pg" entry. They store the IP under IP_KEY
     * ("ip") rather than the "ip_address" key that payWithProduct uses.
     */
    fun testPayment(testId: String): Single<EventGsonPaymentResponse> {
        val map = HashMap<String, String>()
            .apply {
                put("ismobile", "true")
                put("tests", testId)
                put(IP_KEY, MySharedPreferences.getIpAddress())
                put("gaId", MySharedPreferences.getAaid())
            }

        return postPaymentParams(map)
    }

    fun couponCoursePayment(coupon: String, courseId: String, bookId: String): Single<EventGsonPaymentResponse> {
        val map = HashMap<String, String>()
            .apply {
                put("coupon", coupon)
                put("courseId", courseId)
                put("bookId", bookId)
                put("ismobile", "true")
                put("pg", PG_DEFAULT)
                put(IP_KEY, MySharedPreferences.getIpAddress())
                put("gaId",MySharedPreferences.getAaid())
            }

        return postPaymentParams(map)
    }

    /**
     * productIds are merged into one string by DateUtils.joinStrings before being sent as
     * ecardProducts.
     */
    fun ecardPayment(coupon: String, productIds: Array<String>): Single<EventGsonPaymentResponse> {

        val map = HashMap<String, String>()
            .apply {
                put("coupon", coupon)
                put("ecardProducts", DateUtils.joinStrings(productIds))
                put("ismobile", "true")
                put("pg", PG_DEFAULT)
                put(IP_KEY, MySharedPreferences.getIpAddress())
                put("gaId",MySharedPreferences.getAaid())
            }

        return postPaymentParams(map)
    }

    /**
     * The optional keys coupon, livetestid and tests are added only when they are non-null. coins
     * is turned into a string, products are comma-joined, and pg is PG_ALTERNATE. For example,
     * products ["a","b"] and coins 5 give products="a,b" and coins="5".
     */
    fun submitPayment(liveTestId: String?, coupon: String?, coins: Int, products: Array<String>, tests: Array<String>?, transaction: String, jsonBody: String?): Single<EventGsonPaymentResponse> {
        val map = HashMap<String, String>()
            .apply {
                if (coupon != null) {
                    put("coupon", coupon)
                }
                if (liveTestId != null) {
                    put("livetestid", liveTestId)
                }
                put("coins", "" + coins)
                put("txnId", transaction)
                put("products", TextUtils.join(",", products))
                if (tests != null) {
                    put("tests", TextUtils.join(",", tests))
                }
                put("ismobile", "true")
                put("pg", PG_ALTERNATE)
            }

        // A null or empty jsonBody sends a params-only request with the IP and getAaid entries
        // added. Otherwise the JSON goes as the body, and those two entries are not added.
        if (jsonBody == null || jsonBody.isEmpty()) {
            map[IP_KEY] = MySharedPreferences.getIpAddress()
            map["gaId"] = MySharedPreferences.getAaid()
            return postPaymentParams(map)
        }
        val body = jsonBody.toRequestBody("application/json; charset=utf-8".toMediaType())
        return postPaymentWithBody(map, body)
    }

    fun validateOtp(otp: String): Single<EventPaytmResponse> {
        val map = HashMap<String, String>()
        map["otp"] = otp
        return paymentService.validateOtp(map)
    }

    /**
     * These are the pg values and the IP key name shared by the request builders. payWithProduct
     * and payWithProductItem write "ip_address" directly instead of using IP_KEY.
     */
    companion object {
        private const val PG_DEFAULT = "0"
        private const val PG_ALTERNATE = "2"
        private const val IP_KEY = "ip"
    }
}
