/*
 * One test seeds a Store with a student, two resource tabs for course c1 and three entities,
 * serves it from a BackendServer, and points BaseRepository at it with a token for s1. It then
 * asks a CourseResourceViewModel for c1's tab order and for the video modules of its "rec" tab,
 * subject "m". It polls both results on the main looper until they settle, then checks the tab
 * titles and module ids.
 */
package courseresource.ui

import android.os.Looper
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.CourseResourceRepo
import stub.backend.BackendServer
import stub.backend.Store

/** A course's resource tabs and one tab's video modules, loaded from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CourseResourceViewModelTest {

    @Test
    fun tabsAndVideoModulesOfACourse() {
        // Only e1 is both a Video and in course c1; e2 is Notes and e3 belongs to c2.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "resourceTabs":[{"productId":"c1","key":"live","title":"Live classes"},{"productId":"c1","key":"rec","title":"Recorded"}],
            "entities":[{"_id":"e1","courseId":"c1","subjectId":"m","type":"Video","title":"Algebra basics"},
              {"_id":"e2","courseId":"c1","subjectId":"m","type":"Notes","title":"Algebra notes"},
              {"_id":"e3","courseId":"c2","subjectId":"m","type":"Video","title":"Other course"}]}""").asJsonObject)
        // use closes the server when the block ends, even if an assertion fails.
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val viewModel = CourseResourceViewModel(CourseResourceRepo(RuntimeEnvironment.getApplication().resources))
            val tabs = viewModel.loadTabOrder("c1", "Video")
            // An empty observer keeps the returned LiveData active while the loop reads its value.
            tabs.observeForever {}
            viewModel.loadModuleSections("c1", "rec", "m", "Video")
            // Ten seconds at most; the loop ends once tabs has a value and the module load has
            // left Loading.
            val deadline = System.currentTimeMillis() + 10_000
            while ((tabs.value == null || viewModel.resultLiveData.value is RequestResult.Loading) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                // Results are posted to the main thread, so the looper must run for them to land.
                shadowOf(Looper.getMainLooper()).idle()
            }
            val tabResult = tabs.value
            assertTrue("got $tabResult", tabResult is RequestResult.Success)
            // Both of c1's tabs, in the order the server holds them.
            assertEquals(listOf("Live classes", "Recorded"), (tabResult as RequestResult.Success).data.data.filters!!.map { it.title })
            val modules = viewModel.moduleList.filterIsInstance<ModuleItemViewType>()
            // Only e1 passes the course and type filter.
            assertEquals(listOf("e1"), modules.map { it.id })
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
