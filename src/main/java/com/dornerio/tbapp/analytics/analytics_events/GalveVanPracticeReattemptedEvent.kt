/*
 * Builds the practice-reattempted Firebase event. Unlike the completed event, it carries a label
 * and no view count or watch time, only eight strings. The optional eventNameOverride replaces the
 * default name study_practice_reattempted when it is not null. The Bundle filled in init is the
 * same either way.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics.ServicesName
import com.dornerio.tbapp.analytics.analytics_events.attributes.GalveVanPracticeReattemptedEventAttributes

class GalveVanPracticeReattemptedEvent(
    galveVanPracticeReattemptedEventAttributes: GalveVanPracticeReattemptedEventAttributes,
    private val eventNameOverride: String? = null
) : AnalyticsEvent() {
    /**
     * Holds an empty Bundle only until init runs, which happens after this initializer because
     * init comes later in the class body.
     */
    private var bundle: Bundle = Bundle()
    override fun getBundle() = bundle
    override fun isEnabledFor(name: ServicesName?): Boolean {
        return name == ServicesName.FIREBASE
    }

    override fun getEventName(): String = eventNameOverride ?: "study_practice_reattempted"

    companion object {
    }

    init {
        val bundle = Bundle()
        bundle.putString(
            "label",
            galveVanPracticeReattemptedEventAttributes.getLabel()
        )
        bundle.putString(
            "entityID",
            galveVanPracticeReattemptedEventAttributes.getEntityID()
        )
        bundle.putString(
            "screen",
            galveVanPracticeReattemptedEventAttributes.getScreen()
        )
        bundle.putString(
            "clickText",
            galveVanPracticeReattemptedEventAttributes.getClickText()
        )
        bundle.putString(
            "target",
            galveVanPracticeReattemptedEventAttributes.getTarget()
        )
        bundle.putString(
            "entityName",
            galveVanPracticeReattemptedEventAttributes.getEntityName()
        )
        bundle.putString("type", galveVanPracticeReattemptedEventAttributes.getType())
        bundle.putString(
            "category",
            galveVanPracticeReattemptedEventAttributes.getCategory()
        )
        // Stores the filled Bundle; this. is required because the local of the same name shadows
        // the property.
        this.bundle = bundle
    }
}
