/*
 * Packages a posted doubt comment as the analytics event doubt_commented, reported only to
 * Firebase. The bundle is filled once when the object is built, so later changes to the attributes
 * object do not reach it.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.DoubtsAttributes

class CommentPostedAnalyticsEvent(private val doubtCommentedEventAttributes: DoubtsAttributes) : AnalyticsEvent() {
    override fun getEventName(): String = "doubt_commented"

    private val bundle: Bundle = Bundle().apply {
        putString("subject", doubtCommentedEventAttributes.subject)
        putString("type", doubtCommentedEventAttributes.type)
        putString("doubtID", doubtCommentedEventAttributes.doubtID)
        putBoolean("hasImage", doubtCommentedEventAttributes.hasImage)
    }

    override fun getParams(): Bundle = bundle

    /**
     * Enum constants are singletons, so identity comparison is enough; a null service name returns
     * false.
     */
    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE
    }

    companion object
}
