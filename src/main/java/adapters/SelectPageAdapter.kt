/*
 * Shows one RecyclerView list on the Select page that mixes many unrelated item classes: course
 * and category cards, daily schedule rows, professional skills and scholarship sections, referral
 * and EMI cards, purchased-course module rows, and horizontal masterclass lists. Each item is
 * mapped by its runtime class to a layout resource id that serves as the view type. For module
 * rows the item's isActive flag also takes part, so one class can map to two layouts.
 * onCreateViewHolder turns that id back into a matching holder, and onBindViewHolder casts both
 * the holder and the item before passing them their data along with the shared view models, the
 * listener and the embedded flag. The list passed to submitList is also kept outside ListAdapter,
 * and the last bound horizontal list holder is remembered so that lesson selections can be
 * forwarded to it. Call setCategory before horizontal list rows are created, because the category
 * is read only at creation.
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
import app.course.viewholders2.LessonViewHolder
import app.deeplink2.UriViewModel
import app.download.ActivePracticeModuleViewHolder
import app.download.ActiveTestViewHolder
import app.download.DoubtClassActiveViewHolder
import app.download.DoubtClassInactiveViewHolder
import app.download.VideoDownloadClickListener
import app.download.InactivePracticeModuleViewHolder
import app.download.LiveClassActiveViewHolder
import app.download.LiveClassInactiveViewHolder
import app.download.NotesViewHolder
import app.download.QuizActiveViewHolder
import app.download.QuizItemViewHolder
import app.download.TestInactiveViewHolder
import app.download.VideoLessonActiveViewHolder
import app.download.VideoLessonInactiveViewHolder
import app.masterclass.SectionLabelName
import app.select.holders.CategoryTitleViewHolder
import app.select.holders.CourseCategoryViewHolder
import app.select.holders.DailyScheduleClassNameViewHolder
import app.select.holders.DailyScheduleDividerViewHolder
import app.select.holders.DailyScheduleHolder
import app.select.holders.EmiPendingViewHolder
import app.select.holders.EmptyStateViewHolder
import app.select.holders.LiveCoachingViewHolder2
import app.select.holders.LiveTitleSectionHolder
import app.select.holders.PopularCoursesHolder
import app.select.holders.ProfessionalSkillsCtaHolder
import app.select.holders.ProfessionalSkillsHeadingHolder
import app.select.holders.ProfessionalSkillsParentHolder
import app.select.holders.ScholarshipHeadingViewHolder
import app.select.holders.ScholarshipTestParentViewHolder
import app.select.holders.PeltedorViewHolder
import app.select.holders.SuggestedCourseViewHolder
import app.select.holders.UniqueFeatureHeadingViewHolder
import app.select.holders.UniqueFeatureParentViewHolder
import app.select.holders.ViewAllCoursesViewHolder
import app.select.holders.ViewMoreViewHolder
import app.select.viewmodel.TestBookSelectViewModel
import app.share.ReferralCardViewHolder
import app.viewmodel.EmiAccessViewModel
import masterclass.MasterclassItem
import com.dornerio.tbapp.base_course.R
import com.dornerio.tbapp.models.course.allCourses.PopularCourse
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LessonItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.scholarshipTest.TbSelectScholarshipTestHeading
import com.dornerio.tbapp.models.peltedor.PeltedorData
import com.dornerio.tbapp.models.tbSelect.LiveCoaching.LiveCoachingCardData
import com.dornerio.tbapp.models.tbSelect.courseCategory.CourseCategoryData
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassNameItem
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDateResponse
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleDividerItem
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleEmptyStateItem
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleViewMoreItem
import com.dornerio.tbapp.models.tbSelect.professionalSkills.TBSelectProfessionalSkillsData
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeaturesData
import com.dornerio.tbapp.models.viewType.ExploreProfessionalSkillsCTA
import com.dornerio.tbapp.models.viewType.LiveSectionTitleView
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import com.dornerio.tbapp.models.viewType.TBSelectCourseCategoryTitle
import com.dornerio.tbapp.models.viewType.TbSelectProfessionalSkillsHeading
import com.dornerio.tbapp.models.viewType.TbSelectUniqueFeatureHeading
import com.dornerio.tbapp.models.viewType.TestItemViewType
import com.dornerio.tbapp.models.viewType.ViewAllSuggestedCourses
import lessons.HorizontalListViewHolder
import lessons.LiveViewAllViewHolder
import bindings.DoubtClassActiveBinding
import bindings.DoubtClassInactiveBinding
import bindings.LessonBinding
import bindings.LiveClassActiveBinding
import bindings.LiveClassInactiveBinding
import bindings.NotesBinding
import bindings.PracticeActiveBinding
import bindings.PracticeInactiveBinding
import bindings.QuizActiveBinding
import bindings.QuizInactiveBinding
import bindings.TestActiveBinding
import bindings.TestInactiveBinding
import bindings.VideoLessonActiveBinding
import bindings.VideoLessonInactiveBinding

/**
 * The constructor arguments are only passed on to holders. viewModel goes to most schedule, module
 * and lesson holders. emiAccessSharedViewModel goes only to the EMI pending row, peltedorViewModel
 * only to the Peltedor row, and lifecycle only to HorizontalListViewHolder. fromScreen and
 * fragmentManager go to a few factories and bind calls, and isEmbedded to several bind calls.
 * Items are typed Any, so comparing rows of different classes during a diff is left entirely to
 * MixedItemsDiffCallback.
 */
class SelectPageAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val viewModel: TestBookSelectViewModel,
    private val peltedorViewModel: UriViewModel,
    private var actionListener: VideoDownloadClickListener?,
    private val fromScreen: String,
    private val lifecycle: Lifecycle,
    private val emiAccessSharedViewModel: EmiAccessViewModel,
    private val isEmbedded:Boolean
) : ListAdapter<Any, RecyclerView.ViewHolder>(MixedItemsDiffCallback()) {
    /**
     * Reference to the last list passed to submitList, kept apart from ListAdapter's own current
     * list. It is null until the first submission and again after null is submitted.
     */
    private var items: List<Any>? = null

    /**
     * Returns the stored reference at once. While ListAdapter is still diffing in the background,
     * this can already be the new list while getItem keeps reading the previous one, so positions
     * from the two may not line up.
     */
    fun getSubmittedList(): List<Any>? {
        return items
    }

    /**
     * Holds only the most recently bound HorizontalListViewHolder. When several masterclass or
     * generic rows are bound, each bind overwrites this field, so onLessonSelected reaches only
     * the last one bound.
     */
    private var genericHolder:HorizontalListViewHolder? = null
    private var category: MCSuperGroup? = null
    /**
     * Only stores the value and does not notify the adapter. HorizontalListViewHolder.create reads
     * the category when a holder is built, so holders made before this call keep null or the
     * earlier category.
     */
    fun setCategory(category: MCSuperGroup){
        this.category = category
    }

    /**
     * Forwards the selected lesson to the remembered horizontal list holder and does nothing if no
     * such row has been bound yet. The lesson is force-unwrapped, so a caller must pass a non-null
     * lesson once a horizontal row exists, or this throws.
     */
    fun onLessonSelected(lesson: Lesson?){
        genericHolder?.updateLesson(lesson!!)
    }

    override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    /**
     * The view type is a layout resource id chosen from the item's runtime class.
     * onCreateViewHolder compares against the same ids to choose a holder, so adding a class means
     * adding a branch both here and there with the same id. Kotlin's when takes the first branch
     * that matches, so branch order matters only for an item that is an instance of more than one
     * listed class. Any unlisted class yields 0, which onCreateViewHolder sends to its divider
     * fallback.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // A negative position, such as RecyclerView.NO_POSITION (-1), returns view type 0 without
        // reading the list.
        if(position >= 0) {
            // This is the same element the when below reads. The module branches cast this copy to
            // ModuleItemViewType to read isActive, so each module item class must implement that
            // interface or the cast throws.
            val item = getItem(position)
            return when (getItem(position)) {
                is TBSelectUniqueFeaturesData -> UniqueFeatureParentViewHolder.LAYOUT_ID
                is Course -> SuggestedCourseViewHolder.layoutId
                is ViewAllSuggestedCourses -> ViewAllCoursesViewHolder.layoutId
                is PopularCourse -> PopularCoursesHolder.layoutRes
                is LiveSectionTitleView -> LiveTitleSectionHolder.getLayoutRes()
                is CourseCategoryData -> CourseCategoryViewHolder.layoutRes
                is TBSelectCourseCategoryTitle -> CategoryTitleViewHolder.layoutRes
                is TbSelectUniqueFeatureHeading -> UniqueFeatureHeadingViewHolder.layoutRes
                is LiveCoachingCardData -> LiveCoachingViewHolder2.layoutId
                is DailyScheduleDateResponse -> DailyScheduleHolder.getLayoutRes()
                is DailyScheduleClassNameItem -> DailyScheduleClassNameViewHolder.layoutRes
                is DailyScheduleViewMoreItem -> ViewMoreViewHolder.layoutRes
                is DailyScheduleDividerItem -> DailyScheduleDividerViewHolder.layoutRes
                is DailyScheduleEmptyStateItem -> EmptyStateViewHolder.layoutRes
                is NotesItemViewType -> R.layout.purchased_course_item_notes
                is QuizItemViewType -> if ((item as ModuleItemViewType).isActive) {
                    // Worked case: a QuizItemViewType with isActive true gives
                    // purchased_course_item_quiz_active, which onCreateViewHolder inflates into a
                    // QuizActiveViewHolder. With isActive false it gives the inactive layout and a
                    // QuizItemViewHolder. Test, live class, doubt class, video lesson and practice
                    // module items split the same way.
                    R.layout.purchased_course_item_quiz_active
                } else {
                    R.layout.purchased_course_item_quiz_inactive
                }
                is TestItemViewType -> if ((item as ModuleItemViewType).isActive) {
                    R.layout.purchased_course_item_test_active
                } else {
                    R.layout.purchased_course_item_test_inactive
                }
                is LiveClassItemViewType -> if ((item as ModuleItemViewType).isActive) {
                    R.layout.purchased_course_item_live_course_active
                } else {
                    R.layout.purchased_course_item_live_course_inactive
                }
                is DoubtClassItemViewType -> if ((item as ModuleItemViewType).isActive) {
                    R.layout.purchased_course_item_doubt_class_active
                } else {
                    R.layout.purchased_course_item_doubt_class_inactive
                }
                is VideoLessonItemViewType -> if ((item as ModuleItemViewType).isActive) {
                    R.layout.purchased_course_item_video_lesson_active
                } else {
                    R.layout.purchased_course_item_video_lesson_inactive
                }
                is PracticeModuleItemViewType -> if ((item as ModuleItemViewType).isActive) {
                    R.layout.purchased_course_item_practice_module_active
                } else {
                    R.layout.purchased_course_item_practice_module_inactive
                }
                is LessonItemViewType -> R.layout.purchased_course_lessons_item
                is TbSelectProfessionalSkillsHeading -> ProfessionalSkillsHeadingHolder.layoutRes
                is ExploreProfessionalSkillsCTA -> ProfessionalSkillsCtaHolder.layoutRes
                is TBSelectProfessionalSkillsData -> ProfessionalSkillsParentHolder.getLayoutRes()
                is ReferralCardResponse -> com.dornerio.tbapp.referral.R.layout.referral_card_layout
                is ScholarshipTest -> com.dornerio.tbapp.select.R.layout.tb_select_scholarship_test_parent
                is TbSelectScholarshipTestHeading -> com.dornerio.tbapp.select.R.layout.tb_select_scholarship_test_heading
                is MasterclassItem<*> -> HorizontalListViewHolder.layoutRes
                is GenericModel -> HorizontalListViewHolder.layoutRes
                is SectionLabelName -> LiveViewAllViewHolder.layoutId
                is InstalmentDetails -> com.dornerio.tbapp.select.R.layout.select_emi_pending_item
                is PeltedorData -> PeltedorViewHolder.layoutId
                else -> 0
            }
        }else {
            return 0
        }
    }

    /**
     * Binds each row in two passes. The first pass dispatches on the holder's class and covers the
     * page-section holders. The second dispatches on the item's class and covers purchased-course
     * module rows, lessons and horizontal lists. A row matched by neither pass is left as it was
     * created. Each cast depends on getItemViewType and onCreateViewHolder having paired this item
     * class with this holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // Reads from ListAdapter's current list, not from the stored items reference, so it
        // matches the positions RecyclerView is laying out.
        val item  = getItem(position)

        when {
            holder is UniqueFeatureHeadingViewHolder -> {
                // The heading holder receives the raw item without a cast, so it gets whichever
                // item produced this view type.
                holder.bindHeading(item, isEmbedded)
            }
            holder is UniqueFeatureParentViewHolder -> {
                holder.bind(item as TBSelectUniqueFeaturesData, isEmbedded)
            }
            holder is PopularCoursesHolder -> {
                holder.bind(item as PopularCourse)
            }
            holder is SuggestedCourseViewHolder -> {
                val data = item as Course
                holder.bind(data)
            }
            holder is LiveTitleSectionHolder -> {
                // A fixed "SelectPage" label is passed here rather than fromScreen.
                holder.bind(item as LiveSectionTitleView, "SelectPage")
            }
            holder is CourseCategoryViewHolder -> {
                holder.bind(item as CourseCategoryData, isEmbedded)
            }
            holder is LiveCoachingViewHolder2 -> {
                val data = item as LiveCoachingCardData
                holder.bind(data)
            }
            holder is ViewAllCoursesViewHolder -> {
                // Only the embedded flag is passed; the item at this position is not handed to
                // this holder.
                holder.bind(isEmbedded)
            }
            holder is CategoryTitleViewHolder -> {
                holder.bind(item as TBSelectCourseCategoryTitle)
            }
            holder is DailyScheduleHolder -> {
                holder.bind(item as DailyScheduleDateResponse)
            }
            holder is DailyScheduleClassNameViewHolder -> {
                holder.bind(item as DailyScheduleClassNameItem)
            }
            holder is ViewMoreViewHolder -> {
                holder.bind(item as DailyScheduleViewMoreItem)
            }
            holder is DailyScheduleDividerViewHolder -> {
                holder.bind(item as DailyScheduleDividerItem)
            }
            holder is EmptyStateViewHolder -> {
                // Binds with no arguments; this holder got its fragmentManager and viewModel when
                // it was created.
                holder.bind()
            }
            holder is ProfessionalSkillsParentHolder -> {
                holder.bind(item as TBSelectProfessionalSkillsData)
            }
            holder is ProfessionalSkillsCtaHolder -> {
                holder.bind()
            }
            holder is ReferralCardViewHolder -> {
                // This holder receives fragmentManager at bind time, while the suggested course,
                // unique feature and professional skills holders receive it in their factories.
                holder.bind(fragmentManager, item as ReferralCardResponse)
            }
            holder is ScholarshipTestParentViewHolder -> {
                holder.bindTests(item as ScholarshipTest)
            }
            holder is ScholarshipHeadingViewHolder -> {
                holder.bind(item as TbSelectScholarshipTestHeading)
            }
            holder is LiveViewAllViewHolder -> {
                holder.bind(item as SectionLabelName)
            }
            holder is EmiPendingViewHolder -> {
                // The EMI pending row is the only one that receives both the page view model and
                // the shared EMI access view model.
                holder.bind(item as InstalmentDetails, viewModel, emiAccessSharedViewModel)
            }
            holder is PeltedorViewHolder -> {
                // The item is not passed; this row is bound from peltedorViewModel and the
                // embedded flag alone.
                holder.bindPeltedorView(peltedorViewModel, isEmbedded)
            }
        }

        // In this second pass the holder is cast to the class that onCreateViewHolder built for
        // this item's view type. For module items that class depends on the same isActive value
        // that getItemViewType read. Holders handled by the first pass have items that match none
        // of these branches, so each row is bound only once.
        when (item) {
            is NotesItemViewType -> {
                (holder as NotesViewHolder).bind(viewModel, item)
            }
            is QuizItemViewType -> {
                // A false isActive binds through QuizItemViewHolder, which is the holder created
                // for the inactive quiz layout.
                if (item.isActive) (holder as QuizActiveViewHolder).bind(viewModel, item) else (holder as QuizItemViewHolder).bind(
                    viewModel,
                    item
                )
            }
            is TestItemViewType -> {
                if (item.isActive) (holder as ActiveTestViewHolder).bind(
                    viewModel,
                    item
                ) else (holder as TestInactiveViewHolder).bind(viewModel, item)
            }

            is LiveClassItemViewType -> {
                // actionListener reaches only the active live class, doubt class and video lesson
                // holders. It can be null, since the field is nullable and nothing here checks it.
                if (item.isActive) (holder as LiveClassActiveViewHolder).bind(
                    viewModel,
                    item,
                    actionListener
                ) else (holder as LiveClassInactiveViewHolder).bind(viewModel, item)
            }
            is DoubtClassItemViewType -> {
                if (item.isActive) (holder as DoubtClassActiveViewHolder).bind(
                    viewModel,
                    item,
                    actionListener
                ) else (holder as DoubtClassInactiveViewHolder).bind(viewModel, item)
            }

            is VideoLessonItemViewType -> {
                if (item.isActive) (holder as VideoLessonActiveViewHolder).bind(
                    viewModel,
                    item,
                    actionListener
                ) else (holder as VideoLessonInactiveViewHolder).bind(viewModel, item)
            }
            is PracticeModuleItemViewType -> {
                if (item.isActive) (holder as ActivePracticeModuleViewHolder).bind(
                    viewModel,
                    item
                ) else (holder as InactivePracticeModuleViewHolder).bind(viewModel, item)
            }
            is LessonItemViewType -> {
                (holder as LessonViewHolder).bind(viewModel, item, viewModel)
            }
            is MasterclassItem<*>, is GenericModel -> {
                // Remembers this holder for onLessonSelected. A later bind of another masterclass
                // or generic row replaces it.
                genericHolder = holder as HorizontalListViewHolder
                // MasterclassItem and GenericModel share HorizontalListViewHolder.layoutRes and
                // thus one holder class, so the flag tells the holder which kind of item it
                // received.
                genericHolder?.bindItem(item, item is MasterclassItem<*>, isEmbedded)
            }
        }
    }

    /**
     * Reverses getItemViewType by turning a layout id into a holder. Some branches call a holder
     * factory; others inflate a data-binding layout and wrap it in the holder's constructor.
     * Conditions are value comparisons checked in order, so if two holders ever report the same
     * layout id, the earlier branch wins. An id that matches nothing, including 0, gets a divider
     * row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the parent's context, so the list's theme applies. The adapter's own
        // context is used only by HorizontalListViewHolder and LiveViewAllViewHolder.
        val inflater = LayoutInflater.from(parent.context)
        when {
            viewType == UniqueFeatureParentViewHolder.LAYOUT_ID -> {
                return UniqueFeatureParentViewHolder.inflate(inflater, parent, fragmentManager)
            }
            viewType == SuggestedCourseViewHolder.layoutId -> {
                return SuggestedCourseViewHolder.create(inflater, parent, fragmentManager, fromScreen)
            }
            viewType == ViewAllCoursesViewHolder.layoutId -> {
                return ViewAllCoursesViewHolder.create(inflater, parent)
            }
            viewType == CourseCategoryViewHolder.layoutRes -> {
                return CourseCategoryViewHolder.create(inflater, parent)
            }
            viewType == CategoryTitleViewHolder.layoutRes -> {
                return CategoryTitleViewHolder.create(inflater, parent)
            }
            viewType == LiveTitleSectionHolder.getLayoutRes() -> {
                return LiveTitleSectionHolder.create(inflater, parent)
            }
            viewType == ProfessionalSkillsHeadingHolder.layoutRes -> {
                return ProfessionalSkillsHeadingHolder.create(inflater, parent)
            }
            viewType == ProfessionalSkillsCtaHolder.layoutRes -> {
                return ProfessionalSkillsCtaHolder.create(inflater, parent)
            }
            viewType == ProfessionalSkillsParentHolder.getLayoutRes() -> {
                return ProfessionalSkillsParentHolder.create(inflater, parent, fragmentManager, fromScreen)
            }
            viewType == UniqueFeatureHeadingViewHolder.layoutRes -> {
                return UniqueFeatureHeadingViewHolder.create(inflater, parent)
            }
            viewType == PopularCoursesHolder.layoutRes -> {
                return PopularCoursesHolder.create(inflater, parent, fromScreen)
            }
            viewType == DailyScheduleHolder.getLayoutRes() -> {
                // The daily schedule, view more and empty state holders get fragmentManager and
                // viewModel here at creation, while their bind calls pass only the item or
                // nothing.
                return DailyScheduleHolder.create(inflater, parent, fragmentManager, viewModel)
            }
            viewType == LiveCoachingViewHolder2.layoutId -> {
                return LiveCoachingViewHolder2.create(inflater, parent, viewModel)
            }
            viewType == DailyScheduleClassNameViewHolder.layoutRes -> {
                return DailyScheduleClassNameViewHolder.create(inflater, parent)
            }
            viewType == ViewMoreViewHolder.layoutRes -> {
                return ViewMoreViewHolder.create(inflater, parent, fragmentManager, viewModel)
            }
            viewType == DailyScheduleDividerViewHolder.layoutRes -> {
                return DailyScheduleDividerViewHolder.create(inflater, parent)
            }
            viewType == EmptyStateViewHolder.layoutRes -> {
                return EmptyStateViewHolder.create(inflater, parent, fragmentManager, viewModel)
            }
            viewType == R.layout.purchased_course_item_notes -> {
                // attachToRoot is false because RecyclerView adds the item view to the list
                // itself. The parent is still passed so that the layout parameters in the XML are
                // resolved against it. The same pattern repeats for every module and lesson layout
                // below.
                val binding = DataBindingUtil.inflate<NotesBinding>(
                    inflater,
                    R.layout.purchased_course_item_notes, parent, false
                )
                return NotesViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_quiz_active -> {
                val binding = DataBindingUtil.inflate<QuizActiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_quiz_active, parent, false
                )
                return QuizActiveViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_quiz_inactive -> {
                val binding = DataBindingUtil.inflate<QuizInactiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_quiz_inactive, parent, false
                )
                return QuizItemViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_test_active -> {
                val binding = DataBindingUtil.inflate<TestActiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_test_active, parent, false
                )
                return ActiveTestViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_test_inactive -> {
                val binding = DataBindingUtil.inflate<TestInactiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_test_inactive, parent, false
                )
                return TestInactiveViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_live_course_active -> {
                val binding = DataBindingUtil.inflate<LiveClassActiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_live_course_active, parent, false
                )
                return LiveClassActiveViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_live_course_inactive -> {
                val binding = DataBindingUtil.inflate<LiveClassInactiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_live_course_inactive, parent, false
                )
                return LiveClassInactiveViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_doubt_class_active -> {
                val binding = DataBindingUtil.inflate<DoubtClassActiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_doubt_class_active, parent, false
                )
                return DoubtClassActiveViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_doubt_class_inactive -> {
                val binding = DataBindingUtil.inflate<DoubtClassInactiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_doubt_class_inactive, parent, false
                )
                return DoubtClassInactiveViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_video_lesson_active -> {
                val binding = DataBindingUtil.inflate<VideoLessonActiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_video_lesson_active, parent, false
                )
                return VideoLessonActiveViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_video_lesson_inactive -> {
                val binding = DataBindingUtil.inflate<VideoLessonInactiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_video_lesson_inactive, parent, false
                )
                return VideoLessonInactiveViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_practice_module_active -> {
                val binding = DataBindingUtil.inflate<PracticeActiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_practice_module_active, parent, false
                )
                return ActivePracticeModuleViewHolder(binding)
            }
            viewType == R.layout.purchased_course_item_practice_module_inactive -> {
                val binding = DataBindingUtil.inflate<PracticeInactiveBinding>(
                    inflater,
                    R.layout.purchased_course_item_practice_module_inactive, parent, false
                )
                return InactivePracticeModuleViewHolder(binding)
            }
            viewType == com.dornerio.tbapp.referral.R.layout.referral_card_layout -> {
                // The referral holder is created with the fixed source "select" rather than
                // fromScreen.
                return ReferralCardViewHolder.create(inflater, parent, "select")
            }
            viewType == R.layout.purchased_course_lessons_item -> {
                val binding = DataBindingUtil.inflate<LessonBinding>(
                    inflater,
                    R.layout.purchased_course_lessons_item,
                    parent,
                    false
                )
                return LessonViewHolder(binding)
            }
            viewType == com.dornerio.tbapp.select.R.layout.tb_select_scholarship_test_parent ->
                return ScholarshipTestParentViewHolder.create(inflater, parent)
            viewType == com.dornerio.tbapp.select.R.layout.tb_select_scholarship_test_heading ->
                return ScholarshipHeadingViewHolder.create(inflater, parent)
            viewType == HorizontalListViewHolder.layoutRes ->  {
                // category and lifecycle are read at this moment, which is why setCategory has to
                // run before horizontal rows first appear.
                return HorizontalListViewHolder.create(context, inflater, parent, viewModel, category, lifecycle)
            }
            viewType == LiveViewAllViewHolder.layoutId -> {
                return LiveViewAllViewHolder.create(context, inflater, parent)
            }
            viewType == com.dornerio.tbapp.select.R.layout.select_emi_pending_item -> {
                // The EMI pending holder takes fromScreen at creation and gets its two view models
                // later, at bind time.
                return EmiPendingViewHolder.inflate(inflater, parent, fromScreen)
            }
            viewType == com.dornerio.tbapp.select.R.layout.item_select_peltedor_layout -> {
                return PeltedorViewHolder.create(inflater, parent)
            }
            else -> {
                // unknown view types fall back to a plain divider row
                return DailyScheduleDividerViewHolder.create(inflater, parent)
            }

        }
    }

    /**
     * ListAdapter diffs the new list against the previous one in the background using
     * MixedItemsDiffCallback. The reference is stored only after that call returns. It is the
     * caller's own list object, so later changes the caller makes to it are visible through
     * getSubmittedList.
     */
    override fun submitList(list: List<Any>?){
        super.submitList(list)
        // At runtime List and MutableList are the same Java interface, so this cast accepts any
        // list, and a null list is stored as null.
        items = list as MutableList<Any>?
    }

}
