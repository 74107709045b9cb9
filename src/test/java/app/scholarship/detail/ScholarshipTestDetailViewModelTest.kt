package app.scholarship.detail

import android.os.Looper
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.scholarshipTest.TbSelectScholarshipTestHeading
import com.dornerio.tbapp.models.scholarshipTest.marketing.Data
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.select.scholarshipTest.models.ScholarshipStats
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A scholarship test's detail page: the test, its winners' stats and the student's other scholarship tests. */
@RunWith(RobolectricTestRunner::class)
class ScholarshipTestDetailViewModelTest {

    @Test
    fun detailShowsTheTestAndTheOtherTests() {
        val store = Store.of(JsonParser.parseString("""{"products":[{"_id":"c1","titles":"Bank PO","scholarshipId":"st1"}],
            "scholarshipTests":[{"_id":"st1","scholarshipId":"st1","title":"Bank scholarship","isSkillCourse":false,
            "prevWinners":{"attended":"12000","scholsWon":"300"}},
            {"_id":"st3","scholarshipId":"st3","title":"SSC scholarship","isSkillCourse":false}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            val viewModel = ScholarshipTestDetailViewModel(RuntimeEnvironment.getApplication().resources)
            viewModel.loadScholarshipTestDetail("st1")
            val deadline = System.currentTimeMillis() + 10_000
            while (viewModel.result.value !is RequestResult.Success && viewModel.result.value !is RequestResult.Error &&
                System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val result = viewModel.result.value
            assertTrue("got $result", result is RequestResult.Success)
            val items = (result as RequestResult.Success).data as List<*>
            assertEquals("Bank PO", (items[0] as Data.Test).courseName)
            assertEquals(ScholarshipStats("12000", "300"), items.filterIsInstance<ScholarshipStats>().single())
            assertTrue(items.any { it is TbSelectScholarshipTestHeading })
            assertEquals(listOf("st3"), items.filterIsInstance<ScholarshipTest>().single().data.tests.orEmpty().map { it.scholarshipId })
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
