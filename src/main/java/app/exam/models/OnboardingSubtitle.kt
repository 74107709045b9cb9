/*
 * Holds one integer title value, compared by value as a data class.
 */
package app.exam.models

data class OnboardingSubtitle(
    val title: Int
)
