package app.payment

/**
 * Same shape as StringTriple. Each field starts empty.
 */
class StringTripleAlt {
    var first = ""
    var second = ""
    var third = ""
}
