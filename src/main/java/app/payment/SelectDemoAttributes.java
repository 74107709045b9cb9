/*
 * Carries sixteen independent string fields for one analytics event, each written by its own
 * setter and read by the matching getter. No field is linked to another: setting productId does
 * not change entityId or id, and a field that was never set reads back as null. A caller fills
 * only the fields its screen knows and passes the object on, and any field it leaves out stays
 * null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectDemoAttributes {
    private String entityId;
    private String entityName;
    private String productId;
    private String productName;
    private String screen;
    private String type;
    private String clickText;
    private String target;
    private String title;
    /**
     * This field is separate from entityId, productId and moduleId. The class never copies one
     * into another, so a caller that wants the same value in several of them must set each one.
     */
    private String id;
    private String moduleName;
    private String moduleId;
    private String moduleType;
    private String courseName;
    /**
     * fromScreen and screen are two distinct fields, and setting one leaves the other as it was,
     * for example still null.
     */
    private String fromScreen;
    /**
     * targetTitle is kept apart from title and target, and each of the three is written only by
     * its own setter.
     */
    private String targetTitle;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getFromScreen() {
        return fromScreen;
    }

    public void setFromScreen(String fromScreen) {
        this.fromScreen = fromScreen;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    /**
     * Overwrites any earlier value with no check, so calling it twice keeps only the second value.
     */
    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }
}
