/*
 * A mutable bean holding the mini analysis event's values. Each field is set and read through its
 * own getter and setter, and tags collect through addTag into one list created with the object.
 */
package payment;

import java.util.ArrayList;
import java.util.List;

/** Attributes of the mini analysis event of the test promotion page, filled by that page. */
public class MiniAnalysisAttributes {
    private String testId;
    private String testName;
    /**
     * Marks is a primitive double, so it reads as 0.0 until set, unlike the string fields, which
     * start null.
     */
    private double marks;
    private String type;
    private String targetName;
    private String screenName;
    private String eventName;
    /**
     * The list is final and created here, so getTags never returns null. It returns the live list,
     * so a caller that adds to it changes this object's tags.
     */
    private final List<String> tags = new ArrayList<>();

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public double getMarks() {
        return marks;
    }

    public void setMarks(double marks) {
        this.marks = marks;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public List<String> getTags() {
        return tags;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }
}
