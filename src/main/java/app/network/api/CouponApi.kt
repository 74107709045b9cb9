/*
 * Declares Retrofit suspend calls that list coupons for products and look up one coupon code for
 * an item. Each returns the parsed body or throws on a non-2xx status.
 */
package app.network.api

import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.dynamicCoupons.DynamicCouponResponse
import retrofit2.http.*

interface CouponApi {
    // Both flags default to false in Kotlin, but they are still sent on every request.
    @GET("api/v2/student-coupons")
    suspend fun getStudentCoupons(
        @Query("prodIds") prodIds: String,
        @Query("isSkillCourse") isSkillCourse: Boolean = false,
        @Query("showAllResults") showAllResults: Boolean = false
    ): DynamicCouponResponse

    @GET("api/v2.1/students/coupon")
    suspend fun getCoupon(
        @Query("coupon") code: String,
        @Query("client") client: String,
        @Query("for") usedFor: String,
        @Query("itemType") itemType: String,
        @Query("itemId") itemId: String
    ): CouponCodeResponse
}
