/*
 * Holds seven text attributes of one analytics event, each stored unchanged by its setter,
 * returned by its getter and null until set.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class AnalyticsEventBuilder5 {
    /**
     * Stored as text; title is a separate field and is not derived from this id.
     */
    private String masterclassId;
    private String title;
    private String source;
    private String targetTitle;
    /**
     * targetId, targetTitle, groupId and groupTitle form two id and title pairs that are set
     * independently; nothing here checks that a title matches its id.
     */
    private String targetId;
    private String groupId;
    private String groupTitle;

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

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }
}
