/*
 * Pairs two integer values, largeTitle and title, in one immutable value.
 */
package app.exam.models

data class OnboardingTitle(
    val largeTitle: Int,
    val title: Int
)
