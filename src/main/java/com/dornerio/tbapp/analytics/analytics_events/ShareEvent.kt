/*
 * Turns lesson share attributes into a Firebase-only event named shared, with entity, type,
 * screen, category, click text and label fields copied into a Bundle that is built once and
 * returned on every getBundle call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.LessonShareAttributes

class ShareEvent(attribute: LessonShareAttributes) : AnalyticsEvent() {
    override fun getEventName(): String = "shared"

    private var params = Bundle().apply {
        attribute.run {
            putString("entityID", entityId)
            putString("type", type)
            putString("screen", screen)
            putString("category", category)
            putString("clickText", clickText)
            putString("entityName", entityName)
            putString("label", label)
        }
    }

    override fun getBundle(): Bundle = params

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return name == Analytics.ServicesName.FIREBASE
    }
}
