package app.bravotix.di

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import removetarget.RemoveTargetDialog
import stub.backend.BackendServer
import stub.backend.Store

/** "Your exams" lists the exams the student follows on the server; with two, one may be removed. */
@RunWith(RobolectricTestRunner::class)
class YourExamsFragmentTest {

    @Test
    fun listsTheStudentsExams() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "studentTargets":[{"_id":"st-1","studentId":"stu-1","ids":"tgt-po,tgt-ntpc"}],
            "targets":[{"_id":"tgt-po","properties":{"title":"Bank PO","logo":""}},
              {"_id":"tgt-clerk","properties":{"title":"Bank Clerk","logo":""}},
              {"_id":"tgt-ntpc","properties":{"title":"Railway NTPC","logo":""}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val fragment = YourExamsFragment.newInstance()
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.your_exams_rv)
            val deadline = System.currentTimeMillis() + 10_000
            while ((list.adapter?.itemCount ?: 0) < 3 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            val titles = (0 until list.childCount).mapNotNull {
                list.getChildAt(it).findViewById<TextView>(R.id.target_title_tv)?.text?.toString()
            }
            assertEquals(listOf("Bank PO", "Railway NTPC"), titles)

            // With two exams one may go: removing asks for confirmation.
            list.findViewById<View>(R.id.remove_target_iv).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertNotNull(activity.supportFragmentManager.findFragmentByTag(RemoveTargetDialog.TAG))
        }
    }
}
