/*
 * Holds five string attributes for a doubts-answered event: subject, doubt id, entity id and name,
 * and medium. Each has a plain getter and setter and is null until set.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtsAnsweredAttributes {
    private String subject;
    /**
     * doubtId and entityId are separate fields; filling one does not fill the other, so a sender
     * must set each one it needs.
     */
    private String doubtId;
    private String entityId;
    private String entityName;
    private String medium;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDoubtId() {
        return doubtId;
    }

    public void setDoubtId(String doubtId) {
        this.doubtId = doubtId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }
}
