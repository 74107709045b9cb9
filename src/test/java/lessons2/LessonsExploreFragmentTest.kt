package lessons2

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.network.BaseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import course.videoselect.VideoSelectFragment
import java.time.Duration
import stub.backend.BackendServer
import study.Finger
import study.StudyScreens
import study.StudyScreens.shown
import study.StudyScreens.waitFor

/**
 * A lesson, opened from its row on its series' past classes, lists its modules from the server as the lesson's rows
 * (a quiz's and a video's numbered in the lesson); a touched row opens its module: the quiz's module screen, the notes
 * module the lesson's notes screen, the video the class screen. A lesson whose modules the student completed and hasn't
 * rated ends with the completed row and the rating row, whose star opens the feedback sheet with the lesson's form; once
 * the rating is sent, the reopened lesson has no rating row. A lesson of a course not bought, opened from its row on the
 * course's dashboard, shows its video's minutes; the video opens the class screen, which shows the course to buy, and the
 * doubt class opens the class screen too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class LessonsExploreFragmentTest {
    private var backend: BackendServer? = null
    private val opened = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        opened.forEach { it.pause().stop().destroy() }
        backend?.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    private val lesson = """{"_id":"l1","masterclassId":"mc1","lessonType":"past","mcSeriesId":"mc1","mcSeriesName":"","pitchCids":[],
        "properties":{"name":"Ratios, part one","availFrom":"","availTill":"","startTime":"2024-01-09T10:00:00Z","endTime":"2024-01-09T11:00:00Z"},
        "lesson":{"name":"Ratios, part one","modules":[{"_id":"n1","name":"Ratio notes","type":"Notes"},
        {"_id":"q1","name":"Ratio quiz","type":"Quiz"},{"_id":"v1","name":"Ratio class","type":"Video"}]}}"""

    /** The lesson screen as a touch on the lesson's row of its series' past classes opens it, on [more] stored data. */
    private fun openLesson(more: String = ""): LessonsExploreActivity {
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"lessons":[$lesson],
            "masterclasses":[{"_id":"mc1","properties":{"title":"Ratio series"},"marketingDetails":{"seriesImage":""}}]$more}""").first
        val host = Robolectric.buildActivity(Activity::class.java).setup().also { opened += it }.get()
        SeriesDetailsTabActivity.start(host, "mc1")
        series = Robolectric.buildActivity(SeriesDetailsTabActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { opened += it }.get()
        Finger.touch(shown(series.window.decorView, series.getString(com.dornerio.tbapp.resource_module.R.string.past_classes)))
        // the pager settles on the past tab before its row takes a touch
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return lessonFromRow()
    }

    private lateinit var series: SeriesDetailsTabActivity

    /** The lesson screen a touch on the lesson's row of the series' past classes (or of another [page]) opens. */
    private fun lessonFromRow(page: Activity = series, row: String = "Ratios, part one"): LessonsExploreActivity {
        Finger.touch(shown(page.window.decorView, row))
        val next = waitFor { shadowOf(page).nextStartedActivity }
        assertEquals(LessonsExploreActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(LessonsExploreActivity::class.java, next).setup().also { opened += it }.get()
    }

    @Test
    fun aTouchedModuleRowOpensItsModule() {
        val page = openLesson()
        val root = page.window.decorView
        shown(root, "Ratios, part one")
        shown(root, "Ratio class")

        val quizTitle = shown(root, "Ratio quiz")
        assertNotNull(StudyScreens.find(StudyScreens.clickable(quizTitle)) { it == "2" })
        Finger.touch(quizTitle)
        val quiz = shadowOf(page).nextStartedActivity
        assertEquals(ModuleStateHandlingActivity::class.java.name, quiz.component!!.className)
        assertEquals("q1", quiz.getStringExtra("MODULE_ID"))
        assertEquals("Quiz", quiz.getStringExtra("MODULE_TYPE"))

        Finger.touch(shown(root, "Ratio notes"))
        val notes = shadowOf(page).nextStartedActivity
        assertEquals(IxbeVexNotesActivity::class.java.name, notes.component!!.className)
        assertEquals("n1", notes.getStringExtra(IxbeVexNotesActivity.ENTITY_ID))
        assertEquals("Ratio notes", notes.getStringExtra(IxbeVexNotesActivity.ENTITY_TITLE))
        assertEquals("l1", notes.getStringExtra(IxbeVexNotesActivity.LESSON_ID))
    }

    @Test
    fun aTouchedVideoRowOpensItsClassScreen() {
        val page = openLesson()
        Finger.touch(shown(page.window.decorView, "Ratio class"))
        val video = shadowOf(page).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name, video.component!!.className)
        assertEquals("v1", video.getStringExtra("moduleId"))
        assertEquals("l1", video.getStringExtra("lesson_id"))
        assertEquals("mc1", video.getStringExtra("parent_id"))
    }

    @Test
    fun aTouchedNotesRowOpensTheNotesScreenListingItsPdf() {
        val page = openLesson(""","entities":[{"_id":"n1","type":"Notes","name":"Ratio notes","resourceUrls":[[{"language":"English",
            "name":"Ratio sums","url":"https://files.example.org/ratio-sums.pdf"}]]}]""")
        Finger.touch(shown(page.window.decorView, "Ratio notes"))
        val notes = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, shadowOf(page).nextStartedActivity).setup().also { opened += it }.get()
        shown(notes.window.decorView, "Ratio sums")
    }

    @Test
    fun aCompletedLessonsStarOpensItsFeedbackFormAndTheSentRatingEndsTheRatingRow() {
        val page = openLesson(""","lessonSummaries":[{"_id":"ls1","sid":"s1","lid":"l1","modules":[{"id":"n1","status":"complete"},
            {"id":"q1","status":"complete"},{"id":"v1","status":"complete"}]}],
            "feedbackForms":[{"_id":"ff1","id":"ff1","collection":"lessons","title":"What did the lesson do well?","ratings":[4,5],"options":[]}]""")
        val root = page.window.decorView
        assertEquals("Ratios, part one", waitFor { StudyScreens.layout(root); root.findViewById<TextView>(R.id.lessonName) }.text.toString())
        Finger.touch(root.findViewById<View>(R.id.star4))
        val lessonPage = page.supportFragmentManager.findFragmentById(R.id.lessons_explore_activity_fl)!!
        val sheet = waitFor { lessonPage.childFragmentManager.findFragmentByTag("feedback_sheet") }.requireView()
        // the lesson's form, asked for the lesson, replaces "Loading"
        shown(sheet, "What did the lesson do well?")
        Finger.touch(shown(sheet, page.getString(com.dornerio.tbapp.resource_module.R.string.submit_feedback)))
        waitFor { backend!!.store().all("feedbacks").firstOrNull { it.has("mo") } }
        // reopened from its row, the rated lesson asks for no rating
        val again = lessonFromRow().window.decorView
        waitFor { StudyScreens.layout(again); again.findViewById<TextView>(R.id.lessonName) }
        assertNull(again.findViewById<View>(R.id.star4))
    }

    /** The lesson les-r1 of course c2, which the student has not bought, as a touch on its row of the course's dashboard opens it. */
    private fun openCourseLesson(): LessonsExploreActivity {
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "products":[{"_id":"c2","titles":"Reasoning course","cost":499,"oldCost":999,"quantity":-1,"numPurchased":0,
              "classProperties":{"classType":{"type":"Live Class","classFrom":"2024-01-01T00:00:00Z","classTill":"2024-03-01T00:00:00Z"}}}],
            "modules":[{"_id":"les-r1","courseId":"c2","type":"Lesson","title":"Seating lesson","isActive":true}],
            "lessons":[{"_id":"les-r1","lesson":{"name":"Seating lesson","modules":[
              {"_id":"v2","name":"Seating class","type":"Video","duration":1200000000000,"courses":[{"id":"c2","name":"Reasoning course"}]},
              {"_id":"d2","name":"Seating doubts","type":"Doubt Class","courses":[{"id":"c2","name":"Reasoning course"}]}]}}],
            "entities":[{"_id":"v2","name":"Seating class","type":"Video","availableFrom":"2024-01-01T00:00:00Z","m3u8":"http://127.0.0.1:9/v2.m3u8"}]}""").first
        val host = Robolectric.buildActivity(Activity::class.java).setup().also { opened += it }.get()
        SelvoLiaActivity.launch(host, SelvoLiaBundle("c2", "Reasoning course"))
        val course = Robolectric.buildActivity(SelvoLiaActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { opened += it }.get()
        return lessonFromRow(course, "Seating lesson")
    }

    @Test
    fun aVideoRowOfACourseNotBoughtShowsItsMinutesAndOpensTheClassScreenWithTheCourseToBuy() {
        val page = openCourseLesson()
        val title = shown(page.window.decorView, "Seating class")
        // the row of a 20-minute video says so
        assertNotNull(StudyScreens.find(page.window.decorView) { it == "20 Mins" })
        Finger.touch(title)
        val video = shadowOf(page).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name, video.component!!.className)
        assertEquals("v2", video.getStringExtra("moduleId"))
        val screen = Robolectric.buildActivity(CourseVideoActivity::class.java, video).setup().also { opened += it }.get()
        shown(screen.window.decorView, "Reasoning course")
        assertTrue(screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is VideoSelectFragment })
    }

    @Test
    fun aTouchedDoubtClassRowOpensItsClassScreen() {
        val page = openCourseLesson()
        Finger.touch(shown(page.window.decorView, "Seating doubts"))
        val doubt = shadowOf(page).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name, doubt.component!!.className)
        assertEquals("d2", doubt.getStringExtra("moduleId"))
        assertEquals("les-r1", doubt.getStringExtra("lesson_id"))
    }
}
