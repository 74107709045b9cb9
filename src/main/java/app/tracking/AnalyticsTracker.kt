package app.tracking

import android.app.Application
import android.content.Context
import app.navigation.ActivityIntent
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent

/** Opens a screen from the select cards: the params go to the select module channel task, which starts it. */
object AnalyticsTracker {
    fun navigate(intent: ActivityIntent) = app.deeplink.TestPromoNavigatorInstance.navigate(Pair(intent.context, intent.params))

    /** Records that a screen is being opened (named by its params), leaving the current screen name as is. */
    fun track(intent: ActivityIntent) = Analytics.trackScreenView(
        ScreenViewEvent(intent.params::class.java.simpleName, updatesCurrentScreen = false), intent.context)

    fun startActivity(screenAndParams: Pair<Context, Any>) = app.deeplink.TestPromoNavigatorInstance.navigate(screenAndParams)

    fun openTestPromo(screenAndParams: Pair<Context, Any>) = app.deeplink.TestPromoNavigatorInstance.navigate(screenAndParams)

    fun getAppContext(): Application = TBApplication.getInstance()

    /** The remote settings the tracker was started with; null until [init]. */
    private var config: String? = null

    fun isInitialized() = config != null

    fun init(config: String) {
        this.config = config
    }

    object TestPromoNavigatorInstance {
        /** Records that a screen is being opened (named by its params), as [AnalyticsTracker.track]. */
        fun track(screenAndParams: Pair<Context, Any>) = Analytics.trackScreenView(
            ScreenViewEvent(screenAndParams.second::class.java.simpleName, updatesCurrentScreen = false), screenAndParams.first)
    }
}
