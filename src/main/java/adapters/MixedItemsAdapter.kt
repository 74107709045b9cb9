/*
 * Displays a list that mixes many model types, and each item's class picks its row layout and
 * holder. getItemViewType turns the item's runtime class into a layout resource id,
 * onCreateViewHolder turns that id back into a holder, and onBindViewHolder dispatches on the
 * holder's class and casts the item to the model that holder binds. The one piece of shared state
 * is the last bound HorizontalListViewHolder, kept so that forwardLesson can push a lesson update
 * into it. Such calls have an effect only after a lesson list row has been bound.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.masterclass.SectionLabelName
import app.select.holders.BatchesTitleViewHolder
import app.select.holders.CategoryTitleViewHolder
import app.select.holders.CustomGroupsViewHolder
import app.select.holders.EducatorListViewHolder
import app.select.holders.ScholarshipHeadingViewHolder
import app.select.holders.ScholarshipTestParentViewHolder
import app.select.holders.SuccessfulBatchViewHolder
import app.select.holders.SuggestedCourseViewHolder
import app.select.holders.TestimonialListViewHolder
import app.select.holders.ViewAllSuggestedCoursesViewHolder
import app.select.viewmodel.CourseCategoriesContentViewModel
import masterclass.MasterclassItem
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.customGroups.ClassesList
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.scholarshipTest.TbSelectScholarshipTestHeading
import com.dornerio.tbapp.models.supergroup.bannerDetails.TargetSuperGroup
import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.EducatorsInfoList
import com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails.StudentTestimonialsList
import com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch.OurSuccessfulBatchResponse
import com.dornerio.tbapp.models.viewType.OurPreviousSuccessfulBatchesTitleView
import com.dornerio.tbapp.models.viewType.TBSelectCourseCategoryTitle
import com.dornerio.tbapp.models.viewType.ViewAllSuggestedCourses
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.testbookSelect.views.viewHolders.SuperGroupLoopingViewHolder
import lessons.HorizontalListViewHolder
import lessons.LiveViewAllViewHolder
import bindings.BatchItemBinding
import databinding.BatchTitleBinding
import databinding.CategoryTitleBinding
import databinding.SuggestedCourseBinding

/**
 * callback may be null, but creating a HorizontalListViewHolder then throws at callback!!, and
 * ViewAllSuggestedCourses rows stay unbound.
 */
