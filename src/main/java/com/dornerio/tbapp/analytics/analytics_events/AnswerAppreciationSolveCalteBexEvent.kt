/*
 * Packages an answer-appreciation screen visit as a Firebase-only analytics event. Subject,
 * student id, watch time and type are copied from the constructor argument into a Bundle once, in
 * init. Later changes to that attributes object therefore do not show up in what getBundle
 * returns.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.AnswerAppreciationSolveCalteBexEventAttributes
import com.dornerio.tbapp.analytics.Analytics

class AnswerAppreciationSolveCalteBexEvent(answerAppreciationSolveCalteBexEventAttributes: AnswerAppreciationSolveCalteBexEventAttributes) : AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    private val eventName: String = "doubt_AppreciationScreen"
    private var attributes: AnswerAppreciationSolveCalteBexEventAttributes = AnswerAppreciationSolveCalteBexEventAttributes()

    init {
        bundle = Bundle().apply {
            putString("subject", answerAppreciationSolveCalteBexEventAttributes.subject)
            putString("studentId", answerAppreciationSolveCalteBexEventAttributes.studentId)
            putString("watchTime", answerAppreciationSolveCalteBexEventAttributes.watchTime)
            putString("type", answerAppreciationSolveCalteBexEventAttributes.type)
        }
    }

    override fun getBundle(): Bundle = bundle
    override fun getEventName(): String = eventName
    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {

        // Any other service, and a null name, falls through to else and yields false, so this
        // event goes to Firebase alone.
        return when (servicesName) {
            Analytics.ServicesName.FIREBASE -> true else -> false
        }
    }

}
