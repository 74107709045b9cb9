/*
 * Renders a mixed list of course-page items in a RecyclerView, with each item class getting its
 * own row type and holder. getItemViewType turns an item's class into a view type: mostly a layout
 * resource id, or one of two negative constants. onCreateViewHolder turns that view type back into
 * a holder factory call, and onBindViewHolder dispatches on the holder's class and casts the item
 * at that position to the type the holder expects. Binding a VelviRaInfo or SkillCourseTitleInfo
 * row stores courseId and courseTitle in the adapter, and later curriculum and coupon rows read
 * them, so those rows only see real values if the info row was bound first. currentVideoHolder
 * keeps the most recently bound horizontal-list holder, so that updateLesson can push a lesson
 * into it from outside.
 */
package app.velvira

import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import app.course.CourseDemoViewModel
import app.download.CouponService
import app.download.ExamSectionTitleViewHolder
import app.download.RichTextViewHolder
import app.download.BlueButtonViewHolder
import app.download.SectionTitleViewHolder
import app.masterclass.SectionLabelName
import app.course.viewholders.CourseDetailPointerParentViewHolder
import app.course.viewholders.VelviRaInfoViewHolder
import app.course.viewholders.CourseStudentReviewsTitleViewHolder
import app.course.viewholders.CouponListViewHolder
import app.course.viewholders.ClassFeatureViewHolder
import app.course.viewholders.DemoModulesViewHolder
import app.course.viewholders.EnrollNowViewHolder
import app.course.viewholders.FeatureImagesViewHolder
import app.course.viewholders.ImageTextSingleRowViewHolder
import app.course.viewholders.KnowYourTeachersViewHolder
import app.course.viewholders.RequestCallRegisteredViewHolder
import app.course.viewholders.ScholarshipRewardViewHolder
import app.course.viewholders.ShortDescriptionViewHolder
import app.course.viewholders.SkillCourseTitleViewHolder
import app.course.viewholders.SkillCoursesBannerViewHolder2
import app.course.viewholders.StudentReviewsViewHolder
import app.course.viewholders.SubjectFilterViewHolder
import app.course.viewholders.WhatWillYouGetParentViewHolder
import app.course.viewholders.WhatWillYouGetTitleViewHolder
import app.course.viewholders.BuyCourseViewHolder
import app.course.viewholders.InstructorListViewHolder
import app.select.holders.CategoryTitleViewHolder
import app.select.holders.CourseWhatIsCoveredTitleViewHolder
import app.select.holders.FreeDemoTitleHolder
import app.select.holders.PersonalMentorViewHolder
import app.select.holders.RequestCallViewHolder
import lessons.HorizontalListViewHolder
import lessons.LiveViewAllViewHolder
import ui.curriculum.CurriculumViewHolder
import masterclass.MasterclassItem

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.dornerio.tbapp.models.BlueButtonViewType
import com.dornerio.tbapp.models.course.ClassFeature
import com.dornerio.tbapp.models.course.overview.CourseFaqItem
import com.dornerio.tbapp.models.course.overview.CourseOverviewSectionTitle
import com.dornerio.tbapp.models.course.overview.WebViewItem
import com.dornerio.tbapp.models.velviRa.BuyCourseItem
import com.dornerio.tbapp.models.velviRa.CourseDetailPointerData
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.models.velviRa.CourseStudentReviews
import com.dornerio.tbapp.models.velviRa.CourseStudentsReviewsTitleItem
import com.dornerio.tbapp.models.velviRa.CourseWhatIsCoveredTitleItem
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.models.velviRa.EnrollCourseItem
import com.dornerio.tbapp.models.velviRa.FeatureImages
import com.dornerio.tbapp.models.velviRa.FreeDemoTitle
import com.dornerio.tbapp.models.velviRa.ImageTextSingleRow
import com.dornerio.tbapp.models.velviRa.InstructorItemData
import com.dornerio.tbapp.models.velviRa.InstructorList
import com.dornerio.tbapp.models.velviRa.KnowYourTeachersList
import com.dornerio.tbapp.models.velviRa.RequestACallAlreadyRegisterd
import com.dornerio.tbapp.models.velviRa.ShortDescriptionItem
import com.dornerio.tbapp.models.velviRa.SkillCourseTitleInfo
import com.dornerio.tbapp.models.velviRa.StudentReviewModel
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetData
import com.dornerio.tbapp.models.velviRa.WhatWillYouGetTitleItem
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.passes.models.PassFAQs
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SelectDemoModules
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.models.scholarshipTest.courseReward.SelectRewardItem
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeatures
import com.dornerio.tbapp.models.viewType.RequestACall
import com.dornerio.tbapp.models.viewType.TBSelectCourseCategoryTitle
import com.dornerio.tbapp.select.R

