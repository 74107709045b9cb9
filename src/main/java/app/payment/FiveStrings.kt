/*
 * Holds five string values, each starting empty and set independently.
 */
package app.payment

class FiveStrings {
    var first: String = ""
    var second: String = ""
    var third: String = ""
    var fourth: String = ""
    var fifth: String = ""
}
