/*
 * Checks that the exam search of SearchesCategoryViewModel returns only the targets whose title
 * matches. The query "railway" is run against a local BackendServer that holds two targets, and
 * the test expects "Railway Clerk" alone.
 */
package app.search

import android.os.Looper
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Searching the exams category returns the exams whose title matches, from the server. */
@RunWith(RobolectricTestRunner::class)
class ExamSearchTest {

    @Test
    fun findsMatchingExams() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "targets":[{"_id":"t1","title":"Railway Clerk"},{"_id":"t2","title":"Bank Officer"}]}""").asJsonObject)
        // use closes the server even when an assertion inside the block fails.
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val app = RuntimeEnvironment.getApplication()
            val model = SearchesCategoryViewModelFactory("IndividualTargetSearchPage", app.resources)
                .create(SearchesCategoryViewModel::class.java)
            // The lowercase query must still match "Railway Clerk" and leave out "Bank Officer".
            model.search("railway", "targets", false, false, "")
            val deadline = System.currentTimeMillis() + 10_000
            // Sleeping and idling the main looper lets the posted result reach the live data.
            // After 10 seconds the loop gives up, and the cast below then throws instead of the
            // test hanging.
            while (model.resultLiveData.value !is RequestResult.Success && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val found = (model.resultLiveData.value as RequestResult.Success<*>).data as List<*>
            assertEquals(listOf("Railway Clerk"), found.map { (it as Target).title })
        }
    }
}
