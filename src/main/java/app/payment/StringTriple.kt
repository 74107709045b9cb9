package app.payment

/**
 * Three mutable strings. Each one starts empty.
 */
class StringTriple {
    var first: String = ""
    var second = ""
    var third = ""

    /** A search event's names for the three: the term, the screen and the type. */
    fun setSearchTerm(term: String) { first = term }
    fun setScreen(screen: String) { second = screen }
    fun setSearchType(type: String) { third = type }
}
