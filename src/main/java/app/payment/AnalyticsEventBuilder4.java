/*
 * Holds the attributes of one analytics event as a plain bean of String fields, each stored by its
 * setter exactly as passed and returned by its getter, null until set. The fields cover ids, names
 * and statuses for lessons, series and targets, plus a screen and a product name; none is derived
 * from another, so related pairs such as an id and its name must be filled together by the caller.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class AnalyticsEventBuilder4 {
    private String mcId;
    private String mcName;
    /**
     * lessonId, lessonName and lessonTitle are three independent fields; setLessonName does not
     * fill getLessonTitle.
     */
    private String lessonId;
    private String lessonName;
    /**
     * Free text, so any status word is accepted; nothing here limits it to a fixed set of values.
     */
    private String lessonStatus;
    private String action;
    /**
     * target, targetName and targetTitle are separate; each getter returns only its own field.
     */
    private String targetName;
    /**
     * seriesId/seriesName and mcSeriesId/mcSeriesName are two separate pairs; setting one pair
     * leaves the other null.
     */
    private String seriesId;
    private String seriesName;
    private String source;
    /**
     * Kept as text rather than a boolean, so the caller chooses how an on or off state is written.
     */
    private String reminderStatus;
    private String targetTitle;
    private String screenName;
    private String mcSeriesId;
    private String mcSeriesName;
    private String lessonType;
    private String screen;
    private String target;
    private String productName;

    public String getMcId() {
        return mcId;
    }

    public void setMcId(String mcId) {
        this.mcId = mcId;
    }

    public String getMcName() {
        return mcName;
    }

    public void setMcName(String mcName) {
        this.mcName = mcName;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReminderStatus() {
        return reminderStatus;
    }

    public void setReminderStatus(String reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getMcSeriesId() {
        return mcSeriesId;
    }

    public void setMcSeriesId(String mcSeriesId) {
        this.mcSeriesId = mcSeriesId;
    }

    public String getMcSeriesName() {
        return mcSeriesName;
    }

    public void setMcSeriesName(String mcSeriesName) {
        this.mcSeriesName = mcSeriesName;
    }

    public String getLessonType() {
        return lessonType;
    }

    public void setLessonType(String lessonType) {
        this.lessonType = lessonType;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Declared below the other members; field order in the class body has no effect on access, so
     * it behaves like the fields at the top and reads null until setCourseName runs.
     */
    private String courseName;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    private String lessonTitle;

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }
}
