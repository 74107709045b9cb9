/*
 * Checks that RecommendationActivity lists only the quizzes recommended for the asked test and
 * type. A Store built from inline JSON holds three tests, and only one is both recommended for t1
 * and of type quizzes. BackendServer serves that store; the repository is pointed at it, the
 * network marked online and a token for s1 saved before the activity starts. The test polls until
 * the title appears, then clicks it and reads the started attempt.
 */
package recommendation

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.ui.activities.recommendation.RecommendationActivity
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The recommendations for a test list the suggested quizzes of the asked type; a tap opens the quiz. */
@RunWith(RobolectricTestRunner::class)
class RecommendationScreenTest {

    @Test
    fun listsRecommendedQuizzesAndOpensOne() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"tests":[
            {"_id":"q1","title":"Daily GK quiz","recommendedFor":"t1","type":"quizzes"},
            {"_id":"q2","title":"Full mock","recommendedFor":"t1","type":"tests"},
            {"_id":"q3","title":"Other test's quiz","recommendedFor":"t9","type":"quizzes"}]}""").asJsonObject)
        // use closes the backend even when an assertion fails.
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), RecommendationActivity::class.java)
                .putExtra("start_params", RecommendationActivity.RecommendationStartParam("t1", "quizzes"))
            val activity = Robolectric.buildActivity(RecommendationActivity::class.java, intent).setup().get()
            val root = activity.window.decorView
            // The loop ends either when the title shows or after 10 s; on timeout the non-null
            // assertion at the click throws.
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Daily GK quiz") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                // Each round measures the root unconstrained and lays it out at 1080 by 1920 px so
                // newly bound rows get a size.
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            // "Full mock" has the wrong type and "Other test's quiz" is recommended for t9, so
            // neither may show.
            assertNull(find(root, "Full mock"))
            assertNull(find(root, "Other test's quiz"))
            (find(root, "Daily GK quiz")!!.parent as View).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(DailyQuizAttemptActivity::class.java.name, started.component?.className)
            // The opened quiz's id arrives under the "test_id" extra.
            assertEquals("q1", started.getStringExtra("test_id"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given text, or
     * null when none does.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
