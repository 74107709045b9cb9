package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** The fetched pages of a fixed comprehension section; index i of both lists is one page. */
@Keep
class FixedPageCompQuestionDetails(compList: List<List<Any>>, questionsList: List<List<Any>>) {
    val compList: MutableList<List<Any>> = compList.toMutableList()
    val questionsList: MutableList<List<Any>> = questionsList.toMutableList()
}
