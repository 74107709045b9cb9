package analyticsmodels

import eventattributes.DoubtSimilarDoubtsOpenedAttributes

/** The similar-doubts sheet as it opens: how many were found, marked solving and still awaiting a verdict. */
class CalteBexAttributes : DoubtSimilarDoubtsOpenedAttributes() {
    var totalCount: String?
        get() = totalCalteBex
        set(value) { totalCalteBex = value }
    var savedCount: String?
        get() = solvedDoubtsCount
        set(value) { solvedDoubtsCount = value }
    var pendingCount: String?
        get() = similarQuestionsCount
        set(value) { similarQuestionsCount = value }
}
