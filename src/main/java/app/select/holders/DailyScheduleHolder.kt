/*
 * Shows a horizontal strip of schedule dates inside one row of an outer list. Around it sit a
 * month-and-year label, a header for the selected date, today's formatted date and a button that
 * returns to today. bind drives everything: its first call builds the inner adapter and scroll
 * listener, and each call then scrolls, submits dates, sets row visibility, loader state and click
 * handlers, and finally records today's index. The scroll listener reads that index through
 * selectedPosition to show or hide the today button. The today button sets instalmentResultLive to
 * true, and the observer added in create answers by showing the loader.
 */
package app.select.holders

import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import app.coursecategory.SelectFragment
import app.select.viewmodel.TestBookSelectViewModel
import adapters.DailyScheduleAdapter
import com.dornerio.tbapp.base.SmoothScrollLayoutManager
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDate
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDateResponse
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.databinding.ItemTbselectDailyScheduleBinding
import kotlinx.android.synthetic.main.item_tbselect_daily_schedule.view.*
import java.util.Date

class DailyScheduleHolder(
    val binding: ItemTbselectDailyScheduleBinding,
    val viewModel: TestBookSelectViewModel
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Index of today's entry, compared with the first visible position; it holds 60 until
     * findTodayIndex finds a matching date and keeps its last value when none matches.
     */
    private var selectedPosition = 60
    /**
     * Created by the first bind only; later binds reuse it and just submit a new list.
     */
    lateinit var adapter: DailyScheduleAdapter

    val smoothScroller: RecyclerView.SmoothScroller =
        object : LinearSmoothScroller(binding.root.context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START

            // Returns milliseconds per pixel as 10 over the screen density, so at 480 dpi a pixel
            // takes about 0.021 ms and a 1000 px scroll about 21 ms; without display metrics it
            // uses the default speed.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                return (displayMetrics?.densityDpi?.let { 10f / it }) ?: super.calculateSpeedPerPixel(
                    displayMetrics
                )
            }
        }

    companion object Factory {

        private val layoutRes = R.layout.item_tbselect_daily_schedule

        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            fragmentManager: FragmentManager,
            viewModel: TestBookSelectViewModel,
        ): DailyScheduleHolder {

            val binding: ItemTbselectDailyScheduleBinding =
                DataBindingUtil.inflate(inflater, getLayoutRes(), parent, false)

            // Only fragments attached at creation get an observer, each with the fragment as
            // lifecycle owner; any value set on instalmentResultLive, including the true from the
            // today button, shows the progress bar and loader.
            fragmentManager.fragments.forEach { item ->
                if (item is SelectFragment) {
                    viewModel.instalmentResultLive.observe(item) {
                        binding.progressBar.visibility = View.VISIBLE
                        binding.loaderLayout.visibility = View.VISIBLE
                    }
                }
            }

            return DailyScheduleHolder(binding, viewModel)
        }

        fun getLayoutRes() = layoutRes
    }

    private fun initAdapter() {
        adapter = DailyScheduleAdapter(viewModel)
    }

    private fun setupRecycler(list: List<DailyScheduleDate>) {

        val layoutManager = SmoothScrollLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )

        itemView.daily_schedule_date_rv.layoutManager = layoutManager
        itemView.daily_schedule_date_rv.adapter = adapter

        itemView.daily_schedule_date_rv.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)

                    val lm = recyclerView.layoutManager as LinearLayoutManager
                    // An empty list yields -1 here, which the indices check below filters out.
                    val visiblePosition = lm.findFirstVisibleItemPosition()

                    if (visiblePosition in list.indices) {

                        val date = list[visiblePosition]

                        binding.monthAndYear.text = DateFormatter.formatMonthYear(date.date)

                        updateTodayButton(visiblePosition)
                    }
                }
            }
        )
    }

    // The today button is hidden while today's date lies within the first few visible items
    private fun updateTodayButton(currentFirst: Int) {

        // With today at index 12, a first visible item of 9 gives 3 and hides the button, while 14
        // gives -2 and 4 gives 8, and both of those show it.
        val distance = selectedPosition - currentFirst

        val shouldHide = distance in 0..5

        if (shouldHide) {
            binding.todayVisible.visibility = View.GONE
        } else {
            binding.todayVisible.visibility = View.VISIBLE
        }
    }

    private fun setTodayDate() {

        val today = DateFormatter.formatDate(Date())

        binding.dateNumber.text = today
    }

    /**
     * Stops at the first entry on the current day; the return leaves the whole function, not just
     * the lambda.
     */
    private fun findTodayIndex(dateList: DailyScheduleDateResponse) {

        dateList.dailyScheduleDateList.forEachIndexed { index, item ->

            if (DateFormatter.isSameDay(item.date, Date())) {

                selectedPosition = index
                return
            }
        }
    }

    private fun applyVisibility(dateList: DailyScheduleDateResponse) {

        // A hidden row also gets zero-size layout params so it takes no space in the outer list; a
        // shown row is reset to full width, wrapped height and zero margins because a reused
        // holder may still carry that zero size.
        if (dateList.shouldVisible) {

            binding.root.visibility = View.VISIBLE

            binding.root.layoutParams =
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        ViewHelper.dpToPx(0),
                        ViewHelper.dpToPx(0),
                        ViewHelper.dpToPx(0),
                        ViewHelper.dpToPx(0)
                    )
                }

        } else {

            binding.root.visibility = View.GONE

            binding.root.layoutParams =
                RecyclerView.LayoutParams(0, 0)
        }
    }

    private fun submitDates(list: List<DailyScheduleDate>) {
        adapter.submitList(list)
    }

    /**
     * Uses the first entry marked selected; with none selected the header keeps its previous text.
     */
    private fun showSelectedDate(dateList: DailyScheduleDateResponse) {

        dateList.dailyScheduleDateList.forEach {

            if (it.isSelected) {

                binding.selectedDate.text =
                    DateFormatter.formatHeaderDate(it.date)
                return
            }
        }
    }

    private fun bindClicks(dateList: DailyScheduleDateResponse) {

        binding.selectedDate.setOnClickListener {
            scrollToToday(dateList)
        }

        binding.todayVisible.setOnClickListener {

            // Today's date is reloaded and fetched through the view model before the loader flag
            // is raised.
            val date = DailyScheduleDate(Date(), true)

            viewModel.reloadSpecificDate(
                date,
                true
            )

            viewModel.fetchSchedulesForDate(
                date,
                false,
                false
            )

            viewModel.instalmentResultLive.value = true
        }
    }

    private fun updateProgress(dateList: DailyScheduleDateResponse) {

        // While loading, the header is dimmed and keeps its old text; it is refreshed from the
        // selected entry only after loading ends.
        if (dateList.shouldShowProgress) {

            binding.progressBar.visibility = View.VISIBLE
            binding.loaderLayout.visibility = View.VISIBLE

            setLoading(true)

        } else {

            binding.loaderLayout.visibility = View.GONE
            binding.progressBar.visibility = View.GONE

            showSelectedDate(dateList)

            setLoading(false)
        }
    }

    // Keeps two dates before the selected one in view where possible
    private fun scrollToSelected(dateList: DailyScheduleDateResponse) {

        dateList.dailyScheduleDateList.forEachIndexed { index, scheduleDate ->

            if (scheduleDate.isSelected) {

                if (itemView.daily_schedule_date_rv.layoutManager != null) {

                    // A selected index of 7 scrolls to 5, while 0 or 1 scroll to the index itself
                    // since fewer than two dates precede it; scrollToPosition only brings the
                    // target into view.
                    if (index > 1) {

                        itemView.daily_schedule_date_rv.layoutManager!!
                            .scrollToPosition(index - 2)

                    } else {

                        itemView.daily_schedule_date_rv.layoutManager!!
                            .scrollToPosition(index)
                    }
                }

                return
            }
        }
    }

    /**
     * Despite its name it targets the first entry marked selected, not today's date, with the same
     * two-before offset as scrollToSelected but animated through the shared smoothScroller, whose
     * targetPosition is set before each start.
     */
    fun scrollToToday(dateList: DailyScheduleDateResponse) {

        dateList.dailyScheduleDateList.forEachIndexed { index, scheduleDate ->

            if (scheduleDate.isSelected) {

                if (itemView.daily_schedule_date_rv.layoutManager != null) {

                    if (index > 1) {

                        smoothScroller.targetPosition = index - 2

                        itemView.daily_schedule_date_rv.layoutManager!!
                            .startSmoothScroll(smoothScroller)

                    } else {

                        smoothScroller.targetPosition = index

                        itemView.daily_schedule_date_rv.layoutManager!!
                            .startSmoothScroll(smoothScroller)
                    }
                }

                return
            }
        }
    }

    private fun setLoading(isLoading: Boolean) {

        if (isLoading) {

            binding.selectedDate.alpha = 0.5f

        } else {

            binding.selectedDate.alpha = 1f
        }
    }

    fun bind(item: DailyScheduleDateResponse) {

        if (!::adapter.isInitialized) {

            initAdapter()
            setupRecycler(item.dailyScheduleDateList)
        }

        // shouldAutoScroll gates any scrolling; shouldSmoothScroll picks the animated path over
        // the instant jump.
        if (item.shouldAutoScroll) {

            if (item.shouldSmoothScroll) {

                scrollToToday(item)

            } else {

                scrollToSelected(item)
            }
        }

        submitDates(item.dailyScheduleDateList)

        applyVisibility(item)

        updateProgress(item)

        bindClicks(item)

        setTodayDate()

        findTodayIndex(item)
    }
}
