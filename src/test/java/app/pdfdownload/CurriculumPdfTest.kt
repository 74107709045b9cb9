package app.pdfdownload

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.downloadPdf.DownloadPDFActivity
import com.dornerio.tbapp.android.ui.activities.pdfViewer.PDFViewerActivity
import com.dornerio.tbapp.network.BaseRepository
import com.google.gson.JsonParser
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
import java.io.File

/** A course's curriculum already on the device opens from the download screen in the PDF viewer, titled after the course. */
@RunWith(RobolectricTestRunner::class)
class CurriculumPdfTest {
    @Test
    fun downloadedCurriculumOpensInViewer() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Course_Curriculum_Quant").writeText("%PDF-1.4\n%%EOF\n")
        val store = Store.of(JsonParser.parseString("""{"products":[{"_id":"c1","titles":"Quant",
            "classProperties":{"curriculum":{"url":"https://x/c.pdf"}}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            val host = Robolectric.buildActivity(DownloadPDFActivity::class.java).get()
            DownloadPDFActivity.launch("c1", "Quant", host, false)
            val download = Robolectric.buildActivity(DownloadPDFActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            val deadline = System.currentTimeMillis() + 10_000
            var viewer = shadowOf(download).nextStartedActivity
            while (viewer == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                viewer = shadowOf(download).nextStartedActivity
            }
            assertEquals(PDFViewerActivity::class.java.name, viewer!!.component?.className)
            val activity = Robolectric.buildActivity(PDFViewerActivity::class.java, viewer).setup().get()
            assertEquals("Course Curriculum Quant", activity.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
            assertNotNull(activity.findViewById<ViewPager>(R.id.viewPager).adapter)
        }
    }
}
