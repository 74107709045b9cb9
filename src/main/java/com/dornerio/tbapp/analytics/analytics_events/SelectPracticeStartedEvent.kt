/*
 * Adapts a SelectPracticeStartedEventAttributes into a Firebase-only event; the Bundle is built
 * from fieldsOf and the name keeps its default unless overridden.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectPracticeStartedEventAttributes

/** Select practice started, with every set attribute, to Firebase; a non-null eventNameOverride renames it. */
class SelectPracticeStartedEvent(private val attributes: SelectPracticeStartedEventAttributes, private val eventNameOverride: String? = null) : AnalyticsEvent() {

    /**
     * Only null selects select_practice_started; any string given, even an empty one, becomes the
     * name.
     */
    override fun getEventName(): String = eventNameOverride ?: "select_practice_started"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean = name == Analytics.ServicesName.FIREBASE
}
