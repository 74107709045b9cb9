package com.dornerio.tbapp.android.dailyquiz.solution

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.practise.QuestionPagerAdapter
import com.dornerio.tbapp.models.misc.Questions
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A submitted quiz's solutions: one page per question, graded against the student's answers, under the quiz's title. */
@RunWith(RobolectricTestRunner::class)
class DailyQuizSolutionsActivityTest {

    @Test
    fun showsEachQuestionGradedUnderTheQuizTitle() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "tests":[{"_id":"z1","title":"Daily Quiz 12","isQuiz":true}],
            "questions":[
              {"_id":"q1","testId":"z1","question":"2+2?","options":["3","4"],"correctOption":"2","solution":"Add them"},
              {"_id":"q2","testId":"z1","question":"Plural of ox?","options":["oxes","oxen"],"correctOption":"2"},
              {"_id":"q3","testId":"z1","question":"Capital of France?","options":["Paris","Rome"],"correctOption":"1"}],
            "testSubmissions":[{"studentId":"s1","testId":"z1","responses":{"q1":{"markedOption":"2"},"q2":{"markedOption":"1"}}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), DailyQuizSolutionsActivity::class.java)
                .putExtra("quizId", "z1").putExtra("courseId", "c1")
            val activity = Robolectric.buildActivity(DailyQuizSolutionsActivity::class.java, intent).setup().get()

            val pager = activity.findViewById<ViewPager>(R.id.pager)
            val deadline = System.currentTimeMillis() + 15_000
            while (pager.adapter == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val pages = pager.adapter as QuestionPagerAdapter
            assertEquals(3, pages.count)
            assertEquals(listOf(Questions.QuestionState.CORRECT, Questions.QuestionState.WRONG, Questions.QuestionState.SKIPPED),
                (0 until 3).map { pages.getQuestionState(it) })
            assertEquals("Daily Quiz 12", activity.findViewById<TextView>(R.id.toolbar_sub_title).text.toString())
        }
    }
}
