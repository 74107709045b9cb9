package app.renbetix

import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ReferralVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ReferralEventAttributes
import com.dornerio.tbapp.prefs.MySharedPreferences

/** Analytics of the post-payment referral section. */
object RenbeTixEvents {
    /** The referral offer was shown after the purchase of course [courseId]. */
    fun trackReferralShown(courseId: String) {
        val attributes = ReferralEventAttributes()
        attributes.sid = MySharedPreferences.getStudent()._id
        attributes.pageType = "post_payment"
        attributes.client = "tbApp"
        attributes.source = courseId
        Analytics.trackEvent(ReferralVisitEvent(attributes), TBApplication.getInstance())
    }
}
