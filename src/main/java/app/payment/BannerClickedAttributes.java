/*
 * Holds the attributes of a banner click event as eleven String fields. Setters follow the setX
 * form, but the readers drop the get prefix and are named after the field, for example
 * bannerUrl(), so tools that find bean properties by get or is prefixes see these as write-only.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class BannerClickedAttributes {
    private String bannerDeepLink;
    /**
     * Start and end dates are kept as text exactly as the caller formats them; nothing parses them
     * or checks that the end is after the start.
     */
    private String bannerEndDate;
    private String bannerName;
    private String bannerStartDate;
    private String bannerUrl;
    /**
     * currentUserTarget, target and targetId are three separate fields; setting one leaves the
     * others null.
     */
    private String currentUserTarget;
    private String module;
    private String productId;
    private String screen;
    private String target;
    private String targetId;

    /**
     * Returns the stored link, null if setBannerDeepLink was never called.
     */
    public String bannerDeepLink() {
        return bannerDeepLink;
    }

    public void setBannerDeepLink(String bannerDeepLink) {
        this.bannerDeepLink = bannerDeepLink;
    }

    public String bannerEndDate() {
        return bannerEndDate;
    }

    public void setBannerEndDate(String bannerEndDate) {
        this.bannerEndDate = bannerEndDate;
    }

    public String bannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String bannerStartDate() {
        return bannerStartDate;
    }

    public void setBannerStartDate(String bannerStartDate) {
        this.bannerStartDate = bannerStartDate;
    }

    public String bannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String currentUserTarget() {
        return currentUserTarget;
    }

    public void setCurrentUserTarget(String currentUserTarget) {
        this.currentUserTarget = currentUserTarget;
    }

    public String module() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String productId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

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

    public String targetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
