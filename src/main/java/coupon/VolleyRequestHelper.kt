package coupon

/** What a coupon sheet asks of the view model behind it: check a typed code, and say it is busy. */
interface VolleyRequestHelper {
    fun applyCoupon(code: String)
    fun showLoading()
}
