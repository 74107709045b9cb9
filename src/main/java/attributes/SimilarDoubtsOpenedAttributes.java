package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SimilarDoubtsOpenedAttributes {
    private String similarDoubtCount;
    private String openCount;
    private String doubtId;
    private String type;
    private String subject;
    private String doubtID;
    private String hasImage;

    public String getSimilarDoubtCount() {
        return similarDoubtCount;
    }

    public void setSimilarDoubtCount(String similarDoubtCount) {
        this.similarDoubtCount = similarDoubtCount;
    }

    public String getOpenCount() {
        return openCount;
    }

    public void setOpenCount(String openCount) {
        this.openCount = openCount;
    }

    public String getDoubtId() {
        return doubtId;
    }

    public void setDoubtId(String doubtId) {
        this.doubtId = doubtId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDoubtID() {
        return doubtID;
    }

    public void setDoubtID(String doubtID) {
        this.doubtID = doubtID;
    }

    public String getHasImage() {
        return hasImage;
    }

    public void setHasImage(String hasImage) {
        this.hasImage = hasImage;
    }
}
