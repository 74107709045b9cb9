package app.subject

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.study_module.ui.subjectScreen.SubjectActivity
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.galveVan.bundle.SubjectPageBundle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.google.gson.JsonParser
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Opening a subject shows its title and, in the lessons tab, the section of all its chapters; with questions too, the practice tab is offered. */
@RunWith(RobolectricTestRunner::class)
class SubjectScreenTest {

    @Test
    fun subjectPageShowsTitleAndChapterSection() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"subjects":[
            {"_id":"sub-1","properties":{"title":"Reasoning"},"meta":{"lessonCount":4,"questionCount":0}}],"chapters":[
            {"_id":"ch-1","subjectId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":3}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val app = RuntimeEnvironment.getApplication()
            val intent = android.content.Intent(app, SubjectActivity::class.java)
                .putExtra("pageBundle", SubjectPageBundle("sub-1", true, "lesson"))
            val root = Robolectric.buildActivity(SubjectActivity::class.java, intent).setup().get().window.decorView
            val allChapters = app.getString(R.string.all_chapters_title)
            val deadline = System.currentTimeMillis() + 10_000
            while ((find(root, "Reasoning") == null || find(root, allChapters) == null) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                root.layout(0, 0, 1080, 1920)
            }
            assertNotNull(find(root, "Reasoning"))
            assertNotNull(find(root, allChapters))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun subjectWithLessonsAndQuestionsOffersThePracticeTab() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"subjects":[
            {"_id":"sub-1","properties":{"title":"Reasoning"},"meta":{"lessonCount":4,"questionCount":12}}],"chapters":[
            {"_id":"ch-1","subjectId":"sub-1","properties":{"title":"Puzzles"},"meta":{"lessonCount":3,"questionCount":12}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val app = RuntimeEnvironment.getApplication()
            val intent = android.content.Intent(app, SubjectActivity::class.java)
                .putExtra("pageBundle", SubjectPageBundle("sub-1", true, "lesson"))
            val root = Robolectric.buildActivity(SubjectActivity::class.java, intent).setup().get().window.decorView
            val practise = app.getString(R.string.practise_title)
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Reasoning") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val tabs = root.findViewById<TabLayout>(com.dornerio.tbapp.R.id.tabLayout)
            assertEquals(View.VISIBLE, tabs.visibility)
            assertEquals(practise, tabs.getTabAt(1)!!.text)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
