package um

import android.content.Context
import app.attempted.CalveVioRepo

/** The student's attempted tests or quizzes, a page at a time, of the given types ("" for all). */
class JallaRixDataSource(context: Context, private val types: String) {
    private val repo = CalveVioRepo()

    suspend fun load(offset: Long, isQuiz: Boolean): TestsData {
        val tests = repo.getJallaRix(offset, isQuiz, types, PAGE, includeMonthHeaders = false)
        return TestsData(tests, tests.size >= PAGE)
    }

    private companion object {
        const val PAGE = 10
    }
}
