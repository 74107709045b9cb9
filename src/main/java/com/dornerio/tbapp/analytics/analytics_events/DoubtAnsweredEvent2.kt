/*
 * Reports a doubt answered on the analysis view as doubt_answered_on_analysis, sent to Firebase
 * only. Subject, doubt ID, entity ID and name, and medium are read once into a Bundle at
 * construction, which getParams hands back unchanged.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.DoubtsAnsweredAttributes

class DoubtAnsweredEvent2(private val doubtsAnsweredEventAttributes: DoubtsAnsweredAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "doubt_answered_on_analysis"

    private val bundle: Bundle = Bundle().apply {
        putString("subject", doubtsAnsweredEventAttributes.subject)
        putString("doubtID", doubtsAnsweredEventAttributes.doubtId)
        putString("entityID", doubtsAnsweredEventAttributes.entityId)
        putString("entityName", doubtsAnsweredEventAttributes.entityName)
        putString("medium", doubtsAnsweredEventAttributes.medium)
    }

    override fun getParams(): Bundle = bundle

    /**
     * Only Firebase returns true; a null name returns false.
     */
    override fun supportsService(name: Analytics.ServicesName?): Boolean {
        return name === Analytics.ServicesName.FIREBASE
    }

    companion object
}
