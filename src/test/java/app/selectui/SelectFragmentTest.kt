package app.selectui

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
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
import video.selectfromstudy.VideoSelectGalveVanViewModel

/** The premium-courses list: once its host loads the shared data, the suggested courses from the server are listed. */
@RunWith(RobolectricTestRunner::class)
class SelectFragmentTest {

    @Test
    fun listsSuggestedCourses() {
        val store = Store.of(JsonParser.parseString("""{"products":[{"_id":"c1","titles":"Banking Foundation","isUpcoming":true,
            "classProperties":{"classType":{"classFrom":"2099-01-01","classTill":"2099-03-02"}}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            controller.get().setTheme(R.style.AppTheme)
            val activity = controller.setup().get()
            val fragment = SelectFragment.newInstance(Bundle())
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            ViewModelProvider(activity).get(VideoSelectGalveVanViewModel::class.java).loadTbSelectData()

            val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val deadline = System.currentTimeMillis() + 10_000
            while (list.findViewById<TextView>(R.id.course_title) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                list.measure(0, 0); list.layout(0, 0, 1080, 4000)
            }
            assertEquals("Banking Foundation", list.findViewById<TextView>(R.id.course_title).text.toString())
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
