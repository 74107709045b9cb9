/*
 * Gathers a submitted test's attributes into one map, each under the key the event reports. A
 * setter writes its entry, and setting it again overwrites the earlier value. An attribute never
 * set is absent from the map, not null.
 */
package attributes;

import java.util.HashMap;

/** Attributes of one analytics event, filled by the screen that sends it (kept by their reported names). */
public class PremiumTestSubmittedAttributes {
    private final HashMap<String, Object> values = new HashMap<>();

    public void setTestId(String value) {
        values.put("testID", value);
    }

    public void setTestName(String value) {
        values.put("testName", value);
    }

    public void setCourseId(String value) {
        values.put("courseID", value);
    }

    public void setCourseName(String value) {
        values.put("courseName", value);
    }

    /**
     * The product type and action are reported as "type" and "clickText", not under their setter
     * names.
     */
    public void setProductType(String value) {
        values.put("type", value);
    }

    public void setTargetName(String value) {
        values.put("target", value);
    }

    public void setEntityName(String value) {
        values.put("entityName", value);
    }

    public void setAction(String value) {
        values.put("clickText", value);
    }

    /**
     * Returns the live map itself, so later setter calls also show in a map already handed out.
     */
    public HashMap<String, Object> getValues() {
        return values;
    }
}
