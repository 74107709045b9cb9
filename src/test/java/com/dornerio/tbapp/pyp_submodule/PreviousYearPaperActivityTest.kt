/*
 * Opens the previous-year papers screens from a themed host activity against a signed-in local
 * backend. Its data holds three exams, two of them trending, and yearly paper lists for two of
 * them. Each test starts the screen through its start helper, takes the intent the host launched,
 * and builds that activity. List contents arrive asynchronously, so the tests idle the main looper
 * and sleep until rows appear, then lay the list out so view holders exist. The third test adds a
 * paper that points at another exam and follows the taps to the intent that opens that exam.
 */
package com.dornerio.tbapp.pyp_submodule

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pyp.CourseDownloader
import stub.backend.BackendServer
import study.StudyScreens
import video.player.ApplicationHolder

/**
 * The previous-year papers home lists the trending exams with their paper counts from the backend; an exam opens its years,
 * and a paper there that belongs to another exam opens that exam.
 */
@RunWith(RobolectricTestRunner::class)
class PreviousYearPaperActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // Only the server from the returned pair is kept, so it can be closed afterwards and its
        // store edited by a test.
        server = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],
            "targets":[{"_id":"t1","isTrending":true,"properties":{"title":"Bank PO"},"stats":{"pypCount":{"count":12}}},
                       {"_id":"t2","isTrending":true,"properties":{"title":"Railway Clerk"},"stats":{"pypCount":{"count":4}}},
                       {"_id":"t3","properties":{"title":"Not trending"}}],
            "pypYears":[{"_id":"y1","targetId":"t1","year":"2023","tests":[{"_id":"p1","title":"Paper 1"},{"_id":"p2","title":"Paper 2"}]},
                        {"_id":"y2","targetId":"t2","year":"2021","tests":[{"_id":"p3","title":"Paper 3"}]}]}""").first
        ApplicationHolder.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() {
        server.close()
        // Clearing the base URL means the next test starts without this server's address.
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun trendingExamsAreListed() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        PreviousYearPaperActivity.start(host)
        // Building from nextStartedActivity gives the screen the exact intent, extras included,
        // that start() produced.
        val papers = Robolectric.buildActivity(PreviousYearPaperActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val list = papers.findViewById<RecyclerView>(R.id.pyp_exams_rv)
        // return@repeat only ends the current round. Once rows exist, the remaining rounds idle
        // the looper without sleeping, so the wait is bounded at 300 × 50 ms, about 15 s.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((list.adapter?.itemCount ?: 0) > 0) return@repeat
            Thread.sleep(50)
        }
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind rows; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // t3 has no isTrending flag, so only two exams are listed; the first is Bank PO, with its
        // pypCount of 12.
        assertEquals(2, list.adapter?.itemCount)
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Bank PO", first.findViewById<TextView>(R.id.pyp_exam_title).text.toString())
        assertEquals("12 papers", first.findViewById<TextView>(R.id.pyp_exam_count).text.toString())
        assertEquals("Previous Year Papers", papers.findViewById<TextView>(R.id.toolbar_title_tv).text.toString())
    }

    @Test
    fun tappedExamListsItsYears() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        PreviousYearPaperActivity.start(host)
        val papers = Robolectric.buildActivity(PreviousYearPaperActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val exams = papers.findViewById<RecyclerView>(R.id.pyp_exams_rv)
        waitFor(exams)
        exams.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val years = Robolectric.buildActivity(IndividualYearWisePaperActivity::class.java, shadowOf(papers).nextStartedActivity).setup().get()
        val list = years.findViewById<RecyclerView>(R.id.pyp_years_rv)
        waitFor(list)
        // Tapping Bank PO (t1) lists only its own year, y1, and not t2's.
        assertEquals(1, list.adapter?.itemCount)
        assertEquals("2023", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.yearTextView).text.toString())
    }

    @Test
    fun anOpenTargetCardOpensItsTarget() {
        // This adds a second year for t1 whose paper has status open_target and names t2 as its
        // target. It is added before any screen is built, so the screens' fetches include it.
        server.store().add("pypYears", JsonParser.parseString("""{"_id":"y3","targetId":"t1","year":"2022","tests":[{"_id":"p4","title":"Paper 4",
            "status":"open_target","isTestAvailable":true,"target":[{"_id":"t2","title":"Railway Clerk"}]}]}""").asJsonObject)
        MySharedPreferences.setMobileVerified("9876543210")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        PreviousYearPaperActivity.start(host)
        val papers = Robolectric.buildActivity(PreviousYearPaperActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val exams = papers.findViewById<RecyclerView>(R.id.pyp_exams_rv)
        waitFor(exams)
        exams.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val years = Robolectric.buildActivity(IndividualYearWisePaperActivity::class.java, shadowOf(papers).nextStartedActivity).setup()
        val root = years.get().window.decorView
        // the year's row opens its papers, and the paper of another exam offers that exam
        tap(StudyScreens.waitFor { StudyScreens.layout(root); find(root, "2022") })
        val card = StudyScreens.waitFor { StudyScreens.layout(root); find(root, "Open target") }
        tap(card)
        // The card's tap launches IndividualYearWisePaperActivity again, now for t2, passed under
        // CourseDownloader's resource id key.
        val opened = shadowOf(years.get()).nextStartedActivity
        assertEquals(IndividualYearWisePaperActivity::class.java.name, opened?.component?.className)
        assertEquals("t2", opened.getStringExtra(CourseDownloader.getResourceIdKey()))
        // Runs the year screen through to destroy once the assertions are done.
        years.pause().stop().destroy()
    }

    /** Taps the row holding [view]. */
    private fun tap(view: View) = generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /**
     * Searches depth-first for a shown TextView whose text equals the given text exactly, and
     * returns null when none matches.
     */
    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * This is the same bounded poll as in the first test, followed by layout so rows can be
     * fetched by position.
     */
    private fun waitFor(list: RecyclerView) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if ((list.adapter?.itemCount ?: 0) > 0) return@repeat
            Thread.sleep(50)
        }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
    }
}
