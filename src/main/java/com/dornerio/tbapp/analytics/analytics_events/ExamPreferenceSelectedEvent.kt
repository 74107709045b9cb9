/*
 * Describes an exam preference choice for WebEngage, Branch, Mixpanel and Facebook. Every
 * map-shaped accessor funnels into getMap, which rebuilds a four-key map from the stored
 * attributes. As a result, the generic, string and Facebook views hold the same keys.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.ExamPreferenceAttributes
import com.dornerio.tbapp.analytics.Analytics.ServicesName

class ExamPreferenceSelectedEvent(selectedTargetAddedEventAttributes: ExamPreferenceAttributes) :
    AnalyticsEvent() {
    private var attributes: ExamPreferenceAttributes = ExamPreferenceAttributes()
    private val eventName: String = "exam_preference_selected"

    init {
        attributes = selectedTargetAddedEventAttributes
    }

    override fun isEnabledFor(name: ServicesName?): Boolean =
        name == ServicesName.WEB_ENGAGE ||
            name == ServicesName.BRANCH ||
            name == ServicesName.MIX_PANEL ||
            name == ServicesName.FB

    override fun getEventName(): String = eventName

    override fun getBundleForFB(): Bundle? {
        return super.getBundleForFB()
    }

    /**
     * This casts rather than copies: the returned object is the same map instance that getMap just
     * built and assigned to map.
     */
    override fun getMapForFB(): HashMap<String?, Any?>? {
        return getMap() as HashMap<String?, Any?>
    }

    override fun getStringMap(): HashMap<String?, Any?>? {
        return getMap() as HashMap<String?, Any?>
    }

    override fun getMap(): HashMap<*, *>? {
        // Starting from a new map stops a second call from returning keys left over from the
        // first.
        map = HashMap()
        putValue("exam", attributes.getExam())
        putValue("examCategory", attributes.getExamCategory())
        putValue("module", attributes.getModule())
        putValue("screen", attributes.getScreen())
        return map
    }

    companion object
}
