/*
 * Holds four text values for one analytics event, each behind a plain getter and setter. A field
 * never set reads as null, and nothing is validated.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtSimilarDoubtsClosedAttributes {
    private String type;
    /**
     * A String rather than a boolean, so whatever text the caller passes, null included, is kept
     * exactly as given.
     */
    private String isSuccess;
    /**
     * A count held as text, so no numeric parsing or range check happens here.
     */
    private String doubtViewCount;
    private String clickText;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getDoubtViewCount() {
        return doubtViewCount;
    }

    public void setDoubtViewCount(String doubtViewCount) {
        this.doubtViewCount = doubtViewCount;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }
}
