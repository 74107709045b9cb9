/*
 * Carries six String attributes of a curriculum click event through plain getters and setters,
 * with no validation and no derived values. Every field starts as null and keeps whatever the last
 * setter call passed in, including null or an empty string.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class CourseCurriculumClickedAttributes {
    private String productId;
    private String productName;
    private String productType;
    private String clickText;
    private String screen;
    /**
     * category and screen are free text, and nothing here restricts them to a fixed set of values.
     */
    private String category;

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

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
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
}
