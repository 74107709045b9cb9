package com.dornerio.tbapp.pyp_submodule.pdfviewer

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.BaseRepository
import com.sun.net.httpserver.HttpServer
import es.voghdev.pdfviewpager.library.VerticalPdfViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import pdfloader.LoadingFragment
import study.StudyScreens
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * A previous-year paper's PDF opened from its paper row: the viewer opens with its toolbar on top and loads the paper
 * (the resource the backend names, fetched from its address) into its pages, and reports the loading by the paper's name.
 */
@RunWith(RobolectricTestRunner::class)
class PreviousYearPaperPDFActivityTest {

    @Test
    fun opensWithItsToolbarAndLoadsThePaper() {
        // The paper's file host.
        val files = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/sbi-po-2025.pdf") { ex ->
                val pdf = "%PDF-1.4\n%%EOF\n".toByteArray()
                ex.sendResponseHeaders(200, pdf.size.toLong())
                ex.responseBody.use { it.write(pdf) }
            }
            start()
        }
        val backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"pdfResources":[{"_id":"pyp-2025","title":"SBI PO 2025",
            "url":"http://127.0.0.1:${files.address.port}/sbi-po-2025.pdf","languages":["English"]}]}""").first
        try {
            val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
            PreviousYearPaperPDFActivity.startFromAnalysis(host, "pyp-2025")
            val screen = Robolectric.buildActivity(PreviousYearPaperPDFActivity::class.java, shadowOf(host).nextStartedActivity)
                .also { it.get().setTheme(R.style.CoreNoActionBar) }.create().start().resume().get()
            assertNotNull(screen.supportActionBar)
            assertTrue(screen.supportFragmentManager.findFragmentById(R.id.container) is LoadingFragment)
            StudyScreens.waitFor { screen.findViewById<VerticalPdfViewPager>(R.id.root).adapter }
            assertTrue(screen.supportFragmentManager.findFragmentById(R.id.container) !is LoadingFragment)
            // the loading is reported with the paper's name as the event's label
            assertEquals(listOf("pyp_pdf_downloaded null SBI PO 2025"),
                ShadowLog.getLogsForTag("FirebaseEvent:").map { it.msg }.filter { it.startsWith("pyp_pdf_downloaded") })
            // The toolbar heads the screen, above the pages.
            StudyScreens.layout(screen.window.decorView)
            assertTrue(screen.findViewById<View>(R.id.toolbar_actionbar).bottom <= screen.findViewById<View>(R.id.root).top)
        } finally {
            backend.close()
            files.stop(0)
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
