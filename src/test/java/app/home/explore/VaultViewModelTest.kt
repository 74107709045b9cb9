package app.home.explore

import android.os.Looper
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.galveVan.components.LandingScreenSearch
import com.dornerio.tbapp.models.norraRio.api.savedItems.SavedLessonListData
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.CountRepository
import com.dornerio.tbapp.repo.repositories.NewsRepo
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

/** The vault page: a search on top, below it the lessons the student saved, as the server holds them. */
@RunWith(RobolectricTestRunner::class)
class VaultViewModelTest {
    @Test
    fun showsTheStudentsSavedLessons() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","name":"Asha"},{"_id":"s2","name":"Ravi"}],
            "savedLessons":[{"studentId":"s1","lessonId":"l1","title":"Percentages","subjectId":"sub-m"},
            {"studentId":"s2","lessonId":"l2","title":"Tenses","subjectId":"sub-e"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val vm = VaultViewModel(CountRepository(), NewsRepo(), RuntimeEnvironment.getApplication().resources)

            vm.loadVaultPageData(false)
            val deadline = System.currentTimeMillis() + 10_000
            while (vm.bottomItems.value == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(vm.topItems.value!!.single() is LandingScreenSearch)
            assertEquals(listOf("Percentages"), vm.bottomItems.value!!.map { (it as SavedLessonListData).title })
        }
    }
}
