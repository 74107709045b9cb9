/*
 * Four text fields with plain accessors, the same four as MasterclassSeriesVisitedAttributes.
 * Values are stored as given, so an unset field reads as null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PaymentScreenEvent {
    private String productId;
    private String productName;
    private String screen;
    /**
     * target is set independently of productId and productName; no method ties them together.
     */
    private String target;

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

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
