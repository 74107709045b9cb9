/*
 * Mutable holder of twenty-two fields for a quiz submission, each stored by its setter and
 * returned by its getter with no checks. It repeats most of QuizStartedEvent's fields, but it has
 * no eventValue and adds submitMode and quizKind. Any code that copies a start event into a submit
 * event therefore has no place for eventValue and must fill the two new fields itself. Unset
 * Strings read as null, and the booleans isLive and bannerSource read as false.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class QuizSubmittedEvent {
    private String quizTitle;
    private String quizName;
    /**
     * quizType and quizKind, declared at the end, are independent Strings; setting one leaves the
     * other null.
     */
    private String quizType;
    private String quizId;
    /**
     * quizIdAlt has its own accessors, and getQuizId does not consult it.
     */
    private String quizIdAlt;
    /**
     * eventTag exists here without an eventValue partner.
     */
    private String eventTag;
    private String source;
    private String label;
    private String examString;
    private String examTitle;
    /**
     * servesOn is free text, and no allowed set of values is enforced.
     */
    private String servesOn;
    /**
     * The plural target, target-group and super-group fields each hold one String; nothing here
     * splits or joins them or checks them against each other.
     */
    private String targetTitles;
    private String targetIds;
    private String targetGroupTitles;
    private String targetGroupIds;
    private String superGroupTitles;
    private String superGroupIds;
    /**
     * isLive is read through getIsLive, not isIsLive, and as a primitive it is never null.
     */
    private boolean isLive;
    /**
     * sourceScreen is stored apart from source and is read through its own getter.
     */
    private String sourceScreen;
    /**
     * submitMode is a String with no fixed set of values; any text, or null, is accepted.
     */
    private String submitMode;
    /**
     * A bannerSource of false is both the default and an explicit setting, and the two cannot be
     * told apart.
     */
    private boolean bannerSource;
    /**
     * quizKind is the last field and is set only through setQuizKind.
     */
    private String quizKind;

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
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

    public String getQuizIdAlt() {
        return quizIdAlt;
    }

    public void setQuizIdAlt(String quizIdAlt) {
        this.quizIdAlt = quizIdAlt;
    }

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getExamString() {
        return examString;
    }

    public void setExamString(String examString) {
        this.examString = examString;
    }

    public String getExamTitle() {
        return examTitle;
    }

    public void setExamTitle(String examTitle) {
        this.examTitle = examTitle;
    }

    public String getServesOn() {
        return servesOn;
    }

    public void setServesOn(String servesOn) {
        this.servesOn = servesOn;
    }

    public String getTargetTitles() {
        return targetTitles;
    }

    public void setTargetTitles(String targetTitles) {
        this.targetTitles = targetTitles;
    }

    public String getTargetIds() {
        return targetIds;
    }

    public void setTargetIds(String targetIds) {
        this.targetIds = targetIds;
    }

    public String getTargetGroupTitles() {
        return targetGroupTitles;
    }

    public void setTargetGroupTitles(String targetGroupTitles) {
        this.targetGroupTitles = targetGroupTitles;
    }

    public String getTargetGroupIds() {
        return targetGroupIds;
    }

    public void setTargetGroupIds(String targetGroupIds) {
        this.targetGroupIds = targetGroupIds;
    }

    public String getSuperGroupTitles() {
        return superGroupTitles;
    }

    public void setSuperGroupTitles(String superGroupTitles) {
        this.superGroupTitles = superGroupTitles;
    }

    public String getSuperGroupIds() {
        return superGroupIds;
    }

    public void setSuperGroupIds(String superGroupIds) {
        this.superGroupIds = superGroupIds;
    }

    public boolean getIsLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public String getSourceScreen() {
        return sourceScreen;
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    public String getSubmitMode() {
        return submitMode;
    }

    public void setSubmitMode(String submitMode) {
        this.submitMode = submitMode;
    }

    public boolean getBannerSource() {
        return bannerSource;
    }

    public void setBannerSource(boolean bannerSource) {
        this.bannerSource = bannerSource;
    }

    public String getQuizKind() {
        return quizKind;
    }

    public void setQuizKind(String quizKind) {
        this.quizKind = quizKind;
    }
}
