package app.quizzes

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.BaseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendServer
import study.StudyScreens

/** The quizzes page: a tap on an upcoming live quiz's card registers the student, and the reopened page still shows it registered. */
@RunWith(RobolectricTestRunner::class)
class QuizzesPageTest {
    private val backend: BackendServer = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
        "liveTests":[{"_id":"lq1","title":"GK Live Quiz 3","isQuiz":true,"course":{"id":"c1","title":"Banking"},
          "isAnalysisGenerated":false,"analysisAfter":0,"isFree":true,"isLive":true,"startTime":"2099-01-01T10:00:00Z","endTime":"2099-01-02T10:00:00Z",
          "availFrom":"2026-01-01T10:00:00Z","availTill":"2099-01-02T10:00:00Z","duration":10,"questionCount":0,"totalMark":0,"languages":["English"],
          "sections":[{"qCount":10,"maxM":10}],"target":[],"targetGroup":[],"targetSuperGroup":[]}]}""").first
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun stop() {
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /** The live quiz's card on a freshly opened quizzes page. */
    private fun quizCard(): View {
        val root = activity.apply { supportFragmentManager.beginTransaction().replace(android.R.id.content, QuizzesFragment.newInstance(Bundle(), "home")).commitNow() }.window.decorView
        return generateSequence(StudyScreens.shown(root, "GK Live Quiz 3") as View) { it.parent as? View }.first { it.parent is RecyclerView }
    }

    @Test
    fun aRegisteredLiveQuizStaysRegisteredOnReopening() {
        quizCard().performClick()
        val registered = StudyScreens.waitFor { backend.store().all("moduleRegistrations").firstOrNull() }
        assertEquals("lq1", registered.get("mid").asString)
        StudyScreens.shown(quizCard(), activity.getString(R.string.registered))
    }
}
