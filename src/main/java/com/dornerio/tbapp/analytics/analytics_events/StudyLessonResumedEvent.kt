/*
 * Builds a study-lesson event whose name, and the services it goes to, are all set by the caller.
 * The webEngageEnabled flag picks which Bundle layout init fills. Together with firebaseEnabled,
 * that flag also decides what isServiceSupported returns. A separate params map of ten entries is
 * rebuilt from the stored attributes on each getAnalyticsParams call.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.StudyLessonStateAttributes

class StudyLessonResumedEvent(
    studyLessonStartedResumedEventAttributes: StudyLessonStateAttributes,
    eventName: String,
    webEngageEnabled: Boolean,
    firebaseEnabled: Boolean
) : AnalyticsEvent() {

    private val eventName: String
    private var bundle: Bundle

    private val attributes: StudyLessonStateAttributes
    /**
     * Used twice: once in init to choose the bundle layout, and again later as the answer for
     * WebEngage.
     */
    private val webEngageEnabled: Boolean
    private val firebaseEnabled: Boolean

    init {
        attributes = studyLessonStartedResumedEventAttributes
        bundle = Bundle()
        this.webEngageEnabled = webEngageEnabled
        this.firebaseEnabled = firebaseEnabled
        this.eventName = eventName
        // When true, the bundle has six keys: it includes superGroup and takes screen from
        // attributes.screen. Otherwise it has seven keys: it includes target and clickText and
        // takes screen from attributes.screenName. For example, webEngageEnabled false with
        // firebaseEnabled true gives Firebase the seven-key layout.
        if (webEngageEnabled) {
            val bundle = Bundle()
            bundle.putString("entityID", attributes.entityId)
            bundle.putString("screen", attributes.screen)
            bundle.putString("category", attributes.category)
            bundle.putString("superGroup", attributes.superGroup)
            bundle.putString("entityName", attributes.entityName)
            bundle.putString("type", attributes.type)
            this.bundle = bundle
        } else {
            val bundle = Bundle()
            bundle.putString("entityID", attributes.entityId)
            bundle.putString("screen", attributes.screenName)
            bundle.putString("category", attributes.category)
            bundle.putString("target", attributes.target)
            bundle.putString("entityName", attributes.entityName)
            bundle.putString("clickText", attributes.clickText)
            bundle.putString("type", attributes.type)
            this.bundle = bundle
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun getAnalyticsParams(): HashMap<String?, Any?> {
        return buildParamsMap() as HashMap<String?, Any?>
    }

    /**
     * Clears paramsMap before filling it, so each call returns only these ten entries, taken from
     * the attributes as they are at call time.
     */
    override fun buildParamsMap(): HashMap<*, *> {
        paramsMap = HashMap()
        putParam("entityID", attributes.entityId)
        putParam("category", attributes.category)
        putParam("screen", attributes.screen)
        putParam("superGroup", attributes.superGroup)
        putParam("entityName", attributes.entityName)
        putParam("type", attributes.type)
        putParam("chapterID", attributes.chapterId)
        putParam("sectionName", attributes.sectionName)
        putParam("chapterName", attributes.chapterName)
        putParam("sectionID", attributes.sectionId)
        return paramsMap
    }

    /**
     * Each service simply follows its own flag, so if both flags are false no service accepts the
     * event. Null and every other service return false.
     */
    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        return when (servicesName) {
            Analytics.ServicesName.WEB_ENGAGE -> webEngageEnabled
            Analytics.ServicesName.FIREBASE -> firebaseEnabled
            else -> false
        }
    }

    companion object
}
