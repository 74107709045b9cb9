/*
 * A mutable holder of five event attributes, all strings, each with a plain getter and setter;
 * values are stored exactly as set and stay null until set.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class UserSatisfactionAttributes {
    private String type;
    /**
     * The success flag is text, not a boolean, so it holds whatever string the sender chose.
     */
    private String isSucess;
    private String category;
    private String entityID;
    private String subject;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsSucess() {
        return isSucess;
    }

    public void setIsSucess(String isSucess) {
        this.isSucess = isSucess;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
