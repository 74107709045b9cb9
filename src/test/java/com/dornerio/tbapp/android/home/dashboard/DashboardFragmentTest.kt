/*
 * Runs the signed-in home screen of DashboardActivity under Robolectric against a BackendServer
 * whose Store is built from JSON, and checks what the student sees and which screen each tap
 * opens. openHome seeds the store, points BaseRepository at the server through a system property,
 * saves a token for student s1 and builds the activity, so it must run before any tap. The tests
 * then find views by their text, tap them, and check either the intent that was started or an
 * activity built from that intent. waitFor, laidOut and homeRow turn the main looper and lay views
 * out until rows are bound. The backend field and the base-URL property are shared between helpers
 * and are cleared after each test.
 */
package com.dornerio.tbapp.android.home.dashboard

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.course.ui.CourseListFragment
import app.share.TermsBottomSheet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import study.Finger
import app.profile.edit.EditProfileActivity
import app.recentactivity.RecentActivityActivity
import app.recentactivity.RecentActivityFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.downloadPdf.DownloadPDFActivity
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.android.unEnrollCourse.activity.UnEnrolledCourseActivity
import com.dornerio.tbapp.android.unEnrollTestSeries.activity.UnEnrolledTestSeriesActivity
import com.dornerio.tbapp.android.ui.activities.pdfViewer.PDFViewerActivity
import com.dornerio.tbapp.android.ui.activities.quizzes.QuizzesActivity
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.android.video.VideoActivity
import com.dornerio.tbapp.android.applink.ApplinkActivity
import com.dornerio.tbapp.doubt.addDoubt.AddDoubtActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.v2.login.activity.LoginActivityV2
import com.dornerio.tbapp.network.BaseRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import doubts.DoubtsFragment
import study.StudyScreens.clickable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.backend.BackendServer
import stub.backend.Store
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

