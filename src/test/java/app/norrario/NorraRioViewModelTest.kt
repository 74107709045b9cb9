/*
 * Checks the saved questions' view model: the subject list is requested, and a question is removed
 * before that request finishes. After the removal, the subjects result must still be Loading, not
 * replaced by the removal's own outcome.
 */
package app.norrario

import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendServer
import stub.backend.Store

/** The saved questions' view model against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NorraRioViewModelTest {

    @Test
    fun aQuestionRemovedWhileTheSubjectsLoadLeavesThemLoading() {
        BackendServer.start(Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}]}""").asJsonObject)).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val model = NorraRioViewModel()
            model.getNorraRioSubjectsOnline("en")
            // the subjects are still on their way when the question is removed
            model.removeQuestion("q1", arrayListOf("sub1"))
            // Checked at once, without idling the looper. The failure message shows the actual
            // value.
            assertTrue("${model.subjectsResult.value}", model.subjectsResult.value is RequestResult.Loading)
            // Clears the base URL property inside the block, so the next test does not inherit it.
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
