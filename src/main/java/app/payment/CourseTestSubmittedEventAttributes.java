/*
 * Carries eight string attributes for a test-submit event and offers two sets of setters over
 * them. The plain setX methods and the test screen's aliases store into the same fields, so
 * whichever call comes last for a field is the value that getX returns.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseTestSubmittedEventAttributes {
    private String entityID;
    private String productID;
    private String type;
    private String screen;
    private String clickText;
    private String productName;
    private String target;
    private String entityName;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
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

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    // The test screen's names for the fields above.
    public void setTestId(String value) {
        // Each alias assigns the shared field directly; for example, setCourseId("c1") then
        // setProductID("c2") leaves getProductID() returning "c2".
        this.entityID = value;
    }

    public void setCourseId(String value) {
        this.productID = value;
    }

    public void setCourseName(String value) {
        this.productName = value;
    }

    public void setTargetName(String value) {
        this.target = value;
    }

    public void setProductType(String value) {
        this.type = value;
    }

    /**
     * setAction stores into clickText, so the action is read back through getClickText(). screen
     * has no alias and can only be set with setScreen.
     */
    public void setAction(String value) {
        this.clickText = value;
    }

    public void setTestName(String value) {
        this.entityName = value;
    }
}