/**
 * A signed-in student's home: its quick-access bar and the quizzes page it opens (a live quiz's card starts the quiz), the your-exams section header,
 * the student's own courses (and the study page's courses tab, from home's bar), the doubts page from home's bar (its Ask a doubt line opens the form), the
 * doubts section further down (its "View more doubts" opens the doubts page),
 * the complete-your-profile card, the my-courses page its "view all" opens (a course there opens its course screen; a
 * bought course, with the select dashboard turned on, opens on its live classes today (each card with its time and teacher,
 * opening the class), progress, rank, accuracy,
 * leaderboard and the card to continue where the student left off; one not started yet, on when its classes start,
 * its progress and the referral card),
 * and its menu: recent activity (the student's timeline,
 * not another student's), select courses (held sideways), sign-out, the courses and test series the student left; a web link to a
 * video handed to home plays it, showing its name, views and description from the server; a course's curriculum PDF
 * is fetched from the address the course gives, or, already on the device, opens in the PDF viewer titled after the
 * course.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class DashboardFragmentTest {

    /**
     * Holds the server of the current test so that stopBackend can close it and tests can read its
     * store or change it (moduleRegistrations, markPaid). It stays null until openHome runs.
     */
    private var backend: BackendServer? = null

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun stopBackend() {
        // The safe call covers a test that failed before openHome started a server.
        backend?.close()
        // Removing the property means the next test's openHome sets its own address instead of
        // inheriting the address of this closed server.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /** Home of student s1 on the stand-in, with [data] (more collections) beside the student, started by [intent]. */
    private fun openHome(data: String = "", intent: Intent? = null): DashboardActivity {
        // data is spliced in right after the students array, so it must be empty or begin with a
        // comma. For example, data `,"doubts":[...]` builds `{"students":[...],"doubts":[...]}`.
        val server = BackendServer.start(Store.of(JsonParser.parseString(
            """{"students":[{"_id":"s1","name":"Asha","referral":{"id":"R1"}}]$data}""").asJsonObject))
        backend = server
        // The base URL is set before the activity is built, so that anything reading
        // BaseRepository during setup reaches this server.
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        TestNetwork.online()
        // Preferences are initialised here because saveServerToken, two lines below, writes to
        // them.
        MySharedPreferences.init(RuntimeEnvironment.getApplication())
        // Loads the XML defaults on every open. onBoughtCourseScreen later overrides
        // show_select_stats on the same singleton.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        // Saves the token the server issues for s1, so home opens as that student. The sign-out
        // test later checks that this token has been emptied.
        MySharedPreferences.saveServerToken(server.signIn("s1"), 3600)
        // setup() creates, starts and resumes the activity. A null intent launches home plainly,
        // and the video test passes the intent handed over by ApplinkActivity.
        return Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
    }

    /** Runs the main looper until [done], laying [view] out each turn so a list binds its rows. */
    private fun waitFor(view: View?, timeoutMs: Long = 10_000, done: () -> Boolean) {
        // When the deadline passes the loop just stops without failing. Callers assert afterwards,
        // so a timeout shows up as that assertion's failure.
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!done() && System.currentTimeMillis() < deadline) {
            // Sleeping in real time lets work running off the main thread move on between looper
            // turns.
            Thread.sleep(20)
            // Runs every task already posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle()
            // measure(0, 0) passes UNSPECIFIED for both sides. The 20000 px height lets a
            // RecyclerView bind far more rows than one 1920 px screen would. When view is null,
            // only the looper runs.
            view?.apply { measure(0, 0); layout(0, 0, 1080, 20000) }
        }
    }

    /**
     * The home feed, whose rows hold the quick-access bar, the sections and the cards.
     */
    private fun homeList(activity: Activity) = activity.findViewById<RecyclerView>(R.id.dashRecyclerView)

    @Test
    fun quickAccessQuizzesOpensThePageListingTheQuizzes() {
        // The data holds two free quizzes and one plain test (t1). s1 has an inactive submission
        // for q2 with an answer to its single question, which makes q2 a finished quiz.
        val activity = openHome(""","tests":[{"_id":"q1","title":"GK Quiz 1","isQuiz":true,"isFree":true,"course":{"id":"c1"},"languages":["English"],
            "availFrom":"2020-01-01T00:00:00Z","availTill":"2090-01-01T00:00:00Z"},{"_id":"t1","title":"SSC Mock 1"},
            {"_id":"q2","title":"GK Quiz 2","isQuiz":true,"isFree":true,"course":{"id":"c1"},"languages":["English"],
            "availFrom":"2020-01-01T00:00:00Z","availTill":"2090-01-01T00:00:00Z"}],
            "questions":[{"_id":"k1","testId":"q2","question":"Capital of Kenya?","options":["Nairobi","Mombasa"],"correctOption":"1"}],
            "testSubmissions":[{"studentId":"s1","testId":"q2","isActive":false,"responses":{"k1":{"markedOption":"1"}}}]""")
        // Opens the quizzes page through home's quick-access bar, not by launching it directly.
        val page = quizzesPage(activity)
        val root = page.window.decorView
        waitFor(root) { "GK Quiz 1" in texts(root) }
        assertTrue("GK Quiz 1" in texts(root))
        // t1 has no isQuiz flag and must not be listed.
        assertFalse("SSC Mock 1" in texts(root))
        // a free quiz's row starts its attempt
        var row: View? = find(root, "GK Quiz 1")
        // Climbs from the title text to its first ancestor that has a click listener, which is the
        // row's tap target. If no ancestor has one, row becomes null and the !! below fails.
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        // nextStartedActivity removes the intent it returns, so the next assertion reads the
        // intent started by the following tap.
        assertEquals(DailyQuizAttemptActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // a quiz the student finished offers its result, on the quiz's result page
        var done: View? = find(root, "GK Quiz 2")
        while (done != null && !done.hasOnClickListeners()) done = done.parent as? View
        // The finished quiz's row carries the view_quiz label instead of a start action.
        assertTrue(page.getString(R.string.view_quiz) in texts(done!!))
        done.performClick()
        assertEquals(TestPromotionActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLiveQuizCardOnTheQuizzesPageStartsTheQuiz() {
        // Builds the live quiz with the start time used for the quiz that can be attempted.
        val page = quizzesPage(openHome(liveQuiz("2026-01-01T10:00:00Z")))
        liveQuizCard(page).performClick()
        // The attempt starts only after looper work has run, so the test waits for it. peek leaves
        // the intent in place for the line below.
        waitFor(page.window.decorView) { shadowOf(page).peekNextStartedActivity() != null }
        val start = shadowOf(page).nextStartedActivity
        assertEquals(DailyQuizAttemptActivity::class.java.name, start.component!!.className)
    }

    @Test
    fun aRegisteredLiveQuizStaysRegisteredOnReopening() {
        // With this later start time, tapping the card registers the student instead of starting
        // the quiz.
        val home = openHome(liveQuiz("2099-01-01T10:00:00Z"))
        liveQuizCard(quizzesPage(home)).performClick()
        // Reads the server's store directly, because the registration is stored there rather than
        // on screen.
        waitFor(null) { backend!!.store().all("moduleRegistrations").isNotEmpty() }
        // single() fails on zero registrations and also on more than one, so one tap must store
        // exactly one record, for lq1.
        assertEquals("lq1", backend!!.store().all("moduleRegistrations").single().get("mid").asString)
        // A fresh tap on home builds a new QuizzesActivity, so the Registered label has to come
        // back from the server and cannot be kept in the old page.
        val again = liveQuizCard(quizzesPage(home))
        waitFor(again) { find(again, home.getString(R.string.registered)) != null }
        assertNotNull(find(again, home.getString(R.string.registered)))
    }

    /** A live quiz "Live GK Quiz" starting at [start]. */
    private fun liveQuiz(start: String) = ""","liveTests":[{"_id":"lq1","title":"Live GK Quiz","isQuiz":true,"course":{"id":"c1","title":"GK"},
            "isAnalysisGenerated":false,"analysisAfter":0,"isFree":true,"isLive":true,"startTime":"$start","endTime":"2099-01-02T10:00:00Z",
            "availFrom":"2026-01-01T10:00:00Z","availTill":"2099-01-02T10:00:00Z","duration":10,"questionCount":10,"totalMark":10,"languages":["English"],
            "target":[],"targetGroup":[],"targetSuperGroup":[]}]"""

    /** The live quiz's card on the quizzes [page]. */
    private fun liveQuizCard(page: Activity): View {
        // Waits, laying the whole window out, until the card's title has been bound.
        val root = page.window.decorView
        waitFor(root) { find(root, "Live GK Quiz") != null }
        var card: View? = find(root, "Live GK Quiz")
        // Climbs to the first clickable ancestor of the title, which is the whole card.
        while (card != null && !card.hasOnClickListeners()) card = card.parent as? View
        return card!!
    }

    /** Taps home's quick-access Quizzes and gives the quizzes page it opens. */
    private fun quizzesPage(activity: Activity): QuizzesActivity {
        // The quick-access item sits inside a row of the home list, so the test waits for that row
        // to be bound before looking the item up.
        val list = homeList(activity)
        waitFor(list) { list.findViewById<View>(R.id.nav_quizzes) != null }
        list.findViewById<View>(R.id.nav_quizzes).performClick()
        // Robolectric only records the started activity and does not launch it, so the page is
        // built below from the recorded intent.
        val intent = shadowOf(activity).nextStartedActivity
        // Fails here if the tap opened some other screen.
        assertEquals(QuizzesActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(QuizzesActivity::class.java, intent).setup().get()
    }

    @Test
    fun homeShowsTheYourExamsSectionHeader() {
        // Links s1 to one target, which gives home an exams section to head.
        val activity = openHome(""","targets":[{"_id":"tgt-po","properties":{"title":"Bank PO","superGroupInfo":[{"id":"sg-bank"}]}}],
            "studentTargets":[{"studentId":"s1","ids":"tgt-po"}]""")
        val list = homeList(activity)
        val header = activity.getString(R.string.your_exams)
        // sectionNames reads only the rows attached right now. waitFor lays the list out tall so
        // that all rows are attached.
        waitFor(list) { sectionNames(list).any { it == header } }
        assertTrue(header in sectionNames(list))
    }

    @Test
    fun homeListsTheStudentsCourses() {
        // s1 has course activity only for c1, so only the Quant course counts as the student's.
        val activity = openHome(""","products":[{"_id":"c1","titles":"Quant course","startDate":"2024-01-01T00:00:00Z"},{"_id":"c2","titles":"Reasoning course"}],
            "courseActivities":[{"_id":"a1","studentId":"s1","courseId":"c1"}]""")
        val myCourses = activity.getString(R.string.my_courses)
        // Finds the My courses row that already holds the Quant course and takes its texts. The c2
        // course must not appear in that same row.
        val card = texts(homeRow(homeList(activity)) { myCourses in it && "Quant course" in it }!!)
        assertFalse("Reasoning course" in card)
        // home keeps the student's class count, so the study tab, opened from home's bar, offers its courses page
        activity.findViewById<View>(R.id.navigation_study).performClick()
        val root = activity.window.decorView
        val coursesTab = activity.getString(R.string.courses)
        // The window is laid out on each turn, because isShown holds only once the courses tab and
        // every ancestor are visible.
        waitFor(null) { laidOut(root); find(root, coursesTab)?.isShown == true }
        assertTrue(find(root, coursesTab)?.isShown == true)
    }

    @Test
    fun homeMyCoursesViewAllOpensTheStudentsCourses() {
        // Same data as the test above: c1 belongs to s1 and c2 does not.
        val activity = openHome(""","products":[{"_id":"c1","titles":"Quant course","startDate":"2024-01-01T00:00:00Z"},{"_id":"c2","titles":"Reasoning course"}],
            "courseActivities":[{"_id":"a1","studentId":"s1","courseId":"c1"}]""")
        val viewAll = activity.getString(R.string.view_all)
        // Picks the My courses header row, the one that carries the view all link.
        val header = homeRow(homeList(activity)) { activity.getString(R.string.my_courses) in it && viewAll in it }
        find(header!!, viewAll)!!.performClick()
        val root = activity.window.decorView
        // Looks the fragment up again on each call, because the container's fragment is replaced
        // after the tap and not at once.
        fun page() = activity.supportFragmentManager.findFragmentById(R.id.dashboard_container) as? CourseListFragment
        waitFor(null) { laidOut(root); page()?.view?.let { "Quant course" in texts(it) } == true }
        // The bottom navigation moves to My courses together with the page.
        assertEquals(R.id.navigation_my_courses, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        // The message prints every text on the page if the course is missing.
        assertTrue(texts(page()!!.requireView()).toString(), "Quant course" in texts(page()!!.requireView()))
        assertFalse("Reasoning course" in texts(page()!!.requireView()))
        // Tapping the course opens its course screen for c1.
        assertEquals("c1", opened(activity, find(page()!!.requireView(), "Quant course")))
    }

    /** Taps the row holding [text] and gives the course id of the course screen it starts. */
    private fun opened(activity: Activity, text: View?): String? =
        courseScreen(activity, text).getParcelableExtra<SelvoLiaBundle>("selvoLiaBundle")!!.courseId

    /** Taps the row holding [text] and gives the course screen's intent it starts. */
    private fun courseScreen(activity: Activity, text: View?): Intent {
        // Starts from the text view and climbs to the row's clickable ancestor.
        var row = text
        while (row != null && !row.hasOnClickListeners()) row = row.parent as? View
        row!!.performClick()
        // Lets the tap's posted work run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        // Fails unless the tap opened SelvoLiaActivity, so callers can read the selvoLiaBundle
        // extra.
        assertEquals(SelvoLiaActivity::class.java.name, next.component!!.className)
        return next
    }

    /**
     * Home of student s1 with [data], who bought course c1 ("Quant course"): with the console turning the select
     * dashboard on, home's My courses "view all" opens the course screen, which [check] reads.
     */
    private fun onBoughtCourseScreen(data: String, check: (SelvoLiaActivity) -> Unit) {
        // The server exists only after openHome, so markPaid has to follow it.
        val activity = openHome(data)
        backend!!.markPaid("s1", "c1")
        // Turns show_select_stats on in the remote-config singleton so that the course screen
        // shows its select dashboard.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_select_stats" to true))
        // The finally block switches the flag back off even if check fails, so later tests do not
        // inherit it.
        try {
            val viewAll = activity.getString(R.string.view_all)
            // Opens My courses through home's view all link, as a student would.
            find(homeRow(homeList(activity)) { activity.getString(R.string.my_courses) in it && viewAll in it }!!, viewAll)!!.performClick()
            val home = activity.window.decorView
            fun page() = activity.supportFragmentManager.findFragmentById(R.id.dashboard_container) as? CourseListFragment
            // Waits until the course list fragment has bound the Quant course.
            waitFor(null) { laidOut(home); page()?.view?.let { find(it, "Quant course") } != null }
            // Builds the course screen from the intent the tap started and hands it to check.
            check(Robolectric.buildActivity(SelvoLiaActivity::class.java,
                courseScreen(activity, find(page()!!.requireView(), "Quant course"))).setup().get())
        } finally {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_select_stats" to false))
        }
    }

    /**
     * lc1 starts at 10:30 local time today, built with LocalDate.now(), so it reads "10:30 AM" in
     * any time zone. lc2 is active and runs from now until 3600 s later. m1 is one of sec1's two
     * modules and is complete. The leaderboard holds two students, with s1 at rank 2 and 76.5
     * accuracy.
     */
    @Test
    fun boughtCourseOpensOnItsSelectDashboard() = onBoughtCourseScreen(""","products":[{"_id":"c1","titles":"Quant course","isPremium":true,"classFrom":"2024-01-01T00:00:00Z",
            "lastEnrolDate":"2090-01-01T00:00:00Z","items":[{"_id":"sec1","name":"Algebra","modules":[{"_id":"m1"},{"_id":"m2"}]}]}],
            "courseActivities":[{"_id":"a1","studentId":"s1","courseId":"c1"}],
            "modules":[{"_id":"lc1","courseId":"c1","type":"Live Class","title":"Ratios live","instructors":[{"_id":"i1","name":"Meera Rao"}],
              "startTime":"${LocalDate.now().atTime(10, 30).atZone(ZoneId.systemDefault()).toInstant()}"},
              {"_id":"lc2","courseId":"c1","type":"Live Class","title":"Algebra live","isActive":true,"startTime":"${Instant.now()}","endTime":"${Instant.now().plusSeconds(3600)}"}],
            "moduleProgress":[{"studentId":"s1","productId":"c1","moduleId":"m1","status":"complete"}],
            "leaderboard":[{"classId":"c1","studentId":"s1","rank":2,"accuracy":76.5},{"classId":"c1","studentId":"s2","rank":1,"accuracy":81.0}],
            "currentActivities":[{"studentId":"s1","classId":"c1","moduleId":"m1","moduleName":"Percentages","isNextModule":false}]""") { course ->
        val root = course.window.decorView
        // Expected lines use the same format strings. 50 is one complete module out of the two in
        // sec1, and 2 is both the rank and the leaderboard's size.
        val rows = listOf("Ratios live", course.getString(R.string.dash_class_progress, 50), course.getString(R.string.dash_my_rank, 2),
            course.getString(R.string.dash_my_accuracy, 76.5), course.getString(R.string.dash_leaderboard_size, 2))
        // Looked up again on each call, because the dashboard binds this view later.
        fun card() = course.findViewById<View>(R.id.select_dashboard_continue_where_you_left_module)
        // today's class shows its time and teacher in its card, and a finger on it opens the class
        waitFor(null, 15_000) { laidOut(root); find(root, "Meera Rao") != null && card()?.isShown == true }
        var live: View = find(root, "Ratios live")!!
        // The `as View` cast throws if the climb reaches the window without finding a click
        // listener.
        while (!live.hasOnClickListeners()) live = live.parent as View
        // The live class's card shows its start time and its teacher.
        assertTrue(texts(live).toString(), texts(live).containsAll(listOf("10:30 AM", "Meera Rao")))
        // a class running now is tagged live
        var now: View = find(root, "Algebra live")!!
        while (!now.hasOnClickListeners()) now = now.parent as View
        // The running class carries the live_now label.
        assertTrue(texts(now).toString(), texts(now).contains(course.getString(R.string.live_now)))
        // on the red tag: the words lie inside the tag that holds them
        val word = find(now, course.getString(R.string.live_now))!!
        // The red tag inside the running class's card.
        val tag = now.findViewById<View>(R.id.liveTag)
        // Builds a view's rectangle in window coordinates from its location plus its width and
        // height.
        val box = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        // The label must be a descendant of the tag. The tag must be shown and have a background,
        // and its rectangle must fully contain the label's rectangle.
        assertTrue(generateSequence(word.parent) { it.parent }.any { it === tag } && tag.isShown && tag.background != null && box(tag).contains(box(word)))
        // Touches the class's title instead of calling performClick, so the touch passes through
        // the views that handle it.
        Finger.touch(find(live, "Ratios live")!!)
        assertEquals(CourseVideoActivity::class.java.name, shadowOf(course).nextStartedActivity.component!!.className)
        // the list, scrolled down, shows the rest
        val list = (card().parent as View).findViewById<RecyclerView>(R.id.rv)
        val seen = HashSet<String>()
        // Rows that scroll off screen are recycled and their texts disappear. Each turn therefore
        // adds the visible texts to seen and then scrolls another 400 px, until every expected
        // line has been seen.
        waitFor(null, 15_000) { laidOut(root); seen += texts(list); list.scrollBy(0, 400); seen.containsAll(rows) }
        assertTrue(seen.toString(), seen.containsAll(rows))
        assertTrue(card().isShown)
        // The continue card names the module from currentActivities, not a module from the
        // course's sections.
        assertEquals("Percentages", card().findViewById<TextView>(R.id.module_name_tv).text.toString())
    }

    /**
     * classFrom lies ahead, so the course has not started. One of sec1's two modules is complete,
     * and the referralCards entry supplies both the card's text and its terms.
     */
    @Test
    fun boughtCourseNotStartedShowsWhenItsClassesStart() = onBoughtCourseScreen(""","products":[{"_id":"c1","titles":"Quant course","isPremium":true,
            "classFrom":"2090-01-15T12:00:00Z","items":[{"_id":"sec1","name":"Algebra","modules":[{"_id":"m1"},{"_id":"m2"}]}]}],
            "courseActivities":[{"_id":"a1","studentId":"s1","courseId":"c1"}],
            "moduleProgress":[{"studentId":"s1","productId":"c1","moduleId":"m1","status":"complete"}],
            "referralCards":[{"_id":"selectInfo","title":"Invite friends to Quant course","description":"Both of you get a week free",
              "referralInfo":{"title":"Refer and earn","description":["Invite a friend","Both of you get a week free"],"tnc":["One reward per friend"]}}]""") { course ->
        val root = course.window.decorView
        // The not-started line carries classFrom formatted as day, short month name and year.
        val rows = listOf(course.getString(R.string.dash_course_not_started, "15 Jan 2090"), course.getString(R.string.dash_class_progress, 50),
            "Invite friends to Quant course", "Both of you get a week free")
        // Checks the texts of the whole window, since all these lines fit on one laid-out screen.
        waitFor(null, 15_000) { laidOut(root); texts(root).containsAll(rows) }
        assertTrue(texts(root).toString(), texts(root).containsAll(rows))
        // a finger on the referral card's terms link opens the offer's sheet
        Finger.touch(find(root, course.getString(R.string.core_view_terms))!!)
        // Collects fragments at every depth, because the sheet may have been added under a child
        // fragment manager.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // Exactly one TermsBottomSheet must be open, and its title comes from referralInfo and not
        // from the card.
        assertEquals("Refer and earn", all(course.supportFragmentManager).filterIsInstance<TermsBottomSheet>().single().binding.title.text.toString())
    }

    @Test
    fun homeBarOpensTheDoubtsAskedOnTheApp() {
        // The doubt belongs to student s2, and the page still lists it.
        val activity = openHome(""","doubts":[{"_id":"d1","studentId":"s2","details":{"text":"Why is x = 2?"}}]""")
        activity.findViewById<View>(R.id.navigation_doubts).performClick()
        val root = activity.window.decorView
        waitFor(null) { laidOut(root); find(root, "Why is x = 2?") != null }
        assertNotNull(find(root, "Why is x = 2?"))
        // a finger on the page's Ask a doubt line opens the form for a new doubt
        val ask = find(root, activity.getString(R.string.ask_a_doubt))!!
        // Takes the Ask a doubt text's position in window coordinates.
        val at = IntArray(2).also { ask.getLocationInWindow(it) }
        // Sends a down and an up event, 50 ms apart, to the centre of the text through the
        // window's root, so that whichever view handles touches there gets them.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + ask.width / 2f, at[1] + ask.height / 2f, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, at[0] + ask.width / 2f, at[1] + ask.height / 2f, 0))
        // Lets the click's posted work run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AddDoubtActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeScrolledDownShowsTheDoubtsSection() {
        // Three free quizzes, plus the target and three courses below, fill home with rows above
        // the doubts section.
        val quizzes = (1..3).joinToString { """{"_id":"q$it","title":"GK Quiz $it","isQuiz":true,"isFree":true,"course":{"id":"c1"},
            "languages":["English"],"availFrom":"2020-01-01T00:00:00Z","availTill":"2090-01-01T00:00:00Z"}""" }
        // Each of the three courses is linked to s1, so each shows as one of the student's
        // courses.
        val activity = openHome(""","tests":[$quizzes],"targets":[{"_id":"tgt-po","properties":{"title":"Bank PO","superGroupInfo":[{"id":"sg-bank"}]}}],
            "studentTargets":[{"studentId":"s1","ids":"tgt-po"}],"products":[${(1..3).joinToString { """{"_id":"c$it","titles":"Course $it"}""" }}],
            "courseActivities":[${(1..3).joinToString { """{"studentId":"s1","courseId":"c$it"}""" }}],
            "doubts":[{"_id":"d1","studentId":"s2","details":{"text":"Why is x = 2?"}}]""")
        val list = homeList(activity)
        // scrolling past home's tenth row loads the doubts asked on the app, a row showing each doubt's text
        val viewMore = activity.getString(R.string.view_more_doubts)
        // homeRow scrolls position by position, so the row loads even though it lies far down the
        // list.
        assertNotNull(homeRow(list) { "Why is x = 2?" in it })
        val row = homeRow(list) { viewMore in it }!!
        // "View more doubts" stands inside the row's tap target, which opens the doubts page
        val target = clickable(find(row, viewMore)!!)
        // The tap target is the go_to_blogs view.
        assertEquals(R.id.go_to_blogs, target.id)
        target.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The doubts page replaces home's content in the same container, without starting a new
        // activity.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.dashboard_container) is DoubtsFragment)
    }

    /** The first of home's rows, each scrolled into view, whose texts satisfy [match] (null: none within 15 s). */
    private fun homeRow(list: RecyclerView, match: (List<String>) -> Boolean): View? {
        // Set inside the waitFor lambda and returned once the wait ends.
        var row: View? = null
        waitFor(null, 15_000) {
            // Without an adapter the count is 0, so nothing is checked and the wait tries again on
            // its next turn.
            for (position in 0 until (list.adapter?.itemCount ?: 0)) {
                // Scrolls each position into view and lays the list out, because a row far down is
                // bound only when it comes near the screen.
                list.scrollToPosition(position)
                laidOut(list)
                // Checks every attached child, not only the row at this position, because several
                // rows fit on one screen.
                row = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { match(texts(it)) }
                // Returning true from the lambda ends waitFor with this row kept.
                if (row != null) return@waitFor true
            }
            false
        }
        // Stays null if no row matched within 15 s.
        return row
    }

    /** Lays [root] out as a phone's window would. */
    private fun laidOut(root: View) {
        // Uses EXACTLY 1080x1920, which is the class's 360x640 dp screen at xxhdpi's factor of 3
        // (360 × 3 = 1080).
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    @Test
    fun signOutFromHomeEndsTheSessionAndOpensSignIn() {
        val activity = openHome()
        // Picks the menu's sign-out item through Robolectric's shadow.
        shadowOf(activity).clickMenuItem(DashboardActivity.SIGN_OUT)
        waitFor(null, 15_000) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(LoginActivityV2::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Sign-out empties the saved server token.
        assertEquals("", MySharedPreferences.getServerToken())
    }

    @Test
    fun homeMenuOpensTheRecentActivity() {
        // One timeline belongs to s1 and one to s2, with different event texts.
        val activity = openHome(""","activityTimeline":[
              {"_id":"d1","studentId":"s1","recorded_on":"2026-12-01",
               "events":[{"created_at":"2026-12-01T10:00:00Z","entity":{"display_text":"You attempted Bank PO Mock 3"}}]},
              {"_id":"d2","studentId":"s2","recorded_on":"2026-12-01",
               "events":[{"created_at":"2026-12-01T11:00:00Z","entity":{"display_text":"You watched Algebra class 1"}}]}]""")
        shadowOf(activity).clickMenuItem(DashboardActivity.RECENT_ACTIVITY)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RecentActivityActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(RecentActivityActivity::class.java, intent).setup().get()
        // The page hosts its content in a RecentActivityFragment.
        assertNotNull(page.supportFragmentManager.fragments.firstOrNull { it is RecentActivityFragment })
        val root = page.window.decorView
        // Waits by hand, since the page is built with Compose and its texts are read from
        // semantics nodes instead of from views.
        val deadline = System.currentTimeMillis() + 10_000
        while (nodeTexts(root).none { "You attempted Bank PO Mock 3" in it }) {
            // check fails with every node's text in the message once 10 s have passed.
            check(System.currentTimeMillis() < deadline) { "not shown: " + nodeTexts(root) }
            Thread.sleep(20)
            // idleFor moves the looper's clock forward 20 ms, so tasks posted with a delay run
            // too, which idle() does not do.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // s2's event must not appear in s1's timeline.
        check(nodeTexts(root).none { "You watched Algebra class 1" in it })
    }

    /** The texts of each node of the compose screen under [root]. */
    private fun nodeTexts(root: View): List<List<String>> {
        // Searches depth first for the first ComposeView under the view.
        fun composeView(v: View): ComposeView? =
            v as? ComposeView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }
        // Flattens the tree of semantics nodes, with each parent listed before its children.
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        // Reads the semantics owner from the ComposeView's first child. With no compose view the
        // result is an empty list.
        return (composeView(root)?.getChildAt(0) as? ViewRootForTest)?.semanticsOwner?.let { nodes(it.unmergedRootSemanticsNode) }.orEmpty()
            .map { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }

    /**
     * The select page is opened while the screen is held sideways.
     */
    @Test
    @Config(qualifiers = "land")
    fun homeMenuOpensTheSelectCoursesPage() {
        // An upcoming select product, with its class start given under classProperties.
        val activity = openHome(""","products":[{"_id":"c1","titles":"Quant select","isUpcoming":true,
            "classProperties":{"classType":{"classFrom":"2030-01-01T00:00:00Z"}}}]""")
        // Opens the select courses page from the menu.
        shadowOf(activity).clickMenuItem(DashboardActivity.SELECT)
        val root = activity.window.decorView
        waitFor(root) { "Quant select" in texts(root) }
        assertTrue(texts(root).toString(), "Quant select" in texts(root))
    }

    @Test
    fun homeOffersToCompleteTheProfile() {
        // A course that is no skill course leaves the card in its place (skill courses would take it).
        val activity = openHome(""","products":[{"_id":"c1","titles":"Quant course"}]""")
        val list = homeList(activity)
        // Finds the profile card among the attached rows by a subtitle that mentions "dob".
        fun card() = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.subtitle)?.text?.contains("dob") == true }
        waitFor(list) { card() != null }
        // The card's cta opens the profile editor.
        card()!!.findViewById<View>(R.id.cta).performClick()
        assertEquals(EditProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeMenuListsOnlyTheCoursesTheStudentLeft() {
        // Only c-left has the unenrolled status.
        val activity = openHome(""","products":[{"_id":"c-left","title":"Reasoning Course"},{"_id":"c-kept","title":"English Course"}],
            "courseActivities":[{"studentId":"s1","courseId":"c-left","status":"unenrolled"},{"studentId":"s1","courseId":"c-kept"}]""")
        // Picks the menu's unenrolled courses item.
        shadowOf(activity).clickMenuItem(DashboardActivity.UNENROLLED_COURSES)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(UnEnrolledCourseActivity::class.java.name, intent.component!!.className)
        // Builds the page from the started intent and reads its window.
        val root = Robolectric.buildActivity(UnEnrolledCourseActivity::class.java, intent).setup().get().window.decorView
        waitFor(root) { "Reasoning Course" in texts(root) }
        assertTrue("Reasoning Course" in texts(root))
        // A course the student still takes must not be listed.
        assertFalse("English Course" in texts(root))
    }

    @Test
    fun homeMenuListsOnlyTheTestSeriesTheStudentLeft() {
        // One series is unenrolled and one is still enrolled.
        val activity = openHome(""","testSeriesEnrollments":[
            {"_id":"e1","studentId":"s1","testSeriesId":"ts-ssc","name":"SSC Mocks","status":"unenrolled"},
            {"_id":"e2","studentId":"s1","testSeriesId":"ts-bank","name":"Bank Mocks","status":"enrolled"}]""")
        shadowOf(activity).clickMenuItem(DashboardActivity.UNENROLLED_TEST_SERIES)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(UnEnrolledTestSeriesActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(UnEnrolledTestSeriesActivity::class.java, intent).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.unenrolled_test_series_rv)
        // Waits for the adapter to get rows from the server.
        waitFor(null) { (list.adapter?.itemCount ?: 0) > 0 }
        // Exactly one row, for the series the student left.
        assertEquals(1, list.adapter?.itemCount)
    }

    @Test
    fun aVideoLinkHandedToHomePlaysTheVideo() {
        // A returning student opens the web link: ApplinkActivity hands it to home.
        MySharedPreferences.setPrefLanguage("English")
        // Both preferences are set before ApplinkActivity is built, so it treats the student as a
        // returning one.
        MySharedPreferences.markOnboardingCompleted()
        TestNetwork.online()
        // A web link to video v1.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://learnhub.example/videos/v1"))
        // ApplinkActivity receives the link and starts home.
        val applink = Robolectric.buildActivity(ApplinkActivity::class.java, link).setup().get()
        // Home is opened with the intent ApplinkActivity started, after checking that this intent
        // targets DashboardActivity.
        val activity = openHome(""","entities":[{"_id":"v1","id":"v1","name":"Percent tricks","videoId":"yt1",
            "description":"Shortcuts for percentage questions","tags":[{"id":"cl1"}],"instructors":[{"id":"i1"}],"statistics":{"viewCount":12}}]""",
            shadowOf(applink).nextStartedActivity.also { assertEquals(DashboardActivity::class.java.name, it.component!!.className) })
        // Home hands the video on to VideoActivity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, intent.component!!.className)
        val root = Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get().window.decorView
        // The description comes from the server, so the test waits for it to be shown.
        waitFor(root, 15_000) { find(root, "Shortcuts for percentage questions")?.isShown == true }
        assertTrue(find(root, "Percent tricks")!!.isShown)
        // "12 views" comes from the entity's viewCount of 12.
        assertTrue(find(root, "12 views")!!.isShown)
    }

    @Test
    fun curriculumPdfDownloadsFromTheCoursesAddress() {
        // Both storage permissions are granted before the download starts.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = openHome(""","products":[{"_id":"c1","titles":"Quant course",
            "classProperties":{"curriculum":{"url":"https://files.example/quant.pdf"}}}]""")
        // Starts the download screen for c1 titled "Quant course".
        DownloadPDFActivity.launch("c1", "Quant course", activity, false)
        // Builds the started DownloadPDFActivity. Its setup begins the download.
        Robolectric.buildActivity(DownloadPDFActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // The shadow DownloadManager records every request enqueued.
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        waitFor(null, 15_000) { downloads.requestCount > 0 }
        // The first request uses the curriculum URL given by the course.
        assertEquals("https://files.example/quant.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun curriculumPdfDownloadsWithoutStoragePermissionOnAndroid10Up() {
        // from Android 10 the download needs no storage permission, and the app holds none
        val app = RuntimeEnvironment.getApplication()
        // Same course, this time without any storage permission granted.
        val activity = openHome(""","products":[{"_id":"c1","titles":"Quant course",
            "classProperties":{"curriculum":{"url":"https://files.example/quant.pdf"}}}]""")
        DownloadPDFActivity.launch("c1", "Quant course", activity, false)
        // Builds the started DownloadPDFActivity, which begins the download.
        Robolectric.buildActivity(DownloadPDFActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        waitFor(null, 15_000) { downloads.requestCount > 0 }
        // The request still goes out to the course's curriculum URL.
        assertEquals("https://files.example/quant.pdf", shadowOf(downloads.getRequest(0)).uri.toString())
    }

    @Test
    fun curriculumDownloadShowsItsProgressAndReadyLinesInTheirOwnViews() {
        // A course with a curriculum URL, so the download screen has a file to fetch.
        val activity = openHome(""","products":[{"_id":"c1","titles":"Quant course",
            "classProperties":{"curriculum":{"url":"https://files.example/quant.pdf"}}}]""")
        DownloadPDFActivity.launch("c1", "Quant course", activity, false)
        // Builds the download screen from the intent that launch started.
        val download = Robolectric.buildActivity(DownloadPDFActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The status line is in place right after setup and starts with "Downloading".
        assertTrue(download.findViewById<TextView>(R.id.download_status).text.startsWith("Downloading"))
        // The ready line sits in a view of its own, with its own text.
        assertEquals("Your PDF is ready", download.findViewById<TextView>(R.id.pdf_ready).text.toString())
        // Finishes the screen at the end of the test.
        download.finish()
    }

    @Test
    fun downloadedCurriculumOpensInTheViewer() {
        val app = RuntimeEnvironment.getApplication()
        // Grants write access before the file is placed in app storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Writes a small PDF-looking file named after the course title "Quant", so the download
        // screen finds the curriculum already on the device.
        File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Course_Curriculum_Quant").writeText("%PDF-1.4\n%%EOF\n")
        // The course is titled "Quant", which matches the saved file's name.
        val activity = openHome(""","products":[{"_id":"c1","titles":"Quant","classProperties":{"curriculum":{"url":"https://x/c.pdf"}}}]""")
        DownloadPDFActivity.launch("c1", "Quant", activity, false)
        val download = Robolectric.buildActivity(DownloadPDFActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // Waits for the viewer to start instead of a download.
        waitFor(null) { shadowOf(download).peekNextStartedActivity() != null }
        val viewer = shadowOf(download).nextStartedActivity
        assertEquals(PDFViewerActivity::class.java.name, viewer.component?.className)
        val pdf = Robolectric.buildActivity(PDFViewerActivity::class.java, viewer).setup().get()
        // The file name with underscores as spaces, "Course_Curriculum_Quant" → "Course Curriculum
        // Quant", becomes the viewer's title.
        assertEquals("Course Curriculum Quant", pdf.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
        // The viewer's pager has an adapter for the file's pages.
        assertNotNull(pdf.findViewById<ViewPager>(R.id.viewPager).adapter)
    }

    /**
     * Reads only the rows attached right now, and skips rows without a section name.
     */
    private fun sectionNames(list: RecyclerView): List<String> = (0 until list.childCount)
        .mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.dashSectionName)?.text?.toString() }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, children taken in
     * order. Buttons count too, since they are TextViews.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Collects every TextView's text in depth-first order. Views that are neither TextViews nor
     * groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
