package com.dornerio.tbapp.test.analysis2

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import video.player.ApplicationHolder
import java.nio.file.Files

/** After a test, its analysis screen shows the student's rank, score, accuracy and attempted count. */
@RunWith(RobolectricTestRunner::class)
class TestAnalysis2ActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, """{"students":[{"_id":"s1"},{"_id":"s2"}],
            "testSubmissions":[
              {"studentId":"s2","testId":"t1","ts":{"marks":40,"totalMarks":50,"rank":1,"totalStudents":2}},
              {"studentId":"s1","testId":"t1","ts":{"marks":32.5,"totalMarks":50,"rank":2,"totalStudents":2,
                "accuracy":81.25,"attempted":16,"totalQuestions":20,"percentile":50}}]}""")
        server = BackendServer.start(data)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        MySharedPreferences.saveServerToken(server.signIn("s1"), 3600)
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun showsTheStudentsOwnResult() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        TestAnalysis2Activity.start(host, "t1")
        val screen = Robolectric.buildActivity(TestAnalysis2Activity::class.java, shadowOf(host).nextStartedActivity)
            .also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val rank = screen.findViewById<TextView>(R.id.rankTv)
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (rank.text.isNotEmpty()) return@repeat
            Thread.sleep(50)
        }
        assertEquals("2/2", rank.text.toString())
        assertEquals("32.5/50", screen.findViewById<TextView>(R.id.scoreTv).text.toString())
        assertEquals("81.25 %", screen.findViewById<TextView>(R.id.accuracy_tv).text.toString())
        assertEquals("16/20", screen.findViewById<TextView>(R.id.attemptedTv).text.toString())
    }
}
