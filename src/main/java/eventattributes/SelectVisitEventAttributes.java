package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectVisitEventAttributes {
    private String entityType;
    private String entityId;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
