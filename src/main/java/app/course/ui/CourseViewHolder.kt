/*
 * Fills one course row of a RecyclerView from a Course: logo, title, the demo, free and ixbeVexTag
 * badges, and an enrolled-count label. Subclasses supply the views by overriding the binding
 * property and then call bind, which runs each step in a fixed order against that one binding. The
 * badge steps set visibility and also swap in fresh ConstraintLayout params, so a recycled row
 * never keeps chaining or margins from the course it showed before. The enrolled-count step picks
 * one text format by the size of the purchase count.
 */
package app.course.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.coursesCategory.Course
import databinding.CourseItemBinding
import app.common.ImageLoader

/**
 * The constructor context is used for dp conversion and string lookups, while the logo load uses
 * itemView's context.
 */
open class CourseViewHolder(private val context: Context, binding: CourseItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private fun bindCourseLogo(binding: CourseItemBinding, course: Course) {
        // Loads the URL that ImageLoader.getImageUrl builds from courseLogo, with the grey
        // placeholder drawable and a CourseLogoCallback listener.
        ImageLoader.loadImage(
            itemView.context,
            binding.courseLogoImage,
            ImageLoader.getImageUrl(course.courseLogo),
            R.drawable.bg_grey_placeholder,
            CourseLogoCallback()
        )
    }

    private fun bindTitle(binding: CourseItemBinding, course: Course) {
        binding.titleText.text = course.titles
    }

    private fun bindDemoBadge(binding: CourseItemBinding, course: Course) {
        if (course.isDemoModuleAvail) {
            binding.demoBadge.visibility = View.VISIBLE
        } else {
            binding.demoBadge.visibility = View.GONE
        }
    }

    /**
     * Sets freeBadge visibility and chains the badges left to right: ixbeVexTag starts after
     * demoBadge, and freeBadge starts after ixbeVexTag. Each branch assigns new params instead of
     * editing existing ones, so constraints and margins from an earlier bind of this holder are
     * dropped.
     */
    private fun bindBadgeLayout(binding: CourseItemBinding, course: Course) {
        if (course.isFree) {
            binding.freeBadge.visibility = View.VISIBLE
        } else {
            binding.freeBadge.visibility = View.GONE
        }

        if (course.isDemoModuleAvail) {
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 8 dp is converted to pixels so the gap scales with screen density; only the start
            // margin is nonzero.
            val marginStartInPx = Common.dpToPx(context, 8f)
            layoutParams.startToEnd = binding.demoBadge.id
            layoutParams.setMargins(marginStartInPx, 0, 0, 0)
            binding.ixbeVexTag.layoutParams = layoutParams
        } else {
            // With no demo badge, the tag gets params that have no constraint to demoBadge and
            // zero margins.
            binding.ixbeVexTag.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, 0) }
        }

        if (course.classProperties.showIxbeVexTag) {
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A 16 dp gap, wider than the 8 dp gap between demoBadge and the tag.
            val marginStartInPx = Common.dpToPx(context, 16f)
            layoutParams.startToEnd = binding.ixbeVexTag.id
            layoutParams.setMargins(marginStartInPx, 0, 0, 0)
            binding.freeBadge.layoutParams = layoutParams
        } else {
            // When the tag is not shown, freeBadge gets params with no constraint to the tag and
            // zero margins.
            binding.freeBadge.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    0,
                    0,
                    0,
                    0
                )
            }
        }
    }

    private fun bindIxbeVexTag(binding: CourseItemBinding, course: Course) {
        if (course.classProperties.showIxbeVexTag) {
            binding.ixbeVexTag.visibility = View.VISIBLE
        } else {
            binding.ixbeVexTag.visibility = View.GONE
        }

        if (course.isDemoModuleAvail) {
            val layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val marginStartInPx = Common.dpToPx(context, 8f)
            layoutParams.startToEnd = binding.demoBadge.id
            layoutParams.setMargins(marginStartInPx, 0, 0, 0)
            binding.ixbeVexTag.layoutParams = layoutParams
        } else {
            binding.ixbeVexTag.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { setMargins(0, 0, 0, 0) }
        }
    }

    /**
     * Premium courses hide all three enrolled views. Otherwise exactly one of fewEnrolledView or
     * the text-plus-icon pair is shown, chosen by numPurchased: under 50, under 100, under 1000,
     * or 1000 and up. Any value under 50, including zero or a negative count, shows
     * fewEnrolledView.
     */
    private fun bindEnrolledCount(binding: CourseItemBinding, course: Course) {
        var showNumPurchasedCount = course.numPurchased
        if (course.isPremium) {
            binding.fewEnrolledView.visibility = View.GONE
            binding.enrolledCountText.visibility = View.GONE
            binding.enrolledCountIcon.visibility = View.GONE
        } else {
            if (showNumPurchasedCount < 50) {
                binding.fewEnrolledView.visibility = View.VISIBLE
                binding.enrolledCountText.visibility = View.GONE
                binding.enrolledCountIcon.visibility = View.GONE
            } else if (showNumPurchasedCount < 100) {
                // Counts from 50 to 99 are shown exactly, with a space between the number and the
                // suffix string.
                binding.enrolledCountText.text = "$showNumPurchasedCount ${context.getString(R.string.number_enrolled_in_course)}"
                binding.fewEnrolledView.visibility = View.GONE
                binding.enrolledCountText.visibility = View.VISIBLE
                binding.enrolledCountIcon.visibility = View.VISIBLE
            } else if (showNumPurchasedCount < 1000) {
                // Round up to the next hundred
                showNumPurchasedCount += 99
                // Integer division drops the remainder: 250 becomes 349, then 3, then 300, while
                // an exact 200 becomes 299, then 2, then 200.
                showNumPurchasedCount /= 100
                showNumPurchasedCount *= 100
                binding.enrolledCountText.text = "$showNumPurchasedCount${context.getString(R.string.number_enrolled_in_course_plus)}"
                binding.fewEnrolledView.visibility = View.GONE
                binding.enrolledCountText.visibility = View.VISIBLE
                binding.enrolledCountIcon.visibility = View.VISIBLE
            } else if (showNumPurchasedCount >= 1000) {
                // Dividing by 1000.0 keeps the fraction: 1500 gives 1.5, printed with one decimal
                // by String.format under the default locale, which may use a comma as separator.
                val floatCount: Float = (showNumPurchasedCount / 1000.0).toFloat()
                val floatCountText = String.format("%.1f", floatCount)
                binding.enrolledCountText.text = "$floatCountText${context.getString(R.string.number_enrolled_in_course_plus_thousand)}"
                binding.fewEnrolledView.visibility = View.GONE
                binding.enrolledCountText.visibility = View.VISIBLE
                binding.enrolledCountIcon.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The listener handed to every logo load; both handlers have empty bodies.
     */
    class CourseLogoCallback : ImageLoader.ImageLoadListener {
        override fun onImageLoaded() {
        }

        override fun onLoadFailed() {
        }
    }

    // Subclasses provide the binding.
    open val binding: CourseItemBinding
        get() = throw NullPointerException()

    /**
     * Subclasses call this after their binding override can return views, since the base getter
     * throws.
     */
    protected fun bind(course: Course) {
        bindCourseLogo(binding, course)
        bindTitle(binding,course)
        bindDemoBadge(binding,course)
        // bindBadgeLayout runs after this and assigns ixbeVexTag's layout params the same way,
        // so its params are the ones left in place.
        bindIxbeVexTag(binding,course)
        bindBadgeLayout(binding, course)
        bindEnrolledCount(binding, course)
    }

}
