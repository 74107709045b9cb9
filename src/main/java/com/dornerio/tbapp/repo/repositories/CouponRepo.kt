/*
 * Wraps the coupon endpoint of the shared Retrofit client. applyCoupon returns a Single that asks
 * the server to apply a code to one item, and parseCouponError turns a failure from that Single
 * into a Throwable carrying the server's message, or into null.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponError
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single
import app.network.api.CouponService
import retrofit2.HttpException
import java.io.IOException

class CouponRepo : BaseRepository() {
    private val couponService: CouponService? = retrofit.create(
        CouponService::class.java
    )


    fun applyCoupon(
        couponCode: String,
        _for: String,
        itemType: String,
        itemId: String,
        drop: Boolean = false
    ): Single<CouponCodeResponse>? {

        // The result is null only if couponService is null. The platform argument is always the
        // fixed "android".
        return couponService?.getCouponResponse(
            couponCode,
            "android",
            _for,
            itemType,
            itemId,
            drop
        )
    }

    @Throws(IOException::class)
    fun parseCouponError(e: Throwable?): Throwable? {

        return if (e is HttpException) {

            // The converter comes from the same retrofit instance, so the error body is parsed
            // with that client's converters, and a parse failure surfaces as the declared
            // IOException.
            val converter = retrofit.responseBodyConverter<CouponError?>(
                CouponError::class.java,
                arrayOfNulls(
                    0
                )
            )

            // A missing error body or success == true maps to null. Otherwise the server message
            // becomes a Throwable. Other errors are returned unchanged.
            val error = e.response()?.errorBody()?.let { converter.convert(it) } as CouponError?
            if (error == null || error.success) {
                null
            } else {
                Throwable(error.message)
            }

        } else {
            e
        }
    }
}
