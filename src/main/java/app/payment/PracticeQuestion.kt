package app.payment

// Only the three string properties are kept; order and target are accepted but not stored.
class PracticeQuestion(
    var questionId: String = "",
    var type: String = "",
    var subject: String = "",
    order: Int = 0,
    target: String = "",
) {
}
