/*
 * Holds a search term, its screen, an Int isSuccess and quiz fields, with no behaviour.
 */
package app.payment

class TargetSearchedAttributes {
    var searchedTerm: String? = ""
    var screen: String? = ""
    var isSuccess: Int = 0

    var quizId: String = ""
    var answerKey: String = ""
    var score: Int = 0
}