import java.util.ArrayList

import richtext.ItemRichTextLayoutBinding

/**
 * Each constructor argument goes to particular factories or binds. fragmentManager goes to the
 * mentor and request-call holders, courseDemoViewModel to the demo, free-demo and horizontal-list
 * holders, and fromScreen to the reviews holder. The two coupon view models go to the coupon row.
 * lifecycle may be null only as long as no horizontal-list row is ever created. Item diffing is
 * handed to QuestionDiffCallback.
 */
class VelviRaAdapter(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val courseDemoViewModel: CourseDemoViewModel,
    private val fromScreen: String,
    val couponCodeApplyViewModel: CouponApplyViewModel,
    private val couponHandler: CouponSelectionViewModel?,
    private val lifecycle: Lifecycle?
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(QuestionDiffCallback(context)) {

    /**
     * Only one holder is tracked. It is overwritten on every HorizontalListViewHolder bind and is
     * never cleared, so with several such rows only the last one bound receives updateLesson
     * calls.
     */
    private var currentVideoHolder: HorizontalListViewHolder? = null
    /**
     * Starts empty. Curriculum and coupon rows bound before any VelviRaInfo row receive "" as the
     * course id.
     */
    private var courseId: String = ""
    private var courseTitle: String = ""
    /**
     * Negative so they cannot clash with the layout resource ids used as view types elsewhere,
     * since Android resource ids are positive.
     */
    private val selectDemoViewType = -1
    private val featureImagesViewType = -2

    /**
     * Does nothing while no horizontal-list holder has been bound. Once one has been bound,
     * passing null throws a NullPointerException at the !!.
     */
    fun updateLesson(lesson: Lesson?) {
        currentVideoHolder?.updateLesson(lesson!!)
    }

    /**
     * Widens ListAdapter's protected getItem to public so code holding the adapter can read the
     * item at a position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    /**
     * The result of super.getItemViewType is discarded; the type comes only from the when below,
     * matched in order by the item's runtime class. For example, a VelviRaInfo item yields
     * R.layout.course_selling_course_info, which onCreateViewHolder maps to
     * VelviRaInfoViewHolder.create. MasterclassItem, LessonsModel.Data and GenericModel all share
     * HorizontalListViewHolder.layoutRes, so they share one holder class.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return when(val item = getItem(position)) {
            is CourseOverviewSectionTitle -> SectionTitleViewHolder.layoutId
            is VelviRaInfo -> R.layout.course_selling_course_info
            is CurriculumAndSelection -> R.layout.tbselect_download_curriculum_item
            is WebViewItem -> com.dornerio.tbapp.base_course.R.layout.item_rich_text_layout
            is TBSelectUniqueFeatures -> R.layout.personal_mentor
            is BuyCourseItem -> com.dornerio.tbapp.ui.R.layout.course_selling_buy_course_item
            is EnrollCourseItem -> com.dornerio.tbapp.ui.R.layout.course_selling_enroll_now_item
            is PassFAQs -> com.dornerio.tbapp.base_course.R.layout.passes_faq
            is CourseFaqItem ->  CouponService.layoutId
            is KnowYourTeachersList ->  KnowYourTeachersViewHolder.layoutId
            is InstructorList -> InstructorListViewHolder.layoutId
            is RequestACall -> RequestCallViewHolder.getLayoutRes()
            is CourseStudentReviews -> StudentReviewsViewHolder.getLayoutId()
            is ImageTextSingleRow -> R.layout.course_selling_content_included_single_row
            is ClassFeature -> R.layout.course_selling_course_overview
            is TBSelectCourseCategoryTitle -> CategoryTitleViewHolder.layoutId
            is SubjectFilter -> SubjectFilterViewHolder.getLayoutId()
            is SelectDemoModules -> selectDemoViewType
            is BlueButtonViewType -> BlueButtonViewHolder.layoutId
            is RequestACallAlreadyRegisterd -> RequestCallRegisteredViewHolder.getLayoutId()
            is ShortDescriptionItem -> ShortDescriptionViewHolder.layoutRes
            is WhatWillYouGetTitleItem -> WhatWillYouGetTitleViewHolder.getLayoutId()
            is WhatWillYouGetData -> WhatWillYouGetParentViewHolder.getLayoutId()
            is CourseStudentsReviewsTitleItem -> CourseStudentReviewsTitleViewHolder.getLayoutId()
            is CourseDetailPointerData -> CourseDetailPointerParentViewHolder.getLayoutId()
            is SkillCourseTitleInfo -> SkillCourseTitleViewHolder.layoutRes
            is CourseWhatIsCoveredTitleItem -> CourseWhatIsCoveredTitleViewHolder.layoutRes
            is FreeDemoTitle -> FreeDemoTitleHolder.layoutRes
            is SkillCoursesBanner -> SkillCoursesBannerViewHolder2.layoutRes
            is SelectRewardItem -> R.layout.scholarship_test_won_card
            is DynamicCouponList -> R.layout.dynamic_coupon_parent
            is MasterclassItem<*>, is LessonsModel.Data, is GenericModel -> HorizontalListViewHolder.layoutRes
            is SectionLabelName -> LiveViewAllViewHolder.layoutId
            is FeatureImages -> featureImagesViewType
            else -> {
                // Any item class not listed yields 0. onCreateViewHolder has no branch for 0, so
                // such an item ends in a NullPointerException at its trailing !!.
                0
            }
        }
    }
    /**
     * The holder is matched by class, not by view type. Most branches cast the item with as, which
     * throws ClassCastException if the item at this position is not the type that holder expects.
     * Branches written as if (item is ...) leave the holder untouched on a mismatch instead of
     * throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Binding is chosen by the holder type; some holders only bind when the item matches
        when(holder) {
            is VelviRaInfoViewHolder -> {
                // Stores this course's id and title for the curriculum and coupon rows bound after
                // it. Either field being null throws at the !!.
                if(item is VelviRaInfo){
                    courseId = item.courseId!!
                    courseTitle = item.title!!
                }
                // The if above guards only the field capture. The cast still requires a
                // VelviRaInfo item.
                holder.bind(item as VelviRaInfo)
            }
            is SkillCourseTitleViewHolder -> {
                if(item is SkillCourseTitleInfo){
                    // Only the title is replaced here; courseId keeps whatever the last
                    // VelviRaInfo bind set.
                    courseTitle = item.title
                }
                // As in the branch above, a mismatched item fails at this cast even though the
                // title capture was skipped.
                holder.bind(item as SkillCourseTitleInfo)
            }
            is CurriculumViewHolder -> holder.bind(item as CurriculumAndSelection, courseId, courseTitle)
            is RichTextViewHolder -> holder.bind(item as WebViewItem)
            is PersonalMentorViewHolder -> holder.bind(item as TBSelectUniqueFeatures)
            is BuyCourseViewHolder -> holder.bind(item as BuyCourseItem)
            is EnrollNowViewHolder -> holder.bind(item as EnrollCourseItem)
            is KnowYourTeachersViewHolder -> if (item is KnowYourTeachersList) {
                // The list is cast to ArrayList<Any>. The cast succeeds only when the runtime list
                // is an ArrayList, and because of generic erasure the element types are not
                // checked here.
                holder.submitInstructors(item.instructorList as ArrayList<Any>)
            }
            is InstructorListViewHolder -> if (item is InstructorList) {
                // Same pattern as the teachers row, but for InstructorList items and the
                // InstructorListViewHolder.
                holder.submitInstructors(item.instructorList as ArrayList<Any>)
            }
            is SubjectFilterViewHolder -> holder.bind(item as SubjectFilter)
            is DemoModulesViewHolder -> holder.bind(item as SelectDemoModules)
            is RequestCallViewHolder -> if(item is RequestACall) {
                // Takes its course id and name from the item itself rather than from the adapter's
                // stored courseId and courseTitle, and adds the fixed string "IndividualCourse".
                holder.bindRequestButton(item.curriculum, item.courseId, item.courseName, "IndividualCourse")
            }
            is StudentReviewsViewHolder -> if( item is CourseStudentReviews ){
                // Same ArrayList<Any> cast as the instructor lists. A non-review item leaves the
                // holder unbound.
                holder.bindReviews(item.reviews as ArrayList<Any>)
            }
            is CategoryTitleViewHolder -> holder.bind(item as TBSelectCourseCategoryTitle)
            is ImageTextSingleRowViewHolder -> holder.bind(item as ImageTextSingleRow)
            is ClassFeatureViewHolder -> holder.bind(item as ClassFeature)
            is CouponService -> holder.bind(item as CourseFaqItem)
            is SectionTitleViewHolder -> holder
                .bind(item as CourseOverviewSectionTitle)
            is BlueButtonViewHolder -> holder.bind(item as BlueButtonViewType)
            is RequestCallRegisteredViewHolder -> if( item is RequestACallAlreadyRegisterd ){
                // Only the mobile number is passed on; a non-matching item is skipped silently.
                holder.bindMobileNo(item.mobileNo)
            }
            is ShortDescriptionViewHolder -> holder
                    .bind(item as ShortDescriptionItem)
            is WhatWillYouGetTitleViewHolder -> holder.bind(item as WhatWillYouGetTitleItem)
            is WhatWillYouGetParentViewHolder -> holder.bind(item as WhatWillYouGetData)
            is CourseStudentReviewsTitleViewHolder -> holder.bind(item as CourseStudentsReviewsTitleItem)
            is CourseDetailPointerParentViewHolder -> holder
                    .bind(item as CourseDetailPointerData)
            is CourseWhatIsCoveredTitleViewHolder -> holder.bind(item as CourseWhatIsCoveredTitleItem)
            is FreeDemoTitleHolder -> holder.bind(item as FreeDemoTitle)
            is SkillCoursesBannerViewHolder2 -> holder.bind(item as SkillCoursesBanner)
            is ScholarshipRewardViewHolder -> holder.bind(item as SelectRewardItem)
            is CouponListViewHolder -> couponHandler?.let {
                // Without a couponHandler this row is not bound at all. The courseId passed is the
                // one captured from the last VelviRaInfo bind.
                holder.bind(item as DynamicCouponList, courseId, couponCodeApplyViewModel, it)
            }
            is HorizontalListViewHolder -> {
                // Stored before binding so updateLesson reaches this holder. bindItem receives the
                // item without a cast, so it gets any of the three classes mapped to this layout.
                currentVideoHolder = holder
                currentVideoHolder?.bindItem(item, true)
            }

            is LiveViewAllViewHolder -> holder.bind(item as SectionLabelName)
            is FeatureImagesViewHolder -> holder.bind(item as FeatureImages)

        }
    }

    /**
     * Every branch key is evaluated when the when runs and compared against viewType in order. A
     * viewType that matches no branch falls to else, returns null, and the trailing !! turns that
     * into a NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflater comes from the parent's context, not the adapter's context, so the inflated
        // views use the parent's theme.
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            //Course Selling Holders
            R.layout.course_selling_course_info -> VelviRaInfoViewHolder.create(layoutInflater, parent)
            R.layout.tbselect_download_curriculum_item -> CurriculumViewHolder.create(layoutInflater, parent, context)
            com.dornerio.tbapp.base_course.R.layout.item_rich_text_layout -> {
                // This row is built with data binding instead of through a holder factory. The
                // binding is inflated with attachToRoot false because RecyclerView attaches row
                // views itself.
                val binding: ItemRichTextLayoutBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context), com.dornerio.tbapp.base_course.R.layout.item_rich_text_layout,
                    parent, false
                )
                RichTextViewHolder(binding)
            }
            // Gets the fragmentManager, presumably so the holder can show fragments or dialogs.
            R.layout.personal_mentor -> PersonalMentorViewHolder.create(layoutInflater, parent, fragmentManager)
            com.dornerio.tbapp.ui.R.layout.course_selling_buy_course_item -> BuyCourseViewHolder.create(layoutInflater, parent)
            com.dornerio.tbapp.ui.R.layout.course_selling_enroll_now_item -> EnrollNowViewHolder.create(layoutInflater, parent)
            // Along with InstructorListViewHolder below, this factory also receives the adapter's
            // context, which the holder keeps for its own use.
            KnowYourTeachersViewHolder.layoutId -> KnowYourTeachersViewHolder.create(context, layoutInflater, parent)
            InstructorListViewHolder.layoutId -> InstructorListViewHolder.create(context, layoutInflater, parent)
            // Uses getLayoutRes() here, the same call getItemViewType uses, so the two stay in
            // step.
            RequestCallViewHolder.getLayoutRes() -> RequestCallViewHolder.create(layoutInflater, parent, fragmentManager)
            // fromScreen is passed into the reviews holder when it is created, not when it is
            // bound.
            StudentReviewsViewHolder.getLayoutId() -> StudentReviewsViewHolder.create(context, layoutInflater, parent, fromScreen)

            // CouponService is used as the holder for CourseFaqItem rows, matching its branch in
            // getItemViewType and onBindViewHolder.
            CouponService.layoutId -> CouponService.create(layoutInflater, parent)
            SectionTitleViewHolder.layoutId -> SectionTitleViewHolder.create(layoutInflater, parent)
            CategoryTitleViewHolder.layoutId -> CategoryTitleViewHolder.create(layoutInflater, parent)
            ExamSectionTitleViewHolder.layoutId -> ExamSectionTitleViewHolder.create(context, layoutInflater, parent)
            SubjectFilterViewHolder.getLayoutId() -> SubjectFilterViewHolder.create(
                context,
                layoutInflater,
                parent
            )
            // Matches the -1 that getItemViewType returns for SelectDemoModules. The demo holder
            // gets courseDemoViewModel when it is created.
            selectDemoViewType ->
                DemoModulesViewHolder.create(
                    context,
                    layoutInflater,
                    parent,
                    courseDemoViewModel
                )
            // The two course-selling layouts below come from this module's R, unlike the buy and
            // enroll layouts, which come from the ui module's R.
            R.layout.course_selling_content_included_single_row -> ImageTextSingleRowViewHolder.create(layoutInflater, parent)
            R.layout.course_selling_course_overview -> ClassFeatureViewHolder.create(layoutInflater, parent)
            BlueButtonViewHolder.layoutId -> BlueButtonViewHolder.create(
                context,
                layoutInflater,
                parent
            )
            // Here context is passed after the parent, unlike the other factories, which take it
            // first.
            RequestCallRegisteredViewHolder.getLayoutId() -> RequestCallRegisteredViewHolder.create(
                layoutInflater,
                parent,
                context
            )
            ShortDescriptionViewHolder.layoutRes -> ShortDescriptionViewHolder.create(layoutInflater, parent)
            WhatWillYouGetTitleViewHolder.getLayoutId() -> WhatWillYouGetTitleViewHolder.create(layoutInflater, parent)
            WhatWillYouGetParentViewHolder.getLayoutId() -> WhatWillYouGetParentViewHolder.create(layoutInflater, parent)
            CourseStudentReviewsTitleViewHolder.getLayoutId() -> CourseStudentReviewsTitleViewHolder.create(layoutInflater, parent)
            CourseDetailPointerParentViewHolder.getLayoutId() -> CourseDetailPointerParentViewHolder.create(layoutInflater, parent)
            SkillCourseTitleViewHolder.layoutRes -> SkillCourseTitleViewHolder.create(
                layoutInflater,
                parent,
                context)
            CourseWhatIsCoveredTitleViewHolder.layoutRes -> CourseWhatIsCoveredTitleViewHolder.create(layoutInflater, parent)
            // The free-demo title holder shares courseDemoViewModel with the demo and
            // horizontal-list holders.
            FreeDemoTitleHolder.layoutRes -> FreeDemoTitleHolder.create(layoutInflater, parent, courseDemoViewModel)
            SkillCoursesBannerViewHolder2.layoutRes -> SkillCoursesBannerViewHolder2.create(layoutInflater, parent, )
            R.layout.scholarship_test_won_card -> ScholarshipRewardViewHolder.create(layoutInflater, parent)
            // The coupon holder is created without the coupon view models; they are only supplied
            // in onBindViewHolder, and only when couponHandler is not null.
            R.layout.dynamic_coupon_parent -> CouponListViewHolder.create(layoutInflater, parent)
            // lifecycle must be non-null once a horizontal-list row is created; a null one throws
            // here at the !!.
            HorizontalListViewHolder.layoutRes -> HorizontalListViewHolder.create(context, layoutInflater, parent, courseDemoViewModel, lifecycle = lifecycle!!)
            LiveViewAllViewHolder.layoutId -> LiveViewAllViewHolder.create(context, layoutInflater, parent)
            // Matches the -2 that getItemViewType returns for FeatureImages items.
            featureImagesViewType -> FeatureImagesViewHolder.create(layoutInflater, parent)

            else -> null
        }!!
    }
}
