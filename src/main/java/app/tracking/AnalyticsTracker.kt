package app.tracking

import app.deeplink.TestPromoNavigatorInstance
import app.navigation.ActivityIntent

/** Opens a screen from the select cards: the params go to the select module channel task, which starts it. */
object AnalyticsTracker {
    fun navigate(intent: ActivityIntent) = TestPromoNavigatorInstance.navigate(Pair(intent.context, intent.params))
}
