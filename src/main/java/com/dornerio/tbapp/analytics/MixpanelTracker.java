/*
 * Sends events to Mixpanel through one static MixpanelAPI instance, which initialize or trackEvent
 * creates when first needed.
 */
package com.dornerio.tbapp.analytics;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.HashMap;

class MixpanelTracker {

    private static final Analytics.ServicesName serviceName = Analytics.ServicesName.MIX_PANEL;
    static MixpanelAPI mixpanelInstance;

    public static void initialize(Context context) {
        if (mixpanelInstance == null) mixpanelInstance = MixpanelAPI.getInstance(context, getToken());
    }

    public static void trackEvent(
            String eventName, HashMap<String, Object> properties, Context context) {
        try {
            if (mixpanelInstance == null) mixpanelInstance = MixpanelAPI.getInstance(context, getToken());

            // Null or empty property maps are skipped, so an event is sent only if its map has at
            // least one key.
            if (properties == null || properties.size() == 0) return;

            // A map that holds the key empty is cleared, and the event goes out with no
            // properties. This also clears the caller's own map.
            if (properties.containsKey("empty")) {
                properties.clear();
            }

            mixpanelInstance.trackMap(eventName, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Token passed to MixpanelAPI.getInstance on both creation paths.
     */
    private static String getToken() {
        return "YOUR_MIXPANEL_TOKEN";
    }
}
