/*
 * Turns one DetailsState into an add-to-cart analytics event. The constructor builds a bundle with
 * currency, value and a one-element items array, and getBundle returns that bundle unchanged. The
 * event is unsupported everywhere until setServicesName picks FIREBASE or BRANCH. That same choice
 * decides which name getEventName returns, so set the service before reading the name.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import android.os.Parcelable

import com.dornerio.tbapp.analytics.Analytics

import io.branch.referral.util.BRANCH_STANDARD_EVENT

import app.payment.DetailsState

class AddToCartEvent(addToCartEventAttributes: DetailsState) : AnalyticsEvent() {

    /**
     * Replaced in init by the constructor argument, so callers never see the default DetailsState;
     * only this class can reassign it.
     */
    var addToCartAttributes = DetailsState()
        private set

    fun getAttributes(): DetailsState = addToCartAttributes

    private var bundle: Bundle = Bundle()

    /** What Facebook's fb_mobile_add_to_cart names: the item and its value. */
    @JvmField val productName: String? = addToCartEventAttributes.itemName
    @JvmField val productId: String? = addToCartEventAttributes.itemId
    @JvmField val price: Double = addToCartEventAttributes.value

    private var selectedService: Analytics.ServicesName? = null

    init {
        val itemsArray = ArrayList<Bundle>()

        addToCartAttributes = addToCartEventAttributes
        var item = addToCartEventAttributes.items
        var mBundle = Bundle()
        mBundle.run{
            putString("currency",addToCartEventAttributes.currency)
            putDouble("value",addToCartEventAttributes.value)

            var itemBundle = Bundle()
            itemBundle.run {
                putString("item_id",addToCartEventAttributes.itemId)
                putString("item_name",addToCartEventAttributes.itemName)
                putString("item_category",addToCartEventAttributes.itemCategory)
                putString("item_category2",addToCartEventAttributes.itemCategory2)
            }
            // The items entry always holds exactly one item bundle, even when every item string is
            // null.
            var itemArray = arrayOf<Parcelable>(itemBundle)
            putParcelableArray("items",itemArray)
        }

        bundle = mBundle

    }

    override fun getBundleForFB(): Bundle {
        return super.getBundleForFB()
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        // Any value other than FIREBASE, null included, gives the Branch name; for example, before
        // setServicesName is called this returns the ADD_TO_CART constant's name.
        return if (selectedService == Analytics.ServicesName.FIREBASE) {
            "add_to_cart"
        } else {
            BRANCH_STANDARD_EVENT.ADD_TO_CART.name
        }
    }

    override fun getRawMap(): HashMap<*, *> {
        // Resets the inherited map on each call and adds nothing, so this event has no map
        // attributes.
        map = HashMap()
        return map
    }

    override fun isSupportedBy(services: Analytics.ServicesName?): Boolean {
        // Only the service set through setServicesName is supported
        if (selectedService != null && selectedService == services) {
            // Reached only when the stored service is non-null and equals the argument, so a null
            // argument gives false.
            return when (services) {
                Analytics.ServicesName.FIREBASE -> {
                    true
                }
                Analytics.ServicesName.BRANCH -> {
                    true
                }

                else -> false
            }
        }
        return false
    }

    fun setServicesName(servicesName:Analytics.ServicesName ?){
        selectedService = servicesName
    }

    companion object
}
