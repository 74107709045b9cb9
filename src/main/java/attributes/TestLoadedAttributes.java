package attributes;

import java.util.HashMap;

/** Attributes of one analytics event, filled by the screen that sends it (kept by their reported names). */
public class TestLoadedAttributes {
    private final HashMap<String, Object> values = new HashMap<>();

    public void setTestId(String value) {
        values.put("testID", value);
    }

    public void setTestName(String value) {
        values.put("testName", value);
    }

    public void setTargetName(String value) {
        values.put("target", value);
    }

    public void setLanguage(String value) {
        values.put("language", value);
    }

    public void setScreen(String value) {
        values.put("screen", value);
    }

    public HashMap<String, Object> getValues() {
        return values;
    }
}
