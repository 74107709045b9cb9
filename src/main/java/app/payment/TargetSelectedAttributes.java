/*
 * Stores eight string attributes for a target-selection analytics event, each written by a
 * set-prefixed setter. Four of the fields are read through getters with the get prefix, and the
 * other four through methods named after the field alone.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class TargetSelectedAttributes {
    private String targetName;
    private String screenName;
    private String section;
    private String eventType;
    private String category;
    private String screen;
    private String target;
    private String type;

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Read as category(), not getCategory(), and the same holds for screen(), target() and type()
     * below. Code that finds readers by the JavaBeans get naming pattern will not see these four.
     */
    public String category() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String screen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String target() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String type() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
