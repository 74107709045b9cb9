/*
 * Holds four string attributes for a custom-form view event: the screen, the entity's id and name,
 * and a type. Each has a plain getter and setter and is null until set.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CustomFormViewedAttributes {
    private String screen;
    /**
     * entityId and entityName are set separately; nothing keeps them matched.
     */
    private String entityId;
    private String entityName;
    private String type;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
