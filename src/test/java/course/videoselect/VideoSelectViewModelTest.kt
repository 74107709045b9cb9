package course.videoselect

import android.os.Looper
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The course panel beside a video lists the course's selling info (title, language, start) and its curriculum download. */
@RunWith(RobolectricTestRunner::class)
class VideoSelectViewModelTest {
    @Test
    fun courseInfoAndCurriculumAreListed() {
        val store = Store.of(JsonParser.parseString("""{"products":[{"_id":"c1","titles":"Banking Foundation","quantity":-1,
            "classProperties":{"classType":{"classFrom":"2026-01-01","classTill":"2026-03-02"},"languageInfo":"Hindi",
            "curriculum":{"url":"https://files.example/c1.pdf","name":"Syllabus"}}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            val vm = VideoSelectViewModel()

            vm.loadCourseResponse("c1", false)
            val deadline = System.currentTimeMillis() + 10_000
            while (vm.result.value !is RequestResult.Success && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }

            val items = ((vm.result.value as RequestResult.Success).data as VelviRaResponse).itemList
            val info = items.filterIsInstance<VelviRaInfo>().single()
            assertEquals("Banking Foundation", info.title)
            assertEquals("Hindi", info.lang)
            assertEquals("2026-01-01", info.startDate)
            assertEquals("Syllabus Banking Foundation", items.filterIsInstance<CurriculumAndSelection>().single().curriculum.downloadFileName)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
