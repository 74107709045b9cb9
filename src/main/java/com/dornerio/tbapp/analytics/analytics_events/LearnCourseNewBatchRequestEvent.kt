/*
 * Tracks a click on a request for a new course batch, sent to Firebase and WebEngage. Two payloads
 * come from the same attributes: a Bundle filled once during construction, and a map rebuilt on
 * each getMap or getStringMap call. Their key sets differ: productName is only in the bundle and
 * target_id is only in the map.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseSelectedAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class LearnCourseNewBatchRequestEvent(learnCourseNewBatchRequestEventAttribute: CourseSelectedAttributes): AnalyticsEvent() {
    private var attributes: CourseSelectedAttributes = CourseSelectedAttributes()
    /**
     * init assigns a Bundle before the puts, so after construction getBundle returns that instance
     * rather than null.
     */
    private var bundle: Bundle? = null

    init {
        attributes = learnCourseNewBatchRequestEventAttribute
        bundle = Bundle()
        bundle?.putString("productID",learnCourseNewBatchRequestEventAttribute.getProductID())
        bundle?.putString("target",learnCourseNewBatchRequestEventAttribute.getTarget())
        bundle?.putString("screen",learnCourseNewBatchRequestEventAttribute.getScreen())
        bundle?.putString("productName",learnCourseNewBatchRequestEventAttribute.getProductName())
        bundle?.putString("productType",learnCourseNewBatchRequestEventAttribute.getProductType())
     }

    override fun getEventName(): String {
        return "learn_course_new_batch_request_clicked"
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    override fun getStringMap(): HashMap<String, Any> {
        // Returns the same map instance that getMap produces, only cast to string keys.
        return  getMap() as HashMap<String, Any>
    }

    override fun getMap(): HashMap<*, *> {
        map = HashMap()
        putValue("target", attributes.getTarget())
        putValue("target_id", attributes.getTargetId())
        putValue("screen", attributes.getScreen())
        putValue("productType", attributes.getProductType())
        putValue("productID", attributes.getProductID())
        return map
    }

    override fun isEnabledFor(name: ServicesName?): Boolean {
        return ((name == ServicesName.FIREBASE) || (name == ServicesName.WEB_ENGAGE))
    }

    companion object
}
