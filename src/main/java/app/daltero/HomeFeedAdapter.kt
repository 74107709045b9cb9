/*
 * Drives a mixed home feed in a RecyclerView whose items are untyped model objects, held by a
 * ListAdapter and diffed with MasterclassItemDiffCallback. getItemViewType maps each item's class
 * to a view type equal to its holder's layout resource id. onCreateViewHolder maps that id back to
 * a holder built with the shared fragment manager, activity, view model or context.
 * onBindViewHolder then dispatches on the holder's class and casts the item to the matching model.
 * The three mappings must stay in step, so a new item kind needs a branch in each, and no two
 * holders may report the same layout id.
 */
package app.daltero

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.examscreen.ExamScreenViewModel
import app.examscreen.adapter.ImgTitleViewHolder
import app.masterclass.series.MasterclassItemDiffCallback
import app.select.holders.LiveCoachingViewHolder2
import app.select.holders.SuggestedCourseViewHolder
import app.study.chapter.StudyCardViewHolder
import lanneVex.LanneVexViewHolder
import studyhorizontal.HorizontalParentViewHolder
import galvevan.title.LandingTitleViewHolder
import studylanding.ViewPagerGridViewHolder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.HorizontalParent
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.subject.ViewPagerGridParentData
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import examscreen.EnrolledCourseViewHolder
import coursebinding.SuggestedCourseBinding

class HomeFeedAdapter(private val context: Context, private val viewModel: ExamScreenViewModel, lifecycle: Lifecycle, private val fragmentManager: FragmentManager, private val activity: Activity, private val parentScreenType: String) : ListAdapter<Any, RecyclerView.ViewHolder>(MasterclassItemDiffCallback()) {
    /**
     * Widens ListAdapter's protected getItem to public so code holding the adapter can read an
     * item by position; the position must lie within currentList.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list returns RecyclerView's default type. Otherwise the first matching class
        // check wins, so a model that is an instance of two listed classes takes the earlier
        // branch, and any unlisted class gets 0.
        return if (currentList.size > 0) {
            when (getItem(position)) {
                is ViewPagerGridParentData -> ViewPagerGridViewHolder.layoutRes
                is HorizontalParent -> HorizontalParentViewHolder.layoutRes
                is LiveCoachingCardData -> LiveCoachingViewHolder2.layoutRes
                is LandingScreenTitle -> LandingTitleViewHolder.layoutRes
                is Course -> SuggestedCourseViewHolder.layoutId
                is SimpleCard -> StudyCardViewHolder.layoutRes
                is ImgTitleViewAllModel -> ImgTitleViewHolder.layoutRes
                is LanneVexCard -> LanneVexViewHolder.getLayoutId()
                is EnrolledClassData -> EnrolledCourseViewHolder.getLayoutRes()
                else -> 0
            }
        } else super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class stands in for the item's type: since the view type came from the
        // item's class, each cast below matches its holder, and a null item leaves the holder
        // unbound.
        when (holder) {
            is ViewPagerGridViewHolder -> {
                val item = getItem(position) as ViewPagerGridParentData?
                item?.let {
                    holder.bind(it, 3f, null)
                }
            }

            is HorizontalParentViewHolder -> {
                val item = getItem(position) as HorizontalParent?
                item?.let {
                    // parentScreenType from the constructor is forwarded unchanged so the row
                    // receives the hosting screen's type.
                    holder.bind(it, parentScreenType)
                }
            }

            is LiveCoachingViewHolder2 -> {
                val item = getItem(position) as LiveCoachingCardData?
                item?.let {
                    holder.bind(it)
                }
            }

            is LandingTitleViewHolder -> {
                val item = getItem(position) as LandingScreenTitle?
                item?.let {
                    holder.bind(it)
                }
            }

            is SuggestedCourseViewHolder -> {
                val item = getItem(position) as Course?
                item?.let {
                    holder.bind(it)
                }
            }

            is StudyCardViewHolder -> {
                val item = getItem(position) as SimpleCard?
                item?.let {
                    // Study cards get both parentScreenType and the same 3f value passed to the
                    // grid rows.
                    holder.bind(it, parentScreenType, 3f)
                }
            }

            is ImgTitleViewHolder -> {
                val item = getItem(position) as ImgTitleViewAllModel?
                item?.let {
                    holder.bind(it)
                }
            }

            is LanneVexViewHolder -> {
                val item = getItem(position) as LanneVexCard?
                item?.let {
                    holder.bind(it)
                }
            }

            is EnrolledCourseViewHolder -> {
                val item = getItem(position) as EnrolledClassData?
                item?.let {
                    holder.bind(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when {
            viewType == ViewPagerGridViewHolder.layoutRes -> ViewPagerGridViewHolder.create(inflater, parent, fragmentManager, activity)
            viewType == HorizontalParentViewHolder.layoutRes -> HorizontalParentViewHolder.create(inflater, parent, fragmentManager)
            viewType == LiveCoachingViewHolder2.layoutRes -> LiveCoachingViewHolder2.create(inflater, parent, viewModel)
            viewType == LandingTitleViewHolder.layoutRes -> LandingTitleViewHolder.create(inflater, parent)
            viewType == SuggestedCourseViewHolder.layoutId -> {
                // This branch inflates R.layout.item_suggested_course through data binding and
                // calls the constructor directly, while the match uses
                // SuggestedCourseViewHolder.layoutId. The screen label is always the literal Exam
                // Screen rather than parentScreenType.
                val mBinding: SuggestedCourseBinding = DataBindingUtil.inflate(inflater, R.layout.item_suggested_course, parent, false)
                SuggestedCourseViewHolder(mBinding, fragmentManager, "Exam Screen")
            }

            viewType == StudyCardViewHolder.layoutRes -> StudyCardViewHolder.create(inflater, parent, fragmentManager)
            // Only this holder receives the adapter's constructor context.
            viewType == ImgTitleViewHolder.layoutRes -> ImgTitleViewHolder.create(context, inflater, parent)
            viewType == LanneVexViewHolder.getLayoutId() -> LanneVexViewHolder.create(inflater, parent, fragmentManager)
            viewType == EnrolledCourseViewHolder.getLayoutRes() -> EnrolledCourseViewHolder.create(inflater, parent)
            else -> {
                // Any viewType not equal to one of the ids above ends here, and the !! after the
                // when then throws NullPointerException, so every type returned by getItemViewType
                // needs a branch in this when.
                null
            }
        }!!
    }
}
