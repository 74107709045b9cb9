/*
 * Holds six attributes for a doubt-view event: four strings and two ints. Each has a plain getter
 * and setter, with no checks.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtViewedAttributes {
    private String type;
    private String doubtID;
    private String subject;
    /**
     * answerCount is stored as a string, so nothing here parses it, compares it or rejects a
     * non-numeric value.
     */
    private String answerCount;
    /**
     * hasImages and isSolved are ints that read 0 until set.
     */
    private int hasImages;
    private int isSolved;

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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public int getHasImages() {
        return hasImages;
    }

    public void setHasImages(int hasImages) {
        this.hasImages = hasImages;
    }

    public int getIsSolved() {
        return isSolved;
    }

    public void setIsSolved(int isSolved) {
        this.isSolved = isSolved;
    }
}
