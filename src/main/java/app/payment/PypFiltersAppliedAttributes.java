/*
 * Plain holder of six fields, each written by its setter and read by its getter without checks.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PypFiltersAppliedAttributes {
    private String screen;
    private String type;
    private String category;
    /**
     * isTestAvailable is an int rather than a boolean, so any int can be set, not only 0 or 1; its
     * accessors are getIsTestAvailable and setIsTestAvailable.
     */
    private int isTestAvailable;
    /**
     * target and targetId are set separately and may describe different targets.
     */
    private String target;
    private String targetId;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getIsTestAvailable() {
        return isTestAvailable;
    }

    public void setIsTestAvailable(int isTestAvailable) {
        this.isTestAvailable = isTestAvailable;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
