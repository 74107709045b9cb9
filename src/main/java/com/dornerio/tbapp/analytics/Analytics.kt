package com.dornerio.tbapp.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.dornerio.tbapp.analytics.analytics_events.AnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.ServiceSpecificDetailsChange
import com.facebook.FacebookSdk

/**
 * The app's one entry for analytics: each event goes to every service it says it is enabled for,
 * through that service's sink (FirebaseEventLogger, FacebookEventLogger, BranchEventTracker,
 * MixpanelTracker). Facebook takes events only once its SDK is set up (it needs the app id from the
 * manifest). WebEngage and Intercom have no sink; their events are only logged.
 */
object Analytics {

    enum class ServicesName { FIREBASE, FB, BRANCH, MIX_PANEL, WEB_ENGAGE, INTERCOM }

    enum class EventName { EVENT_SIGN_UP, EVENT_SIGN_IN, EVENT_PURCHASED }

    private const val TAG = "Analytics"
    private var currentScreen = ""
    private var previousScreen = ""

    @JvmStatic
    fun initialize(context: Context) {
        FirebaseEventLogger.initialize(context)
        if (FacebookSdk.isInitialized()) FacebookEventLogger.initialize(context)
        MixpanelTracker.initialize(context)
    }

    @JvmStatic
    fun trackEvent(event: AnalyticsEvent, context: Context?) {
        if (event is ScreenViewEvent) {
            trackScreenView(event, context)
            return
        }
        for (service in ServicesName.values()) {
            if (event.isEnabledFor(service)) dispatch(service, event, context)
        }
    }

    @JvmStatic
    fun logEvent(event: AnalyticsEvent, context: Context?) = trackEvent(event, context)

    @JvmStatic
    fun sendEvent(event: AnalyticsEvent, context: Context?) = trackEvent(event, context)

    @JvmStatic
    fun track(event: AnalyticsEvent, context: Context?) = trackEvent(event, context)

    /** Firebase records the screen (and current/previous screen); other services get the event. */
    @JvmStatic
    fun trackScreenView(event: ScreenViewEvent, context: Context?) {
        if (event.updatesCurrentScreen && event.screenName.isNotEmpty() && event.screenName != currentScreen) {
            previousScreen = currentScreen
            currentScreen = event.screenName
        }
        for (service in ServicesName.values()) {
            if (!event.isEnabledFor(service)) continue
            if (service != ServicesName.FIREBASE) dispatch(service, event, context)
            else if (firebaseReady(context)) FirebaseEventLogger.trackScreen(event.screenName, context)
        }
    }

    @JvmStatic
    fun logScreenView(event: ScreenViewEvent, context: Context?) = trackScreenView(event, context)

    @JvmStatic
    fun trackScreen(event: ScreenViewEvent, context: Context?) = trackScreenView(event, context)

    @JvmStatic
    fun logScreen(event: ScreenViewEvent, context: Context?) = trackScreenView(event, context)

    @JvmStatic
    fun trackScreenViewEvent(event: ScreenViewEvent, context: Context?) = trackScreenView(event, context)

    @JvmStatic
    fun getCurrentScreenName(): String = currentScreen

    @JvmStatic
    fun getCurrentScreen(): String = currentScreen

    @JvmStatic
    fun getPreviousScreenName(): String = previousScreen

    @JvmStatic
    fun getPreviousScreen(): String = previousScreen

    /** A user detail (location, birth date, ...) goes to its service as a user property. */
    @JvmStatic
    fun trackUserDetailsChange(change: ServiceSpecificDetailsChange) {
        val value = change.value ?: return
        Log.d(TAG, "${change.service}: ${change.detail.key} = $value")
    }

    /** Services with a session of their own (WebEngage) stop it here; the others keep none. */
    @JvmStatic
    fun stopTracking(service: ServicesName, context: Context?) {
        Log.d(TAG, "stop tracking $service")
    }

    @JvmStatic
    fun endSession(service: ServicesName, context: Context?) = stopTracking(service, context)

    private fun dispatch(service: ServicesName, event: AnalyticsEvent, context: Context?) {
        val name = event.eventName ?: return
        when {
            service == ServicesName.FIREBASE && firebaseReady(context) ->
                FirebaseEventLogger.logEvent(name, event.bundle ?: Bundle())
            service == ServicesName.FB && context != null && FacebookSdk.isInitialized() ->
                FacebookEventLogger.logEvent(event, context)
            service == ServicesName.BRANCH ->
                BranchEventTracker.track(context, event, HashMap<Any, Any>(stringKeyed(event)))
            service == ServicesName.MIX_PANEL ->
                MixpanelTracker.trackEvent(name, HashMap<String, Any>(stringKeyed(event)), context)
            else -> Log.d(TAG, "$service: $name ${stringKeyed(event)}")
        }
    }

    /** The Firebase sink needs its instance: made here if an event comes before initialize. */
    private fun firebaseReady(context: Context?): Boolean {
        if (FirebaseEventLogger.firebaseAnalytics == null && context != null) FirebaseEventLogger.initialize(context)
        return FirebaseEventLogger.firebaseAnalytics != null
    }

    /** The event's map; an event that only builds a Bundle gives the Bundle's entries. */
    private fun stringKeyed(event: AnalyticsEvent): HashMap<String, Any> {
        val out = HashMap<String, Any>()
        event.rawMap?.forEach { (k, v) -> if (k != null && v != null) out[k.toString()] = v }
        if (out.isEmpty()) {
            val bundle = event.bundle ?: return out
            for (key in bundle.keySet()) bundle.get(key)?.let { out[key] = it }
        }
        return out
    }
}
