package app.registration

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.VideoDownloadViewModel
import app.download.VideoDownloadViewModelFactory
import app.viewmodel.EmiAccessViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardAdapter
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardViewModel
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModel
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.SelvoLiaRepo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A skill course's certification-test banner, before enough modules are done, says how much is needed; Register closes the notice. */
@RunWith(RobolectricTestRunner::class)
class RegistrationNotPossibleTest {

    @Test
    fun certificationBannerTellsTheRequiredShare() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val viewModel = SelvoLiaDashboardViewModel(activity.resources, ActivityRepository(activity.resources))
        val adapter = SelvoLiaDashboardAdapter(
            false, activity.supportFragmentManager, activity, viewModel,
            VideoDownloadViewModelFactory(activity.application).create(VideoDownloadViewModel::class.java), SelvoLiaScheduleViewModel(activity.resources, SelvoLiaRepo()),
            activity, EmiAccessViewModel(activity.resources)
        )
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        adapter.submitList(listOf<Any>(SkillCoursesBanner(isTestBanner = true, tId = "t-cert", isClickable = true, shouldShowPopUp = true, reqPercentage = "60")))
        val deadline = System.currentTimeMillis() + 10_000
        while (adapter.itemCount == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        list.findViewById<View>(R.id.bannerIv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val notice = activity.supportFragmentManager.findFragmentByTag("AlmostThereDialogFragment") as RegistrationNotPossibleFragment
        assertEquals("You need to complete atleast 60% of the modules to attempt the certification test.",
            notice.requireView().findViewById<TextView>(R.id.need_to_complete).text.toString())
        notice.requireView().findViewById<View>(R.id.register_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(notice.isAdded)
    }
}
