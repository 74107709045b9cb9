package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.ReviewUserAttributes
import com.dornerio.tbapp.analytics.Analytics

/** The in-app review flow finished: who was asked, their exams and the test they rated five stars. */
class ReviewFlowCompletedEvent(private val attributes: ReviewUserAttributes) : AnalyticsEvent() {

    override fun getEventName(): String = "review_flow_completed"

    override fun getBundle(): Bundle = toBundle(fieldsOf(attributes))

    override fun getMap(): HashMap<String, Any> = fieldsOf(attributes)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
