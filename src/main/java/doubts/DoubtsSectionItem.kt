package doubts

/** The row under home's doubts header that opens the doubts feed. */
class DoubtsSectionItem
