package com.dornerio.tbapp.android.selvoLia.dashboard

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.licenseexpiry.LicenseExpiryBottomSheet
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.google.android.exoplayer2.offline.Download
import java.util.concurrent.Executors
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/**
 * A bought course opens on its dashboard tab, which lists the course's announcements and modules, not
 * another course's; a downloaded class whose licence failed is told about in a sheet.
 */
@RunWith(RobolectricTestRunner::class)
class SelvoLiaDashboardTabTest {

    @Test
    fun dashboardTabShowsTheCoursesModules() {
        val root = openCourse().window.decorView
        assertNotNull(find(root, "Algebra notes"))
        assertNotNull(texts(root).toString(), texts(root).firstOrNull { it.startsWith("Doubt class at 6 pm") })
        assertNull(find(root, "Other course notes"))
    }

    @Test
    fun aDownloadWhoseLicenceFailedIsToldOnce() {
        val dao = AppDatabase.getInstance().videoDownloadConfigDao()
        Executors.newSingleThreadExecutor().submit {
            dao.insertVideoDownloadConfig(VideoDownloadConfig("v1", "c1", "Maths", "m1", null, Download.STATE_FAILED, 1))
        }.get()
        val activity = openCourse()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is LicenseExpiryBottomSheet })
    }

    /** Opens the bought course c1 and waits for its dashboard to list its modules. */
    private fun openCourse(): SelvoLiaActivity {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c1","titles":"Quant course"}],
            "modules":[{"_id":"m1","courseId":"c1","type":"Notes","title":"Algebra notes","isActive":true},
              {"_id":"m2","courseId":"c2","type":"Notes","title":"Other course notes","isActive":true}],
            "announcements":[{"_id":"a1","docId":"c1","msg":"Doubt class at 6 pm","createdOn":""}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(RuntimeEnvironment.getApplication(), SelvoLiaActivity::class.java)
                .putExtra("selvoLiaBundle", SelvoLiaBundle("c1", "Quant course"))
            val activity = Robolectric.buildActivity(SelvoLiaActivity::class.java, intent).setup().get()
            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 15_000
            while (find(root, "Algebra notes") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                root.measure(0, 0); root.layout(0, 0, 1080, 1920)
            }
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
