/*
 * Holds six attributes for a doubt-moderator evaluation event: three strings, two booleans and one
 * int. Each has a plain getter and setter.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtModeratorEvaluationEventAttributes {
    private String subject;
    private String type;
    private String doubtID;
    private boolean hasImage;
    /**
     * isSuccess is an int, not a boolean, and reads 0 when never set. hasImage and hasUserReply
     * read false in the same case, while the strings read null.
     */
    private int isSuccess;
    private boolean hasUserReply;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoubtID() {
        return doubtID;
    }

    public void setDoubtID(String doubtID) {
        this.doubtID = doubtID;
    }

    public boolean getHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean getHasUserReply() {
        return hasUserReply;
    }

    public void setHasUserReply(boolean hasUserReply) {
        this.hasUserReply = hasUserReply;
    }
}
