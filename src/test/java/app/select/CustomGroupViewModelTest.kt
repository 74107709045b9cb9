package app.select

import android.os.Looper
import app.select.viewmodel.CustomGroupViewModel
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A custom group of the select feed loads its title and courses, with feature counts, from the server. */
@RunWith(RobolectricTestRunner::class)
class CustomGroupViewModelTest {

    @Test
    fun customGroupLoadsTitleAndCourses() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "customGroups":[{"_id":"g1","group":{"title":"Bank Exams"},"labels":{},
              "classes":[{"_id":"c1","titles":"PO Batch","classProperties":{"classType":{"classFrom":"2020-01-01T00:00:00Z"}},
                "classInfo":{"classFeature":{"features":[{"type":"Live Classes","count":40},{"type":"Notes","count":12}]}}},
               {"_id":"c2","titles":"Clerk Batch"}]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val viewModel = CustomGroupViewModel()
            viewModel.loadCustomGroup("g1")
            val deadline = System.currentTimeMillis() + 10_000
            while (viewModel.responseData.value !is RequestResult.Success && viewModel.responseData.value !is RequestResult.Error &&
                System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val result = viewModel.responseData.value
            assertTrue("got $result", result is RequestResult.Success)
            val courses = ((result as RequestResult.Success).data as List<*>).filterIsInstance<Course>()
            assertEquals(listOf("PO Batch", "Clerk Batch"), courses.map { it.titles })
            assertEquals(40, courses[0].liveClassCount)
            assertEquals(12, courses[0].notesCount)
            assertEquals("Bank Exams", viewModel.customGroupName.value)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
