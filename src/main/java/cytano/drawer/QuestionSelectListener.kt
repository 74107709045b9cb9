/*
 * Callback through which the selected question is reported.
 */
package cytano.drawer

import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion

interface QuestionSelectListener {
    fun onQuestionSelected(question: CytaNoQuestion)
}
