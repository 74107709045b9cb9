/*
 * Carries one message string, defaulting to empty when constructed without arguments.
 */
package app.exam.models

data class RequestNewExam(
    val msg: String = ""
)
