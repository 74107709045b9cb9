/*
 * Plain holder of five String fields, each set and read through its own accessor pair; nothing is
 * validated, and an unset field reads as null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PypPassAlertAttributes {
    private String screen;
    /**
     * entityId and entityName are independent; setting one does not look up or fill the other.
     */
    private String entityId;
    private String entityName;
    /**
     * language is free text, and no set of allowed values is enforced.
     */
    private String language;
    private String target;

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
