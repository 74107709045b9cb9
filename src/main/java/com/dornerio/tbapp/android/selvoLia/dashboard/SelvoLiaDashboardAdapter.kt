/*
 * Renders the purchased-course dashboard as one RecyclerView whose rows are mixed item objects
 * held as Any. Each row passes through three steps in order. First, getItemViewType maps the
 * item's class, and for six classes also its isActive flag, to a layout resource id. Next,
 * onCreateViewHolder inflates that layout through data binding and wraps it in the matching
 * holder. Last, onBindViewHolder checks the item's class again and casts the holder before
 * binding. The constructor's view models, fragment manager, context and lifecycle owner are shared
 * by the holders that need them, given either when a holder is created or each time it is bound.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.modulelist.viewholders.LearningPassRibbonViewHolder
import instalment.InstalmentViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.AnnouncementsViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.CourseSubtitleViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.SelvoLiaTitleViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.SkillCoursesBannerViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.SkillCoursesProgressViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.SkillCoursesScheduleViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.TodayLiveClassesViewHolder
import com.dornerio.tbapp.android.selvoLia.schedule.SelvoLiaScheduleViewModel
import com.dornerio.tbapp.android.selvoLia.schedule.viewholders.SelvoLiaScheduleActiveViewHolder
import app.viewmodel.EmiAccessViewModel
import app.download.ActivePracticeModuleViewHolder
import app.download.ActiveTestViewHolder
import app.download.DoubtClassActiveViewHolder
import app.download.DoubtClassInactiveViewHolder
import app.download.InactivePracticeModuleViewHolder
import app.download.LiveClassActiveViewHolder
import app.download.LiveClassInactiveViewHolder
import app.download.NotesViewHolder
import app.download.QuizActiveViewHolder
import app.download.QuizItemViewHolder
import app.download.TestInactiveViewHolder
import app.download.VideoDownloadViewModel
import app.download.VideoLessonActiveViewHolder
import app.download.VideoLessonInactiveViewHolder
import app.share.ReferralCardViewHolder
import app.course.viewholders2.LessonViewHolder
import bindings.CourseAnnouncementsBinding
import bindings.CourseDashboardScheduleBinding
import bindings.CourseSubtitleBinding
import courseitembindings.DoubtClassActiveBinding
import courseitembindings.DoubtClassInactiveBinding
import bindings.LearningPassBinding
import courseitembindings.LessonBinding
import courseitembindings.LiveClassActiveBinding
import courseitembindings.LiveClassInactiveBinding
import courseitembindings.NotesBinding
import courseitembindings.PracticeActiveBinding
import courseitembindings.PracticeInactiveBinding
import bindings.PurchasedCourseScheduleActiveBinding
import bindings.PurchasedCourseTitleBinding
import courseitembindings.QuizActiveBinding
import courseitembindings.QuizInactiveBinding
import bindings.SkillCourseBannerBinding
import bindings.SkillCoursesProgressBinding
import courseitembindings.TestActiveBinding
import courseitembindings.TestInactiveBinding
import bindings.TodayLiveClassesBinding
import courseitembindings.VideoLessonActiveBinding
import courseitembindings.VideoLessonInactiveBinding
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.PurchasedTodayLiveClasses
import com.dornerio.tbapp.models.selvoLia.announcements.AnnouncementsList
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.DoubtClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LessonItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.LiveClassItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.NotesItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.PracticeModuleItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.SectionItemViewType
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItem
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaScheduleItemViewType
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesProgressItem
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.viewType.LearningPassViewType
import com.dornerio.tbapp.models.viewType.SubtitleItemViewType
import com.dornerio.tbapp.models.viewType.TestItemViewType
import com.dornerio.tbapp.models.viewType.TitleItem

/**
 * Dashboard list of mixed item types held as Any. Each item class maps to one layout, or to two
 * when it has an isActive flag, and that layout id doubles as the RecyclerView view type. Adding
 * an item type needs matching branches in getItemViewType, onCreateViewHolder and
 * onBindViewHolder; if any one is missing, the row fails at create or bind time. Items are
 * compared by SelvoLiaDashboardDiffCallback when a new list is submitted.
 */
