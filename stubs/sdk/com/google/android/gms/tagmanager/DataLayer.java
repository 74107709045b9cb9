// Stand-in for Google Tag Manager's DataLayer (play-services-tagmanager, served by no registry
// here): pushed events are kept in order, each as its map with "event" set to the event name.
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {
    private final List<Map<String, Object>> pushed = new ArrayList<>();

    public void pushEvent(String eventName, Map<String, Object> update) {
        Map<String, Object> entry = new HashMap<>(update);
        entry.put("event", eventName);
        pushed.add(entry);
    }

    /** Alternating keys and values, as the library takes them. */
    public static Map<String, Object> mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("expected an even number of arguments");
        }
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }
}
