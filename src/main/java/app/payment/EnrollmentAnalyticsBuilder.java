/*
 * Holds two string arrays, a count beside each, an event name and a screen name for one enrollment
 * event. All are accessed through plain getters and setters.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class EnrollmentAnalyticsBuilder {
    private String[] targetNames;
    private String[] superGroupIds;
    /**
     * targetCount and superGroupCount are set independently and are not derived from the array
     * lengths. Setting targetNames to three names leaves targetCount at 0 until setTargetCount(3)
     * is called.
     */
    private int targetCount;
    private int superGroupCount;
    private String eventName;
    private String screenName;

    public String[] getTargetNames() {
        return targetNames;
    }

    /**
     * The setter keeps the array reference it receives, so later changes to that array's elements
     * show through getTargetNames.
     */
    public void setTargetNames(String[] targetNames) {
        this.targetNames = targetNames;
    }

    public String[] getSuperGroupIds() {
        return superGroupIds;
    }

    public void setSuperGroupIds(String[] superGroupIds) {
        this.superGroupIds = superGroupIds;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public void setTargetCount(int targetCount) {
        this.targetCount = targetCount;
    }

    public int getSuperGroupCount() {
        return superGroupCount;
    }

    public void setSuperGroupCount(int superGroupCount) {
        this.superGroupCount = superGroupCount;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }
}
