package study.chapter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.study_module.ui.chapterScreen.ChapterActivity
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.galveVan.bundle.ChapterPageBundle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Opening a chapter lists its sections' lessons in the lessons tab and its practices in the practice tab. */
@RunWith(RobolectricTestRunner::class)
class ChapterScreenTest {

    @Test
    fun chapterPageListsLessonsAndPractices() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"chapters":[
            {"_id":"ch-1","subjectId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":2,"questionCount":10}}],
            "modules":[{"_id":"sec-1","chapterId":"ch-1","properties":{"title":"Basics"},"lessons":[{"id":"l1","properties":{"name":"Seating puzzles"}}]},
            {"_id":"sec-2","chapterId":"ch-1","properties":{"title":"Advanced"},"lessons":[{"id":"l2","properties":{"name":"Blood relations"}}]}],
            "practiceSections":[{"_id":"ps-1","chapterId":"ch-1","properties":{"title":"Drills"},"practices":[{"id":"p1","title":"Seating drill","quesCount":10}]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), ChapterActivity::class.java)
                .putExtra("pageBundle", ChapterPageBundle("sub-1", "ch-1", "lesson"))
            val root = Robolectric.buildActivity(ChapterActivity::class.java, intent).setup().get().window.decorView
            val texts = listOf("Puzzles", "Basics", "Seating puzzles", "Blood relations", "Seating drill")
            val deadline = System.currentTimeMillis() + 10_000
            while (texts.any { find(root, it) == null } && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            texts.forEach { assertNotNull(it, find(root, it)) }
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
