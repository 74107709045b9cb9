package app.payment

import android.os.Bundle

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

    // What Branch reads: the product, its price and the buyer's pass state at that moment.
    var productId: String = ""
    var productName: String = ""
    var superGroup: String = ""
    var superGroupId: String = ""
    var target: String = ""
    var price: Double = 0.0
    var duration: Int = 0
    var quantity: Int = 1
    var screen: String = ""
    var isLoggedIn: Boolean = false
    var hasExpiredPass: Boolean = false
    var hasActivePass: Boolean = false
    var hoursLeftBeforePurchase: Int = 0
    var inGroup: Boolean = false
    var type: String = ""
    var originalPrice: Int = 0
    var productTitle: String = ""
    var isUserLoggedIn: Boolean = false
    var isEnabled: Boolean = false

    // How a pass is described to Branch: sub type, content type, category and name, and whether it renews one.
    var productSubType: String = ""
    var contentType: String = ""
    var itemCategory: String = ""
    var itemName: String = ""
    var isPass: Boolean = false
    var isRenewal: Boolean = false

    /** The product as one Firebase-style item: id, name, price and quantity in its currency. */
    fun createItem(): Bundle = Bundle().apply {
        putString("item_id", productId)
        putString("item_name", productName)
        putDouble("price", price)
        putLong("quantity", quantity.toLong())
        putString("currency", currency)
    }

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
