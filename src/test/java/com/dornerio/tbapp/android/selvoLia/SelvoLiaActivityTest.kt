/*
 * Robolectric tests open SelvoLiaActivity for course c1 against a BackendServer that serves an
 * in-memory Store of JSON collections. openCourse builds the store and points BaseRepository at
 * the server through a system property. It also signs student s1 into MySharedPreferences, marks
 * the course paid if asked, and launches the activity with the bundle its launcher sends. The
 * check lambda runs while the server is still open. Course data loads asynchronously, so the tests
 * poll through waitFor before they assert on tabs or pager pages.
 */
package com.dornerio.tbapp.android.selvoLia

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/**
 * A bought course opens on its tabs: dashboard, study plan, doubts and announcements; a bought skill
 * course also has its About tab (the course's access answer says it is a skill course); the study plan
 * shows the module where the student left off; a Select course's study plan lists its days, each with its modules done.
 */
@RunWith(RobolectricTestRunner::class)
class SelvoLiaActivityTest {

    /** Opens course c1 as its launcher does, the stand-in holding [more] (more collections) beside the course. */
    private fun openCourse(product: String, paid: Boolean, more: String = "", check: (SelvoLiaActivity) -> Unit) {
        // The more text is spliced in raw after the products array. It must therefore start with a
        // comma and hold whole "name":[...] members, as the study-plan tests pass; an empty more
        // leaves only students and products.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],"products":[$product]$more}""").asJsonObject)
        // use closes the server once check returns, so every assertion has to happen inside check.
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            // Only a paid run records s1 as owning c1; the other runs open the same course as not
            // bought.
            if (paid) backend.markPaid("s1", "c1")
            val app = RuntimeEnvironment.getApplication()
            // The student and a token the server issued for s1 are stored before the activity is
            // built.
            MySharedPreferences.saveStudent(Gson().fromJson("""{"_id":"s1","name":"Asha","referral":{"id":"R1"}}""", Student::class.java))
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val intent = Intent(app, SelvoLiaActivity::class.java)
                .putExtra("selvoLiaBundle", SelvoLiaBundle("c1", "Quant course"))
            // setup takes the activity through create, start and resume, so check receives a
            // resumed activity.
            check(Robolectric.buildActivity(SelvoLiaActivity::class.java, intent).setup().get())
        }
    }

    /**
     * Polls every 20 ms for up to 10 s and drains the main looper each round, so posted results
     * reach the views. On timeout it returns without failing and leaves the failure to the assert
     * that follows; a condition that becomes true after three rounds returns after about 60 ms.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Opens course c1 as its launcher does and returns the tab titles once they show [wanted]. */
    private fun courseTabs(product: String, paid: Boolean, wanted: (List<String>) -> Boolean): Pair<List<String>, android.content.res.Resources> {
        // Set inside the lambda because openCourse returns Unit; the !! at the return relies on
        // check having run.
        var shown: Pair<List<String>, android.content.res.Resources>? = null
        openCourse(product, paid) { activity ->
            fun titles() = activity.findViewById<TabLayout>(R.id.purchased_courses_tl)
                ?.let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }.orEmpty()
            // The titles are re-read each round because tabs may be added after data loads; before
            // the TabLayout exists, findViewById gives null and orEmpty turns that into an empty
            // list.
            waitFor { wanted(titles()) }
            shown = titles() to activity.resources
        }
        return shown!!
    }

    @Test
    fun showsTheCourseTabs() {
        // Waits only for any tab to appear. The asserts then expect the study plan second, doubts
        // somewhere and announcements last.
        val (titles, r) = courseTabs("""{"_id":"c1","titles":"Quant course"}""", false) { it.isNotEmpty() }
        assertEquals(r.getString(R.string.studyplan_title), titles[1])
        assertEquals(true, titles.contains(r.getString(R.string.title_doubts)))
        assertEquals(r.getString(R.string.announcement_title), titles.last())
    }

    @Test
    fun boughtSkillCourseHasItsAboutTab() {
        // This test waits for the About tab itself, not just any tab, because that tab depends on
        // the course's access answer, which needs the paid run.
        val (titles, r) = courseTabs("""{"_id":"c1","titles":"Excel course","isSkillCourse":true,"isPremium":true}""", true) {
            it.contains(RuntimeEnvironment.getApplication().getString(R.string.about_the_course))
        }
        assertEquals(true, titles.contains(r.getString(R.string.about_the_course)))
    }

    @Test
    fun studyPlanShowsWhereTheStudentLeftOff() = openCourse("""{"_id":"c1","titles":"Quant course"}""", false,
        ""","currentActivities":[{"studentId":"s1","classId":"c1","moduleId":"m1","moduleName":"Percentages","isNextModule":false}]""") { activity ->
        fun pager() = activity.findViewById<ViewPager2>(R.id.purchased_courses_vp)
        // The wait checks that the adapter has a second page before currentItem is set to 1, so
        // the move reaches the study plan.
        waitFor { (pager()?.adapter?.itemCount ?: 0) > 1 }
        pager().currentItem = 1
        fun card() = activity.findViewById<View>(R.id.subjectwise_continue_where_you_left_module)
        // isShown is true only when the card and all its ancestors are visible and attached.
        waitFor { card()?.isShown == true }
        assertEquals(true, card()?.isShown)
        assertEquals("Percentages", card().findViewById<TextView>(R.id.module_name_tv).text.toString())
        assertEquals("Resume", card().findViewById<TextView>(R.id.resume_cta).text.toString())
    }

    @Test
    fun selectCoursesStudyPlanShowsEachDayWithItsModulesDone() = openCourse("""{"_id":"c1","titles":"Quant course","isPremium":true}""", true,
        ""","modules":[{"_id":"m1","courseId":"c1","title":"Ratios","startTime":"2026-03-10T06:30:00Z"},
            {"_id":"m2","courseId":"c1","title":"Ratios: notes","startTime":"2026-03-10T09:30:00Z"},
            {"_id":"m3","courseId":"c1","title":"Averages","startTime":"2026-03-11T06:30:00Z"}],
            "moduleProgress":[{"studentId":"s1","productId":"c1","moduleId":"m1","status":"complete"}]""") { activity ->
        fun pager() = activity.findViewById<ViewPager2>(R.id.purchased_courses_vp)
        waitFor { (pager()?.adapter?.itemCount ?: 0) > 1 }
        pager().currentItem = 1
        // Each label is the date, two spaces, then done/total. On 10 March there are m1 and m2,
        // and m1 is complete, giving 1/2; on 11 March there is only m3, with nothing done, giving
        // 0/1.
        val days = listOf("10-03-2026  1/2", "11-03-2026  0/1")
        // Each round lays out the decor view through StudyScreens.layout and looks up every label
        // by exact text; a label not shown yet gives null.
        fun shown() = days.map { study.StudyScreens.run { layout(activity.window.decorView); find(activity.window.decorView) { t -> t == it } } }
        waitFor { shown().all { it != null } }
        // Comparing the texts as a list also checks that the days appear in date order.
        assertEquals(days, shown().map { it?.text?.toString() })
    }
}
