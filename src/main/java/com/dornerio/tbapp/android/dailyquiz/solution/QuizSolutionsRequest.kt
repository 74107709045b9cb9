package com.dornerio.tbapp.android.dailyquiz.solution

import android.content.Context
import app.network.api.TestApi
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.QuestionsResponse
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/**
 * The student's result for a quiz (its questions, right answers, the student's responses and the
 * solutions) in one language. The quiz's parent is the lesson's parent when given, else the course.
 */
class QuizSolutionsRequest(
    context: Context,
    val quizId: String?,
    val courseId: String?,
    var language: String,
    private val lessonId: String?,
    private val parentId: String?,
    private val parentType: String?
) : BaseRepository() {

    private val api = retrofit.create(TestApi::class.java)

    suspend fun fetch(): QuestionsResponse? = withContext(getIoDispatcher()) {
        api.getStudentTestResult(
            quizId.orEmpty(), "", "", language, (parentId ?: courseId).orEmpty(), parentType ?: "class", lessonId.orEmpty()
        )
    }
}
