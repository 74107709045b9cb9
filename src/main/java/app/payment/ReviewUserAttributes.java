/*
 * Holder of three String fields, each set and read through one accessor pair with no checks; unset
 * fields read as null.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ReviewUserAttributes {
    private String userId;
    private String targets;
    /**
     * fiveStarRatedTest is a String, not a count or flag, and is stored exactly as passed.
     */
    private String fiveStarRatedTest;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargets() {
        return targets;
    }

    public void setTargets(String targets) {
        this.targets = targets;
    }

    public String getFiveStarRatedTest() {
        return fiveStarRatedTest;
    }

    public void setFiveStarRatedTest(String fiveStarRatedTest) {
        this.fiveStarRatedTest = fiveStarRatedTest;
    }
}
