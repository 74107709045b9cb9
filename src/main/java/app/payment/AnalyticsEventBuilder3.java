/*
 * Holds the text attributes of one analytics event as a plain bean: every field is a String that
 * its setter stores unchanged and its getter returns, and any field not set reads null. Several
 * fields have near names but are independent, so a caller filling the event must set the exact one
 * the reader of this object asks for.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class AnalyticsEventBuilder3 {
    /**
     * screenName, screen, screenPath, screenDetails and screenLabel are five separate fields;
     * setting one never fills another, so setScreen("home") leaves getScreenName() null.
     */
    private String screenName;
    /**
     * label, eventLabel and screenLabel are likewise independent values.
     */
    private String label;
    /**
     * seriesId and seriesName are set independently; nothing here keeps them describing the same
     * series.
     */
    private String seriesId;
    private String seriesName;
    /**
     * Stored as text like the other ids, so no numeric form or range is checked.
     */
    private String masterclassId;
    private String title;
    private String source;
    /**
     * Separate from title; each getter returns only what its own setter stored.
     */
    private String targetTitle;
    private String screen;
    private String screenPath;
    private String category;
    private String eventName;
    private String screenDetails;
    private String eventLabel;
    private String screenLabel;
    /**
     * action and eventName are separate fields, both free text with no fixed set of values
     * enforced here.
     */
    private String action;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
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

    public String getMasterclassId() {
        return masterclassId;
    }

    public void setMasterclassId(String masterclassId) {
        this.masterclassId = masterclassId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getScreenPath() {
        return screenPath;
    }

    public void setScreenPath(String screenPath) {
        this.screenPath = screenPath;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getScreenDetails() {
        return screenDetails;
    }

    public void setScreenDetails(String screenDetails) {
        this.screenDetails = screenDetails;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }

    public String getScreenLabel() {
        return screenLabel;
    }

    public void setScreenLabel(String screenLabel) {
        this.screenLabel = screenLabel;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
