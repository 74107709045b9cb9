package app.payment

/**
 * Three mutable strings. Each one starts empty.
 */
class StringTriple {
    var first: String = ""
    var second = ""
    var third = ""
}
