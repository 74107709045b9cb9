/*
 * Binds a popular-course card. bind sets the title, the starts-in label and three count labels,
 * then hands off to the colour, faculty-image and logo helpers. Every text and visibility choice
 * comes from the Course fields. fromScreen is fixed at construction and is carried into the click
 * analytics and the activity launch.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.payment.AnalyticsEvent
import app.payment.CourseClickEventBuilder
import app.common.ColorHelper
import app.common.ViewHelper
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ProductClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.dornerio.tbapp.select.databinding.PopularCoursesCardBinding
import de.greenrobot.event.EventBus

/**
 * Card for one course in the popular-courses carousel. A tap logs two analytics events, posts a
 * SelectExploreEvent and then opens VelviRaActivity with the course id.
 */
class PopularCourseCardHolder(
    val binding: PopularCoursesCardBinding,
    val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(course: Course) {
        setCardClickListener(course)
        binding.title.text = course.titles
        // A null startsInDays becomes an empty string and hides the label. Any other value must
        // parse with toInt(), which throws on non-numeric text. "0" shows the starts-today string,
        // and "3" picks the starts_in_x_days plural for quantity 3 and formats 3 into it.
        val startsInDays = course.classProperties.classType.startsInDays ?: ""
        if (startsInDays.isNotEmpty()) {
            binding.startsInDays.visibility = View.VISIBLE
            val days = startsInDays.toInt()
            val startTxt = if (days == 0) {
                binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.starts_today)
            } else {
                binding.root.context.resources.getQuantityString(com.dornerio.tbapp.resource_module.R.plurals.starts_in_x_days, days, days)
            }
            binding.startsInDays.text = startTxt
        } else {
            binding.startsInDays.visibility = View.GONE
        }
        // Each count is shown only when non-null and non-zero after toInt(). For example, 12 gives
        // "12+ " followed by the notes label. Otherwise the view is hidden.
        binding.notesTv.visibility = View.GONE
        binding.questionsTv.visibility = View.GONE
        binding.liveClassTv.visibility = View.GONE
        course.notesCount?.let {
            if (it.toInt() != 0) {
                binding.notesTv.text = it.toInt().toString() + "+ " + binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.notes)
                binding.notesTv.visibility = View.VISIBLE
            }
        }
        course.questionsCount?.let {
            if (it.toInt() != 0) {
                binding.questionsTv.text = it.toInt().toString() + "+ " + binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.questions)
                binding.questionsTv.visibility = View.VISIBLE
            }
        }
        course.liveClassCount?.let {
            if (it.toInt() != 0) {
                binding.liveClassTv.text = it.toInt().toString() + "+ " + binding.root.context.getString(com.dornerio.tbapp.resource_module.R.string.live_class)
                binding.liveClassTv.visibility = View.VISIBLE
            }
        }
        bindColors(course)
        bindFaculties(course)
        bindLogo(course)
    }

    fun bindColors(course: Course) {
        // The course colour and a darkened copy from ColorHelper are passed to setGradientColors
        // on the card's root layout, together with the three listed view ids.
        val color = course.classProperties.color
        val darkColor = ColorHelper.darkenColor(color)
        ColorHelper.setGradientColors(
            binding.root.context,
            binding.popularCoursesCl,
            color,
            darkColor,
            intArrayOf(
                com.dornerio.tbapp.resource_module.R.id.small_circle_item,
                com.dornerio.tbapp.resource_module.R.id.big_circle_item,
                com.dornerio.tbapp.resource_module.R.id.card_bg_item
            )
        )
    }

    private fun bindLogo(course: Course) {
        // Skill courses get the skill logo and every other course gets the select title logo, so
        // the image is overwritten on every bind.
        if (course.isSkillCourse) {
            binding.logoIv.setImageDrawable(ContextCompat.getDrawable(binding.root.context, com.dornerio.tbapp.resource_module.R.drawable.ic_skill_logo_for_dark))
        } else {
            binding.logoIv.setImageDrawable(ContextCompat.getDrawable(binding.root.context, com.dornerio.tbapp.resource_module.R.drawable.ic_tb_select_title_for_dark))
        }
    }

    private fun bindFaculties(course: Course) {
        // When facultiesImage is null nothing is loaded. Otherwise the URL goes through
        // ensureHttps before it is loaded into facultiesIv.
        course.classInfo.facultiesImage?.let { facultyUrl ->
            val facultiesImage = ViewHelper.ensureHttps(facultyUrl)
            ViewHelper.loadImageWithListener(binding.root.context, facultiesImage, binding.facultiesIv)
        }
    }

    private fun trackSelectClick(course: Course) {
        val event =
            CourseClickEventBuilder().apply {
                productName = course.titles
                productID = course._id
                productType = "SelectCourse"
                // adapterPosition is read when the click happens, so it reflects the card's
                // current place in the adapter.
                position = adapterPosition
                // cost and oldCost are sent as strings through toString().
                productCost = course.cost.toString()
                productValue = course.oldCost.toString()
                category = fromScreen
                screen = "SelectCourses"
            }
        Analytics.logEvent(ProductClickedEvent(event), itemView.context)
    }

    private fun trackGlobalClick(course: Course) {
        Analytics.logEvent(
            SelectScreenClickEvent(
                AnalyticsEvent().apply {
                    setAction("SelectCourseGlobal")
                    // The course id is appended after a tilde to both the category and the label,
                    // and the title is used as the event id.
                    setCategory("SelectCourseGlobal~" + course._id)
                    setEventId(course.titles)
                    setEventName("SelectCourseInternal")
                    setLabel("SelectCourseInternal~" + course._id)
                }
            ), itemView.context
        )

        // After logging, a SelectExploreEvent tagged PopularLiveCoaching and carrying the course
        // title is posted on the default EventBus.
        EventBus.getDefault().post(SelectExploreEvent("PopularLiveCoaching", course.titles))
    }

    private fun setCardClickListener(course: Course) {
        // The listener is set first in bind and replaced on every rebind, so it always captures
        // the current course. Both tracking calls finish before VelviRaActivity.start is called
        // with the course id and false.
        binding.root.setOnClickListener {
            trackSelectClick(course)
            trackGlobalClick(course)
            VelviRaActivity.start(binding.root.context, course._id, false, fromScreen = fromScreen)
        }
    }

    companion object Factory {
        val layoutRes = R.layout.item_popular_courses_card

        /**
         * Inflates without attaching to the parent and passes fromScreen through to the holder.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup, fromScreen: String): PopularCourseCardHolder {
            val binding: PopularCoursesCardBinding = DataBindingUtil.inflate(
                inflater,
                layoutRes, viewGroup, false
            )
            return PopularCourseCardHolder(binding, fromScreen)
        }
    }
}
