/*
 * Logs a visit to an old batch of a learn course, sent to Firebase and WebEngage. The Firebase
 * Bundle is built once in init. The map is rebuilt from the stored attributes on each getEventMap
 * call, and the two differ in shape.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.CourseViewAttributes
import com.dornerio.tbapp.analytics.Analytics

class LearnCourseOldBatchVisitedEvent(learnCourseOldBatchVisitedEventAttributes: CourseViewAttributes) : AnalyticsEvent() {


    private var attributes: CourseViewAttributes = CourseViewAttributes()
    private var bundle: Bundle

    init {
        this.attributes = learnCourseOldBatchVisitedEventAttributes

        // The Bundle holds six fields and stores clickText under its own name; targetId is not
        // included here.
        this.bundle = Bundle().apply {
            putString("productID", learnCourseOldBatchVisitedEventAttributes.productID)
            putString("target", learnCourseOldBatchVisitedEventAttributes.target)
            putString("screen", learnCourseOldBatchVisitedEventAttributes.screen)
            putString("productName", learnCourseOldBatchVisitedEventAttributes.productName)
            putString("clickText", learnCourseOldBatchVisitedEventAttributes.clickText)
            putString("productType", learnCourseOldBatchVisitedEventAttributes.productType)
        }

    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return "learn_course_old_batch_visited"
    }

    override fun getEventMap(): HashMap<String, Any> {
        return buildEventMap() as HashMap<String, Any>
    }

    override fun buildEventMap(): HashMap<*, *> {
        // A new map per call keeps repeated getEventMap calls from sharing or accumulating
        // entries.
        map = HashMap<String, Any>()

        addToMap("target", attributes.target)
        addToMap("target_id", attributes.targetId)
        addToMap("screen", attributes.screen)
        addToMap("productName", attributes.productName)
        addToMap("productID", attributes.productID)
        // In the map, clickText is sent under the key previousScreen, and target_id appears only
        // here. A field renamed on one side must therefore be renamed separately on the other.
        addToMap("previousScreen", attributes.clickText)
        addToMap("productType", attributes.productType)

        return map
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {

        when (servicesName) {

            Analytics.ServicesName.FIREBASE -> return true
            Analytics.ServicesName.WEB_ENGAGE -> return true
            else -> return false

        }
    }
}
