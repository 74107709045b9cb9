/*
 * Holds four text attributes of one analytics event: a subject, a student id, a watch time and a
 * type. Each is stored unchanged and reads null until set.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class AnswerAppreciationSolveCalteBexEventAttributes {
    private String subject;
    private String studentId;
    /**
     * Kept as a String, so no number format or unit is checked here.
     */
    private String watchTime;
    private String type;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
