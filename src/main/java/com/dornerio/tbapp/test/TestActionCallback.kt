/*
 * Declares the events a test screen reports: answers with timing, skips, option selections,
 * dismissal and the final result.
 */
package com.dornerio.tbapp.test

interface TestActionCallback {
    fun onAnswerSubmitted(
        questionId: String,
        answer: String,
        isRight: Boolean,
        timeSpentMillis: String,
        lastInteractedScreen: Int
    )

    fun onSkip(questionId: String)

    fun onDismissed()

    fun onResultShown(concatenatedScore: String, timePerQuestion: String, result: String, isStopTestLoggedIn: Boolean, id: Int)

    fun onOptionSelected(questionId: String)
}
