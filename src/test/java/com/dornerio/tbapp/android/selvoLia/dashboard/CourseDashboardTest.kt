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
import app.viewmodel.EmiAccessViewModel
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModel
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.ActivityRepository
import com.dornerio.tbapp.repo.repositories.SelvoLiaRepo
import com.google.gson.JsonParser
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A purchased course's dashboard shows its announcements and its modules from the server. */
@RunWith(RobolectricTestRunner::class)
class CourseDashboardTest {

    @Test
    fun showsAnnouncementsAndModules() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "modules":[{"_id":"m1","courseId":"c1","type":"Notes","title":"Algebra notes","isActive":true},
              {"_id":"m2","courseId":"c2","type":"Notes","title":"Other course notes","isActive":true}],
            "announcements":[{"_id":"a1","docId":"c1","msg":"Doubt class at 6 pm","createdOn":""}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val viewModel = SelvoLiaDashboardViewModel(activity.resources, ActivityRepository(activity.resources))
            val adapter = SelvoLiaDashboardAdapter(
                false, activity.supportFragmentManager, activity, viewModel,
                VideoDownloadViewModelFactory(activity.application).create(VideoDownloadViewModel::class.java), SelvoLiaScheduleViewModel(activity.resources, SelvoLiaRepo()),
                activity, EmiAccessViewModel(activity.resources)
            )
            val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
            activity.setContentView(list)
            viewModel.selvoLiaDashboardItems.observe(activity) { if (it is RequestResult.Success) adapter.submitList(it.data as List<Any>) }
            viewModel.getSelvoLiaDashboard("c1", "Maths", false, null)
            val deadline = System.currentTimeMillis() + 10_000
            while (adapter.itemCount < 2 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            val texts = texts(list)
            assertTrue(texts.toString(), texts.any { it.startsWith("Doubt class at 6 pm") })
            assertTrue(texts.toString(), "Algebra notes" in texts)
            assertTrue(texts.toString(), "Other course notes" !in texts)
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
