/*
 * Holds nine string attributes for a lesson-complete action. They are read through bare-named
 * accessors such as action() and screen() rather than getX methods, and written through setX
 * methods.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class LessonCompleteActionAttributes {
    /**
     * action and clickText are distinct fields with their own setters, so a sender that sets only
     * one gets null from the other's reader.
     */
    private String action;
    private String clickText;
    private String entityId;
    private String entityName;
    private String productId;
    private String productName;
    /**
     * productType is the only type field here; unlike the auto-start-cancelled attributes, there
     * is no separate type field.
     */
    private String productType;
    private String screen;
    private String target;

    public String action() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String clickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String entityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String entityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String productId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String productName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String productType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * screen() reads only the screen field, which is null until setScreen is called.
     */
    public String screen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String target() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
