/*
 * Describes the start of a quiz in two forms. One is a Bundle of eight string fields built once in
 * init. The other is a params map of seventeen entries, rebuilt from the stored attributes on each
 * getAnalyticsParams call. The event name defaults to "quiz_started", and the caller can replace
 * it. That choice also controls WebEngage, which accepts the event only under the default name,
 * while Firebase accepts it under any name.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import eventattributes.QuizStartedAttributes

class QuizStartedEvent(
    quizStartedAttributes: QuizStartedAttributes,
    eventName: String?
) : AnalyticsEvent() {
    private var attributes: QuizStartedAttributes = QuizStartedAttributes()
    private var eventName: String
    private var bundle: Bundle

    init {
        attributes = quizStartedAttributes

        this.bundle = Bundle()
        // A null argument keeps this default, and any non-null string replaces it; that in turn
        // affects whether isServiceSupported accepts WebEngage.
        this.eventName = "quiz_started";
        if (eventName != null) {
            this.eventName = eventName
        }
        val bundle = Bundle()
        bundle.putString("entityID", quizStartedAttributes.entityId)
        bundle.putString("type", quizStartedAttributes.type)
        bundle.putString("target", quizStartedAttributes.target)
        bundle.putString("screen", quizStartedAttributes.screen)
        bundle.putString("tabName", quizStartedAttributes.tabName)
        bundle.putString("entityName", quizStartedAttributes.entityName)
        bundle.putString("clickText", quizStartedAttributes.clickText)
        bundle.putString("label", quizStartedAttributes.label)

        this.bundle = bundle

    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return this.eventName;
    }


    /**
     * Clears paramsMap first, so each call starts from an empty map and reflects the attributes as
     * they are at the time of the call.
     */
    override fun getAnalyticsParams(): HashMap<String, Any> {
        paramsMap = HashMap()
        putParam("testName", attributes.testName)
        putParam("testID", attributes.testId)
        putParam("course", attributes.course)
        putParam("subject", attributes.subject)
        putParam("exam", attributes.exam)
        putParam("examList", attributes.examList)
        putParam("servesOnDate", attributes.servesOnDate)
        putParam("language", attributes.language)
        putParam("screen", attributes.screen)
        putParam("target", attributes.target)
        putParam("targetID", attributes.targetId)
        putParam("targetGroup", attributes.targetGroup)
        putParam("targetGroupID", attributes.targetGroupId)
        putParam("superGroup", attributes.superGroup)
        putParam("superGroupID", attributes.superGroupId)
        putParam("fromBanner", attributes.fromBanner)
        putParam("isLive", attributes.isLive)

        // The cast only changes the static type of the map that the putParam calls above have just
        // filled.
        return paramsMap as HashMap<String, Any>
    }

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        return when (servicesName) {
            // For example, with the name "quiz_started_retry" WebEngage gets false and Firebase
            // gets true; with a null name the event is "quiz_started" and both get true.
            Analytics.ServicesName.WEB_ENGAGE -> eventName == "quiz_started"
            Analytics.ServicesName.FIREBASE -> true
            else -> false
        }
    }

    companion object
}
