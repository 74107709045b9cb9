/*
 * Seven text fields set and read through plain accessors. Nothing here validates or derives a
 * value, so an attribute left unset stays null for whoever reads the object.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class LessonShareAttributes {
    private String entityId;
    private String type;
    private String screen;
    /**
     * Unlike the start and resume classes, this one carries category and label in place of product
     * id, product name and target.
     */
    private String category;
    private String clickText;
    private String entityName;
    private String label;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
