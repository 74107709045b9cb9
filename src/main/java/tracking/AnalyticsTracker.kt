package tracking

import com.dornerio.tbapp.analytics.RemoteConfigManager

/** Switches the selling pages read from remote config. */
object AnalyticsTracker {
    object TestPromoNavigatorInstance {
        /** Whether leaving a course's selling page offers the request-a-call-back dialog. */
        fun getVelviRaRequestACallBackOn(): Boolean = RemoteConfigManager.getInstance().isVelviRaRequestACallBackOn
    }
}
