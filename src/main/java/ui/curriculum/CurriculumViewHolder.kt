/*
 * Renders one row with a curriculum download entry and an optional selection-proof entry, and
 * reports taps on them. bind first fills texts and visibility, then attaches click handlers that
 * capture the row's item and course values. Each tap posts a CurriculumDownloadClickEvent on the
 * default EventBus and then tracks a SelectScreenClickEvent built by buildAnalyticsEvent. The
 * Factory companion inflates the data-bound layout and wraps it in a holder.
 */
package ui.curriculum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper.setOnSafeClick
import app.payment.AnalyticsEvent
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import com.dornerio.tbapp.models.velviRa.CurriculumDownloadClickEvent
import com.dornerio.tbapp.select.R
import de.greenrobot.event.EventBus
import selectbinding.TbselectDownloadCurriculumItemBinding

class CurriculumViewHolder(
    private val binding: TbselectDownloadCurriculumItemBinding,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Called again on every rebind of a recycled holder, so the listeners set afterwards replace
     * those that captured the previous item's values.
     */
    fun bind(curriculumAndSelection: CurriculumAndSelection, courseId: String, courseName: String) {
        bindCurriculumViews(curriculumAndSelection)
        bindDownloadClicks(curriculumAndSelection, courseId, courseName)
    }

    private fun bindCurriculumViews(curriculumAndSelection: CurriculumAndSelection) {
        val title = curriculumAndSelection.curriculum.title
        // A null or empty curriculum title falls back to the string resource, so the row never
        // shows blank text.
        if (title.isNullOrEmpty()) {
            binding.downloadTv.text = context.getString(com.dornerio.tbapp.resource_module.R.string.download_course_curriculum)
        } else {
            binding.downloadTv.text = title
        }

        // The selection layout is shown only when a selection exists and its url is non-empty; for
        // example, a selection whose url is "" leaves it GONE, and a GONE view receives no taps.
        binding.selectionDownloadLayout?.let { view ->
            view.visibility = if (curriculumAndSelection.selection != null && !curriculumAndSelection.selection?.url.isNullOrEmpty())
                View.VISIBLE
            else
                View.GONE
        }
        binding.selectionTv?.let {
            // The same fallback rule as the curriculum title: a missing selection or an empty
            // selection title both show the selection_proof string.
            it.text = if (curriculumAndSelection.selection?.title.isNullOrEmpty()) {
                context.getString(com.dornerio.tbapp.resource_module.R.string.selection_proof)
            } else {
                curriculumAndSelection.selection?.title
            }
        }
    }

    private fun bindDownloadClicks(
        curriculumAndSelection: CurriculumAndSelection,
        courseId: String,
        courseName: String
    ) {
        // The icon and the text share one behaviour, posting an event with eventValue
        // "CurriculumDownloaded" and tracking action "DownloadCurriculum"; a change to one handler
        // usually needs the same change in the other.
        binding.downloadIv.setOnSafeClick {
            EventBus.getDefault().post(
                CurriculumDownloadClickEvent(
                    curriculumModel = curriculumAndSelection.curriculum,
                    courseId = courseId,
                    courseName = courseName,
                    eventValue = "CurriculumDownloaded"
                )
            )
            Analytics.track(
                SelectScreenClickEvent(
                    buildAnalyticsEvent(
                        courseId,
                        courseName,
                        "SelectVelviRa",
                        "DownloadCurriculum"
                    )
                ),
                itemView.context
            )
        }

        binding.downloadTv.setOnSafeClick {
            EventBus.getDefault().post(
                CurriculumDownloadClickEvent(
                    curriculumModel = curriculumAndSelection.curriculum,
                    courseId = courseId,
                    courseName = courseName,
                    eventValue = "CurriculumDownloaded"
                )
            )
            Analytics.track(
                SelectScreenClickEvent(
                    buildAnalyticsEvent(
                        courseId,
                        courseName,
                        "SelectVelviRa",
                        "DownloadCurriculum"
                    )
                ),
                itemView.context
            )
        }

        // Selection taps go through a plain click listener rather than setOnSafeClick, unlike the
        // two download handlers above.
        binding.selectionDownloadLayout?.setOnClickListener {
            onSelectionDownloadClicked(curriculumAndSelection, courseId, courseName, it)
        }
    }

    private fun onSelectionDownloadClicked(
        curriculumAndSelection: CurriculumAndSelection,
        courseId: String,
        courseName: String,
        view: View
    ) {
        // The selection model travels in the curriculumModel slot, and it differs from a
        // curriculum download only by eventValue "SelectionDownloaded" and type "selectionsPdf";
        // with no selection the argument passed to post is null.
        EventBus.getDefault().post(
            curriculumAndSelection.selection?.let { selectionModel ->
                CurriculumDownloadClickEvent(
                    curriculumModel = selectionModel,
                    courseId = courseId,
                    courseName = courseName,
                    eventValue = "SelectionDownloaded",
                    type = "selectionsPdf"
                )
            }
        )
        // Tracked whether or not a selection existed, with action "TestbookSelection".
        Analytics.track(
            SelectScreenClickEvent(
                buildAnalyticsEvent(
                    courseId,
                    courseName,
                    "SelectVelviRa",
                    "TestbookSelection"
                )
            ),
            itemView.context
        )
    }

    companion object Factory {
        private val layoutRes = R.layout.tbselect_download_curriculum_item

        fun resLayout() = layoutRes

        fun create(inflater: LayoutInflater, parent: ViewGroup, context: Context): CurriculumViewHolder {
            // attachToRoot is false because RecyclerView adds the row view to the parent itself;
            // the parent is still passed so the row's layout params resolve against it.
            val binding: TbselectDownloadCurriculumItemBinding = DataBindingUtil.inflate(
                inflater,
                resLayout(),
                parent,
                false
            )
            return CurriculumViewHolder(binding, context)
        }
    }

    /**
     * screenName is always fixed and never taken from screen. Example: screen
     * "SelectVelviRa" and courseId "abc" make eventLabel and eventValue both
     * "SelectVelviRa~abc".
     */
    private fun buildAnalyticsEvent(
        courseId: String,
        courseName: String,
        screen: String,
        action: String
    ): AnalyticsEvent =
        AnalyticsEvent().apply {
            screenName = "SelectVelviRa"
            eventLabel = "SelectVelviRa~$courseId"
            // Every caller here passes "SelectVelviRa" as screen, so a curriculum tap for course
            // "abc" gives category "SelectVelviRa", action "DownloadCurriculum" and value
            // "SelectVelviRa~abc".
            eventAction = action
            eventCategory = screen
            eventValue = "$screen~$courseId"
        }
}
