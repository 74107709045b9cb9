/*
 * Describes a quiz submission in two forms. One is a Bundle of six string fields built once in
 * init. The other is a params map of nineteen entries, rebuilt from the stored attributes on each
 * getAnalyticsParams call; unlike QuizStartedEvent, it adds metaDataType and method. The event
 * name defaults to "quiz_submitted" and can be replaced by the caller. WebEngage accepts the event
 * only under that default name, while Firebase accepts it under any name.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import eventattributes.QuizSubmittedAttributes

class QuizSubmittedEvent(
    quizSubmittedAttributes: QuizSubmittedAttributes,
    eventName: String?
) : AnalyticsEvent() {
    private var attributes: QuizSubmittedAttributes = QuizSubmittedAttributes()
    private var eventName: String
    private var bundle: Bundle

    init {
        attributes = quizSubmittedAttributes
        this.bundle = Bundle()
        // A null argument keeps this default, and any non-null string replaces it, which decides
        // whether WebEngage later accepts the event.
        this.eventName = "quiz_submitted";
        if (eventName != null) {
            this.eventName = eventName
        }
        // This bundle has no tabName or label, unlike the one in QuizStartedEvent, so only these
        // six keys reach Firebase.
        val bundle = Bundle()
        bundle.putString("entityID", quizSubmittedAttributes.entityId)
        bundle.putString("type", quizSubmittedAttributes.type)
        bundle.putString("target", quizSubmittedAttributes.target)
        bundle.putString("screen", quizSubmittedAttributes.screen)
        bundle.putString("entityName", quizSubmittedAttributes.entityName)
        bundle.putString("clickText", quizSubmittedAttributes.clickText)
        this.bundle = bundle
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return this.eventName;
    }


    /**
     * Replaces paramsMap with a new map on every call, so values from an earlier call are never
     * mixed with current ones.
     */
    override fun getAnalyticsParams(): HashMap<String, Any> {
        paramsMap = HashMap()
        putParam("course", attributes.course)
        putParam("testID", attributes.testId)
        putParam("testName", attributes.testName)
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
        putParam("isLive", attributes.isLive)
        putParam("metaDataType", attributes.metaDataType)
        putParam("method", attributes.method)
        putParam("fromBanner", attributes.fromBanner)
        // The cast only changes the static type; the contents are the nineteen entries written
        // above.
        return paramsMap as HashMap<String, Any>
    }

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        return when (servicesName) {
            // For example, with a null name WebEngage and Firebase both return true; with
            // "quiz_submitted_again" only Firebase returns true. Any other service returns false.
            Analytics.ServicesName.WEB_ENGAGE -> eventName == "quiz_submitted"
            Analytics.ServicesName.FIREBASE -> true
            else -> false
        }
    }

    companion object
}
