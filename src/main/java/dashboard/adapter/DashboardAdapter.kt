/*
 * Renders a mixed dashboard list in a RecyclerView, where each model class has its own card and
 * view holder. getItemViewType turns an item's class into a layout resource id, and
 * onCreateViewHolder turns that id back into a holder. onBindViewHolder then matches on the
 * holder's class and casts the item back to its model, so the three methods must stay in step.
 * Lists arrive through ListAdapter and are diffed with DashboardDiffCallback. The dashboard view
 * model, fragment manager and EMI view model are held for the lifetime of the adapter and handed
 * to the holders that need them, at creation or at bind time.
 */
package dashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.share.ReferralCardViewHolder
import app.viewmodel.EmiAccessViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardViewModel
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.AnnouncementsViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.SelvoLiaTitleViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.SkillCoursesBannerViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.SkillCoursesProgressViewHolder
import com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders.TodayLiveClassesViewHolder
import selectdashboard.AttemptedAccuracyViewHolder
import selectdashboard.ClassProgressViewHolder
import selectdashboard.CourseNotStartedViewHolder
import instalment.InstalmentViewHolder
import selectdashboard.LeaderboardViewHolder
import selectdashboard.LearningNotStartedViewHolder
import selectdashboard.RankScoreViewHolder
import resources.GenericViewHolder
import databinding.CourseAnnouncementsBinding
import databinding.PurchasedCourseTitleBinding
import databinding.SkillCourseBannerBinding
import databinding.SkillCoursesProgressBinding
import com.dornerio.tbapp.models.courseResource.ResourceEntityModel
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.PurchasedTodayLiveClasses
import com.dornerio.tbapp.models.selvoLia.announcements.AnnouncementsList
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAnalysisQuestionAttemptedAndAnalysisData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAnalysisRankAndScoreData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassLeaderboardItemList
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassProgressData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.CourseNotStarted
import com.dornerio.tbapp.models.selvoLia.selectDashboard.LearningNotStarted
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesProgressItem
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.viewType.TitleItem

/**
 * The constructor context, not parent.context, is what the skill-course progress, skill-course
 * banner and title holders receive.
 */
