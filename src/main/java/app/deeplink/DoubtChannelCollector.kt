/*
 * Listens on the shared event bus. For each event carrying a DoubtsBundle, it opens the dashboard
 * with an extra that asks it to switch the bottom navigation to the doubt section.
 */
package app.deeplink

import android.content.Context
import android.os.Bundle
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtsBundle
import app.eventbus.EventBus

class DoubtChannelCollector{

    suspend operator fun invoke() {
        // iterate all the events
        for (event in EventBus.events) {

            val context = event.first
            when (val bundle = event.second) {
                is DoubtsBundle -> {
                    // This new Bundle shadows the matched DoubtsBundle inside the branch.
                    val bundle = Bundle()
                    bundle.putString("handle_bottom_navigation", "testbook://tbapp/doubt")
                    // The cast throws if the first element is not a Context.
                    DashboardActivity.launchDashboard(context as Context, bundle)
                }
            }
        }
    }
}
