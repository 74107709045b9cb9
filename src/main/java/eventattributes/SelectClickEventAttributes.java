/*
 * Holds five text values for one click analytics event, each behind a plain getter and setter.
 * Unset values read as null, and none is validated.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectClickEventAttributes {
    private String screen;
    /**
     * screenId and clickId are strings, so any id format is accepted as is.
     */
    private String screenId;
    private String clickText;
    private String clickType;
    /**
     * Not tied to clickText or clickType; each of the three is set and read on its own.
     */
    private String clickId;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }
}
