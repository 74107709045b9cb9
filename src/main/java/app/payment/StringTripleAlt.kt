package app.payment

/**
 * Same shape as StringTriple. Each field starts empty.
 */
class StringTripleAlt {
    var first = ""
    var second = ""
    var third = ""

    /** A failed search's names for the three: the query, the screen it ran from and the error. */
    fun setSearchQuery(query: String) { first = query }
    fun setCourseSelectVia(screen: String) { second = screen }
    fun setErrorMessage(message: String) { third = message }
}
