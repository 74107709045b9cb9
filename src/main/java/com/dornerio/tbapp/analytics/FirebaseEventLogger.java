/*
 * Forwards analytics events, user properties and screen changes to Firebase Analytics through
 * static state shared across the app. initialize must run first, because logEvent, setUserProperty
 * and trackScreen all use the FirebaseAnalytics instance it stores. trackScreen keeps a current
 * and a previous screen name, logs a screen_view for each change, and pushes an OpenScreen event
 * into the Tag Manager data layer, adding campaign parameters from a pending link once.
 */
package com.dornerio.tbapp.analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dornerio.tbapp.prefs.MySharedPreferences;

public class FirebaseEventLogger {
    private static final Analytics.ServicesName serviceName = Analytics.ServicesName.FIREBASE;
    static FirebaseAnalytics firebaseAnalytics;
    /**
     * Both start empty, so the first non-empty screen always counts as a change. getPreviousScreen
     * returns empty until a second distinct screen is tracked.
     */
    private static String currentScreen = "";
    private static String previousScreen = "";
    private static TagManager tagManager;
    /**
     * When set, its utm_ parameters go out with the next OpenScreen push, after which it is
     * cleared.
     */
    private static Uri pendingUri;

    private static void logScreenView(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", screenName);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }

    public static String getCurrentScreen() {
        return currentScreen;
    }

    public static String getPreviousScreen() {
        return previousScreen;
    }

    public static void initialize(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The debug log reads category and label from the bundle before anything else, so a null
     * bundle throws here. Keys missing from the bundle just print as null.
     */
    public static void logEvent(String eventName, Bundle bundle) {
        Log.d(
                "FirebaseEvent:",
                eventName + " " + bundle.getString("category") + " " + bundle.getString("label"));
        // Empty names are skipped. The user ID is read from preferences before each event, so each
        // event carries the account stored at that moment.
        if (!eventName.isEmpty()) {
            firebaseAnalytics.setUserId(MySharedPreferences.getUserId());
            firebaseAnalytics.logEvent(eventName, bundle);
        }
    }

    public static void setUserProperty(String name, String value) {
        firebaseAnalytics.setUserProperty(name, value);
    }

    public static void trackScreen(String screenName, Context context) {
        if (TextUtils.isEmpty(screenName)) {
            return;
        }
        // Tracking the same screen again is ignored, so neither screen_view nor OpenScreen fires
        // twice and previousScreen keeps the earlier screen.
        if (currentScreen.equals(screenName)) {
            return;
        }
        previousScreen = currentScreen;
        currentScreen = screenName;
        logScreenView(screenName);
        // Fetched again on every tracked screen change and stored in the static field.
        tagManager = TagManager.getInstance(context);
        if (tagManager != null) {
            DataLayer dataLayer = tagManager.getDataLayer();
            if (pendingUri == null) {
                dataLayer.pushEvent(
                        "OpenScreen", DataLayer.mapOf("screenName", currentScreen));
            } else {

                // getQueryParameter returns null for an absent utm_ parameter, and that null goes
                // into the map as the value.
                dataLayer.pushEvent(
                        "OpenScreen",
                        DataLayer.mapOf(
                                "screenName", currentScreen,
                                "source", pendingUri.getQueryParameter("utm_source"),
                                "medium", pendingUri.getQueryParameter("utm_medium"),
                                "campaign", pendingUri.getQueryParameter("utm_campaign"),
                                "term", pendingUri.getQueryParameter("utm_term"),
                                "content", pendingUri.getQueryParameter("utm_content")));
                // Cleared after one use, so only the first screen after the link carries its
                // campaign data.
                pendingUri = null;
            }
        }
    }
}
