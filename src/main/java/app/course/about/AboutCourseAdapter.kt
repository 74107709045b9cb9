/*
 * Adapts a mixed list of "About the course" rows into RecyclerView holders. getItemViewType uses
 * each row's class to choose a layout id. onCreateViewHolder maps that id back to a holder.
 * onBindViewHolder picks the bind call by holder type and casts the row to the type that holder
 * expects. Rows of any other class get an empty placeholder holder. List updates go through
 * ListAdapter with an identity-based diff.
 */
package app.course.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.models.course.aboutTheCourse.CourseDetails
import com.dornerio.tbapp.models.course.overview.CourseFaqItem
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.models.velviRa.CourseStudentReviews
import com.dornerio.tbapp.models.velviRa.CourseWhatIsCoveredTitleItem
import com.dornerio.tbapp.models.velviRa.ShortDescriptionItem
import com.dornerio.tbapp.models.viewType.TitleItem
import app.course.holders.TitleViewHolder
import app.course.viewholders.ShortDescriptionViewHolder
import app.course.viewholders.SkillCoursesBannerViewHolder2
import app.course.viewholders.StudentReviewsViewHolder
import app.course.viewholders.TeacherViewHolder
import app.download.CouponService
import app.select.holders.CourseWhatIsCoveredTitleViewHolder

/**
 * One row of the "About the course" list. The rows AboutTheCourseRepository builds have no common
 * type (course details, titles, instructors, reviews, FAQs...), so this names any of them.
 */
typealias ProductOverviewData = Any

/** The rows of a purchased skill course's "About the course" tab, one holder per row type. */
class AboutCourseAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val fromScreen: String
) : ListAdapter<ProductOverviewData?, RecyclerView.ViewHolder>(DIFF) {

    /**
     * The view type is the holder's layout resource id, so one key both chooses the layout and
     * selects the holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is CourseDetails -> ShortDescriptionViewHolder.layoutRes
        is TitleItem -> R.layout.title
        is CourseWhatIsCoveredTitleItem -> CourseWhatIsCoveredTitleViewHolder.layoutRes
        is Instructor -> TeacherViewHolder.layoutId
        is CourseStudentReviews -> StudentReviewsViewHolder.getLayoutId()
        is CourseFaqItem -> CouponService.layoutId
        is SkillCoursesBanner -> SkillCoursesBannerViewHolder2.layoutRes
        // A row with nothing of its own to show (the "what you got" marker)
        else -> 0
    }

    /**
     * Each layout id here must match the one getItemViewType returned. A when selects the first
     * branch that matches.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ShortDescriptionViewHolder.layoutRes -> ShortDescriptionViewHolder.create(inflater, parent)
            // The title holder is inflated through data binding here instead of a factory on the
            // holder.
            R.layout.title -> TitleViewHolder(DataBindingUtil.inflate(inflater, R.layout.title, parent, false), context)
            CourseWhatIsCoveredTitleViewHolder.layoutRes -> CourseWhatIsCoveredTitleViewHolder.create(inflater, parent)
            TeacherViewHolder.layoutId -> TeacherViewHolder.create(context, inflater, parent)
            // Only the reviews holder is told which screen the list sits on.
            StudentReviewsViewHolder.getLayoutId() -> StudentReviewsViewHolder.create(context, inflater, parent, fromScreen)
            CouponService.layoutId -> CouponService.create(inflater, parent)
            // View type 0, or any id not listed, falls through to a bare View holder that
            // onBindViewHolder leaves untouched.
            SkillCoursesBannerViewHolder2.layoutRes -> SkillCoursesBannerViewHolder2.create(inflater, parent)
            else -> object : RecyclerView.ViewHolder(View(context)) {}
        }
    }

    /**
     * The casts rely on getItemViewType having chosen this holder for this same row's class. A row
     * whose class and holder disagree would throw a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A course with no short description binds an empty string. Reviews are copied into a new
        // ArrayList before binding.
        when (holder) {
            is ShortDescriptionViewHolder -> holder.bind(ShortDescriptionItem((item as CourseDetails).shortDesc ?: ""))
            is TitleViewHolder -> holder.bind(item as TitleItem)
            is CourseWhatIsCoveredTitleViewHolder -> holder.bind(item as CourseWhatIsCoveredTitleItem)
            is TeacherViewHolder -> holder.bind(item as Instructor)
            is StudentReviewsViewHolder -> holder.bindReviews(ArrayList((item as CourseStudentReviews).reviews))
            is CouponService -> holder.bind(item as CourseFaqItem)
            is SkillCoursesBannerViewHolder2 -> holder.bind(item as SkillCoursesBanner)
        }
    }

    /**
     * Rows are the same item only when they are the same object; contents are compared with
     * equals.
     */
    private companion object {
        /**
         * A freshly built list whose Instructor equals the old one, but is a new instance, counts
         * as a removal plus an insertion rather than an unchanged row.
         */
        val DIFF = object : DiffUtil.ItemCallback<ProductOverviewData?>() {
            override fun areItemsTheSame(old: ProductOverviewData, new: ProductOverviewData) = old === new
            // Lint flags equals on a non-data type; the suppression accepts each row class's own
            // equals.
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(old: ProductOverviewData, new: ProductOverviewData) = old == new
        }
    }
}
