package attributes;

import eventattributes.DoubtSimilarDoubtsOpenedAttributes;

/** The similar-doubts sheet opened from the tag screen: which draft, how many doubts, how many openings. */
public class SimilarDoubtsOpenedAttributes extends DoubtSimilarDoubtsOpenedAttributes {
    public String similarDoubtCount;
    public String openCount;
    public String doubtId;
}