class SelvoLiaDashboardAdapter(
    private val isPremiumCourse: Boolean,
    private val childFragmentManager: FragmentManager,
    private val context: Context,
    private val viewModel: SelvoLiaDashboardViewModel,
    private val videoDownloadViewModel: VideoDownloadViewModel,
    private val selvoLiaScheduleViewModel: SelvoLiaScheduleViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val emiAccessSharedViewModel: EmiAccessViewModel
) : ListAdapter<Any, RecyclerView.ViewHolder>(SelvoLiaDashboardDiffCallback()) {
    private var firedOnce = false
    /**
     * The when checks classes from top to bottom and the first match wins. An item that
     * implemented two of these types, for example both SectionItemViewType and
     * SelvoLiaScheduleItemViewType, would get the earlier layout. onBindViewHolder tests the
     * classes in the same order, which keeps its holder casts lined up with the layouts chosen
     * here. Reordering one list without the other breaks that pairing.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)

        // A class not listed here falls to 0. That is not a layout resource id, so it matches no
        // branch in onCreateViewHolder, and such an item can never reach binding.
        return when (val item = this.getItem(position)) {
            is TitleItem -> R.layout.purchased_courses_title_item
            is SubtitleItemViewType -> R.layout.courses_subtitle_item
            is NotesItemViewType -> R.layout.purchased_course_item_notes
            is QuizItemViewType -> {
                // Worked case: a quiz with isActive = true maps to the quiz_active layout and
                // later gets a QuizActiveViewHolder. With false it maps to quiz_inactive and a
                // QuizItemViewHolder. The other five flagged types below split the same way.
                if (item.isActive) R.layout.purchased_course_item_quiz_active
                else R.layout.purchased_course_item_quiz_inactive
            }
            is TestItemViewType -> {
                if (item.isActive) R.layout.purchased_course_item_test_active
                else R.layout.purchased_course_item_test_inactive
            }
            is LiveClassItemViewType -> {
                if (item.isActive) R.layout.purchased_course_item_live_course_active
                else R.layout.purchased_course_item_live_course_inactive
            }
            is DoubtClassItemViewType -> {
                if (item.isActive) R.layout.purchased_course_item_doubt_class_active
                else R.layout.purchased_course_item_doubt_class_inactive
            }
            is VideoLessonItemViewType -> {
                if (item.isActive) R.layout.purchased_course_item_video_lesson_active
                else R.layout.purchased_course_item_video_lesson_inactive
            }
            is SectionItemViewType -> R.layout.purchased_course_schedule_active_item
            is LearningPassViewType -> R.layout.purchased_course_item_learning_pass
            is PracticeModuleItemViewType -> {
                // Practice modules are the last flagged type. Their active and inactive layouts
                // lead to ActivePracticeModuleViewHolder and InactivePracticeModuleViewHolder
                // respectively.
                if (item.isActive) R.layout.purchased_course_item_practice_module_active
                else R.layout.purchased_course_item_practice_module_inactive
            }
            is LessonItemViewType -> R.layout.purchased_course_lessons_item
            is AnnouncementsList -> R.layout.course_announcements
            is PurchasedTodayLiveClasses -> R.layout.item_today_live_classes_rv
            is ReferralCardResponse -> R.layout.referral_card_layout
            is SelvoLiaScheduleItemViewType -> R.layout.course_dashboard_schedule_item
            is SkillCoursesBanner -> R.layout.skill_course_banner_item
            is SkillCoursesProgressItem -> R.layout.skill_courses_progress_item
            is InstalmentDetails -> R.layout.select_emi_pending_item
            else -> 0
        }
    }
    /**
     * Binding runs in two independent stages: a holder-type check for instalment rows, then an
     * else-if chain on the item's class. Each branch casts the holder to the class that
     * onCreateViewHolder built for the layout getItemViewType chose. A mismatch between the two
     * therefore throws ClassCastException instead of silently binding the wrong row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem reads the list most recently committed by ListAdapter, the same list
        // getItemViewType used for this position.
        val current = this.getItem(position)

        // This check keys on the holder type, not on the item. Because it is a plain if, the class
        // chain below still runs afterwards, so an InstalmentDetails that matches none of the
        // chain's classes is bound only here.
        if (holder is InstalmentViewHolder) {
            // The cast relies on select_emi_pending_item being chosen only for InstalmentDetails
            // items. This holder is the only one that receives the EMI access view model.
            holder.bind(current as InstalmentDetails, viewModel, emiAccessSharedViewModel)
        }

        if (current is TitleItem) {
            // The title holder got the adapter context at creation, so binding passes the item
            // alone and no view model.
            val viewHolder: SelvoLiaTitleViewHolder = holder as SelvoLiaTitleViewHolder
            viewHolder.bind(current)

        } else if (current is SubtitleItemViewType) {
            val viewHolder: CourseSubtitleViewHolder = holder as CourseSubtitleViewHolder
            // Subtitle, notes, quiz, test and practice rows all bind with the dashboard view model
            // first and the item second.
            viewHolder.bind(viewModel, current)

        } else if (current is NotesItemViewType) {
            val viewHolder: NotesViewHolder = holder as NotesViewHolder
            viewHolder.bind(viewModel, current)

        } else if (current is QuizItemViewType) {
            // isActive is read again at bind time. The cast holds only while the flag has the same
            // value it had when getItemViewType picked the layout, because a holder made for the
            // other layout fails the cast.
            if (current.isActive) {
                val viewHolder: QuizActiveViewHolder = holder as QuizActiveViewHolder
                viewHolder.bind(viewModel, current)
            } else {
                val viewHolder: QuizItemViewHolder = holder as QuizItemViewHolder
                viewHolder.bind(viewModel, current)
            }

        } else if (current is TestItemViewType) {
            if (current.isActive) {
                val viewHolder: ActiveTestViewHolder = holder as ActiveTestViewHolder
                viewHolder.bind(viewModel, current)
            } else {
                val viewHolder: TestInactiveViewHolder = holder as TestInactiveViewHolder
                viewHolder.bind(viewModel, current)
            }

        } else if (current is LiveClassItemViewType) {
            if (current.isActive) {
                val viewHolder: LiveClassActiveViewHolder = holder as LiveClassActiveViewHolder
                // Only the active live class, doubt class and video lesson holders also get the
                // video download view model. Their inactive counterparts bind with the dashboard
                // view model alone.
                viewHolder.bind(viewModel, current, videoDownloadViewModel)
            } else {
                val viewHolder: LiveClassInactiveViewHolder = holder as LiveClassInactiveViewHolder
                viewHolder.bind(viewModel, current)
            }

        } else if (current is DoubtClassItemViewType) {
            if (current.isActive) {
                val viewHolder: DoubtClassActiveViewHolder = holder as DoubtClassActiveViewHolder
                viewHolder.bind(viewModel, current, videoDownloadViewModel)
            } else {
                val viewHolder: DoubtClassInactiveViewHolder =
                    holder as DoubtClassInactiveViewHolder
                viewHolder.bind(viewModel, current)
            }

        } else if (current is VideoLessonItemViewType) {
            if (current.isActive) {
                val viewHolder: VideoLessonActiveViewHolder = holder as VideoLessonActiveViewHolder
                viewHolder.bind(viewModel, current, videoDownloadViewModel)
            } else {
                val viewHolder: VideoLessonInactiveViewHolder =
                    holder as VideoLessonInactiveViewHolder
                viewHolder.bind(viewModel, current)
            }

        } else if (current is SectionItemViewType) {
            val viewHolder: SelvoLiaScheduleActiveViewHolder =
                holder as SelvoLiaScheduleActiveViewHolder
            // Items reaching this branch must also be SelvoLiaScheduleItem. A
            // SectionItemViewType of any other class throws ClassCastException here.
            viewHolder.bind(current as SelvoLiaScheduleItem, "")


        } else if (current is LearningPassViewType) {
            val viewHolder: LearningPassRibbonViewHolder = holder as LearningPassRibbonViewHolder
            // This holder received the dashboard view model at creation, and no item data is
            // passed here. The row's content therefore does not depend on the LearningPassViewType
            // instance.
            viewHolder.bind()

        } else if (current is PracticeModuleItemViewType) {
            if (current.isActive) {
                val viewHolder: ActivePracticeModuleViewHolder =
                    holder as ActivePracticeModuleViewHolder
                viewHolder.bind(viewModel, current)
            } else {
                val viewHolder: InactivePracticeModuleViewHolder =
                    holder as InactivePracticeModuleViewHolder
                viewHolder.bind(viewModel, current)
            }

        } else if (current is LessonItemViewType) {
            val viewHolder: LessonViewHolder = holder as LessonViewHolder
            // The dashboard view model is passed as both the first and the third argument.
            viewHolder.bind(viewModel, current, viewModel)

        } else if (current is AnnouncementsList) {
            val viewHolder: AnnouncementsViewHolder = holder as AnnouncementsViewHolder
            viewHolder.bind(current)

        } else if (current is PurchasedTodayLiveClasses) {
            val viewHolder: TodayLiveClassesViewHolder = holder as TodayLiveClassesViewHolder
            // Today's live classes take the item first and the view model second, the reverse of
            // the content rows above.
            viewHolder.bind(current, viewModel)

        } else if (current is ReferralCardResponse) {
            val viewHolder: ReferralCardViewHolder = holder as ReferralCardViewHolder
            // Referral and skill-course banner rows receive the child fragment manager at bind
            // time rather than at creation.
            viewHolder.bind(childFragmentManager, current)

        } else if (current is SelvoLiaScheduleItemViewType) {
            val viewHolder: SkillCoursesScheduleViewHolder =
                holder as SkillCoursesScheduleViewHolder
            // The schedule holder got its context, both view models and the lifecycle owner in
            // onCreateViewHolder, so binding needs only the item.
            viewHolder.bind(current)

        } else if (current is SkillCoursesBanner) {
            val viewHolder: SkillCoursesBannerViewHolder = holder as SkillCoursesBannerViewHolder
            viewHolder.bind(current,childFragmentManager)

        } else if (current is SkillCoursesProgressItem) {
            val viewHolder: SkillCoursesProgressViewHolder =
                holder as SkillCoursesProgressViewHolder
            // There is no final else. InstalmentDetails rows end here after being bound above, and
            // any other unlisted class never gets this far because view type 0 fails at creation.
            viewHolder.bind(current)
        }
    }
    /**
     * viewType is the layout id returned by getItemViewType, so each branch inflates that same id
     * and wraps it in its holder. RecyclerView pools holders by view type, so a holder built here
     * is reused only for items that map to the same layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The inflater comes from the parent's context, so inflated views pick up the
        // RecyclerView's theme. Several holders are additionally given the adapter's constructor
        // context.
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            R.layout.purchased_courses_title_item -> {
                // Every binding is inflated with attachToParent false. The parent supplies layout
                // params, and RecyclerView adds the view itself when the row is laid out.
                // Attaching the view here would make that later add fail, because the view would
                // already have a parent.
                val binding: PurchasedCourseTitleBinding =
                    DataBindingUtil.inflate<PurchasedCourseTitleBinding>(
                        inflater,
                        R.layout.purchased_courses_title_item,
                        parent,
                        false
                    )
                // The title holder takes the adapter's constructor context rather than
                // parent.context.
                SelvoLiaTitleViewHolder(binding, context)
            }
            R.layout.courses_subtitle_item -> {
                val binding: CourseSubtitleBinding =
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.courses_subtitle_item,
                        parent,
                        false
                    )
                CourseSubtitleViewHolder(binding)
            }
            R.layout.purchased_course_item_notes -> {
                val binding: NotesBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.purchased_course_item_notes,
                    parent,
                    false
                )
                NotesViewHolder(binding)
            }
            R.layout.purchased_course_item_quiz_active -> {
                val binding: QuizActiveBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.purchased_course_item_quiz_active,
                    parent,
                    false
                )
                QuizActiveViewHolder(binding)
            }
            R.layout.purchased_course_item_quiz_inactive -> {
                val binding: QuizInactiveBinding =
                    DataBindingUtil.inflate<QuizInactiveBinding>(
                        inflater,
                        R.layout.purchased_course_item_quiz_inactive,
                        parent,
                        false
                    )
                QuizItemViewHolder(binding)
            }
            R.layout.purchased_course_item_test_active -> {
                val binding: TestActiveBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.purchased_course_item_test_active,
                    parent,
                    false
                )
                ActiveTestViewHolder(binding)
            }
            R.layout.purchased_course_item_test_inactive -> {
                val binding: TestInactiveBinding =
                    DataBindingUtil.inflate<TestInactiveBinding>(
                        inflater,
                        R.layout.purchased_course_item_test_inactive,
                        parent,
                        false
                    )
                TestInactiveViewHolder(binding)
            }
            R.layout.purchased_course_item_live_course_active -> {
                val binding: LiveClassActiveBinding =
                    DataBindingUtil.inflate<LiveClassActiveBinding>(
                        inflater,
                        R.layout.purchased_course_item_live_course_active,
                        parent,
                        false
                    )
                // Each active holder is built with its binding only; the video download view model
                // reaches it later through bind.
                LiveClassActiveViewHolder(binding)
            }
            R.layout.purchased_course_item_live_course_inactive -> {
                val binding: LiveClassInactiveBinding =
                    DataBindingUtil.inflate<LiveClassInactiveBinding>(
                        inflater,
                        R.layout.purchased_course_item_live_course_inactive,
                        parent,
                        false
                    )
                LiveClassInactiveViewHolder(binding)
            }
            R.layout.purchased_course_item_doubt_class_active -> {
                val binding: DoubtClassActiveBinding =
                    DataBindingUtil.inflate<DoubtClassActiveBinding>(
                        inflater,
                        R.layout.purchased_course_item_doubt_class_active,
                        parent,
                        false
                    )
                DoubtClassActiveViewHolder(binding)
            }
            R.layout.purchased_course_item_doubt_class_inactive -> {
                val binding: DoubtClassInactiveBinding =
                    DataBindingUtil.inflate<DoubtClassInactiveBinding>(
                        inflater,
                        R.layout.purchased_course_item_doubt_class_inactive,
                        parent,
                        false
                    )
                DoubtClassInactiveViewHolder(binding)
            }
            R.layout.purchased_course_item_video_lesson_active -> {
                val binding: VideoLessonActiveBinding =
                    DataBindingUtil.inflate<VideoLessonActiveBinding>(
                        inflater,
                        R.layout.purchased_course_item_video_lesson_active,
                        parent,
                        false
                    )
                VideoLessonActiveViewHolder(binding)
            }
            R.layout.purchased_course_item_video_lesson_inactive -> {
                val binding: VideoLessonInactiveBinding =
                    DataBindingUtil.inflate<VideoLessonInactiveBinding>(
                        inflater,
                        R.layout.purchased_course_item_video_lesson_inactive,
                        parent,
                        false
                    )
                VideoLessonInactiveViewHolder(binding)
            }
            R.layout.purchased_course_item_learning_pass -> {
                val binding: LearningPassBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.purchased_course_item_learning_pass,
                    parent,
                    false
                )
                // The learning pass holder gets the dashboard view model now, because its bind
                // call takes no arguments.
                LearningPassRibbonViewHolder(binding, viewModel)
            }
            R.layout.purchased_course_item_practice_module_active -> {
                val binding: PracticeActiveBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.purchased_course_item_practice_module_active,
                    parent,
                    false
                )
                ActivePracticeModuleViewHolder(binding)
            }
            R.layout.purchased_course_item_practice_module_inactive -> {
                val binding: PracticeInactiveBinding = DataBindingUtil.inflate(
                    inflater,
                    R.layout.purchased_course_item_practice_module_inactive,
                    parent,
                    false
                )
                InactivePracticeModuleViewHolder(binding)
            }
            R.layout.purchased_course_schedule_active_item -> {
                val binding =
                    DataBindingUtil.inflate<PurchasedCourseScheduleActiveBinding>(
                        inflater,
                        R.layout.purchased_course_schedule_active_item,
                        parent,
                        false
                    )
                // The schedule-active holder gets the dashboard view model here. Its item is bound
                // later, after being cast to SelvoLiaScheduleItem.
                SelvoLiaScheduleActiveViewHolder(binding, viewModel)
            }
            R.layout.purchased_course_lessons_item -> {
                val binding: LessonBinding = DataBindingUtil.inflate<LessonBinding>(
                    inflater,
                    R.layout.purchased_course_lessons_item,
                    parent,
                    false
                )
                LessonViewHolder(binding)
            }
            R.layout.course_announcements -> {
                val binding: CourseAnnouncementsBinding =
                    DataBindingUtil.inflate<CourseAnnouncementsBinding>(
                        inflater,
                        R.layout.course_announcements,
                        parent,
                        false
                    )
                // The announcements holder keeps the view model from creation, while bind passes
                // only the announcements list.
                AnnouncementsViewHolder(binding, viewModel)
            }
            R.layout.item_today_live_classes_rv -> {
                val binding: TodayLiveClassesBinding =
                    DataBindingUtil.inflate<TodayLiveClassesBinding>(
                        inflater,
                        R.layout.item_today_live_classes_rv,
                        parent,
                        false
                    )
                TodayLiveClassesViewHolder(binding)
            }
            // Referral cards are built by the holder's own factory instead of DataBindingUtil.
            // Worked case: isPremiumCourse = true gives pageType "selectInfo", and false gives
            // "courseInfo". The flag is fixed for the adapter's lifetime, so every referral holder
            // from one adapter shares the same page type.
            R.layout.referral_card_layout -> ReferralCardViewHolder.create(
                viewGroup = parent,
                inflater = inflater,
                pageType = if (isPremiumCourse) "selectInfo" else "courseInfo"
            )
            R.layout.course_dashboard_schedule_item -> {
                val binding = DataBindingUtil.inflate<CourseDashboardScheduleBinding>(
                    inflater, R.layout.course_dashboard_schedule_item, parent, false
                )
                // This is the only holder that takes the lifecycle owner and the schedule view
                // model. Both are fixed at creation and stay with the holder across every rebind.
                SkillCoursesScheduleViewHolder(
                    context,
                    selvoLiaScheduleViewModel,
                    viewModel,
                    binding,
                    lifecycleOwner
                )
            }
            R.layout.skill_course_banner_item -> {
                val binding = DataBindingUtil.inflate<SkillCourseBannerBinding>(
                    inflater, R.layout.skill_course_banner_item, parent, false
                )
                // The skill-course banner and progress holders both take the adapter's context at
                // creation. Only the banner also gets the fragment manager, and it receives it at
                // bind time.
                SkillCoursesBannerViewHolder(context, binding)
            }
            R.layout.skill_courses_progress_item -> {
                val binding = DataBindingUtil.inflate<SkillCoursesProgressBinding>(
                    inflater, R.layout.skill_courses_progress_item, parent, false
                )
                SkillCoursesProgressViewHolder(context, binding)
            }
            R.layout.select_emi_pending_item -> {
                // Instalment rows are built by the holder's own factory. They are bound by the
                // holder-type check at the top of onBindViewHolder, not by the item-class chain.
                InstalmentViewHolder.create(inflater, parent)
            }
            // An unknown view type fails with a NullPointerException
            else -> null!!
        }
    }
}
