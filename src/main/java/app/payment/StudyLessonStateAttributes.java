/*
 * Carries thirteen string attributes for an analytics event about a lesson's state: the entity,
 * chapter and section, category and grouping, screen and clicked text. Every field is plain text
 * with one getter and one setter. Nothing is derived, validated or cleared except by the caller.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class StudyLessonStateAttributes {
    /**
     * Spelled entityId here, with getEntityId and setEntityId, while some other attribute classes
     * use entityID, so callers must use this class's own accessor names.
     */
    private String entityId;
    private String screen;
    private String category;
    private String superGroup;
    private String entityName;
    private String type;
    /**
     * screenName and screen are independent, and each reads null until its own setter runs.
     */
    private String screenName;
    private String target;
    /**
     * Stored as passed, with no trimming or case change.
     */
    private String clickText;
    /**
     * chapterId and sectionId are not tied to chapterName and sectionName, so a mismatch is kept
     * exactly as set.
     */
    private String chapterId;
    private String sectionName;
    private String chapterName;
    private String sectionId;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(String superGroup) {
        this.superGroup = superGroup;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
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

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        // Overwrites without checks, so the value read back is the last one set.
        this.sectionId = sectionId;
    }
}
