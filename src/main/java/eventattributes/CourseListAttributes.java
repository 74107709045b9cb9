/*
 * A mutable holder of three attributes with getters and setters. Until they are set, the fields
 * are false and null.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseListAttributes {
    /**
     * Exposed as isSelectScreen and setSelectScreen, the bean naming for a boolean property.
     */
    private boolean isSelectScreen;
    private String screen;
    private String productType;

    public boolean isSelectScreen() {
        return isSelectScreen;
    }

    public void setSelectScreen(boolean isSelectScreen) {
        this.isSelectScreen = isSelectScreen;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
