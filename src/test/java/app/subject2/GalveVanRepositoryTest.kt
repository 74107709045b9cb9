package app.subject2

import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.galveVan.components.LandingScreenSearch
import com.dornerio.tbapp.models.galveVan.components.subject.ViewPagerGridParentData
import com.dornerio.tbapp.models.galveVan.request.LandingScreenRequest
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stub.backend.BackendServer
import stub.backend.Store

/** The free-study landing lists the subjects the server holds in pages of grid cells; a subject page reads its header from the server. */
@RunWith(RobolectricTestRunner::class)
class GalveVanRepositoryTest {

    @Test
    fun landingListsSubjectsAndSubjectPageReadsItsHeader() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"subjects":[
            {"_id":"sub-1","properties":{"title":"Reasoning","bgColor":"#ff0000"},"meta":{"lessonCount":4,"questionCount":0}},
            {"_id":"sub-2","properties":{"title":"English"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val resources = RuntimeEnvironment.getApplication().resources
            val landing = runBlocking { GalveVanRepository(resources).getLandingPageData(LandingScreenRequest(groupId = "g1")) }
            assertTrue(landing.any { it is LandingScreenSearch })
            val grid = landing.filterIsInstance<ViewPagerGridParentData>().single()
            assertEquals(listOf("Reasoning", "English"), grid.subjects.map { it.title })
            assertEquals(3, grid.subjectsBatch.single().data[0]!!.size)
            val subject = runBlocking { SubjectRepository(resources).getSubject("sub-1") }.data.subject!!
            assertEquals("Reasoning", subject.properties?.title)
            assertEquals(0, subject.meta?.questionCount)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
