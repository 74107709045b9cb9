/*
 * Holder of seven String fields, each written by its setter and read by its getter without checks;
 * any field never set reads as null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ReminderEventAttributes {
    /**
     * seriesId and lessonId are stored separately, and nothing requires the lesson to belong to
     * the series.
     */
    private String seriesId;
    private String seriesName;
    private String lessonId;
    private String lessonName;
    private String screen;
    /**
     * reminderStatus is free text, so any status string, or null, is accepted and returned
     * unchanged.
     */
    private String reminderStatus;
    /**
     * target is a single String with no separate id and title.
     */
    private String target;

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

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getReminderStatus() {
        return reminderStatus;
    }

    public void setReminderStatus(String reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
