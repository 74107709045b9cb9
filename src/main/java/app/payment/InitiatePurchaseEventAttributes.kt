package app.payment

/**
 * Set these fields directly, because the on...Changed methods below leave them untouched.
 */
class InitiatePurchaseEventAttributes {

    var paid: Boolean = false
    var retryCount: Int = 0
    var couponApplied: Boolean = false
    var gstIncluded: Boolean = false
    var installment: Boolean = false
    var discountPercent: Int = 0
    var taxAmount: Int = 0
    var totalCount: Int = 0
    var couponCode: String = ""
    var paymentMode: String = ""
    var shippingAddress: String = ""
    var userEmail: String = ""
    var userPhone: String = ""
    var orderNote: String = ""
    /**
     * This is the only field with a non-empty default, so currency reads INR unless reassigned.
     */
    var currency: String = "INR"
    var items: ArrayList<Any> = ArrayList()

    // The value is accepted but not stored.
    fun onDiscountChanged(percent: Int) {
    }

    // The value is accepted but not stored.
    fun onAddressChanged(address: String) {
    }

    // The value is accepted but not stored.
    fun onPhoneChanged(phone: String) {
    }

    // The value is accepted but not stored.
    fun onGstToggled(enabled: Boolean) {
    }
}