class MixedItemsAdapter(
    private var context: Context,
    private val fragmentManager: FragmentManager,
    private val lifecycle: Lifecycle,
    private val fromScreen: String,
    private val callback: CourseCategoriesContentViewModel?,
) : ListAdapter<Any, RecyclerView.ViewHolder>(LessonDiffCallback()) {

    /**
     * Holds only the most recently bound HorizontalListViewHolder, so with two lesson lists on
     * screen forwardLesson reaches just the later bound one, and nothing here clears the reference
     * when that holder is recycled.
     */
    private var lessonHolder: HorizontalListViewHolder? = null

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // A negative position, such as RecyclerView.NO_POSITION, yields 0 without reaching
        // getItem.
        if (position >= 0) {
            // The first matching branch wins, and an item of no listed class gives 0, which
            // onCreateViewHolder has no branch for, so its !! throws; every item must therefore be
            // one of these types.
            return when (getItem(position)) {
                is Course -> {
                    SuggestedCourseViewHolder.layoutId
                }
                is OurPreviousSuccessfulBatchesTitleView -> {
                    BatchesTitleViewHolder.layoutRes
                }
                is OurSuccessfulBatchResponse -> {
                    SuccessfulBatchViewHolder.layoutRes
                }
                is TBSelectCourseCategoryTitle -> {
                    CategoryTitleViewHolder.layoutRes
                }
                is TargetSuperGroup -> {
                    SuperGroupLoopingViewHolder.layoutId
                }
                is MasterclassItem<*> -> {
                    // Masterclass items and lesson data share one view type, so
                    // HorizontalListViewHolder shows both.
                    HorizontalListViewHolder.layoutRes
                }
                is LessonsModel.Data -> {
                    HorizontalListViewHolder.layoutRes
                }
                is SectionLabelName -> {
                    LiveViewAllViewHolder.layoutId
                }
                is StudentTestimonialsList -> {
                    TestimonialListViewHolder.getLayoutRes()
                }
                is EducatorsInfoList -> {
                    EducatorListViewHolder.getLayoutRes()
                }
                is ViewAllSuggestedCourses -> {
                    ViewAllSuggestedCoursesViewHolder.layoutId
                }
                is ClassesList -> {
                    CustomGroupsViewHolder.layoutRes
                }
                is String -> {
                    // A plain String is shown as a category title, the same as
                    // TBSelectCourseCategoryTitle, and onBindViewHolder tells the two apart.
                    CategoryTitleViewHolder.layoutRes
                }
                is ScholarshipTest -> {
                    // The scholarship types use their layout ids directly as view types, and
                    // onCreateViewHolder matches on the same ids.
                    R.layout.tb_select_scholarship_test_parent
                }
                is TbSelectScholarshipTestHeading -> {
                    R.layout.tb_select_scholarship_test_heading
                }
                else -> 0
            }
        }
        return 0
    }

    // Hands a lesson update to the most recently bound lesson list holder.
    fun forwardLesson(lesson: Lesson?) {
        // With no lesson list bound yet nothing happens, even for a null lesson, but once one is
        // bound a null lesson throws at the !!.
        lessonHolder?.let { lessonHolder?.updateLesson(lesson!!) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder's class follows from the item's class through getItemViewType, so the casts
        // below hold only while that mapping and onCreateViewHolder stay in step.
        val category = getItem(position)
        when (holder) {
            is BatchesTitleViewHolder -> holder.bind(category as OurPreviousSuccessfulBatchesTitleView)
            is SuccessfulBatchViewHolder -> holder.bind(category as OurSuccessfulBatchResponse)
            is SuggestedCourseViewHolder -> holder.bind(category as Course)
            is CategoryTitleViewHolder -> {
                // This holder serves two item kinds, and anything that is not a
                // TBSelectCourseCategoryTitle is cast to String.
                if (category is TBSelectCourseCategoryTitle) holder.bind(category)
                else holder.bind(category as String)
            }
            is SuperGroupLoopingViewHolder -> holder.bind(category as TargetSuperGroup)
            is HorizontalListViewHolder -> {
                // The holder is recorded before it is bound so that forwardLesson can later push
                // lesson updates into it.
                lessonHolder = holder
                holder.bindItem(category, true)
            }
            is LiveViewAllViewHolder -> {
                holder.bind(category as SectionLabelName)
            }
            is TestimonialListViewHolder -> {
                // Only the inner list is passed on, cast to ArrayList, and an item of another kind
                // binds nothing.
                if(category is StudentTestimonialsList) holder.submitTestimonials(category.studentTestimonials as ArrayList<Any>)
            }
            is EducatorListViewHolder -> {
                if(category is EducatorsInfoList) holder.submitEducators(category.educatorsInfo as ArrayList<Any>)
            }
            is ViewAllSuggestedCoursesViewHolder -> {
                // Without a callback this holder is left unbound.
                callback?.let { holder.bind(it, category as ViewAllSuggestedCourses) }
            }
            is CustomGroupsViewHolder -> {
                if(category is ClassesList) holder.bind(category.classesList as ArrayList<com.dornerio.tbapp.models.customGroups.Classe>)
            }
            is ScholarshipTestParentViewHolder -> {
                // The scholarship holders are created for the R.layout ids above, and each binds
                // the item as its own model.
                holder.bindTests(category as ScholarshipTest)
            }
            is ScholarshipHeadingViewHolder -> {
                holder.bind(category as TbSelectScholarshipTestHeading)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The inflater comes from the parent's context, while several create calls below are also
        // given the constructor context.
        val layoutInflater = LayoutInflater.from(parent.context)

        // Each branch matches a view type from getItemViewType, and an unmatched type falls
        // through to null, so the !! throws instead of returning no holder.
        return when (viewType) {
            BatchesTitleViewHolder.layoutRes -> {

                // attachToParent is false because RecyclerView adds the item view to the list
                // itself.
                val binding = DataBindingUtil.inflate<BatchTitleBinding>(
                    layoutInflater,
                    R.layout.item_our_previous_successful_batches_title_section,
                    parent,
                    false
                )
                BatchesTitleViewHolder(binding)
            }
            SuccessfulBatchViewHolder.layoutRes -> {
                val binding: BatchItemBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.item_our_previous_successful_batches, parent, false
                )
                SuccessfulBatchViewHolder(binding, fromScreen)
            }
            SuggestedCourseViewHolder.layoutId -> {
                val binding: SuggestedCourseBinding = DataBindingUtil.inflate(
                    layoutInflater, R.layout.item_suggested_course, parent, false
                )
                SuggestedCourseViewHolder(binding, fragmentManager, fromScreen)
            }
            CategoryTitleViewHolder.layoutRes -> {
                val binding = DataBindingUtil.inflate<CategoryTitleBinding>(
                    layoutInflater,
                    R.layout.tb_select_course_category_title,
                    parent,
                    false
                )
                CategoryTitleViewHolder(binding)
            }
            // This holder receives the adapter's lifecycle, as HorizontalListViewHolder does
            // below.
            SuperGroupLoopingViewHolder.layoutId -> SuperGroupLoopingViewHolder.createHolder(
                layoutInflater,
                parent,
                lifecycle
            )
            // This throws at callback!! when the adapter was built without a callback.
            HorizontalListViewHolder.layoutRes -> HorizontalListViewHolder.create(
                context,
                layoutInflater,
                parent,
                callback!!,
                null,
                lifecycle = lifecycle
            )
            LiveViewAllViewHolder.layoutId -> LiveViewAllViewHolder.create(
                context,
                layoutInflater,
                parent,
            )
            TestimonialListViewHolder.getLayoutRes() -> {
                TestimonialListViewHolder.create(context, layoutInflater, parent)
            }
            EducatorListViewHolder.getLayoutRes() -> {
                EducatorListViewHolder.create(context, layoutInflater, parent)
            }
            ViewAllSuggestedCoursesViewHolder.layoutId -> {
                ViewAllSuggestedCoursesViewHolder.create(layoutInflater, parent)
            }

            R.layout.tb_select_scholarship_test_parent -> {
                ScholarshipTestParentViewHolder.create(layoutInflater, parent)
            }

            R.layout.tb_select_scholarship_test_heading -> {
                ScholarshipHeadingViewHolder.create(layoutInflater, parent)
            }

            CustomGroupsViewHolder.layoutRes -> {
                CustomGroupsViewHolder.create(context, layoutInflater, parent, fromScreen)
            }
            else -> null
        }!!
    }

}
