/*
 * Turns a live course's info into two payloads for five analytics services: a Bundle of six
 * strings and a params map of nineteen entries. Unlike most events here, nothing is built ahead of
 * time. getBundle and buildParamsMap read the stored attributes again on each call, so any change
 * made to that object after construction appears in later payloads. getParams and
 * getAnalyticsParams both delegate to buildParamsMap, and every call replaces the inherited
 * paramsMap with a new HashMap.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.LiveLearnCourseInfo

class InterestedInLearnCourseEvent(interestedInLearnCourseEventAttributes: LiveLearnCourseInfo) :
    AnalyticsEvent() {
    /**
     * The default instance is replaced in init by the constructor argument, so it exists only
     * during construction.
     */
    private var attributes: LiveLearnCourseInfo = LiveLearnCourseInfo()

    init {
        attributes = interestedInLearnCourseEventAttributes
    }

    override fun getEventBundle(): Bundle {
        return super.getEventBundle()
    }

    /**
     * Course fields go out under generic keys, so receivers must read them with this mapping: the
     * course code is sent as productID, the schedule text as target, the language as screen and
     * the instructor name as productType.
     */
    override fun getBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("productID", attributes.courseCode)
        bundle.putString("target", attributes.scheduleText)
        bundle.putString("screen", attributes.language)
        bundle.putString("clickText", attributes.batchLabel)
        bundle.putString("productType", attributes.instructorName)
        bundle.putString("productName", attributes.courseName)
        return bundle
    }

    /**
     * The cast only changes the static type; the map returned is the one buildParamsMap has just
     * filled.
     */
    override fun getParams(): HashMap<String?, Any?> {
        return buildParamsMap() as HashMap<String?, Any?>
    }

    override fun getAnalyticsParams(): HashMap<String?, Any?> {
        return buildParamsMap() as HashMap<String?, Any?>
    }

    /**
     * Clears paramsMap before filling it, so entries from an earlier call never carry over into
     * this one.
     */
    override fun buildParamsMap(): HashMap<*, *> {
        paramsMap = HashMap()
        putParam("productName", attributes.courseName)
        putParam("productID", attributes.courseCode)
        putParam("productValue", attributes.maxStudents)
        putParam("productType", attributes.instructorName)
        putParam("productCost", attributes.seatCount)
        putParam("isFree", attributes.isLive)
        putParam("liveLearnCourseStartDate", attributes.liveLearnCourseStartDate)
        putParam("liveLearnCourseEndDate", attributes.liveLearnCourseEndDate)
        putParam("screen", attributes.language)
        putParam("productDuration", attributes.durationDays)
        putParam("clickText", attributes.batchLabel)
        putParam("module", attributes.description)
        putParam("isLoggedIn", attributes.isEnrolled)
        putParam("target", attributes.scheduleText)
        putParam("targetID", attributes.room)
        putParam("targetGroup", attributes.platform)
        putParam("targetGroupID", attributes.meetingUrl)
        putParam("superGroup", attributes.subjectTag)
        putParam("superGroupID", attributes.thumbnailUrl)
        return paramsMap
    }

    override fun isServiceSupported(servicesName: Analytics.ServicesName?): Boolean {
        // Five services are accepted; any other value, including null, returns false.
        return when (servicesName) {
            Analytics.ServicesName.WEB_ENGAGE,
            Analytics.ServicesName.BRANCH,
            Analytics.ServicesName.MIX_PANEL,
            Analytics.ServicesName.FB,
            Analytics.ServicesName.FIREBASE -> true
            else -> false
        }
    }

    override fun getEventName(): String {
        return "interested_in_learn_course"
    }

    companion object
}
