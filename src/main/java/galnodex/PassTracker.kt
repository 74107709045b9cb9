/*
 * Sends a single CustomEvent through Analytics for a pass, carrying the pass, whether the call
 * came from checkout, and its cost. The stored pass meta is read from preferences first.
 */
package galnodex

import android.content.Context
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CustomEvent
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.prefs.MySharedPreferences

class PassTracker {
    companion object {
        fun logPassEvent(
            context: Context, pass: TBPass, fromCheckout: Boolean
        ) {
            if (MySharedPreferences.getTbPassMeta() != null) {
                MySharedPreferences.getTbPassMeta()!!.let {
                    if (it.isUnderValidity()) {
                        MySharedPreferences.isPassNearExpiry()
                    }
                }
            }
            // The event is logged on every call, whatever the stored pass meta holds.
            Analytics.logEvent(CustomEvent(pass,
                fromCheckout, 1,
                pass.cost,
                false), context)
        }
    }
}
