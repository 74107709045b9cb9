/*
 * Renders one course-category card and handles taps on it. The companion factory inflates the
 * data-bound layout. `bind` fills in the logo, the title and a count label, then installs a click
 * listener that passes the item and this holder to the companion's `onCategoryClick`. That handler
 * opens the category content screen only when both `tsgId` and `tsgTitle` are non-null. It then
 * always sends two analytics events, built by the holder's private builders, whether or not the
 * screen was opened.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SelectExploreActivityEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategoryData
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.tbSelect.views.activities.CourseCategoriesContentActivity
import images.loadUrlScoped
import bindings.CourseCategoryItemBinding
import app.payment.AnalyticsEvent
import app.payment.ClickAnalyticsEvent

class CourseCategoryViewHolder(val binding: CourseCategoryItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        val layoutRes = R.layout.item_select_course_categories

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): CourseCategoryViewHolder {
            val binding: CourseCategoryItemBinding = DataBindingUtil.inflate(
                inflater, layoutRes, viewGroup, false
            )
            return CourseCategoryViewHolder(binding)
        }

        /**
         * Sends both analytics events even when the id or title is null; in that case `toString()`
         * puts the text "null" into the course event fields.
         */
        private fun onCategoryClick(
            courseCategoryData: CourseCategoryData,
            holder: CourseCategoryViewHolder,
            isFromSelect: Boolean,
            it: View?,
        ) {
            // Getting details about the clicked card
            courseCategoryData.tsgId?.let { tsgId ->
                courseCategoryData.tsgTitle?.let { tsgTitle ->
                    // Open the activity having each course type category
                    CourseCategoriesContentActivity.start(
                        holder.itemView.context,
                        tsgId,
                        tsgTitle,
                        isFromSelect
                    )
                }
            }

            Analytics.trackEvent(
                SelectScreenClickEvent(
                    holder.buildCourseEvent(
                        courseCategoryData.tsgId.toString(),
                        courseCategoryData.tsgTitle.toString(),
                        "SelectCourseGlobal",
                        courseCategoryData.tsgTitle.toString()
                    )
                ), holder.itemView.context
            )

            // The label is read back from the title view, so it carries whatever text `bind` last
            // set there rather than a field of the data object.
            Analytics.trackEvent(
                SelectExploreActivityEvent(
                    holder.buildCategoryEvent(
                        "${holder.binding.tvCourseCategoryTitle.text}",
                        "CategoryClicked"
                    )
                ), holder.itemView.context
            )
        }
    }


    private fun buildCategoryEvent(id: String?, action: String?): ClickAnalyticsEvent {
        val event = ClickAnalyticsEvent()
        event.setLabel(id)
        event.setAction(action)
        return event
    }

    /**
     * The category is fixed, and the id is appended after a "~" separator. For example, id "42"
     * with screen "SelectCourseGlobal" gives a `categoryWithId` and a `screenWithId` of
     * "SelectCourseGlobal~42".
     */
    private fun buildCourseEvent(
        id: String,
        title: String,
        screen: String,
        label: String
    ): AnalyticsEvent {
        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.setCategory("SelectCourseGlobal")
        analyticsEvent.setCategoryWithId("SelectCourseGlobal~$id")
        analyticsEvent.setLabel(label)
        analyticsEvent.setScreen(screen)
        analyticsEvent.setScreenWithId("$screen~$id")
        return analyticsEvent
    }

    /**
     * When `logo` or `count` is null, that step is skipped and the related view keeps whatever it
     * showed before, which matters because holders are reused for other items.
     */
    fun bind(courseCategoryData: CourseCategoryData, isFromSelect: Boolean) {
        courseCategoryData.logo?.let {
            binding.courseLogoIv.loadUrlScoped(it)
        }
        // card click listener
        binding.ivCourseCatgCv.setOnClickListener {
            onCategoryClick(courseCategoryData, this, isFromSelect, it)
        }
        // getting course name
        binding.tvCourseCategoryTitle.text = courseCategoryData.tsgTitle
        //getting total courses under this category
        courseCategoryData.count?.toInt()?.let {
            var title: String
            // Skill courses use the program strings, and other courses use the course strings. The
            // plural form is chosen only when the count is above 1, so counts of 0 and 1 both get
            // the singular form.
            if (courseCategoryData.isSkillCourse) {
                title = if (it > 1) {
                    itemView.context.getString(R.string.programs_title)
                } else {
                    itemView.context.getString(R.string.program_title)
                }
            } else {
                title = if (it > 1) {
                    itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.courses)
                } else {
                    itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.course)
                }

            }
            // The count comes first, then a space, then the chosen word. For example, a count of 3
            // on a skill course uses `programs_title`.
            binding.tvCourseCategoryCatTxt.text = "$it $title"
        }

    }

}
