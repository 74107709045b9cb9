/*
 * Records one product click through plain accessors that store and return values unchanged:
 * screen, entity, category, product type, click text, list position, and an id, title and element.
 * Text fields default to null and position defaults to 0.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ProductClickedAttributes {
    private String screen;
    /**
     * entityID uses a capital ID, unlike entityId in the other event classes, so its accessors are
     * getEntityID and setEntityID.
     */
    private String entityID;
    private String entityName;
    private String category;
    private String productType;
    /**
     * position is an int defaulting to 0, so a click whose position was never set cannot be told
     * apart from one at position 0.
     */
    private int position;
    private String clickText;
    /**
     * id and title are kept beside entityID and entityName, and no method relates the pairs.
     */
    private String id;
    private String title;
    private String element;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getElement() {
        return element;
    }

    public void setElement(String element) {
        this.element = element;
    }
}
