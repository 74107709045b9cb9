/*
 * A title, a selected flag and a CytaNoQuestionState, which is UNSEEN unless set.
 */
package com.dornerio.tbapp.models.practice.models

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState

@Keep
data class FilterData(
    var title: String = "",
    var selected: Boolean = false,
    var questionState: CytaNoQuestionState = CytaNoQuestionState.UNSEEN
)
