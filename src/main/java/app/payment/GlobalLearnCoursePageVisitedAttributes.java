/*
 * Holds three string attributes for a course-page visit event, each with a plain getter and
 * setter.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class GlobalLearnCoursePageVisitedAttributes {
    private String productType;
    private String screenName;
    /**
     * isLoggedIn is a string rather than a boolean, so any text is accepted and an unset value
     * reads null.
     */
    private String isLoggedIn;

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getIsLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(String isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }
}
