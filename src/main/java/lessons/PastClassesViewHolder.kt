/*
 * Renders a past-class row from a Lesson: its name, its series name and its start date split into
 * month and day. A tap hands a MasterclassBundle and the holder's context to
 * MasterclassModule.emitPair. The host context matters twice: inside SeriesDetailsTabActivity the
 * series name is hidden, and only inside AllMasterclassSeriesActivity does a tap also log an
 * ItemSelectedEvent.
 */
package lessons

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.PastClassesBinding
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ItemSelectedEvent
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.masterclass.ui.seriesDetails.SeriesDetailsTabActivity
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import app.payment.AnalyticsEventBuilder2
import app.masterclass.MasterclassBundle
import app.masterclass.MasterclassModule
import app.masterclass.MasterclassHelper.MasterclassUtils as ViewUtils

class PastClassesViewHolder constructor(
        var context: Context,
        val binding: PastClassesBinding
) : RecyclerView.ViewHolder(binding.root) {


    /**
     * A null lesson binds nothing, so the views and click listener from the holder's previous
     * lesson stay in place.
     */
    fun bind(lesson: Lesson?) {
        lesson?.let {
            bindLessonDetails(lesson)
            bindClickListener(lesson)
        }
    }

    private fun bindClickListener(lesson: Lesson) {
        binding.root.setOnClickListener {
            openLessonOnClick(this, lesson, it)
        }
    }

    private fun bindLessonDetails(lesson: Lesson) {
        val startTime = DateUtils.parseDate(lesson.properties.startTime)
        binding.tvLessonName.text = lesson.properties.name
        // Null and empty series names both show NA.
        if (lesson.mcSeriesName.isNullOrEmpty())
            binding.tvCategory.text = "NA"
        else
            binding.tvCategory.text = lesson.mcSeriesName

        ViewUtils.setViewVisible(binding.tvCategory, context !is SeriesDetailsTabActivity)

        // Both labels come from the same parsed start time; for example, a start on 5 March shows
        // Mar and 05.
        binding.tvMonth.text = DateFormat.format("MMM", startTime)
        binding.tvDay.text = DateFormat.format("dd", startTime)

    }

    private fun buildAnalyticsEvent(selectedItem: String, screen: String): AnalyticsEventBuilder2 {
        val eventBuilder = AnalyticsEventBuilder2()
        return eventBuilder.also {
            it.setScreen(screen)
            it.setSelectedItem(selectedItem)
        }
    }

    /**
     * Builds the event with the given screen and selected item, wraps it in an ItemSelectedEvent
     * and logs it against the holder's context.
     */
    private fun trackEvent(selectedItem: String, screen: String) {
        Analytics.logEvent(
            ItemSelectedEvent(
                buildAnalyticsEvent(
                    selectedItem,
                    screen
                )
            ), context
        )
    }

    companion object {
        private val layoutRes = R.layout.item_past_classes
        val layoutId: Int
            get() = layoutRes

        private fun openLessonOnClick(holder: PastClassesViewHolder, item: Lesson, view: View) {
            if (holder.context is AllMasterclassSeriesActivity) {
                holder.trackEvent(item.properties.name + "", "PastClasses")
            }
            // Missing lesson and series ids are passed as empty strings, while the series name,
            // pitch id and skill-course flag pass through unchanged.
            val bundle = MasterclassBundle(
                item._id ?: "",
                item.mcSeriesId ?: "",
                item.mcSeriesName,
                item.getPitchId(),
                item.isSkillCourse
            )
            MasterclassModule.emitPair(Pair(holder.context, bundle))
        }

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) = PastClassesViewHolder(
                context,
                DataBindingUtil.inflate(inflater, layoutId, parent, false)
        )
    }
}
