package com.dornerio.tbapp.payment

import android.content.res.Resources
import com.dornerio.tbapp.models.events.EventGenerateOtpResponse
import com.dornerio.tbapp.models.events.EventGsonPaymentResponse
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.events.EventPaytmResponse
import com.dornerio.tbapp.models.student.Enroll
import io.reactivex.Single

/** The payment calls of [BasePaymentRepository] under the names the payment view models use. */
class PaymentRepository(resources: Resources) : BasePaymentRepository(resources) {

    @get:JvmName("tbPassSingle")
    val tbPass: Single<EventGsonTBPass>? get() = getTbPass()

    fun verifyPaytmOtp(otp: String): Single<EventPaytmResponse> = validateOtp(otp)

    fun generatePaytmOtp(phoneNo: String): Single<EventGenerateOtpResponse> = generateOtp(phoneNo)

    fun postCourseEnroll(courseId: String): Single<Enroll> = getEnroll(courseId)

    /** Registers for a live test by logging a (free or paid) payment for it. */
    fun registerLiveTest(testId: String): Single<EventGsonPaymentResponse> = testPayment(testId)
}