class DashboardAdapter(
    private val context: Context,
    private val viewModel: SelvoLiaDashboardViewModel,
    childFragmentManager: FragmentManager,
    emiAccessSharedViewModel: EmiAccessViewModel
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(DashboardDiffCallback()) {

    /**
     * Kept as properties so that bind calls can reach them later. The fragment manager goes to the
     * referral and skill-banner holders, and the EMI view model goes only to the instalment
     * holder.
     */
    private val fragmentManager: FragmentManager = childFragmentManager
    private val emiAccessViewModel = emiAccessSharedViewModel

    /**
     * Uses the layout resource id as the view type, so DashboardItemDecoration can compare against
     * the same ids. Every value returned here needs a matching branch in onCreateViewHolder. For
     * example, an AnnouncementsList item yields R.layout.course_announcements, which
     * onCreateViewHolder turns into an AnnouncementsViewHolder, and onBindViewHolder later casts
     * the item back to AnnouncementsList.
     */
    override fun getItemViewType(position: Int): Int {
        // The base result is discarded; only the when below decides the type.
        super.getItemViewType(position)

        // The is-checks run top to bottom, so an item that matches more than one class takes the
        // first branch.
        return when (getItem(position)) {
            is GenericModel -> {
                GenericViewHolder.getLayoutRes()
            }
            is AnnouncementsList -> {
                R.layout.course_announcements
            }
            is PurchasedTodayLiveClasses -> {
                R.layout.item_today_live_classes_rv
            }
            is ClassAnalysisRankAndScoreData -> {
                R.layout.item_select_dashboard_study_stats_rank_score
            }
            is ClassAnalysisQuestionAttemptedAndAnalysisData -> {
                R.layout.item_select_dashboard_attempted_and_accuracy
            }
            is ClassProgressData -> {
                R.layout.item_select_dashboard_class_progress
            }
            is ClassLeaderboardItemList -> {
                R.layout.item_select_dashboard_leaderboard_rv
            }
            is CourseNotStarted -> {
                R.layout.item_select_dashboard_course_not_started
            }
            is LearningNotStarted -> {
                R.layout.item_select_dashboard_learning_not_started
            }
            is ReferralCardResponse -> {
                ReferralCardViewHolder.layoutRes
            }
            is InstalmentDetails -> {
                return R.layout.select_emi_pending_item
            }
            is SkillCoursesProgressItem -> {
                return R.layout.skill_courses_progress_item
            }
            is SkillCoursesBanner -> {
                return R.layout.skill_course_banner_item
            }
            is TitleItem -> {
                return R.layout.purchased_courses_title_item
            }

            else -> {
                // An item of an unlisted class gets -1, which has no branch in onCreateViewHolder,
                // so creating its holder reaches the null branch there.
                return -1
            }

        }
    }

    /**
     * Dispatches on the holder's runtime class rather than the view type. It casts the item to the
     * model that getItemViewType paired with that holder's layout, and each cast holds only while
     * that pairing is intact. A holder of a class not listed here is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val data = getItem(position)
        when (holder) {
            is GenericViewHolder -> {
                // Generic type arguments are erased at runtime, so this cast checks only that
                // mutableList is a List. Element types are first checked when the holder reads the
                // elements.
                holder.bind((data as GenericModel).mutableList as List<ResourceEntityModel>)
            }
            is AnnouncementsViewHolder -> {
                holder.bind(data as AnnouncementsList)
            }
            is TodayLiveClassesViewHolder -> {
                // The live-class holder receives the dashboard view model at bind time, whereas
                // the announcements holder got it at creation.
                holder.bind(data as PurchasedTodayLiveClasses, viewModel)
            }
            is RankScoreViewHolder -> {
                holder.bind(data as ClassAnalysisRankAndScoreData)
            }
            is ClassProgressViewHolder -> {
                holder.bind(data as ClassProgressData)
            }
            is AttemptedAccuracyViewHolder -> {
                holder.bind(data as ClassAnalysisQuestionAttemptedAndAnalysisData)
            }
            is LeaderboardViewHolder -> {
                holder.bind(data as ClassLeaderboardItemList)
            }
            is CourseNotStartedViewHolder -> {
                holder.bind(data as CourseNotStarted)
            }
            is LearningNotStartedViewHolder -> {
                holder.bind(data as LearningNotStarted)
            }
            is ReferralCardViewHolder -> {
                holder.bind(fragmentManager, data as ReferralCardResponse)
            }
            is InstalmentViewHolder -> {
                // The instalment holder is the only one that needs both view models.
                holder.bind(data as InstalmentDetails, viewModel, emiAccessViewModel)
            }
            is SkillCoursesProgressViewHolder -> {
                holder.bind(data as SkillCoursesProgressItem)
            }
            is SkillCoursesBannerViewHolder -> {
                holder.bind(data as SkillCoursesBanner, fragmentManager)
            }
            is SelvoLiaTitleViewHolder -> holder.bind(data as TitleItem)
        }

    }

    /**
     * Inverts getItemViewType. Each layout id maps to one holder, built either by that holder's
     * create factory or by inflating a data-binding object here and passing it to the holder's
     * constructor.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType) {
            GenericViewHolder.getLayoutRes() -> {
                GenericViewHolder.create(parent.context, LayoutInflater.from(parent.context), parent)
            }
            R.layout.course_announcements -> {
                // The parent is passed so the layout params resolve against it. attachToRoot is
                // false because RecyclerView adds the item view to the parent itself.
                val binding: CourseAnnouncementsBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.course_announcements,
                    parent,
                    false
                )
                AnnouncementsViewHolder(binding, viewModel)
            }
            R.layout.item_today_live_classes_rv -> {
                TodayLiveClassesViewHolder.create(
                    LayoutInflater.from(parent.context), parent
                )
            }
            R.layout.item_select_dashboard_study_stats_rank_score -> {
                RankScoreViewHolder.create(
                    LayoutInflater.from(parent.context), parent
                )
            }
            R.layout.item_select_dashboard_attempted_and_accuracy -> {
                AttemptedAccuracyViewHolder.create(
                    LayoutInflater.from(parent.context), parent
                )
            }
            R.layout.item_select_dashboard_class_progress -> {
                ClassProgressViewHolder.create(
                    LayoutInflater.from(parent.context), parent
                )
            }
            R.layout.item_select_dashboard_leaderboard_rv -> {
                LeaderboardViewHolder.create(LayoutInflater.from(parent.context), parent)
            }
            R.layout.item_select_dashboard_course_not_started -> {
                CourseNotStartedViewHolder.create(LayoutInflater.from(parent.context), parent)
            }
            R.layout.item_select_dashboard_learning_not_started -> {
                LearningNotStartedViewHolder.create(LayoutInflater.from(parent.context), parent)
            }
            // The same property supplies the referral card's view type in getItemViewType, so the
            // two always agree.
            ReferralCardViewHolder.layoutRes -> {
                ReferralCardViewHolder.create(
                    LayoutInflater.from(parent.context),
                    parent,
                    "selectInfo"
                )
            }
            R.layout.select_emi_pending_item -> {
                InstalmentViewHolder.create(LayoutInflater.from(parent.context), parent)
            }
            R.layout.skill_courses_progress_item -> {
                val binding: SkillCoursesProgressBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.skill_courses_progress_item,
                    parent,
                    false
                )
                // Both data-binding holders below take the constructor context rather than the
                // parent's.
                SkillCoursesProgressViewHolder(context, binding)
            }
            R.layout.skill_course_banner_item -> {
                val binding: SkillCourseBannerBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.skill_course_banner_item,
                    parent,
                    false
                )
                SkillCoursesBannerViewHolder(context, binding)
            }
            R.layout.purchased_courses_title_item -> {
                val binding: PurchasedCourseTitleBinding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.purchased_courses_title_item,
                    parent,
                    false
                )
                SelvoLiaTitleViewHolder(binding, context)
            }
            else -> {
                // Reached for -1 or any id without a branch. The !! after the when then throws a
                // NullPointerException, because the method must return a non-null holder.
                null
            }
        }!!

    }
}
