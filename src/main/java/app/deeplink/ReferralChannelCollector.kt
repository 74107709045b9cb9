/*
 * For each value on the share module's context bus, it opens the dashboard with an extra that asks
 * it to navigate the drawer to the referral page.
 */
package app.deeplink

import android.content.Context
import android.os.Bundle
import app.share.ContextEventBus
import com.dornerio.tbapp.android.DashboardActivity

class ReferralChannelCollector{
    suspend operator fun invoke() {
        // iterate all the events
        for (event in ContextEventBus.contextFlow) {
            // The cast throws if the element is not a Context, which ends the loop.
            val context = event as Context
            val bundle = Bundle()
            bundle.putString("handle_drawer_page_navigation", "testbook://tbapp/referral")
            DashboardActivity.launchDashboard(context, bundle);
        }
    }
}
