/*
 * Robolectric tests feed SelvoLiaDashboardAdapter inside a RecyclerView that sits in a bare
 * AppCompatActivity. The activity is built eagerly for each test instance, while the view model,
 * adapter and list are lazy and chained. The first use of the adapter creates the view model, and
 * the first use of the list creates it and makes it the content view. One test loads rows from a
 * backend through getSelvoLiaDashboard and an observer that submits each Success. The other
 * submits a banner directly and follows its click into a dialog fragment.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory
import app.registration.RegistrationNotPossibleFragment
import app.viewmodel.EmiAccessViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModel
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.SelvoLiaRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import study.StudyScreens

/**
 * A purchased course's dashboard shows its announcements and its modules from the server; a skill course's
 * certification-test banner, before enough modules are done, says how much is needed, and Register closes the notice.
 */
@RunWith(RobolectricTestRunner::class)
class CourseDashboardTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val viewModel by lazy { SelvoLiaDashboardViewModel(activity.resources, ActivityRepository(activity.resources)) }
    private val adapter by lazy {
        // The adapter's collaborators are real view models built on this activity's resources and
        // application.
        SelvoLiaDashboardAdapter(
            false, activity.supportFragmentManager, activity, viewModel,
            VideoDownloadViewModelFactory(activity.application).create(VideoDownloadViewModel::class.java), SelvoLiaScheduleViewModel(activity.resources, SelvoLiaRepo()),
            activity, EmiAccessViewModel(activity.resources)
        )
    }
    /**
     * Created on first use, which in rows comes after the wait. Only then does the list become the
     * content view and get the adapter.
     */
    private val list by lazy {
        RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity); this.adapter = this@CourseDashboardTest.adapter; activity.setContentView(this)
        }
    }

    /** Runs the main looper until the dashboard holds [rows] rows, then lays them out. */
    private fun rows(rows: Int) {
        // The lambda gives null until the adapter holds at least rows items, and then gives the
        // count.
        StudyScreens.waitFor { adapter.itemCount.takeIf { it >= rows } }
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the list measures to its content.
        // The layout at 1080x1920 then creates the row views.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun showsAnnouncementsAndModules() {
        // The store holds m2 in another course, c2, so the test can check that the dashboard lists
        // only c1. The first item of the returned pair is closed by use when the block ends.
        StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha"}],
            "modules":[{"_id":"m1","courseId":"c1","type":"Notes","title":"Algebra notes","isActive":true},
              {"_id":"m2","courseId":"c2","type":"Notes","title":"Other course notes","isActive":true}],
            "announcements":[{"_id":"a1","docId":"c1","msg":"Doubt class at 6 pm","createdOn":""}]}""").first.use {
            // Only Success results are submitted; any other result leaves the list as it is.
            viewModel.selvoLiaDashboardItems.observe(activity) { if (it is RequestResult.Success) adapter.submitList(it.data as List<Any>) }
            viewModel.getSelvoLiaDashboard("c1", "Maths", false, null)
            // Two rows are expected: the announcement and c1's notes.
            rows(2)
            val texts = texts(list)
            // startsWith is used because the announcement's text may hold more than its message.
            assertTrue(texts.toString(), texts.any { it.startsWith("Doubt class at 6 pm") })
            assertTrue(texts.toString(), "Algebra notes" in texts)
            assertTrue(texts.toString(), "Other course notes" !in texts)
            // Clears BaseRepository's base URL property, so the property does not outlive this
            // test in the JVM.
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    @Test
    fun certificationBannerTellsTheRequiredShare() {
        // reqPercentage is the string "60", which the notice is expected to show as 60% in its
        // sentence.
        adapter.submitList(listOf<Any>(SkillCoursesBanner(isTestBanner = true, tId = "t-cert", isClickable = true, shouldShowPopUp = true, reqPercentage = "60")))
        rows(1)
        list.findViewById<View>(R.id.bannerIv).performClick()
        // Draining the looper lets the dialog fragment's transaction commit before it is looked up
        // by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val notice = activity.supportFragmentManager.findFragmentByTag("AlmostThereDialogFragment") as RegistrationNotPossibleFragment
        assertEquals("You need to complete atleast 60% of the modules to attempt the certification test.",
            notice.requireView().findViewById<TextView>(R.id.need_to_complete).text.toString())
        notice.requireView().findViewById<View>(R.id.register_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Register dismisses the notice, so after the looper drains the fragment is no longer
        // added.
        assertFalse(notice.isAdded)
    }

    /**
     * Walks the tree depth first and collects the text of every TextView, including buttons and
     * hidden views, since visibility is not checked.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
