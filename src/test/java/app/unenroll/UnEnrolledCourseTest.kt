package app.unenroll

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.unEnrollCourse.activity.UnEnrolledCourseActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Home's menu opens the unenrolled-courses page: it lists the courses the student left, not those still followed. */
@RunWith(RobolectricTestRunner::class)
class UnEnrolledCourseTest {

    @Test
    fun listsOnlyTheCoursesTheStudentLeft() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c-left","title":"Reasoning Course"},{"_id":"c-kept","title":"English Course"}],
            "courseActivities":[{"studentId":"s1","courseId":"c-left","status":"unenrolled"},
                                {"studentId":"s1","courseId":"c-kept"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
            val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
            shadowOf(home).clickMenuItem(DashboardActivity.UNENROLLED_COURSES)
            val opened = shadowOf(home).nextStartedActivity
            assertEquals(UnEnrolledCourseActivity::class.java.name, opened.component!!.className)
            val activity = Robolectric.buildActivity(UnEnrolledCourseActivity::class.java, opened).setup().get()

            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Reasoning Course") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Reasoning Course"))
            assertNull(find(root, "English Course"))
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
