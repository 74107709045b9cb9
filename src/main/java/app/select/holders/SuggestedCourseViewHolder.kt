/*
 * Fills a suggested-course card with its logo, title, content counts and price, striking through
 * the older price when it is higher. A tap starts VelviRaActivity with the course id, its
 * skill-course flag and the screen name given to create.
 */
package app.select.holders

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import bindings.SuggestedCourseBinding
import com.bumptech.glide.Glide
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.velviRa.VelviRaActivity

/**
 * Card of one suggested course: logo, title, what it holds and its price. A tap opens the course's
 * selling page.
 */
class SuggestedCourseViewHolder(
    val binding: SuggestedCourseBinding,
    val fragmentManager: FragmentManager,
    val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(course: Course) {
        binding.courseTitle.text = course.titles
        // An empty logo URL skips loading and leaves the image view as it is.
        if (course.courseLogo.isNotEmpty()) Glide.with(itemView.context).load(course.courseLogo).into(binding.courseLogo)
        val context = itemView.context
        // Only the counts the course has are listed, e.g. "12 Live classes · 40 Tests".
        binding.courseFeatures.text = listOfNotNull(
            course.liveClassCount?.takeIf { it > 0 }?.let { "$it ${context.getString(R.string.live_classes)}" },
            course.testCount?.takeIf { it > 0 }?.let { "$it ${context.getString(com.dornerio.tbapp.resource_module.R.string.tests)}" },
            course.notesCount?.takeIf { it > 0 }?.let { "$it ${context.getString(com.dornerio.tbapp.resource_module.R.string.notes)}" }
        ).joinToString(" · ")
        // The cost is shown as stored, prefixed with the currency sign.
        binding.costTv.text = "\u20B9${course.cost}"
        // For example, cost 499 with oldCost 999 shows "999" struck through, while equal or lower
        // old costs hide it.
        if (course.oldCost > course.cost) {
            binding.oldCostTv.visibility = View.VISIBLE
            binding.oldCostTv.text = "\u20B9${course.oldCost}"
            // The flag is ORed in, so the text view's other paint flags are kept.
            binding.oldCostTv.paintFlags = binding.oldCostTv.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            binding.oldCostTv.visibility = View.GONE
        }
        itemView.setOnClickListener {
            // The fromScreen value given to create is passed on to the opened page.
            VelviRaActivity.start(context, course._id, isSkillCourse = course.isSkillCourse, fromScreen = fromScreen)
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers reach the layout id and factory directly on the class.
         */
        @JvmStatic
        val layoutId = R.layout.item_suggested_course

        @JvmStatic
        fun create(inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager, fromScreen: String): SuggestedCourseViewHolder {
            // The card layout is inflated through DataBindingUtil, cast to the generated
            // SuggestedCourseBinding.
            val binding: SuggestedCourseBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
            return SuggestedCourseViewHolder(binding, fragmentManager, fromScreen)
        }
    }
}
