package course.practice

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.cytano.questions.CytaNoQuestionFragment
import app.cytano.questions.CytaNoQuestionViewModel
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.models.misc.Student
import com.google.gson.Gson
import com.google.gson.JsonParser
import cytano.CytaNoAnalysisFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A course practice: it opens on its first question, an answer is stored on the server, and finishing shows the analysis. */
@RunWith(RobolectricTestRunner::class)
class PracticeJobTest {

    @Test
    fun answersAPracticeAndSeesTheAnalysis() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha"}],
            "entities":[{"_id":"prac-1","practice":{"_id":"prac-1","title":"Percentages drill","quesCount":1},"module":{"_id":"prac-1","name":"Percentages drill"}}],
            "questions":[{"_id":"pq-1","practiceId":"prac-1","type":"mcq",
                "en":{"value":"20% of 150 is?","options":[{"prompt":"A","value":"20"},{"prompt":"B","value":"30"}],"co":"2","sol":[{"value":"150 x 0.2 = 30"}]}}],
            "practiceResponses":[{"studentId":"s1","classId":"crs-1","moduleId":"prac-1","responses":[]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), CytaNoActivity::class.java)
                .putExtra(CytaNoFragment.getCourseBundleKey(), CytaNoNewBundle("crs-1", "prac-1", null, null, "Quant", true, "crs-1"))
            val activity = Robolectric.buildActivity(CytaNoActivity::class.java, intent).setup().get()

            val page = waitFor { activity.getQuestionFragment()?.takeIf { it.isAdded }?.childFragmentManager?.fragments?.filterIsInstance<CytaNoQuestionFragment>()?.firstOrNull()?.takeIf { it.currentQuestion != null } }
            assertEquals("pq-1", page.currentQuestion!!.id)

            // The page's script answers through its bridge: option 2 is right.
            ViewModelProvider(page as Fragment).get(CytaNoQuestionViewModel::class.java).onAnswered(0, "2")
            val stored = waitFor { store.all("practiceResponses").singleOrNull { it.toString().contains("\"2\"") } }
            assertTrue(stored.toString(), stored.toString().contains("pq-1"))

            activity.getQuestionFragment()!!.requireView().findViewById<android.view.View>(com.dornerio.tbapp.R.id.next_cl).performClick()
            waitFor { activity.supportFragmentManager.fragments.filterIsInstance<CytaNoAnalysisFragment>().firstOrNull { it.isAdded } }
        }
    }

    private fun <T> waitFor(find: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        var found = find()
        while (found == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            found = find()
        }
        return found ?: throw AssertionError("not shown in time")
    }
}
