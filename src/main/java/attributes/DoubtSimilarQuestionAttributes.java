/*
 * Holds three string attributes of an analytics event: type, question id and subject. The sending
 * screen sets each one and reads it back through the matching getter, and a field stays null until
 * it is set.
 */
package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtSimilarQuestionAttributes {
    private String type;
    private String questionId;
    private String subject;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
