package app.payment

/** An EMI-availability check on a selling page: the product, the page, and whether a coupon is applied. */
class EmiAvailabilityAttributes(
    private val name: String?,
    private val productId: String?,
    private val Pagetype: String?,
    private val hasCoupon: Boolean
) {
    fun getProductName() = name
    fun getProductID() = productId
    fun getScreen() = Pagetype
    fun getCouponApplied() = hasCoupon.toString()
    fun getProductType() = "SelectCourse"
}
