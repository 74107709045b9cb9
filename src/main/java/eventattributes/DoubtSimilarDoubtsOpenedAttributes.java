/*
 * Holds four text values for one analytics event, each behind a plain getter and setter. Unset
 * fields read as null, and nothing is checked or derived.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtSimilarDoubtsOpenedAttributes {
    private String type;
    /**
     * The getter and setter names follow this field's spelling exactly, so callers must use
     * getTotalCalteBex and setTotalCalteBex as written.
     */
    private String totalCalteBex;
    /**
     * Both counts are strings, so they arrive already formatted and are never parsed, summed or
     * compared here.
     */
    private String similarQuestionsCount;
    private String solvedDoubtsCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTotalCalteBex() {
        return totalCalteBex;
    }

    public void setTotalCalteBex(String totalCalteBex) {
        this.totalCalteBex = totalCalteBex;
    }

    public String getSimilarQuestionsCount() {
        return similarQuestionsCount;
    }

    public void setSimilarQuestionsCount(String similarQuestionsCount) {
        this.similarQuestionsCount = similarQuestionsCount;
    }

    public String getSolvedDoubtsCount() {
        return solvedDoubtsCount;
    }

    public void setSolvedDoubtsCount(String solvedDoubtsCount) {
        this.solvedDoubtsCount = solvedDoubtsCount;
    }
}
