/*
 * Consumes login events and routes the user after sign-in. For a (Context, Student) pair, a
 * student who already has targets goes to the dashboard's signup entry, and any other student goes
 * to onboarding.
 */
package app.deeplink

import android.content.Context
import android.util.Pair
import app.login.LoginModule
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.onboarding.versionB.main.OnboardingActivity

class LoginChannelCollector{
    suspend operator fun invoke() {
        // iterate all the events
        for (event in LoginModule.eventChannel) {
            when (event) {
                is Pair<*, *> -> {
                    val context = event.first

                    // Events that are not an android.util.Pair, or whose first element is not a
                    // Context, are skipped.
                    if (context is Context) {
                        // An unchecked cast: a non-Student second element throws out of the loop.
                        val studentParcel = event.second as Student
                        if (studentParcel.hasTargets()) {
                            DashboardActivity.launchForSignup(context)
                        } else {
                            OnboardingActivity.start(context, true)
                        }
                    }
                }
            }
        }
    }
}
