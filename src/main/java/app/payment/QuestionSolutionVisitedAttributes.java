/*
 * Holder of fourteen fields, each written by its setter and read by its getter with no checks or
 * derived values; an unset String reads as null and an unset long as 0.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class QuestionSolutionVisitedAttributes {
    private String entityId;
    private String screen;
    private String entityName;
    private String target;
    private String type;
    private String language;
    private String label;
    /**
     * questionId and entityId are separate, and the class does not tie a question to an entity.
     */
    private String questionId;
    /**
     * subject is kept as passed and is null if never set.
     */
    private String subject;
    /**
     * watchTime and duration are longs with no unit fixed here; nothing keeps watchTime at or
     * below duration, so watchTime 90 with duration 60 is accepted.
     */
    private long watchTime;
    private long duration;
    /**
     * isFree and isLive are Strings, not booleans, so their accessors are getIsFree and getIsLive,
     * and any text, including null, can be stored.
     */
    private String isFree;
    private String isLive;
    /**
     * category and type are independent free-text fields.
     */
    private String category;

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

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
