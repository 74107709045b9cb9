package course.videoselect

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import com.dornerio.tbapp.network.BaseRepository
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import velvira.VelviRaAdapter

/** The course panel beside a video shows the course (title, language) and lists its curriculum download. */
@RunWith(RobolectricTestRunner::class)
class VideoSelectFragmentTest {
    @Test
    fun courseAndCurriculumAreListed() {
        val store = Store.of(JsonParser.parseString("""{"products":[{"_id":"c1","titles":"Banking Foundation","quantity":-1,
            "classProperties":{"classType":{"classFrom":"2026-01-01","classTill":"2026-03-02"},"languageInfo":"Hindi",
            "curriculum":{"url":"https://files.example/c1.pdf","name":"Syllabus"}}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            controller.get().setTheme(R.style.AppTheme)
            val activity = controller.setup().get()
            val fragment = VideoSelectFragment.newInstance(Bundle().apply { putString("courseId", "c1"); putString("course_name", "Banking Foundation") })
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

            val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val deadline = System.currentTimeMillis() + 10_000
            while ((list.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)

            assertEquals("Banking Foundation", list.findViewById<TextView>(R.id.course_title_tv).text.toString())
            assertEquals("Hindi", list.findViewById<TextView>(R.id.course_language_tv).text.toString())
            val curriculum = (list.adapter as VelviRaAdapter).currentList.filterIsInstance<CurriculumAndSelection>().single()
            assertEquals("Syllabus Banking Foundation", curriculum.curriculum.downloadFileName)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
