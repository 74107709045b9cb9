/*
 * Supplies a lambda that builds a new CouponApplyViewModel over a fresh CouponRepo on each call.
 */
package app.velvira

import app.coupon.CouponApplyViewModel
import com.dornerio.tbapp.repo.repositories.CouponRepo

internal val courseViewModelFactoryProvider: () -> CouponApplyViewModel = { CouponApplyViewModel(CouponRepo()) }
