/*
 * Gathers twenty string attributes for a study-lesson or quiz analytics event, each with a plain
 * getter and setter. The class keeps no rules between fields and does no conversion, so
 * identifiers and titles alike are stored as text exactly as passed. A sender sets the subset that
 * fits its screen, and every other field reads back as null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class StudyLessonAnalyticsEvent {
    private String quizName;
    private String chapterName;
    /**
     * screenName and screen are separate fields, and writing one leaves the other untouched.
     */
    private String screenName;
    private String quizType;
    private String quizId;
    /**
     * This is a single string, so if several titles are to be sent, the caller must combine them
     * before calling setTargetTitles.
     */
    private String targetTitles;
    private String source;
    /**
     * quizTitle, quizName and title are three distinct fields, each written only by its own
     * setter.
     */
    private String quizTitle;
    private String subject;
    /**
     * Kept as text, so the attempt identifier is never checked for format or uniqueness.
     */
    private String attemptId;
    private String targetName;
    private String screen;
    private String title;
    /**
     * entityID, quizId and target are unrelated here, and setting one never fills another.
     */
    private String entityID;
    private String label;
    private String type;
    private String clickText;
    private String language;
    /**
     * target is distinct from targetName and targetTitles, and the three can hold different values
     * at the same time.
     */
    private String target;
    private String entityName;

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getQuizType() {
        return quizType;
    }

    public void setQuizType(String quizType) {
        this.quizType = quizType;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getTargetTitles() {
        return targetTitles;
    }

    public void setTargetTitles(String targetTitles) {
        this.targetTitles = targetTitles;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAttemptId() {
        return attemptId;
    }

    public void setAttemptId(String attemptId) {
        this.attemptId = attemptId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        // Replaces any earlier value without checks, and passing null clears the field.
        this.entityName = entityName;
    }
}
