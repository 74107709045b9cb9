/*
 * Holds twelve string attributes that describe a lesson view for analytics: the entity, its
 * chapter and section, grouping fields and the screen. Each value is stored and returned
 * unchanged, and nothing checks that the chapter and section identifiers match their names.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class StudyLessonDetailAttributes {
    /**
     * screenName and screen are distinct fields, so a caller must set each one it wants sent.
     */
    private String screenName;
    private String category;
    private String target;
    private String entityID;
    private String entityName;
    /**
     * chapterID and chapterName are set independently, as are sectionID and sectionName.
     */
    private String chapterID;
    private String sectionName;
    private String chapterName;
    private String sectionID;
    /**
     * superGroup is a separate value from category, and neither is derived from the other.
     */
    private String superGroup;
    private String screen;
    /**
     * This is a string, not a number, so its unit and format are whatever the caller wrote, and
     * the class does no arithmetic on it.
     */
    private String watchTime;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(String superGroup) {
        this.superGroup = superGroup;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        // Stores the text as given, and a null argument leaves the field null.
        this.watchTime = watchTime;
    }
}
