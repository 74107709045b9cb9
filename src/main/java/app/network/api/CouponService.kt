/*
 * Declares one Retrofit call that checks a coupon code against an item and returns the result as
 * an RxJava Single.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface CouponService {
    /**
     * Both flags default to false and are still sent. The parameter purpose goes out under the
     * query key for.
     */
    @GET("api/v2.1/students/coupon")
    fun getCouponResponse(
        @Query("coupon") coupon: String,
        @Query("client") client: String,
        @Query("for") purpose: String,
        @Query("itemType") itemType: String,
        @Query("itemId") itemId: String,
        @Query("isSkillCourse") isSkillCourse: Boolean=false,
        @Query("showAllResults") showAllResults:Boolean=false

    ): Single<CouponCodeResponse>
}
