/*
 * Carries one message string, which is empty when no argument is passed.
 */
package app.exam.models

data class PostTargetClickEvent(
    val msg: String = ""
)
