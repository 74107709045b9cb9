/*
 * Holds two mutable strings, both starting as empty text.
 */
package app.payment

class StringPair {
    var first = ""
    var second = ""
}
