/*
 * Describes interest in a course for both Firebase and Branch from one
 * InterestedInSelectCourseAttributes object. The init block keeps that object and copies nine
 * fields into a Bundle, value as an Int and the rest as strings. buildParamsMap reads the same
 * kept object again to produce a map with the same keys, and getBundleForFB only defers to the
 * base class.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.InterestedInSelectCourseAttributes

/*

This is implementation of InterestedInSelectCourseEvent.kt for firebase, branch-io.

 */
class InterestedInSelectCourseEvent(interestedInSelectCourseAttributes: InterestedInSelectCourseAttributes) : AnalyticsEvent(){

    /**
     * Starts as a blank instance and is replaced in init by the constructor argument, which
     * buildParamsMap reads on every call.
     */
    private var attributes = InterestedInSelectCourseAttributes()
    private var bundle: Bundle = Bundle()
    private val eventName = "interested_in_select_course"

    init {
        attributes = interestedInSelectCourseAttributes
        bundle = Bundle().apply {
            interestedInSelectCourseAttributes.apply {
                putString("productID", productID)
                putString("productName", productName)
                putString("target", target)
                putString("superGroupID", superGroupId)
                putString("screen", screen)
                putString("category", category)
                putString("productType", productType)
                putString("isCostAvailable", isCostAvailable)
                // value is the only field stored with putInt, so readers of the bundle must fetch
                // it with getInt rather than getString.
                putInt("value", value)
            }
        }
    }

    override fun getBundleForFB(): Bundle {
        return super.getBundleForFB()
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun buildParamsMap(): HashMap<String, Any> {
        // Each build starts from an empty map. superGroupId goes out under the key superGroupID in
        // both this map and the bundle, so the two forms stay aligned.
        paramsMap = HashMap()
        addParam("productID", attributes.productID)
        addParam("productName",attributes.productName)
        addParam("target", attributes.target)
        addParam("superGroupID", attributes.superGroupId)
        addParam("screen", attributes.screen)
        addParam("category", attributes.category)
        addParam("productType", attributes.productType)
        addParam("isCostAvailable", attributes.isCostAvailable)
        addParam("value", attributes.value)
        return paramsMap
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when(name){
            Analytics.ServicesName.FIREBASE -> true
            // Branch is enabled here as well as Firebase; null and every other name return false.
            Analytics.ServicesName.BRANCH -> true
            else -> false
        }
    }

    companion object
}
