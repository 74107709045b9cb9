package app.payment

import java.util.ArrayList

/**
 * All texts start empty, and items starts as an empty list.
 */
class DetailsState {
    var currency: String? = ""
    var value: Double = 0.0
    var itemId: String? = ""
    var itemName: String? = ""
    var itemCategory: String? = ""
    var itemCategory2: String? = ""
    var superGroup: String? = ""
    var superGroupId: String? = ""
    var target: String? = ""
    var screenName: String? = ""
    /** The item's value and id under the names Branch's add-to-cart reads. */
    val price: Double get() = value
    val productId: String? get() = itemId
    var firstText = ""
    /**
     * Starts at 1.0, not zero.
     */
    var number = 1.0
    var secondText = ""
    var thirdText = ""
    var fourthText = ""
    var fifthText = ""
    var sixthText = ""
    var seventhText = ""
    var eighthText = ""
    var ninthText = ""
    var items = ArrayList<Any>()

    fun setPlaceholderOne(value: String) {
        // The value is not kept.
    }

    fun setPlaceholderTwo(value: String) {
        // The value is not kept.
    }
}
