package coupons

/** Set on a coupon row's binding: what the row reports its taps to. */
interface CouponListener
