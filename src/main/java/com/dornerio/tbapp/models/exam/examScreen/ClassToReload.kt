/*
 * Five named values; RefreshFragment carries exactly one of them in its enum field.
 */
package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
enum class ClassToReload { SELECT_FRAGMENT, LEARN_FRAGMENT, NOTES_RELOAD, QUIZZES_FRAGMENT, TEST_FRAGMENT }
