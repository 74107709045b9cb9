/*
 * Lists the states a practice question can be in.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

@Keep
enum class CytaNoQuestionState {
    UNSEEN, SEEN, SKIPPED, CORRECT, WRONG, PARTIAL, SAVED
}
