/*
 * Packs the attributes of a cancelled lesson auto-start into a Firebase-only
 * lesson_autostart_cancelled event. All nine fields are copied as strings into a Bundle once, when
 * the event is constructed, and getBundle returns that same instance on every call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.LessonAutoStartCancelledAttributes

class LessonAutoStartCancelledEvent(
    lessonAutoStartCancelledEventAttributes: LessonAutoStartCancelledAttributes
) : AnalyticsEvent() {

    /**
     * The values are read from the attributes only here, so later changes to the attributes object
     * do not reach the Bundle.
     */
    private var params = Bundle().apply {
        putString("entityID", lessonAutoStartCancelledEventAttributes.entityId)
        putString("productID", lessonAutoStartCancelledEventAttributes.productId)
        putString("screen", lessonAutoStartCancelledEventAttributes.screen)
        putString("productName", lessonAutoStartCancelledEventAttributes.productName)
        putString("target", lessonAutoStartCancelledEventAttributes.target)
        putString("entityName", lessonAutoStartCancelledEventAttributes.entityName)
        putString("clickText", lessonAutoStartCancelledEventAttributes.clickText)
        putString("productType", lessonAutoStartCancelledEventAttributes.productType)
        putString("type", lessonAutoStartCancelledEventAttributes.type)
    }

    override fun getEventName(): String = "lesson_autostart_cancelled"

    override fun getBundle(): Bundle = params

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }
}
