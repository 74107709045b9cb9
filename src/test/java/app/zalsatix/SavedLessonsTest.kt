package app.zalsatix

import android.app.AlertDialog as FrameworkDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.backend.BackendServer
import stub.backend.Store

/** Saved lessons: the landing page counts them by subject, a subject lists its lessons, and removing one removes it on the server. */
@RunWith(RobolectricTestRunner::class)
class SavedLessonsTest {

    @Test
    fun listsASubjectsSavedLessonsAndRemovesOne() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "subjects":[{"_id":"sub-m","name":"Maths"},{"_id":"sub-h","name":"History"}],
            "savedLessons":[{"studentId":"s1","lessonId":"l1","title":"Percentages","subjectId":"sub-m"},
                            {"studentId":"s1","lessonId":"l2","title":"Ratios","subjectId":"sub-m"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val activity = Robolectric.buildActivity(ZalsaTixActivity::class.java).setup().get()

            val maths = waitFor(activity.window.decorView, "Maths")
            assertEquals("Maths\n2 saved", maths.text.toString())
            assertEquals(null, find(activity.window.decorView, "History"))

            maths.performClick()
            waitFor(activity.window.decorView, "Ratios")
            val percentages = waitFor(activity.window.decorView, "Percentages")
            ((percentages.parent as ViewGroup).getChildAt(1) as TextView).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.getButton(FrameworkDialog.BUTTON_POSITIVE).performClick()

            val deadline = System.currentTimeMillis() + 10_000
            while (store.all("savedLessons").size > 1 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(listOf("l2"), store.all("savedLessons").map { it.get("lessonId").asString })
        }
    }

    private fun waitFor(root: View, prefix: String): TextView {
        val deadline = System.currentTimeMillis() + 10_000
        var found = find(root, prefix)
        while (found == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            found = find(root, prefix)
        }
        assertNotNull("no row starting with $prefix", found)
        return found!!
    }

    private fun find(view: View, prefix: String): TextView? = when {
        view is TextView && view.text.startsWith(prefix) && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), prefix) }
        else -> null
    }
}
