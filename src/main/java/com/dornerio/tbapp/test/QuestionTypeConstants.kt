package com.dornerio.tbapp.test

/** Kinds of question screens, which share the question pages. */
object QuestionTypeConstants {
    /** The screen a question page is shown on. */
    enum class FROM { DAILY_QUIZ }
}
