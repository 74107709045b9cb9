/*
 * Feeds one RecyclerView with a mixed list of model objects, each shown by its own kind of row
 * holder. getItemViewType picks a layout resource id from the item's runtime class,
 * onCreateViewHolder turns that same id back into a holder, and onBindViewHolder casts the item to
 * the matching model, so the three mappings must stay in step. Lists arrive through ListAdapter
 * submission and are diffed by ExamScreenDiffCallback. The adapter also keeps the last bound
 * horizontal lesson holder, so a lesson change can be pushed into it without rebinding the list.
 */
package examscreen

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel
import com.dornerio.tbapp.models.masterclassmodule.HeadingModel
import com.dornerio.tbapp.models.masterclassmodule.ViewMoreModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.MasterclassSeries
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import com.dornerio.tbapp.models.tbSelect.response.MyClassesData
import lessons.HorizontalListViewHolder
import lessons.HeadingViewHolder
import lessons.OngoingSeriesViewHolder
import lessons.ViewMoreViewHolder
import app.select.holders.LiveCoachingViewHolder2
import app.select.holders.SuggestedCourseViewHolder
import galvevan.title.LandingTitleViewHolder
import app.examscreen.ExamScreenViewModel
import app.examscreen.adapter.ImgTitleViewHolder
import bindings.SuggestedCourseBinding

/**
 * The view model, lifecycle and fragment manager are handed to the holders that need them in
 * onCreateViewHolder, and showHeaders is passed on each ImgTitleViewHolder bind.
 */
class ExamScreenAdapter(
        private val context: Context,
        private val viewModel: ExamScreenViewModel,
        private val lifecycle: Lifecycle,
        private val fragmentManager: FragmentManager,
        activity: Activity,
        private val showHeaders: Boolean
) : ListAdapter<Any, RecyclerView.ViewHolder>(ExamScreenDiffCallback()) {

    /**
     * Null until a HorizontalListViewHolder is first bound; after that it points at the most
     * recently bound one.
     */
    private var lessonHolder: HorizontalListViewHolder? = null

    /**
     * A null lesson, or no lesson holder bound yet, makes this call do nothing.
     */
    fun updateLesson(lesson: Lesson?) {
        if (lesson != null)
            lessonHolder?.updateLesson(lesson)
    }

    override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    /**
     * The returned layout id is the view type that onCreateViewHolder switches on; an item of any
     * class not listed yields 0, which matches no branch there.
     */
    override fun getItemViewType(position: Int): Int {
        // With an empty list there is no item to inspect, so the base view type is returned
        // without calling getItem.
        return if (currentList.size == 0) super.getItemViewType(position)
        else {
            when (getItem(position)) {
                is LessonsModel.Data -> HorizontalListViewHolder.layoutRes
                is LiveCoachingCardData -> LiveCoachingViewHolder2.layoutRes
                is LandingScreenTitle -> LandingTitleViewHolder.layoutId
                is Course -> SuggestedCourseViewHolder.layoutId
                is ImgTitleViewAllModel -> ImgTitleViewHolder.getLayoutRes()
                is EnrolledClassData -> EnrolledCourseViewHolder.getLayoutRes()
                is MasterclassSeries -> OngoingSeriesViewHolder.layoutId
                is HeadingModel -> HeadingViewHolder.layoutRes
                is ViewMoreModel -> ViewMoreViewHolder.getLayoutRes()
                else -> 0
            }
        }
    }

    /**
     * Each branch casts the item to the model that getItemViewType paired with that holder's
     * layout; a holder kind missing from this when is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HorizontalListViewHolder -> {
                // Remembering the holder here is what lets updateLesson reach it later; it still
                // refers to whichever lesson holder was bound last.
                lessonHolder = holder
                holder.bindItem(getItem(position), true)
            }
            is LiveCoachingViewHolder2 -> holder.bind(getItem(position) as LiveCoachingCardData)
            is LandingTitleViewHolder -> holder.bind(getItem(position) as LandingScreenTitle)
            is SuggestedCourseViewHolder -> holder.bind(getItem(position) as Course)
            is ImgTitleViewHolder -> holder.bind(getItem(position) as ImgTitleViewAllModel, showHeaders)
            is EnrolledCourseViewHolder -> holder.bind(getItem(position) as EnrolledClassData)
            is HeadingViewHolder -> holder.bind(getItem(position) as HeadingModel)
            is ViewMoreViewHolder -> holder.bind(getItem(position) as ViewMoreModel)
            is OngoingSeriesViewHolder -> holder.bind(getItem(position) as MasterclassSeries)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // A view type with no branch, such as the 0 used for unmapped items, falls to null and the
        // trailing !! throws a NullPointerException.
        return when (viewType) {
            HorizontalListViewHolder.layoutRes -> HorizontalListViewHolder.create(context, inflater, parent, viewModel, lifecycle = lifecycle)
            HeadingViewHolder.layoutRes -> HeadingViewHolder.create(context, inflater, parent)
            OngoingSeriesViewHolder.layoutId -> OngoingSeriesViewHolder.create(context, inflater, parent)
            ViewMoreViewHolder.getLayoutRes() -> ViewMoreViewHolder.create(context, inflater, parent)
            LiveCoachingViewHolder2.layoutRes -> {
                LiveCoachingViewHolder2.create(inflater, parent, viewModel)
            }
            LandingTitleViewHolder.layoutId -> {
                LandingTitleViewHolder.create(inflater, parent)
            }
            SuggestedCourseViewHolder.layoutId -> {
                // This holder is inflated directly with its layout instead of through a create
                // factory, and it receives the fixed label "Exam Screen" along with the fragment
                // manager.
                val binding = DataBindingUtil.inflate<SuggestedCourseBinding>(inflater, R.layout.item_suggested_course, parent, false)
                SuggestedCourseViewHolder(binding, fragmentManager
                        , "Exam Screen")
            }
            ImgTitleViewHolder.getLayoutRes() -> ImgTitleViewHolder.create(context, inflater, parent)
            EnrolledCourseViewHolder.getLayoutRes() -> EnrolledCourseViewHolder.create(inflater, parent)
            else -> null
        }!!
    }
}
