package com.dornerio.tbapp.repo.repositories

import app.network.api.CouponApi
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.dynamicCoupons.DynamicCouponResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/**
 * Coupons offered for a set of products, and the check of a code the user typed, over CouponApi.
 */
class DynamicCouponRepository : BaseRepository() {

    private val couponApi = getRetrofit().create(CouponApi::class.java)

    suspend fun fetchDynamicCoupons(prodIds: String): DynamicCouponResponse =
        withContext(ioDispatcher) { couponApi.getStudentCoupons(prodIds) }

    suspend fun verifyCoupon(code: String, _for: String, itemType: String, itemId: String): CouponCodeResponse =
        withContext(ioDispatcher) { couponApi.getCoupon(code, "android", _for, itemType, itemId) }
}
