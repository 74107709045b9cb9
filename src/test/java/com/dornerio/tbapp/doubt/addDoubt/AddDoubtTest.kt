package com.dornerio.tbapp.doubt.addDoubt

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** From an exam page, a doubt typed and posted reaches the server and the screen closes. */
@RunWith(RobolectricTestRunner::class)
class AddDoubtTest {

    @Test
    fun postsATypedDoubtFromTheExamPage() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"doubts":[]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val host = Robolectric.buildActivity(Activity::class.java).setup().get()
            AddDoubtActivity.start(host, AddDoubtActivity.AddDoubtStartExtras("t1", "", false, "", true))
            val intent = shadowOf(host).nextStartedActivity
            val activity = Robolectric.buildActivity(AddDoubtActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
            (list.getChildAt(0) as EditText).setText("Why does ice float on water?")
            shadowOf(Looper.getMainLooper()).idle()
            activity.findViewById<Button>(R.id.post_tv).performClick()
            val deadline = System.currentTimeMillis() + 10_000
            while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(activity.isFinishing)
            val posted = store.all("doubts")
            assertEquals(1, posted.size)
            assertTrue(posted[0].toString().contains("Why does ice float on water?"))
        }
    }
}
