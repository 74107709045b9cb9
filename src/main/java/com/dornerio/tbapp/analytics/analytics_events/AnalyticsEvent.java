package com.dornerio.tbapp.analytics.analytics_events;

import android.os.Bundle;

import com.dornerio.tbapp.analytics.Analytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of every event that Analytics dispatches. An event names itself, says which services take
 * it, and gives a Bundle (Firebase, Facebook) and a map (Mixpanel, Branch, WebEngage). The events
 * override these under several names; each default falls through to the next name, so whichever
 * one an event overrides is the one that answers.
 */
public abstract class AnalyticsEvent {

    protected HashMap<String, Object> map = new HashMap<>();
    protected HashMap<String, Object> paramMap = new HashMap<>();
    protected HashMap<String, Object> paramsMap = new HashMap<>();
    protected HashMap<String, Object> attrMap = new HashMap<>();
    protected Bundle params = new Bundle();
    protected HashMap<String, Object> properties = new HashMap<>();

    public String getEventName() {
        return "";
    }

    // --- which services take the event: the first override in this chain answers; none, none.

    public boolean isEnabledFor(Analytics.ServicesName name) {
        return isServiceEnabled(name);
    }

    public boolean isServiceEnabled(Analytics.ServicesName name) {
        return isForService(name);
    }

    public boolean isForService(Analytics.ServicesName name) {
        return supportsService(name);
    }

    public boolean supportsService(Analytics.ServicesName name) {
        return isServiceSupported(name);
    }

    public boolean isServiceSupported(Analytics.ServicesName name) {
        return isSupportedBy(name);
    }

    public boolean isSupportedBy(Analytics.ServicesName name) {
        return false;
    }

    // --- the Bundle

    public Bundle getBundle() {
        Object p = getParams();
        return p instanceof Bundle ? (Bundle) p : getFirebaseBundle();
    }

    public Object getParams() {
        return null;
    }

    public Bundle getFirebaseBundle() {
        return getEventBundle();
    }

    public Bundle getEventBundle() {
        return getBaseBundle();
    }

    public Bundle getBaseBundle() {
        return getBundleForFB();
    }

    /** The event's map as a Bundle, for events that only build a map. */
    public Bundle getBundleForFB() {
        return toBundle(getRawMap());
    }

    // --- the map: the first override in this chain that gives entries answers.

    public HashMap<?, ?> getRawMap() {
        return firstFilled(getParamsMap(), getEventMap(), buildParamsMap(), buildMap(),
                buildAttributeMap(), getParameterMap(), buildParams(), toMap(), getStringMap(),
                getParams() instanceof HashMap ? (HashMap<?, ?>) getParams() : null,
                buildEventMap(), toMapAlt(), toMapCopy(), getUserParams(), getTypedParams(),
                getPropertiesMap(), getMap(), getAttributesMap(), getAnalyticsParams(),
                buildParamMap(), getWebEngageMap(), getMixPanelMap(), getMapForFB(),
                getEventParams(), getAttributeMap(), getEventProperties());
    }

    public HashMap<?, ?> getParamsMap() { return null; }
    public HashMap<?, ?> getEventMap() { return null; }
    public HashMap<?, ?> buildParamsMap() { return null; }
    public HashMap<?, ?> buildMap() { return null; }
    public HashMap<?, ?> buildAttributeMap() { return null; }
    public HashMap<?, ?> getParameterMap() { return null; }
    public HashMap<?, ?> buildParams() { return null; }
    public HashMap<?, ?> toMap() { return null; }
    public HashMap<?, ?> getStringMap() { return null; }
    public HashMap<?, ?> buildEventMap() { return null; }
    public HashMap<?, ?> toMapAlt() { return null; }
    public HashMap<?, ?> toMapCopy() { return null; }
    public HashMap<?, ?> getUserParams() { return null; }
    public HashMap<?, ?> getTypedParams() { return null; }
    public HashMap<?, ?> getPropertiesMap() { return null; }
    public HashMap<?, ?> getMap() { return null; }
    public HashMap<?, ?> getAttributesMap() { return null; }
    public HashMap<?, ?> getAnalyticsParams() { return null; }
    public HashMap<?, ?> buildParamMap() { return null; }
    public HashMap<?, ?> getWebEngageMap() { return null; }
    public HashMap<?, ?> getMixPanelMap() { return null; }
    public HashMap<?, ?> getMapForFB() { return null; }
    public HashMap<?, ?> getEventParams() { return null; }
    public HashMap<?, ?> getAttributeMap() { return null; }
    public HashMap<?, ?> getEventProperties() { return null; }

    // --- helpers the events fill their maps with; a null value is left out.

    protected void addToMap(String key, Object value) {
        if (value != null) map.put(key, value);
    }

    protected void put(String key, Object value) {
        addToMap(key, value);
    }

    protected void putValue(String key, Object value) {
        addToMap(key, value);
    }

    protected void addParam(String key, Object value) {
        if (value != null) paramMap.put(key, value);
        if (value != null) paramsMap.put(key, value);
    }

    protected void putParam(String key, Object value) {
        addParam(key, value);
    }

    protected void addProperty(String key, Object value) {
        if (value != null) properties.put(key, value);
    }

    protected void putAttribute(String key, Object value) {
        if (value != null) attrMap.put(key, value);
    }

    /**
     * The set fields of an attributes object, by their names: strings, numbers and booleans as
     * they are, anything nested as its JSON text; unset (null) fields are left out.
     */
    protected static HashMap<String, Object> fieldsOf(Object attributes) {
        HashMap<String, Object> out = new HashMap<>();
        if (attributes == null) return out;
        JsonElement tree = new Gson().toJsonTree(attributes);
        if (!tree.isJsonObject()) return out;
        for (Map.Entry<String, JsonElement> e : tree.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonNull()) continue;
            if (v.isJsonPrimitive()) {
                JsonPrimitive p = v.getAsJsonPrimitive();
                out.put(e.getKey(), p.isBoolean() ? (Object) p.getAsBoolean()
                        : p.isNumber() ? (Object) p.getAsNumber().toString() : p.getAsString());
            } else {
                out.put(e.getKey(), v.toString());
            }
        }
        return out;
    }

    private static HashMap<?, ?> firstFilled(HashMap<?, ?>... maps) {
        for (HashMap<?, ?> m : maps) {
            if (m != null && !m.isEmpty()) return m;
        }
        return new HashMap<>();
    }

    /** Strings, numbers and booleans keep their type; anything else goes as its text. */
    public static Bundle toBundle(Map<?, ?> values) {
        Bundle bundle = new Bundle();
        if (values == null) return bundle;
        for (Map.Entry<?, ?> e : values.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            String key = e.getKey().toString();
            Object v = e.getValue();
            if (v instanceof String) bundle.putString(key, (String) v);
            else if (v instanceof Integer) bundle.putInt(key, (Integer) v);
            else if (v instanceof Long) bundle.putLong(key, (Long) v);
            else if (v instanceof Double) bundle.putDouble(key, (Double) v);
            else if (v instanceof Float) bundle.putFloat(key, (Float) v);
            else if (v instanceof Boolean) bundle.putBoolean(key, (Boolean) v);
            else bundle.putString(key, v.toString());
        }
        return bundle;
    }
}
