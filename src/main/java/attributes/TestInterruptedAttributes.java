/*
 * Collects an interrupted test's attributes into one map under their reported key names. A
 * repeated setter call overwrites its key, and an attribute never set stays out of the map.
 */
package attributes;

import java.util.HashMap;

/** Attributes of one analytics event, filled by the screen that sends it (kept by their reported names). */
public class TestInterruptedAttributes {
    private final HashMap<String, Object> values = new HashMap<>();

    public void setTestId(String value) {
        values.put("testID", value);
    }

    public void setTestName(String value) {
        values.put("testName", value);
    }

    public void setTestType(String value) {
        values.put("testType", value);
    }

    public void setCategory(String value) {
        values.put("category", value);
    }

    public void setScreen(String value) {
        values.put("screen", value);
    }

    /**
     * The target name is reported under the key "target".
     */
    public void setTargetName(String value) {
        values.put("target", value);
    }

    public void setReason(String value) {
        values.put("reason", value);
    }

    /**
     * Returns the map itself, not a copy.
     */
    public HashMap<String, Object> getValues() {
        return values;
    }
}
