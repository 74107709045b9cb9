/*
 * Supplies the practice drawer's question-state filters, built on each call with titles read from
 * the Resources the caller passes.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState
import com.dornerio.tbapp.models.practice.models.FilterData

/** The filters of the practice drawer: one per question state a student can pick, titled from resources. */
class FilterRepository {

    /**
     * Five entries in a fixed order (saved, unattempted, incorrect, partially correct, correct),
     * each with false as its second argument. A new list is returned on every call, so one
     * caller's changes never reach the next.
     */
    fun getFilterList(resources: Resources): ArrayList<Any> = arrayListOf(
        FilterData(resources.getString(R.string.saved), false, CytaNoQuestionState.SAVED),
        FilterData(resources.getString(R.string.unattempted), false, CytaNoQuestionState.UNSEEN),
        FilterData(resources.getString(R.string.incorrect), false, CytaNoQuestionState.WRONG),
        FilterData(resources.getString(R.string.partially_correct), false, CytaNoQuestionState.PARTIAL),
        FilterData(resources.getString(R.string.correct), false, CytaNoQuestionState.CORRECT)
    )
}
