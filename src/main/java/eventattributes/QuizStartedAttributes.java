/*
 * Holds the text values one quiz-start analytics event reports, each in a private String behind a
 * plain getter and setter. Callers fill the fields they know in any order, and a field never set
 * reads as null. No value is validated, parsed or derived from another. The class shares no base
 * type with QuizSubmittedAttributes, although many field names match, so a caller moving values
 * between the two must copy each field itself.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class QuizStartedAttributes {
    private String entityId;
    private String type;
    private String target;
    private String screen;
    /**
     * Every field here is a String, including identifiers, dates and flags, so any formatting is
     * the caller's job and the getters return exactly what was set.
     */
    private String tabName;
    private String entityName;
    private String clickText;
    /**
     * Independent of clickText and entityName: no setter copies its value into another field.
     */
    private String label;
    private String testName;
    /**
     * testId and testName are not checked against each other; a mismatched pair is stored as
     * given.
     */
    private String testId;
    private String course;
    private String subject;
    private String exam;
    /**
     * A single String, not a collection, so a list of exams must be joined into text by the
     * caller, in a format this class never inspects.
     */
    private String examList;
    /**
     * A date held as text; nothing here parses it, so an invalid date string is stored and
     * returned unchanged.
     */
    private String servesOnDate;
    private String language;
    /**
     * Each id is stored apart from its name field (target, targetGroup, superGroup), and no setter
     * keeps the pairs in step.
     */
    private String targetId;
    private String targetGroup;
    private String targetGroupId;
    /**
     * superGroup and superGroupId follow the same rule: each is set on its own, and either may be
     * null while the other is filled.
     */
    private String superGroup;
    private String superGroupId;
    /**
     * fromBanner and isLive are flags held as text, so the getters return whatever string was set,
     * or null, rather than a boolean.
     */
    private String fromBanner;
    private String isLive;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getExamList() {
        return examList;
    }

    public void setExamList(String examList) {
        this.examList = examList;
    }

    public String getServesOnDate() {
        return servesOnDate;
    }

    public void setServesOnDate(String servesOnDate) {
        this.servesOnDate = servesOnDate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }

    public String getTargetGroupId() {
        return targetGroupId;
    }

    public void setTargetGroupId(String targetGroupId) {
        this.targetGroupId = targetGroupId;
    }

    public String getSuperGroup() {
        return superGroup;
    }

    public void setSuperGroup(String superGroup) {
        this.superGroup = superGroup;
    }

    public String getSuperGroupId() {
        return superGroupId;
    }

    public void setSuperGroupId(String superGroupId) {
        this.superGroupId = superGroupId;
    }

    public String getFromBanner() {
        return fromBanner;
    }

    public void setFromBanner(String fromBanner) {
        this.fromBanner = fromBanner;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }
}
