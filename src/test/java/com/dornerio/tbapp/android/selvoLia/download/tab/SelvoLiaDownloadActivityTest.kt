package com.dornerio.tbapp.android.selvoLia.download.tab

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/** A bought course's downloads list the course's finished downloads, not those still downloading or of other courses. */
@RunWith(RobolectricTestRunner::class)
class SelvoLiaDownloadActivityTest {

    @Test
    fun listsTheCoursesFinishedDownloads() {
        val dao = AppDatabase.getInstance().videoDownloadConfigDao()
        Executors.newSingleThreadExecutor().submit {
            dao.insertVideoDownloadConfig(VideoDownloadConfig("v1", "c1", "Maths", "m1", null, 3, 1))
            dao.insertVideoDownloadConfig(VideoDownloadConfig("v2", "c1", "Reasoning", "m2", null, 1, 0))
            dao.insertVideoDownloadConfig(VideoDownloadConfig("v3", "c2", "GK", "m3", null, 3, 1))
        }.get()
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        SelvoLiaDownloadActivity.start(host, "c1")
        val activity = Robolectric.buildActivity(SelvoLiaDownloadActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val root = activity.window.decorView
        val deadline = System.currentTimeMillis() + 10_000
        while (find(root, "Maths") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(0, 0); root.layout(0, 0, 1080, 1920)
        }
        assertNotNull(find(root, "Maths"))
        assertNull(find(root, "Reasoning"))
        assertNull(find(root, "GK"))
    }

    private fun find(view: View, text: String): TextView? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
