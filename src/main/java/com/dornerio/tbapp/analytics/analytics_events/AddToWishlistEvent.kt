/*
 * Describes a wishlist addition for the analytics layer, sent only to the Branch service under
 * Branch's standard add-to-wishlist event name. The constructor keeps the attributes and their
 * item list. Later, getMap turns both into a flat key-value map and serialises the items into two
 * JSON arrays.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.AddToWishlistEventAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.models.course.CourseResponse
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import org.json.JSONArray
import org.json.JSONObject

class AddToWishlistEvent(addToWishlistEventAttributes: AddToWishlistEventAttributes) : AnalyticsEvent() {
    private var attributes: AddToWishlistEventAttributes = AddToWishlistEventAttributes()
    private var items: ArrayList<*> = ArrayList<Any>()

    init {
        attributes = addToWishlistEventAttributes
        items = addToWishlistEventAttributes.getItems()
    }

    override fun getEventName(): String = BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST.name

    override fun getBundleForFB(): Bundle {
        return super.getBundleForFB()
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        // Any other service, and a null name, give false, so this event is delivered nowhere else.
        return name == ServicesName.BRANCH
    }

    override fun getMap(): HashMap<*, *> {
        // Reassigning map before the puts means each call rebuilds the result from empty instead
        // of adding to the entries from an earlier call.
        map = HashMap()
        putValue("productID", attributes.getProductID())
        putValue("superGroupID", attributes.getSuperGroupID())
        putValue("pricing", attributes.getPricing())
        putValue("content_name", attributes.getContentName())
        putValue("value", attributes.getValue())
        putValue("currency", attributes.getCurrency())
        putValue("content_type", attributes.getContentType())
        putValue("content_category", attributes.getContentCategory())

        // For items [a course with product id "P1", a non-course object], content_ids ends as
        // ["P1"] and contents as [{"id":"P1","quantity":1},{}]. The two arrays can therefore
        // differ in length.
        val c_ids = JSONArray()
        val contents = JSONArray()
        // Every item adds an entry to contents; only courses carry an id and quantity
        items.forEachIndexed { _, element ->
            val content = JSONObject()
            when (element) {
                is CourseResponse -> {
                    content.put("id", element.data.product.id)
                    content.put("quantity", 1)
                    c_ids.put(element.data.product.id)
                }
            }
            contents.put(content)
        }
        putValue("content_ids", c_ids)
        putValue("contents", contents)
        return map
    }

    fun getAttributes(): AddToWishlistEventAttributes {
        return attributes
    }

    companion object
}
