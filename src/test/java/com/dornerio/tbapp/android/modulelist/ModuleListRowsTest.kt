/*
 * Robolectric tests drive ModuleListAdapter inside a bare RecyclerView and check what its rows do
 * through a real PurchasedModuleListViewModel. Each test builds an activity, themes it, attaches
 * the list, submits items and drains the main looper. It then measures and lays out the list at
 * 1080x1920 so that row views exist before they are read or clicked. The view model is handed to
 * the adapter twice, and its clickTag, selvoLiaLiveData and showComingSoonToast are where row taps
 * become visible. Download taps go to a listener that only records them.
 */
package com.dornerio.tbapp.android.modulelist

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.VideoDownloadClickListener
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A purchased course's module list: a tapped module is opened by its kind, one still to come only says so, a class row queues its download;
 * a section in the list shows its name and how much of it is done.
 */
@RunWith(RobolectricTestRunner::class)
class ModuleListRowsTest {

    @Test
    fun rowsOpenTheirModuleAndQueueDownloads() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is applied before any row is inflated, so rows take their attributes from
        // AppTheme rather than the bare Activity's default.
        activity.setTheme(R.style.AppTheme)
        val viewModel = PurchasedModuleListViewModel(RuntimeEnvironment.getApplication(), ModuleListRepo(activity.resources))
        // Collects every item passed to onDownloadClick, in order; the other callbacks do nothing,
        // so only a download tap can change it.
        val queued = mutableListOf<Any>()
        val downloads = object : VideoDownloadClickListener {
            override fun onDownloadClick(moduleItemViewType: Any) { queued += moduleItemViewType }
            override fun onPauseClick(moduleItemViewType: Any) {}
            override fun onResumeClick(moduleItemViewType: Any) {}
            override fun onRetryClick(moduleItemViewType: Any) {}
            override fun onCancelClick(moduleItemViewType: Any) {}
            override fun onDeleteClick(moduleItemViewType: Any) {}
        }
        val liveClass = LiveClassItemViewType().apply {
            id = "lc1"; title = "Percentages, live"; isActive = true
            // This bundle's tag "Live Class" and module id "lc1" are what a tap on this row is
            // later expected to leave on the view model.
            selvoLiaModuleBundle = SelvoLiaModuleBundle().apply { moduleId = "lc1"; clickTag = "Live Class" }
        }
        val notes = NotesItemViewType().apply {
            id = "n1"; title = "Ratio notes"; isActive = true
            // With setComingSoon(true), a tap on this row is expected to raise the coming-soon
            // toast instead of opening the module.
            selvoLiaModuleBundle = SelvoLiaModuleBundle().apply { moduleId = "n1"; clickTag = "Notes"; setComingSoon(true) }
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        list.adapter = ModuleListAdapter(activity, viewModel, downloads, viewModel).also { it.submitList(listOf(liveClass, notes)) }
        // Runs everything queued on the main looper, so work posted by the activity or the adapter
        // is done before layout.
        shadowOf(Looper.getMainLooper()).idle()
        // A RecyclerView creates child views only when laid out; without this, getChildAt would
        // return null. Both rows fit in 1920 px, so child 0 is the live class and child 1 the
        // notes, in submit order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val classRow = list.getChildAt(0)
        assertEquals("Percentages, live", classRow.findViewById<TextView>(R.id.titleText).text.toString())
        // The row tap reaches the view model, which takes the clickTag and module id from the
        // row's bundle.
        classRow.performClick()
        assertEquals("Live Class", viewModel.clickTag.value)
        assertEquals("lc1", viewModel.selvoLiaLiveData.moduleId)

        // The download icon is a separate click target inside the row, and it hands over the whole
        // item, so queued must equal a list holding exactly liveClass.
        classRow.findViewById<View>(R.id.downloadIcon).performClick()
        assertEquals(listOf<Any>(liveClass), queued)

        list.getChildAt(1).performClick()
        assertTrue(viewModel.showComingSoonToast.value == true)
        // The coming-soon tap leaves the module id as the first tap set it, "lc1"; it does not
        // replace it with "n1".
        assertEquals("lc1", viewModel.selvoLiaLiveData.moduleId)
    }

    @Test
    fun aSectionRowShowsItsNameAndProgress() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = screen.get()
        activity.setTheme(R.style.AppTheme)
        val viewModel = PurchasedModuleListViewModel(RuntimeEnvironment.getApplication(), ModuleListRepo(activity.resources))
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        // No download listener is given, since the only row here is a section.
        list.adapter = ModuleListAdapter(activity, viewModel, null, viewModel)
            .also { it.submitList(listOf(SelvoLiaScheduleItem(title = "Arithmetic", attemptedItems = "2", totalItems = 5))) }
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        val row = list.getChildAt(0)
        assertEquals("Arithmetic", row.findViewById<TextView>(R.id.titleText).text.toString())
        // attemptedItems is given as the string "2" and totalItems as the number 5, and the row
        // shows them as "2 of 5 done".
        assertEquals("2 of 5 done", row.findViewById<TextView>(R.id.progressText).text.toString())
        // This test takes the activity through pause, stop and destroy; the first test leaves its
        // activity running.
        screen.pause().stop().destroy()
    }
}
