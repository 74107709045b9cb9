/*
 * Setup writes a one-student JSON file, starts a BackendServer on it, points BaseRepository at it,
 * and stores that student and a token for s1 in preferences. The first test passes a finished
 * attempt to CytaNoAnalysisViewModel.getAnalysis and polls until practiceResultLiveData has a
 * value. It then checks the header marks, the order of the rows after the header, and the single
 * module-progress record the server stored. The second test binds one schedule section row through
 * CytaNoAnalysisAdapter in a plain activity and reads its title.
 */
package cytano

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoInfo.CytaNoInfoResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsStats
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisHeaderViewType
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisStatsViewType
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisYourAnswersViewType
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pitch.RatingItemClickListener
import ratingitems.ProgressItem
import stub.backend.BackendServer
import video.player.ApplicationHolder
import java.nio.file.Files

/**
 * The practice analysis after an attempt: marks and rows from CytaNoAnalysisViewModel; attendance reaches the backend stand-in.
 * A course section in the analysis list shows its name.
 */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
class CytaNoAnalysisTest {
    /**
     * Started before each test and closed after it, so each test gets its own file and store.
     */
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // A temp file gives each test its own seed data, which the server reads at start.
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, """{"students":[{"_id":"s1","name":"Asha"}]}""")
        server = BackendServer.start(data)
        // Must be set before any view model makes a request, since repositories read it for their
        // base URL.
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
        // The stored student, a Gson-built Student, is the one signed in through the token saved
        // next.
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(server.signIn("s1"), 3600)
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun analysisShowsMarksAndMarksTheModuleComplete() {
        // The attempt: 4 questions worth 2 marks each, −0.5 for a wrong answer, 2 answered right
        // and 1 wrong.
        val attempt = CytaNoResponses().apply {
            practiceInfoResponse = CytaNoInfoResponse().apply {
                data.practice.quesCount = 4; data.practice.posM = 2.0; data.practice.negM = -0.5
            }
            questionsStats = CytaNoQuestionsStats().apply {
                repeat(2) { addCorrectQuestion(CytaNoQuestion()) }
                addWrongQuestion(CytaNoQuestion())
            }
        }
        val viewModel = CytaNoViewModelFactory(RuntimeEnvironment.getApplication().resources)
            .create(CytaNoAnalysisViewModel::class.java)
        // Starts the load asynchronously; the result arrives later on practiceResultLiveData.
        viewModel.getAnalysis("crs-1", "prac-1", attempt, true)
        val deadline = System.currentTimeMillis() + 10_000
        // Waits at most 10 s, running posted main-looper work between sleeps of 20 ms.
        while (viewModel.practiceResultLiveData.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        // Throws a ClassCastException if the result is not a Success, which also fails the test.
        val items = ((viewModel.practiceResultLiveData.value as RequestResult.Success).data as CytaNoResponses).cytaNoAnalysis.itemsList
        val header = items[0] as CytaNoAnalysisHeaderViewType
        assertEquals("Asha", header.name)
        // Total: 4 questions × 2.0 = 8.0.
        assertEquals(8.0, header.marks!!.total, 0.0)
        // Obtained: 2 × 2.0 + 1 × (−0.5) = 3.5.
        assertEquals(3.5, header.marks!!.obtained, 0.0)
        // After the header come exactly three rows, in this order.
        assertEquals(listOf(ProgressItem::class, CytaNoAnalysisStatsViewType::class, CytaNoAnalysisYourAnswersViewType::class), items.drop(1).map { it::class })
        // single() fails unless the server stored exactly one progress record, the one this
        // analysis wrote.
        val progress = server.store().all("moduleProgress").single()
        assertEquals("complete", progress.get("status").asString)
        assertEquals("prac-1", progress.get("moduleId").asString)
    }

    @Test
    fun aSectionRowInTheAnalysisListShowsItsName() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = screen.get()
        // Set after setup(); the list row, inflated later, still resolves theme attributes through
        // the activity.
        activity.setTheme(R.style.AppTheme)
        val viewModel = CytaNoViewModelFactory(activity.resources).create(CytaNoAnalysisViewModel::class.java)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val rating = object : RatingItemClickListener { override fun onRatingSelected(rating: Int) {} }
        // The analysis rows are given an empty CytaNoResponses and a no-op rating listener; only
        // the submitted section row is bound.
        list.adapter = CytaNoAnalysisAdapter(activity, viewModel, null, CytaNoResponses(), rating)
            .also { it.submitList(listOf(SelvoLiaScheduleItem(title = "Arithmetic", totalItems = 5))) }
        shadowOf(Looper.getMainLooper()).idle()
        // Exact measure specs give the list a real 1080×1920 size, so its first row is laid out
        // and readable as child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        assertEquals("Arithmetic", list.getChildAt(0).findViewById<TextView>(R.id.titleText).text.toString())
        // Takes the activity through its remaining lifecycle, so it is torn down at the end of the
        // test.
        screen.pause().stop().destroy()
    }
}
