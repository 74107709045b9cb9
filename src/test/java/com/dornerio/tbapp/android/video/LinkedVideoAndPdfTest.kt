package com.dornerio.tbapp.android.video

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.downloadPdf.DownloadPDFActivity
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/**
 * A web link to a video, handed on to home, plays that video; a course's curriculum PDF is fetched
 * from the address the course gives.
 */
@RunWith(RobolectricTestRunner::class)
class LinkedVideoAndPdfTest {
    private val backend = BackendServer.start(Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
        "products":[{"_id":"c1","titles":"Quant course","classProperties":{"curriculum":{"url":"https://files.example/quant.pdf"}}}],
        "entities":[{"_id":"v1","name":"Percent tricks","videoId":"yt1","tags":[{"id":"cl1"}]}]}""").asJsonObject))

    @Before
    fun signIn() {
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
        TestNetwork.online()
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
    }

    @After
    fun stop() = backend.close()

    @Test
    fun aVideoLinkPlaysTheVideo() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://learnhub.example/videos/v1"))
        val home = Robolectric.buildActivity(DashboardActivity::class.java, link).setup().get()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, next.component!!.className)
        val video = Robolectric.buildActivity(VideoActivity::class.java, next).setup().get()
        val root = video.window.decorView
        val deadline = System.currentTimeMillis() + 15_000
        while (find(root, "Percent tricks") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(0, 0); root.layout(0, 0, 1080, 1920)
        }
        assertNotNull(find(root, "Percent tricks"))
    }

    @Test
    fun curriculumPdfDownloadsFromTheCoursesAddress() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        DownloadPDFActivity.launch("c1", "Quant course", home, false)
        Robolectric.buildActivity(DownloadPDFActivity::class.java, shadowOf(home).nextStartedActivity).setup()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val deadline = System.currentTimeMillis() + 15_000
        while (downloads.requestCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("https://files.example/quant.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    private fun find(view: View, text: String): TextView? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
