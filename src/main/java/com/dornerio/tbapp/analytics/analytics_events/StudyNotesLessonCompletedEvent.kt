/*
 * Builds a study notes lesson event with a name supplied by the caller. The constructor copies six
 * attributes into a Bundle for Firebase. getParams builds a larger map on each call from the
 * stored attributes. The enabled flag passed in decides whether WebEngage gets the event.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics
import app.payment.StudyLessonDetailAttributes

/**
 * eventName and enabled are kept as given, so one class can log different lesson events and turn
 * WebEngage delivery on or off for each.
 */
class StudyNotesLessonCompletedEvent(studyNotesLessonCompletedEventAttributes: StudyLessonDetailAttributes,eventName: String,enabled: Boolean) : AnalyticsEvent() {

    private val eventName: String
    private val enabled: Boolean
    private var bundle: Bundle = Bundle()
    private var attributes: StudyLessonDetailAttributes = StudyLessonDetailAttributes()

    init {
        this.eventName = eventName
        this.enabled = enabled
        this.attributes = studyNotesLessonCompletedEventAttributes
        val bundle = Bundle()
        bundle.putString("entityID", studyNotesLessonCompletedEventAttributes.entityID)
        bundle.putString("screen", studyNotesLessonCompletedEventAttributes.screen)
        bundle.putString("entityName", studyNotesLessonCompletedEventAttributes.entityName)
        bundle.putString("target", studyNotesLessonCompletedEventAttributes.target)
        // watchTime is converted with toLong before storing, so the bundle always holds it as a
        // Long.
        bundle.putLong("watchTime", studyNotesLessonCompletedEventAttributes.watchTime.toLong())
        bundle.putString("category", studyNotesLessonCompletedEventAttributes.category)
        this.bundle = bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun getBundle(): Bundle? {
        return bundle
    }

    /**
     * This map has no watchTime. It adds chapter, section and superGroup fields that the bundle
     * lacks.
     */
    override fun getParams(): HashMap<String, Any>? {
        map = HashMap()
        // The map reads screenName, while the bundle above reads screen.
        put("screen", attributes.screenName)
        put("category", attributes.category)
        put("target", attributes.target)
        put("entityID", attributes.entityID)
        put("entityName", attributes.entityName)
        put("chapterID", attributes.chapterID)
        put("sectionName", attributes.sectionName)
        put("chapterName", attributes.chapterName)
        put("sectionID", attributes.sectionID)
        put("superGroup", attributes.superGroup)
        return map as HashMap<String, Any>
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        // WebEngage delivery depends on the flag passed in
        if (name == Analytics.ServicesName.WEB_ENGAGE){
            return enabled
        }
        // For anything other than WebEngage, only FIREBASE gives true; BRANCH and null give false.
        return !(name != Analytics.ServicesName.FIREBASE)
    }
}
