package app.payment

/**
 * score starts at 0, and quizId and answerKey start as empty strings.
 */
class TargetSearchedAttributes {

    var quizId: String = ""
    var answerKey: String = ""
    var score: Int = 0
}
