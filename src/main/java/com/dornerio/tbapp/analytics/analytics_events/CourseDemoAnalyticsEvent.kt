/*
 * Builds one Bundle at construction for masterclass_reminder, from either of two attribute types,
 * and hands back that same instance on every getBundle call. Only Firebase is accepted here,
 * through isServiceSupported rather than isEnabledFor. No map is built.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.AnalyticsEventBuilder4
import app.payment.ReminderEventAttributes
import com.dornerio.tbapp.analytics.Analytics

/** A reminder set or reset on a masterclass lesson (course demo, select page, exam pages). */
class CourseDemoAnalyticsEvent private constructor(private val bundle: Bundle) : AnalyticsEvent() {

    /**
     * Series id and name fall back to the mc fields when the plain ones are null. For example,
     * seriesId null and mcSeriesId "m1" give seriesID "m1". This constructor alone adds
     * productName.
     */
    constructor(attributes: AnalyticsEventBuilder4) : this(Bundle().apply {
        putString("seriesID", attributes.seriesId ?: attributes.mcSeriesId)
        putString("seriesName", attributes.seriesName ?: attributes.mcSeriesName)
        putString("lessonID", attributes.lessonId)
        putString("lessonName", attributes.lessonName)
        putString("productName", attributes.productName)
        putString("screen", attributes.screen)
        putString("target", attributes.target)
        putString("reminderStatus", attributes.reminderStatus)
    })

    /**
     * There are no fallbacks here, and no productName key. Bundle.putString with a null value
     * still stores the key, mapped to null.
     */
    constructor(attributes: ReminderEventAttributes) : this(Bundle().apply {
        putString("seriesID", attributes.seriesId)
        putString("seriesName", attributes.seriesName)
        putString("lessonID", attributes.lessonId)
        putString("lessonName", attributes.lessonName)
        putString("screen", attributes.screen)
        putString("target", attributes.target)
        putString("reminderStatus", attributes.reminderStatus)
    })

    /**
     * Returns the stored Bundle itself, not a copy, so any change a caller makes to it persists
     * into later calls.
     */
    override fun getBundle(): Bundle = bundle

    override fun getEventName(): String = "masterclass_reminder"

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean =
        servicesName == Analytics.ServicesName.FIREBASE
}
