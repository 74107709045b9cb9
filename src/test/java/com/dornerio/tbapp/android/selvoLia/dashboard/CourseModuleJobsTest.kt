package com.dornerio.tbapp.android.selvoLia.dashboard

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import dailyplan.DailyPlanFragment
import com.dornerio.tbapp.R
import app.licenseexpiry.LicenseExpiryBottomSheet
import app.subjectwise.SubjectwiseFragment
import app.zalvero.ZalveRoScheduleFragment
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.courseResource.ui.activity.CourseResourceActivity
import com.dornerio.tbapp.android.modulelist.ModuleListActivity
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.tabs.TabLayout
import java.util.concurrent.Executors
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.pdfViewer.PDFViewerActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import course.video.CourseVideoFragment
import course.videoselect.VideoSelectFragment
import prinovex.question.LivePollingViewModel
import study.StudyScreens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer
import stub.backend.Store
import study.Finger
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Date
import java.util.TimeZone

/**
 * A bought course's dashboard lists its announcements and opens its modules: a recorded class plays with
 * its title, the student's notes and its chat replay (which follows the video; a tapped message's sender can be
 * reported or blocked), and asks its poll questions
 * when the video reaches them (options or a number to type), then shows their results; played to its end, it
 * offers the course's next module on a card whose tap opens it; its download is
 * refused a licence; a notes module lists its PDF, which opens in the app's viewer and, closed, has the notes offer their rating; its category row opens the course's class days, each day
 * listing its classes; a downloaded class whose licence failed is told about in
 * a sheet; a new note keeps the notes after it. Its study plan lists the schedule's sections, a subject chip
 * shows that subject's sections, and a section opens its module list, whose rows open; its menu downloads the
 * curriculum; a class's download is saved under its subject; a quiz opened from the dashboard offers the module after it. A Select course's study plan shows each day's modules,
 * whose tap opens the module, and a class or notes opened from its day offer the module scheduled after them. A class
 * watched past four fifths is posted complete and shows under the course resources' Attempted filter. A class not
 * started yet says when it starts and counts down to it; a live class whose stream does not start says it is coming soon, one whose stream starts plays it once its start passes. The dashboard's card of the class the student left off shows
 * the class's length in minutes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class CourseModuleJobsTest {
    private val backend = BackendServer.start(Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
        "products":[{"_id":"c1","titles":"Quant course","classProperties":{"classType":{"type":"Live Class"},"curriculum":{"url":"https://files.example/quant.pdf","name":"Quant syllabus"}},
          "items":[{"_id":"sec1","name":"Algebra","order":1,"modules":[{"_id":"m1"},{"_id":"n1"}]},{"_id":"sec2","name":"Seating plans","order":2,"modules":[{"_id":"r1"}]}]},
          {"_id":"c2","titles":"Reasoning course","cost":499,"oldCost":999,"quantity":-1,"numPurchased":0,
            "classProperties":{"classType":{"type":"Live Class","classFrom":"2024-01-01T00:00:00Z","classTill":"2024-03-01T00:00:00Z"}}}],
        "subjects":[{"_id":"sub1","courseId":"c1","name":"Maths"},{"_id":"sub2","courseId":"c1","name":"Reasoning"}],
        "modules":[{"_id":"m1","courseId":"c1","sectionId":"sec1","subjectId":"sub1","subjectName":"Maths","type":"Video","title":"Percentages class","isActive":true},
          {"_id":"n1","courseId":"c1","sectionId":"sec1","subjectId":"sub1","type":"Notes","title":"Ratio notes","isActive":true},
          {"_id":"r1","courseId":"c1","sectionId":"sec2","sectionName":"Seating plans","subjectId":"sub2","type":"Notes","title":"Seating notes","isActive":true},
          {"_id":"m2","courseId":"c9","type":"Notes","title":"Other course notes","isActive":true},
          {"_id":"v2","courseId":"c2","type":"Video","title":"Series class","isActive":true}],
        "entities":[{"_id":"m1","name":"Percentages class","type":"Video","hasChatReplay":true,"chatRoomId":"room1",
            "availableFrom":"2024-01-01T00:00:00Z","startTime":"2024-01-01T00:00:00Z","m3u8":"http://127.0.0.1:9/m1.m3u8",
            "liveQuestionInfo":[{"qid":"q1","startTime":"45","publishedTime":"2024-01-01T00:00:45Z","duration":3},
              {"qid":"q2","startTime":"50","publishedTime":"2024-01-01T00:00:50Z","duration":3}]},
          {"_id":"v2","name":"Series class","type":"Video","availableFrom":"2024-01-01T00:00:00Z","m3u8":"http://127.0.0.1:9/v2.m3u8"},
          {"_id":"n1","name":"Ratio notes","type":"Notes","availableFrom":"2024-01-01T00:00:00Z",
            "resourceUrls":[[{"language":"English","name":"Ratios.pdf","url":"https://x/r.pdf"}]]},
          {"_id":"r1","name":"Seating notes","type":"Notes","availableFrom":"2024-01-01T00:00:00Z"}],
        "pollQuestions":[{"id":"q1","entityId":"m1","type":"mcq","en":{"options":[{"prompt":"A","value":"12%"},{"prompt":"B","value":"20%"}]}},
          {"id":"q2","entityId":"m1","type":"numerical"}],
        "pollSummaries":[{"entityId":"m1","qid":"q1","qType":"mcq","co":"A","stats":{"A":3,"B":1}},
          {"entityId":"m1","qid":"q2","qType":"numerical","range":{"start":"10","end":"20"},"stats":{"correct":3,"incorrect":1}}],
        "replayMessages":[{"id":"r1","roomId":"room1","time":30000,"text":"Great explanation","userId":"s2","userName":"Ravi"},
          {"id":"r2","roomId":"room1","time":90000,"text":"See you tomorrow","userName":"Ravi"}],
        "announcements":[{"_id":"a1","docId":"c1","msg":"Doubt class at 6 pm","createdOn":""}],
        "studentNotes":[{"studentId":"s1","id":"m1","entityId":"m1","notes":[{"noteId":1,"type":"text","text":"Revise ratios","timeStamp":"00:10","serverTimeStamp":"10"}]}]}""").asJsonObject))

    @After
    fun stop() = backend.close()

    @Test
    fun recordedClassShowsTitleNotesAndReplayChat() {
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, openFromDashboard("Percentages class")).setup().get()
        val root = video.window.decorView
        waitFor(root) { find(root, "Revise ratios") != null }
        assertEquals("Percentages class", video.findViewById<TextView>(R.id.course_video_title_tv).text.toString())
        assertNotNull(find(root, "Revise ratios"))
        // the video reaches 1:00: the chat sent up to then shows, the later message not yet
        val fragment = video.supportFragmentManager.fragments.filterIsInstance<CourseVideoFragment>().single()
        fragment.playerController!!.player.seekTo(60_000)
        fragment.playerController!!.refreshProgress()
        waitFor(root) { texts(root).any { t -> "Great explanation" in t } }
        assertNotNull(texts(root).toString(), texts(root).firstOrNull { "Great explanation" in it })
        assertNull(texts(root).firstOrNull { "See you tomorrow" in it })
    }

    @Test
    fun aClassNotStartedYetSaysWhenItStartsAndCountsDown() {
        // a class of the course two hours from now, opened from its dashboard row
        val at = Instant.now().plus(Duration.ofHours(2)).truncatedTo(ChronoUnit.SECONDS).toString()
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"m4","courseId":"c1","type":"Video","title":"Interest class","isActive":true,"startTime":"$at"}""").asJsonObject)
        backend.store().all("entities").add(JsonParser.parseString("""{"_id":"m4","name":"Interest class","type":"Video","startTime":"$at","availableFrom":"$at"}""").asJsonObject)
        val course = openCourse("c1", "Interest class")
        Finger.touch(find(course.window.decorView, "Interest class")!!)
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, shadowOf(course).nextStartedActivity).setup().get()
        val root = video.window.decorView
        val countdown = { video.findViewById<TextView>(R.id.course_video_time_left_tv) }
        waitFor(root) { countdown().visibility == View.VISIBLE }
        assertEquals("Starts on " + DateFormatter.getFormattedDate(Date.from(Instant.parse(at))), video.findViewById<TextView>(R.id.course_video_state_tv).text.toString())
        val first = countdown().text.toString()
        assertTrue(first, first.startsWith("Starting in 01:59:"))
        // a second later the countdown has moved on
        waitFor(root) { countdown().text.toString() != first }
        assertNotEquals(first, countdown().text.toString())
    }

    @Test
    fun aLiveClassWhoseStreamDoesNotStartSaysComingSoon() {
        // a live class that began almost twelve minutes ago and is not streaming: the screen checks its stream through
        // three-minute countdowns from its start, four of them, then gives up
        val at = Instant.now().minus(Duration.ofMinutes(12)).plusSeconds(25).truncatedTo(ChronoUnit.SECONDS).toString()
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"m5","courseId":"c1","type":"Video","title":"Profit live class","isActive":true,"startTime":"$at"}""").asJsonObject)
        backend.store().all("entities").add(JsonParser.parseString("""{"_id":"m5","name":"Profit live class","type":"Video","startTime":"$at","availableFrom":"$at","isLiveCurrently":false}""").asJsonObject)
        val course = openCourse("c1", "Profit live class")
        Finger.touch(find(course.window.decorView, "Profit live class")!!)
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, shadowOf(course).nextStartedActivity).setup().get()
        val state = { video.findViewById<TextView>(R.id.course_video_state_tv).text.toString() }
        waitFor(video.window.decorView, 45) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); state() == "Coming soon" }
        assertEquals("Coming soon", state())
        assertEquals(View.GONE, video.findViewById<View>(R.id.course_video_time_left_tv).visibility)
    }

    @Test
    fun aLiveClassPlaysItsStreamOnceItsStartPasses() {
        // a live class ten seconds from its start, opened from its dashboard row, counts down to it
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"m6","courseId":"c1","type":"Video","title":"Discount live class","isActive":true}""").asJsonObject)
        val course = openCourse("c1", "Discount live class")
        val at = Instant.now().plusSeconds(10).truncatedTo(ChronoUnit.SECONDS).toString()
        val entity = JsonParser.parseString("""{"_id":"m6","name":"Discount live class","type":"Video","startTime":"$at","availableFrom":"$at"}""").asJsonObject
        backend.store().all("entities").add(entity)
        Finger.touch(find(course.window.decorView, "Discount live class")!!)
        val screen = Robolectric.buildActivity(CourseVideoActivity::class.java, shadowOf(course).nextStartedActivity).setup()
        val root = screen.get().window.decorView
        val countdown = screen.get().findViewById<TextView>(R.id.course_video_time_left_tv)
        waitFor(root) { countdown.visibility == View.VISIBLE }
        // the class's stream starts: the stand-in serves it, and once the start passes the screen plays it live
        entity.addProperty("isLiveCurrently", true)
        entity.addProperty("m3u8", "http://127.0.0.1:9/m6.m3u8")
        val fragment = screen.get().supportFragmentManager.fragments.filterIsInstance<CourseVideoFragment>().single()
        waitFor(root, 30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); fragment.playerController != null }
        assertEquals("http://127.0.0.1:9/m6.m3u8", fragment.playerController?.player?.currentMediaItem?.playbackProperties?.uri.toString())
        assertEquals(View.GONE, countdown.visibility)
        screen.pause().stop().destroy()
    }

    @Test
    fun aFinishedClassLeadsOnToTheCoursesNextModule() {
        // the recording is a tenth of a second long: once it has played, a card offers the course's next module
        backend.store().all("entities").first { it.get("_id").asString == "m1" }.addProperty("m3u8", shortRecording())
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, openFromDashboard("Percentages class")).setup().get()
        val root = video.window.decorView
        val card = { video.findViewById<View>(R.id.next_activity_name_cl) }
        waitFor(root) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); card()?.visibility == View.VISIBLE }
        assertEquals("Next: Notes\nRatio notes", video.findViewById<TextView>(R.id.next_entity_tv).text.toString())
        card().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val notes = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, shadowOf(video).nextStartedActivity).setup().get()
        waitFor(notes.window.decorView) { find(notes.window.decorView, "Ratios.pdf") != null }
        assertNotNull(find(notes.window.decorView, "Ratios.pdf"))
    }

    @Test
    fun aClassWatchedPastFourFifthsShowsUnderTheResourcesAttempted() {
        // a five-minute class among the course's recorded videos, beside one not watched
        backend.store().all("entities").first { it.get("_id").asString == "m1" }.apply {
            addProperty("duration", 300_000_000_000L); addProperty("courseId", "c1"); addProperty("subjectId", "sub1"); addProperty("title", "Percentages class")
        }
        backend.store().add("entities", JsonParser.parseString("""{"_id":"m3","courseId":"c1","subjectId":"sub1","type":"Video","title":"Profit class"}""").asJsonObject)
        backend.store().add("resourceTabs", JsonParser.parseString("""{"productId":"c1","key":"rec","title":"Recorded"}""").asJsonObject)
        // the player reports 4:10 watched until the presubmit delay since the screen opened has passed
        val video = recordedClassAt(250_000)
        val fragment = video.supportFragmentManager.fragments.filterIsInstance<CourseVideoFragment>().single()
        waitFor(video.window.decorView) { fragment.playerController!!.refreshProgress(); backend.store().all("moduleProgress").isNotEmpty() }
        val progress = backend.store().all("moduleProgress").single()
        assertEquals(listOf("c1", "m1", "complete"), listOf("productId", "moduleId", "status").map { progress.get(it).asString })
        // the course's resources, filtered to Attempted, list the class alone
        val course = openCourse("c1", "Percentages class")
        shadowOf(course).clickMenuItem(R.id.course_resources)
        val page = Robolectric.buildActivity(CourseResourceActivity::class.java, shadowOf(course).nextStartedActivity).setup().get()
        val root = page.window.decorView
        waitFor(root) { find(root, "Profit class") != null }
        fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())
        Finger.touch(views(root).first { it.id == R.id.filterBtn && it.isShown && IntArray(2).also(it::getLocationInWindow)[0] in 0 until 1080 })
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        Finger.touch(find(sheet, "Attempted")!!)
        waitFor(root) { find(root, "Profit class") == null }
        assertNotNull(find(root, "Percentages class"))
        assertNull(find(root, "Profit class"))
    }

    @Test
    fun theContinueCardShowsTheClassLengthInMinutes() {
        // the class the student left off lasts 25 minutes, in nanoseconds as class entities give their length
        backend.store().add("currentActivities", JsonParser.parseString("""{"studentId":"s1","classId":"c1","moduleId":"m1",
            "moduleName":"Percentages class","moduleType":"Video","duration":1500000000000}""").asJsonObject)
        val course = openCourse("c1", "Percentages class")
        val card = course.findViewById<View>(R.id.dashboard_continue_where_you_left_module)
        waitFor(course.window.decorView) { card.isShown }
        assertEquals("25 Mins", card.findViewById<TextView>(R.id.module_details).text.toString())
    }

    @Test
    fun aSelectStudyPlansDayOpensItsClassWhichOffersTheNextScheduledModule() {
        // a Select course's modules by day: Seating notes comes after the class that day, Ratio notes (stored next) the day after
        backend.store().all("products").first { it.get("_id").asString == "c1" }.addProperty("isPremium", true)
        mapOf("m1" to "2026-03-10T06:30:00Z", "r1" to "2026-03-10T09:30:00Z", "n1" to "2026-03-11T06:30:00Z").forEach { (id, at) ->
            backend.store().all("modules").first { it.get("_id").asString == id }.addProperty("startTime", at)
        }
        backend.store().all("entities").first { it.get("_id").asString == "m1" }.addProperty("m3u8", shortRecording())
        val course = openCourse("c1", "Percentages class")
        val root = course.window.decorView
        course.findViewById<ViewPager2>(R.id.purchased_courses_vp).setCurrentItem(1, false)
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val day = { all(course.supportFragmentManager).filterIsInstance<DailyPlanFragment>().firstOrNull()?.view?.let { find(it, "10-03-2026  0/2")?.parent as? View } }
        waitFor(root) { day()?.let { find(it, "Percentages class")?.getGlobalVisibleRect(Rect()) == true && find(it, "Seating notes") != null } == true }
        assertNull(find(day()!!, "Ratio notes"))
        tap(find(day()!!, "Percentages class")!!)
        val opened = shadowOf(course).nextStartedActivity
        assertEquals("m1" to "from_day_view", opened.getStringExtra("moduleId") to opened.getStringExtra("instance_from"))
        // played to its end, the class offers the module scheduled after it
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, opened).setup().get()
        val card = { video.findViewById<View>(R.id.next_activity_name_cl) }
        waitFor(video.window.decorView) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); card()?.visibility == View.VISIBLE }
        assertEquals("Next: Notes\nSeating notes", video.findViewById<TextView>(R.id.next_entity_tv).text.toString())
        // notes opened from the day likewise offer the module scheduled after them
        Finger.touch(find(day()!!, "Seating notes")!!)
        val notes = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, shadowOf(course).nextStartedActivity).setup().get()
        waitFor(notes.window.decorView) { notes.findViewById<View>(R.id.next_entity_tv).isShown }
        Finger.touch(notes.findViewById(R.id.next_entity_tv))
        assertEquals("Ratio notes", shadowOf(notes).nextStartedActivity.getStringExtra(IxbeVexNotesActivity.ENTITY_TITLE))
    }

    @Test
    fun aReplayedChatsSenderIsBlocked() {
        // the student taps Ravi's message: its actions are to report or block him; Block asks before it blocks
        val root = tapReplayedMessage()
        val actions = ShadowDialog.getLatestDialog().findViewById<View>(R.id.reportActionTv).parent as View
        assertEquals(listOf("Report", "Block"), texts(actions))
        actions.findViewById<View>(R.id.blockActionTv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val ask = ShadowDialog.getLatestDialog().findViewById<View>(R.id.blockBtn).parent as View
        assertEquals(listOf("Block this user? You will no longer see their messages.", "Block", "Cancel"), texts(ask))
        ask.findViewById<View>(R.id.blockBtn).performClick()
        waitFor(root) { find(root, "Ravi Great explanation: [User Blocked]") != null }
        assertEquals("s2", backend.store().all("blockedStudents").single().get("id").asString)
    }

    @Test
    fun aReplayedChatMessageIsReported() {
        val root = tapReplayedMessage()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.reportActionTv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val reasons = ShadowDialog.getLatestDialog()
        find(reasons.window!!.decorView, "Harassment or bullying")!!.performClick()
        reasons.findViewById<View>(R.id.submitButton).performClick()
        waitFor(root) { find(root, "Ravi Great explanation: [Message Reported]") != null }
        val report = backend.store().all("chatReports").single()
        assertEquals("Harassment or bullying", report.get("report").asString)
        assertEquals("s2", report.get("reportedUserId").asString)
        // a dialog tells the student the report was sent
        val told = ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelBtn).parent as View
        assertEquals(listOf("Thanks! Your report has been sent.", "OK"), texts(told))
    }

    @Test
    fun addNoteBesideNotesTakesTheVideosTime() {
        val video = recordedClassAt(75_000)
        val root = video.window.decorView
        shadowOf(Looper.getMainLooper()).idle()
        video.findViewById<TextView>(R.id.add_note_tv).performClick()
        waitFor(root) { find(root, "01:15") != null }
        assertNotNull(find(root, "01:15"))
        // the blank note is not sent to the server
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(backend.store().all("studentNotes").firstOrNull { "new_note_$" in it.toString() })
    }

    @Test
    fun aNewNoteKeepsTheOtherNotesOnTheServer() {
        backend.store().all("studentNotes").single().getAsJsonArray("notes").add(JsonParser.parseString(
            """{"noteId":2,"type":"text","text":"Ratio tricks","timeStamp":"00:20","serverTimeStamp":"20"}"""))
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, openFromDashboard("Percentages class")).setup().get()
        val root = video.window.decorView
        waitFor(root) { find(root, "Ratio tricks") != null }
        // the student adds a note below the first one, writes it and leaves it
        video.findViewById<TextView>(R.id.add_note_tv).performClick()
        fun blank(v: View): EditText? = if (v is EditText && v.id == R.id.note_et && v.text.isEmpty()) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { blank(g.getChildAt(it)) } }
        waitFor(root) { blank(root) != null }
        blank(root)!!.apply { requestFocus(); setText("Percent shortcut"); clearFocus() }
        val saved = { backend.store().all("studentNotes").single().getAsJsonArray("notes").map { it.asJsonObject.get("text").asString } }
        waitFor(root) { "Percent shortcut" in saved() }
        assertEquals(listOf("Revise ratios", "Percent shortcut", "Ratio tricks"), saved())
    }

    @Test
    fun recordedClassAsksItsPollQuestionAtItsTime() {
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, openFromDashboard("Percentages class")).setup().get()
        val root = video.window.decorView
        waitFor(root) { find(root, "Revise ratios") != null }
        assertNull(find(root, "B"))
        // the video reaches 0:45, where the class asks its question: its options show and the student answers B
        val fragment = video.supportFragmentManager.fragments.filterIsInstance<CourseVideoFragment>().single()
        pollsLoaded(fragment, root)
        fragment.playerController!!.player.seekTo(45_000)
        waitFor(root) { fragment.playerController!!.refreshProgress(); find(root, "B") != null }
        find(root, "B")!!.performClick()
        video.findViewById<View>(R.id.course_video_poll_submit_bt).performClick()
        waitFor(root) { backend.store().all("pollAnswers").isNotEmpty() }
        val answer = backend.store().all("pollAnswers").single()
        assertEquals("B", answer.get("mo").asString)
        assertEquals("q1", answer.get("quid").asString)
        // when its time is up the panel tells the student they were wrong, the right answer and how the students answered
        val result = video.findViewById<TextView>(R.id.course_video_poll_result_tv)
        waitFor(root) { result.visibility == View.VISIBLE }
        assertEquals("Wrong\nRight answer: A\nA: 60%\nB: 40%", result.text.toString())
    }

    @Test
    fun recordedClassTakesANumericalAnswerAndShowsItsResult() {
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, openFromDashboard("Percentages class")).setup().get()
        val root = video.window.decorView
        waitFor(root) { find(root, "Revise ratios") != null }
        // at 0:50 the class asks for a number: the student types 15, within the right range 10 to 20
        val fragment = video.supportFragmentManager.fragments.filterIsInstance<CourseVideoFragment>().single()
        pollsLoaded(fragment, root)
        fragment.playerController!!.player.seekTo(50_000)
        val input = video.findViewById<TextView>(R.id.course_video_poll_et)
        waitFor(root) { fragment.playerController!!.refreshProgress(); input.visibility == View.VISIBLE }
        input.text = "15"
        video.findViewById<View>(R.id.course_video_poll_submit_bt).performClick()
        waitFor(root) { backend.store().all("pollAnswers").isNotEmpty() }
        val answer = backend.store().all("pollAnswers").single()
        assertEquals("15", answer.get("mo").asString)
        assertEquals("q2", answer.get("quid").asString)
        val result = video.findViewById<TextView>(R.id.course_video_poll_result_tv)
        waitFor(root) { result.visibility == View.VISIBLE }
        assertEquals("Right\nYour answer: 15\n80% of students got it right", result.text.toString())
    }

    @Test
    fun videoDownloadIsRefusedItsLicence() {
        // the video's manifest names its licence server, the stand-in, which grants no licence
        val manifest = """<MPD xmlns="urn:mpeg:dash:schema:mpd:2011" xmlns:cenc="urn:mpeg:cenc:2013" xmlns:ms="urn:microsoft" type="static" mediaPresentationDuration="PT90S">
            <Period><AdaptationSet mimeType="video/mp4"><ContentProtection schemeIdUri="urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed">
            <ms:laurl licenseUrl="${backend.url()}licence"/><cenc:pssh>AAAAJHBzc2gAAAAA7e+LqXnWSs6jyCfc1R0h7QAAAAQSAm0x</cenc:pssh></ContentProtection>
            <Representation id="v1" bandwidth="800000" codecs="avc1.4d401f" width="640" height="360"><BaseURL>v1.mp4</BaseURL></Representation>
            </AdaptationSet></Period></MPD>"""
        backend.store().all("entities").first { it.get("_id").asString == "m1" }
            .addProperty("manifestUrl", "data:application/dash+xml;base64," + Base64.getEncoder().encodeToString(manifest.toByteArray()))
        val root = openCourse("c1", "Percentages class").window.decorView
        root.findViewById<View>(R.id.downloadIcon).performClick()
        val refused = "There seems to be some connection problem. Retry again in sometime."
        waitFor(root) { ShadowToast.getTextOfLatestToast() == refused }
        assertEquals(refused, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aClassDownloadIsSavedUnderItsSubject() {
        val root = openCourse("c1", "Percentages class").window.decorView
        root.findViewById<View>(R.id.downloadIcon).performClick()
        val dao = AppDatabase.getInstance().videoDownloadConfigDao()
        val saved = { Executors.newSingleThreadExecutor().submit<VideoDownloadConfig?> { dao.getDownloadConfig("m1") }.get() }
        waitFor(root) { saved() != null }
        assertEquals("Maths", saved()!!.subject)
    }

    @Test
    fun notesModuleListsItsPdf() {
        val notes = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, openFromDashboard("Ratio notes")).setup().get()
        val root = notes.window.decorView
        waitFor(root) { find(root, "Ratios.pdf") != null }
        assertNotNull(find(root, "Ratios.pdf"))
        assertEquals(1, notes.findViewById<RecyclerView>(R.id.rvPdfsList).adapter!!.itemCount)
    }

    @Test
    fun notesPdfReadInTheAppsViewerAsksForTheirRating() {
        // the notes' PDF was downloaded before: a finger on it opens it in the app's viewer
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // as on a phone, the public folders lie in the external storage, which the app's file provider serves
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).apply { mkdirs() }, "Ratios.pdf").writeText("%PDF-1.4\n%%EOF\n")
        val notes = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, openFromDashboard("Ratio notes")).setup()
        val root = notes.get().window.decorView
        waitFor(root) { find(root, "Ratios.pdf") != null }
        Finger.touch(find(root, "Ratios.pdf")!!)
        val started = shadowOf(notes.get()).nextStartedActivity
        assertEquals(PDFViewerActivity::class.java.name, started?.component?.className)
        val viewer = Robolectric.buildActivity(PDFViewerActivity::class.java, started).setup()
        // back closes the viewer, and the notes offer their rating row
        @Suppress("DEPRECATION") viewer.get().onBackPressed()
        assertTrue(viewer.get().isFinishing)
        viewer.pause().stop().destroy()
        waitFor(root) { notes.get().findViewById<View>(R.id.notes_rating_bar)?.isShown == true }
        assertTrue(notes.get().findViewById<View>(R.id.notes_rating_bar).isShown)
        // a finger on its stars rates the notes: the sheet stores the rating under the collection the notes read it from
        val stars = notes.get().findViewById<RatingBar>(R.id.notes_rating_bar)
        Finger.touch(stars)
        // (notes left open by earlier tests in this JVM hear the same star on the shared event bus and rate too)
        val ratings = { backend.store().all("feedbacks").filter { it.get("docId").asString == "n1" } }
        waitFor(root) { ratings().isNotEmpty() }
        assertEquals(setOf("ca_notes" to stars.rating.toInt()), ratings().map { it.get("collection").asString to it.get("rating").asInt }.toSet())
        // the notes stay open: closing them unregisters FileDownloadHelper's download receiver, which an earlier
        // test in this JVM may have registered on its own application
    }

    @Test
    fun notesCategoryRowOpensTheCourseScheduleByDay() {
        // both classes start on 5 January in UTC; in India, where this student is, the second one starts on the 6th
        for ((id, at) in listOf("n1" to "2024-01-05T10:00:00Z", "m1" to "2024-01-05T20:00:00Z")) {
            backend.store().all("modules").first { it.get("_id").asString == id }.addProperty("startTime", at)
        }
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            // the notes opened from the study plan's section Algebra show it as their category row
            val list = openAlgebraModules()
            StudyScreens.clickable(find(list.window.decorView, "Ratio notes")!!).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val notes = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
            val root = notes.window.decorView
            waitFor(root) { find(root, "Algebra") != null }
            tap(find(root, "Algebra")!!)
            val sheet = { notes.supportFragmentManager.fragments.filterIsInstance<ZalveRoScheduleFragment>().singleOrNull()?.view }
            // the sheet lists the course's class days, as the student's days, and the first day's classes
            waitFor(root) { sheet()?.let { find(it, "05-01-2024") != null && find(it, "Ratio notes") != null } == true }
            assertNotNull(find(sheet()!!, "06-01-2024"))
            Finger.touch(find(sheet()!!, "06-01-2024")!!)
            waitFor(root) { find(sheet()!!, "Percentages class") != null }
            assertNull(find(sheet()!!, "Ratio notes"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun onlyACourseNotBoughtOffersToBuy() {
        val bought = openCourse("c1", "Percentages class").window.decorView
        assertEquals(View.GONE, bought.findViewById<View>(R.id.checkout_include).visibility)
        // the dashboard lists this course's announcements and modules, not another course's
        assertNotNull(texts(bought).toString(), texts(bought).firstOrNull { it.startsWith("Doubt class at 6 pm") })
        assertNull(find(bought, "Other course notes"))
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"m3","courseId":"c2","type":"Notes","title":"Series notes","isActive":true}""").asJsonObject)
        val notBought = openCourse("c2", "Series notes").window.decorView
        waitFor(notBought) { notBought.findViewById<TextView>(R.id.new_cost_tv).text.contains("499") }
        assertEquals(View.VISIBLE, notBought.findViewById<View>(R.id.checkout_include).visibility)
        assertTrue(notBought.findViewById<TextView>(R.id.new_cost_tv).text.contains("499"))
    }

    @Test
    fun aDownloadWhoseLicenceFailedIsToldOnce() {
        val dao = AppDatabase.getInstance().videoDownloadConfigDao()
        Executors.newSingleThreadExecutor().submit {
            dao.insertVideoDownloadConfig(VideoDownloadConfig("v1", "c1", "Maths", "m1", null, Download.STATE_FAILED, 1))
        }.get()
        val course = openCourse("c1", "Percentages class")
        val sheet = course.supportFragmentManager.fragments.filterIsInstance<LicenseExpiryBottomSheet>()
        assertEquals(1, sheet.size)
        // the sheet says what happened, not only "Dismiss"
        val sheetView = sheet.single().requireView()
        assertNotNull(texts(sheetView).toString(), find(sheetView, "Offline video licence expired"))
        assertNotNull(find(sheetView, course.getString(R.string.license_expiry_message)))
    }

    @Test
    fun studyPlanListsTheSectionsAndOpensOne() {
        val list = openAlgebraModules()
        val modules = list.window.decorView
        assertNotNull(find(modules, "Percentages class"))
        assertNull(find(modules, "Seating notes"))
        // a module row opens the module
        var notes: View? = find(modules, "Ratio notes")
        while (notes != null && !notes.hasOnClickListeners()) notes = notes.parent as? View
        notes!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IxbeVexNotesActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }

    @Test
    fun aQuizInTheModuleListOpensItsStartScreen() {
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"qz1","courseId":"c1","sectionId":"sec1","type":"Quiz","title":"Ratio quiz","isActive":true}""").asJsonObject)
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"v3","courseId":"c1","sectionId":"sec1","type":"Video","title":"Ratio class","isActive":true}""").asJsonObject)
        backend.store().all("entities").add(JsonParser.parseString("""{"_id":"qz1","name":"Ratio quiz","type":"Quiz","availableFrom":"2024-01-01T00:00:00Z"}""").asJsonObject)
        backend.store().all("tests").add(JsonParser.parseString("""{"_id":"qz1","title":"Ratio quiz","duration":10,"totalQuestions":5}""").asJsonObject)
        val list = openAlgebraModules()
        var quiz: View? = find(list.window.decorView, "Ratio quiz")
        while (quiz != null && !quiz.hasOnClickListeners()) quiz = quiz.parent as? View
        quiz!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val start = shadowOf(list).nextStartedActivity
        assertEquals(ModuleStateHandlingActivity::class.java.name, start.component!!.className)
        assertEquals("c1", start.getStringExtra("COURSE_ID"))
        // on the start screen a finger on the section's name opens the class schedule, and on "Next Video" the module after the quiz
        val screen = Robolectric.buildActivity(ModuleStateHandlingActivity::class.java, start).setup().get()
        val root = screen.window.decorView
        waitFor(root) { find(root, "Next Video") != null }
        assertEquals("Start", screen.findViewById<TextView>(R.id.moduleActionButton).text.toString())
        assertNull("a bought course offers no enrolment", find(root, "Enroll now"))
        Finger.touch(screen.findViewById<View>(R.id.next_activity_included_layout).findViewById(R.id.category_name_tv))
        assertNotNull(screen.supportFragmentManager.findFragmentByTag("NEXTFragment"))
        Finger.touch(find(root, "Next Video")!!)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name to "v3", next.component!!.className to next.getStringExtra("moduleId"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aQuizFromTheDashboardOffersTheModuleAfterIt() {
        // the dashboard's rows name no section: the quiz's section comes with its details, and the class after it is next
        backend.store().all("modules").first { it.get("_id").asString == "r1" }.remove("sectionName")
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"qz1","courseId":"c1","sectionId":"sec1","type":"Quiz","title":"Ratio quiz","isActive":true}""").asJsonObject)
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"v3","courseId":"c1","sectionId":"sec1","type":"Video","title":"Ratio class","isActive":true}""").asJsonObject)
        backend.store().all("entities").add(JsonParser.parseString("""{"_id":"qz1","name":"Ratio quiz","type":"Quiz","availableFrom":"2024-01-01T00:00:00Z"}""").asJsonObject)
        backend.store().all("tests").add(JsonParser.parseString("""{"_id":"qz1","title":"Ratio quiz","duration":10,"totalQuestions":5}""").asJsonObject)
        val course = openCourse("c1", "Ratio quiz")
        Finger.touch(find(course.window.decorView, "Ratio quiz")!!)
        val screen = Robolectric.buildActivity(ModuleStateHandlingActivity::class.java, shadowOf(course).nextStartedActivity).setup().get()
        val root = screen.window.decorView
        waitFor(root) { find(root, "Next Video") != null }
        assertNotNull(find(root, "Algebra"))
        Finger.touch(find(root, "Next Video")!!)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name to "v3", next.component!!.className to next.getStringExtra("moduleId"))
    }

    @Test
    fun aQuizOnTheDashboardOpensItsStartScreen() {
        // one quiz open now and one not yet: each opens its quiz's screen in this course
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"qz1","courseId":"c1","type":"Quiz","title":"Ratio quiz","isActive":true}""").asJsonObject)
        backend.store().all("modules").add(JsonParser.parseString("""{"_id":"qz2","courseId":"c1","type":"Quiz","title":"Algebra quiz","isActive":false}""").asJsonObject)
        val course = openCourse("c1", "Algebra quiz")
        for ((title, id) in listOf("Ratio quiz" to "qz1", "Algebra quiz" to "qz2")) {
            var quiz: View? = find(course.window.decorView, title)
            while (quiz != null && !quiz.hasOnClickListeners()) quiz = quiz.parent as? View
            quiz!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val start = shadowOf(course).nextStartedActivity
            assertEquals(ModuleStateHandlingActivity::class.java.name, start.component!!.className)
            assertEquals(id to "c1", start.getStringExtra("MODULE_ID") to start.getStringExtra("COURSE_ID"))
        }
    }

    @Test
    fun studyPlanSubjectChipShowsItsSections() {
        val course = openCourse("c1", "Percentages class")
        val root = course.window.decorView
        course.findViewById<TabLayout>(R.id.purchased_courses_tl).getTabAt(1)!!.select()
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val plan = { all(course.supportFragmentManager).filterIsInstance<SubjectwiseFragment>().firstOrNull()?.view }
        waitFor(root) { plan()?.let { find(it, "Reasoning") != null && find(it, "Algebra") != null } == true }
        find(plan()!!, "Reasoning")!!.performClick()
        waitFor(root) { find(plan()!!, "Algebra") == null }
        assertNull(find(plan()!!, "Algebra"))
        assertNotNull(find(plan()!!, "Seating plans"))
    }

    @Test
    fun studyPlanEndsWithTheCoursePostNote() {
        backend.store().all("products").first { it.get("_id").asString == "c1" }.addProperty("postNote", "Revise every Sunday")
        val course = openCourse("c1", "Percentages class")
        course.findViewById<TabLayout>(R.id.purchased_courses_tl).getTabAt(1)!!.select()
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val plan = { all(course.supportFragmentManager).filterIsInstance<SubjectwiseFragment>().firstOrNull()?.view }
        waitFor(course.window.decorView) { plan()?.let { find(it, "Revise every Sunday") != null } == true }
        assertNotNull(find(plan()!!, "Revise every Sunday"))
        course.finish()
    }

    @Test
    fun courseMenuDownloadsTheCurriculum() {
        val course = openCourse("c1", "Percentages class")
        shadowOf(course).clickMenuItem(R.id.download_course_curriculum)
        val downloads = shadowOf(course.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        waitFor(course.window.decorView) { downloads.requestCount > 0 }
        assertEquals("https://files.example/quant.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
        assertEquals("Quant syllabus.pdf", shadowOf(downloads.getRequest(0)).destination.lastPathSegment)
        assertEquals("c1", backend.store().all("curriculumDownloads").single().get("id").asString)
    }

    @Test
    fun aClassOfACourseNotBoughtListsTheCourseToBuy() {
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, openFromDashboard("Series class", "c2")).setup().get()
        val root = video.window.decorView
        waitFor(root) { find(root, "Reasoning course") != null }
        val fragment = video.supportFragmentManager.fragments.single().childFragmentManager.fragments
        assertEquals(true, fragment.any { it is VideoSelectFragment })
        assertNotNull(find(root, "Reasoning course"))
    }

    /** Opens the bought course's study plan, taps its section Algebra and gives the module list it opens, with its rows shown. */
    private fun openAlgebraModules(): AppCompatActivity {
        val course = openCourse("c1", "Percentages class")
        val root = course.window.decorView
        course.findViewById<TabLayout>(R.id.purchased_courses_tl).getTabAt(1)!!.select()
        waitFor(root) { find(root, "Algebra") != null }
        var row: View? = find(root, "Algebra")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(course).nextStartedActivity
        assertEquals(ModuleListActivity::class.java.name, next.component!!.className)
        assertEquals("sec1", next.getParcelableExtra<SelvoLiaSectionBundle>("sectionBundle")!!.sectionId)
        val list = Robolectric.buildActivity(ModuleListActivity::class.java, next).setup().get()
        val modules = list.window.decorView
        waitFor(modules) { find(modules, "Ratio notes") != null }
        return list
    }

    /** Opens the course [courseId] on its dashboard, taps the module row titled [title] and gives the screen it starts. */
    private fun openFromDashboard(title: String, courseId: String = "c1"): Intent {
        val course = openCourse(courseId, title)
        val root = course.window.decorView
        var row: View? = find(root, title)
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(course).nextStartedActivity
    }

    /** Opens the course [courseId] (c1 is bought) on its dashboard, waiting for its module row [title]. */
    private fun openCourse(courseId: String, title: String): AppCompatActivity {
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
        TestNetwork.online()
        backend.markPaid("s1", "c1")
        MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
        MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
        val intent = Intent(RuntimeEnvironment.getApplication(), SelvoLiaActivity::class.java)
            .putExtra("selvoLiaBundle", SelvoLiaBundle(courseId, "Course"))
        val course: AppCompatActivity = Robolectric.buildActivity(SelvoLiaActivity::class.java, intent).setup().get()
        val root = course.window.decorView
        waitFor(root) { find(root, title) != null }
        shadowOf(Looper.getMainLooper()).idle()
        return course
    }

    /** Opens the recorded class from the dashboard, once its notes show, and moves its video to [millis]. */
    private fun recordedClassAt(millis: Long): CourseVideoActivity {
        val video = Robolectric.buildActivity(CourseVideoActivity::class.java, openFromDashboard("Percentages class")).setup().get()
        val root = video.window.decorView
        waitFor(root) { find(root, "Revise ratios") != null }
        val fragment = video.supportFragmentManager.fragments.filterIsInstance<CourseVideoFragment>().single()
        fragment.playerController!!.player.seekTo(millis)
        fragment.playerController!!.refreshProgress()
        return video
    }

    /** A recording of a tenth of a second (A-law, 8 kHz) in a file, as the address a class's video is played from. */
    private fun shortRecording(): String {
        val wav = ByteBuffer.allocate(844).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray()).putInt(836).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(6).putShort(1).putInt(8000).putInt(8000).putShort(1).putShort(8).put("data".toByteArray()).putInt(800)
        return File.createTempFile("class", ".wav").apply { deleteOnExit(); writeBytes(wav.array()) }.toURI().toString()
    }

    /** Plays the recorded class to 1:00, where Ravi's chat message shows, and taps that message; gives the screen's root. */
    private fun tapReplayedMessage(): View {
        val video = recordedClassAt(60_000)
        val root = video.window.decorView
        waitFor(root) { find(root, "Ravi Great explanation") != null }
        // a tap counts once the screen has been up a moment, as the message's click listener ignores quick repeats
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var row: View? = find(root, "Ravi Great explanation")
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        return root
    }

    /** Waits until the class's poll questions and their summaries have loaded, as a student answers after that. */
    private fun pollsLoaded(fragment: CourseVideoFragment, root: View) {
        val polls = ViewModelProvider(fragment)[LivePollingViewModel::class.java]
        waitFor(root) { polls.courseLoaded.value != null }
    }

    /** A finger's touch at the centre of [view], through its window's root. */
    private fun tap(view: View) {
        val root = view.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(root: View, seconds: Long = 15, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + seconds * 1000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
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

    @Test
    fun aRecordedClassTurnedToLandscapeShowsItsNotesAndReplayChat() {
        val screen = Robolectric.buildActivity(CourseVideoActivity::class.java, openFromDashboard("Percentages class")).setup()
        waitFor(screen.get().window.decorView) { find(screen.get().window.decorView, "Revise ratios") != null }
        // the student turns the phone: the screen comes back in landscape, 1920x1080
        RuntimeEnvironment.setQualifiers("+land")
        val video = screen.recreate().get()
        val root = video.window.decorView
        val note = { find(root, "Revise ratios") }
        val deadline = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1920, 1080)
        } while (note()?.getGlobalVisibleRect(Rect()) != true && System.currentTimeMillis() < deadline)
        assertTrue(video.findViewById<View>(R.id.course_video_chat_fl).height > 0)
        assertTrue(video.findViewById<View>(R.id.course_video_notes_fl).height > 0)
        assertTrue(note()!!.getGlobalVisibleRect(Rect()))
        screen.pause().stop().destroy()
    }
}
