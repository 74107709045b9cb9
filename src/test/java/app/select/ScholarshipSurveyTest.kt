package app.select

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.scholarshipTest.survey.ScholarshipSurveyActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The survey the select page's scholarship row opens: its questions show, the chosen answer is posted. */
@RunWith(RobolectricTestRunner::class)
class ScholarshipSurveyTest {

    @Test
    fun showsTheQuestionsAndPostsTheChosenAnswer() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "surveyForms":[{"_id":"q1","title":"Why this scholarship?","collection":"scholarships","type":"scholarshipTest",
                            "options":[{"_id":"o1","title":"To cut the fee"},{"_id":"o2","title":"To test myself"}]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), ScholarshipSurveyActivity::class.java)
                .putExtra("test_name", "Bank scholarship").putExtra("scholarship_id", "sch1")
            val activity = Robolectric.buildActivity(ScholarshipSurveyActivity::class.java, intent).setup().get()
            val root = activity.window.decorView

            waitFor { find(root, "To test myself") != null }
            assertNotNull(find(root, "Why this scholarship?"))
            find(root, "To test myself")!!.performClick()
            find(root, "Submit")!!.performClick()
            waitFor { activity.isFinishing }

            val answer = store.all("surveyAnswers").single()
            assertEquals("sch1", Store.str(answer, "docId"))
            assertEquals("o2", answer.getAsJsonArray("items")[0].asJsonObject.getAsJsonArray("mo")[0].asString)
            assertTrue(MySharedPreferences.isUserSurveyCompleted())
        }
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
