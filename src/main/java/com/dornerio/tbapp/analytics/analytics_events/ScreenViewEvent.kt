package com.dornerio.tbapp.analytics.analytics_events

import com.dornerio.tbapp.analytics.Analytics

/**
 * A screen shown. With updatesCurrentScreen the screen becomes Analytics' current screen (the one
 * before it the previous screen); screen is the name the other services receive.
 */
class ScreenViewEvent @JvmOverloads constructor(
    val screenName: String,
    val screen: String = screenName,
    val updatesCurrentScreen: Boolean = true
) : AnalyticsEvent() {

    override fun getEventName(): String = "screen_view"

    override fun getMap(): HashMap<String, Any> = hashMapOf("screen" to screen)

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
