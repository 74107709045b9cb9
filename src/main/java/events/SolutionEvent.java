/*
 * Holds what is recorded about one solution read: text details of the question and test, two time
 * values as longs, and two flags held as strings. Each field has a one-line setter and getter,
 * with all setters grouped before all getters, and any can be called in any order. Unset Strings
 * read as null and unset times as 0. AverageTimeEvent extends this class and adds only
 * averageTime.
 */
package events;

/** What the re-attempt screen reports when a solution was read: the question, the test, the time spent. */
public class SolutionEvent {
    /**
     * Ten String fields in one declaration; each has its own setter and getter, and none is
     * checked or derived.
     */
    private String sectionName, questionId, testId, testName, target, type, questionStatus, screen, language, category;
    /**
     * Flags held as text, so the getters return whatever string was set, or null, rather than a
     * boolean.
     */
    private String isFree, isLive;
    /**
     * Both times are longs defaulting to 0; their unit is whatever the caller uses, and neither is
     * added to nor compared with the other.
     */
    private long timeTaken, explanationTime;

    public void setSectionName(String v) { sectionName = v; }
    public void setQuestionId(String v) { questionId = v; }
    public void setTestId(String v) { testId = v; }
    public void setTestName(String v) { testName = v; }
    public void setTarget(String v) { target = v; }
    public void setType(String v) { type = v; }
    public void setTimeTaken(long v) { timeTaken = v; }
    public void setQuestionStatus(String v) { questionStatus = v; }
    public void setScreen(String v) { screen = v; }
    public void setLanguage(String v) { language = v; }
    public void setExplanationTime(long v) { explanationTime = v; }
    public void setCategory(String v) { category = v; }
    public void setIsFree(String v) { isFree = v; }
    public void setIsLive(String v) { isLive = v; }

    public String getSectionName() { return sectionName; }
    public String getQuestionId() { return questionId; }
    public String getTestId() { return testId; }
    public String getTestName() { return testName; }
    public String getTarget() { return target; }
    public String getType() { return type; }
    public long getTimeTaken() { return timeTaken; }
    public String getQuestionStatus() { return questionStatus; }
    public String getScreen() { return screen; }
    public String getLanguage() { return language; }
    public long getExplanationTime() { return explanationTime; }
    public String getCategory() { return category; }
    public String getIsFree() { return isFree; }
    public String getIsLive() { return isLive; }
}
