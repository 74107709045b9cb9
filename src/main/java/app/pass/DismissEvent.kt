package app.pass

/** Remembers that the user removed the coupon applied to a pass, for the sheet that closes after it. */
object DismissEvent {
    private var couponRemoved = false

    fun isCouponRemoved(): Boolean = couponRemoved

    fun setCouponRemoved(removed: Boolean) {
        couponRemoved = removed
    }
}
