/*
 * Takes each value sent on the onboarding module's channel, casts it to Context and opens the
 * dashboard through its signup entry.
 */
package app.deeplink

import android.content.Context
import app.onboarding.OnboardingModule
import com.dornerio.tbapp.android.DashboardActivity

class OnboardingChannelCollector{
    suspend operator fun invoke() {
        // iterate all the events
        for (event in OnboardingModule.contextChannel) {
            DashboardActivity.launchForSignup(event as Context)
        }
    }
}
