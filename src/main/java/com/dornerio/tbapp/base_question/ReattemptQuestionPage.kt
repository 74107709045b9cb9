package com.dornerio.tbapp.base_question

/** A solutions screen that lets the student re-attempt questions, filtered by how they were answered. */
interface ReattemptQuestionPage {
    fun turnReattemptOn()
    fun turnReattemptOff()
    fun reattemptIncorrect()
    fun reattemptCorrect()
    fun reattemptPartialCorrect()
}
