package coupon

/** The activity-wide holder of the applied coupon's response, as the apply-coupon dialog names it. */
typealias CouponSharedViewModel = app.coupon.CouponSelectionViewModel
