package removetarget

import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.ui.common.dialog.removeTarget.RemoveDialogParams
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

/** Removing one of the student's exams: the dialog's confirm drops it from the targets on the server. */
@RunWith(RobolectricTestRunner::class)
class RemoveTargetDialogTest {

    @Test
    fun confirmRemovesTheExam() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "studentTargets":[{"_id":"st-1","studentId":"stu-1","ids":"tgt-po,tgt-ntpc"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val dialog = RemoveTargetDialog.newInstance(
                RemoveDialogParams("tgt-po", "PO", "Banking", "NA", "Setting", true, false, 0, ""))
            dialog.show(activity.supportFragmentManager, RemoveTargetDialog.TAG)
            shadowOf(Looper.getMainLooper()).idle()
            dialog.requireView().findViewById<Button>(R.id.positive_button_btn).performClick()
            val deadline = System.currentTimeMillis() + 10_000
            while (dialog.isAdded && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertTrue(!dialog.isAdded)
            assertEquals("tgt-ntpc", Store.str(store.find("studentTargets", "st-1"), "ids"))
        }
    }
}
