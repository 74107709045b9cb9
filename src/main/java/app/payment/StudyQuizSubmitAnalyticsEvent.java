/*
 * Holds the attributes of a quiz-submission analytics event: quiz identity, the attempt, counts,
 * time spent and the screen context. Most values are strings, but attemptedCount, sectionIndex and
 * viewCount are ints and watchTime is a long. Those four therefore read 0 rather than null when
 * never set. Each field has one getter and one setter, and the class computes nothing from them.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class StudyQuizSubmitAnalyticsEvent {
    private String quizName;
    private String screenName;
    private String quizType;
    private String quizId;
    /**
     * This is a primitive int, so an unset count and a real count of zero both read 0, and a
     * receiver cannot tell them apart.
     */
    private int attemptedCount;
    /**
     * Stored as given, and the class does not check that the index is non-negative or within any
     * section count.
     */
    private int sectionIndex;
    private String targetTitles;
    private String source;
    private String quizTitle;
    private String attemptId;
    /**
     * Held as a string while attemptedCount is an int, so callers convert the answered count to
     * text themselves, for example 7 becomes "7". No check ties it to attemptedCount.
     */
    private String answeredCount;
    /**
     * This is text with no stated unit, unlike watchTime, which is a long, and the class never
     * converts between them.
     */
    private String timeTaken;
    private String targetName;
    private String screen;
    private String title;
    private String entityID;
    private String language;
    private String type;
    private String clickText;
    /**
     * A primitive int that defaults to 0 and is set only through setViewCount.
     */
    private int viewCount;
    private String target;
    private String entityName;
    /**
     * As a long it can hold values past the int limit of 2147483647. Its unit is whatever the
     * caller uses, and it reads 0 until set.
     */
    private long watchTime;

    public String getQuizName() {
        return quizName;
    }

    public void setQuizName(String quizName) {
        this.quizName = quizName;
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

    public int getAttemptedCount() {
        return attemptedCount;
    }

    public void setAttemptedCount(int attemptedCount) {
        this.attemptedCount = attemptedCount;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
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

    public String getAttemptId() {
        return attemptId;
    }

    public void setAttemptId(String attemptId) {
        this.attemptId = attemptId;
    }

    public String getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(String answeredCount) {
        this.answeredCount = answeredCount;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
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
        this.entityName = entityName;
    }

    public long getWatchTime() {
        return watchTime;
    }

    /**
     * Replaces the stored value outright and does not add to an earlier watch time.
     */
    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }
}
