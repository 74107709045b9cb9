/*
 * Renders a mixed feed of model objects in one RecyclerView, such as pass cards, courses, test
 * series, daily quizzes, live classes and scholarship reward cards. getItemViewType maps each
 * item's runtime class to a layout id, onCreateViewHolder maps that id back to a holder built from
 * the adapter's constructor dependencies, and onBindViewHolder picks a bind call by holder class
 * and casts the item to the type that holder expects. The three mappings must agree: a class that
 * maps to a layout id needs a creation branch for that id and a bind branch for the holder it
 * creates. List updates are diffed by FeedDiffCallback. The adapter keeps one piece of state
 * across binds: the last HorizontalListViewHolder bound, which bindLesson later updates.
 */
package testpromotion

import app.attempted.SectionRepo
import app.velvira.QuestionDiffCallback as FeedDiffCallback

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import masterclass.MasterclassItem

import app.scholarship.views.KindRewardHeadingViewHolder
import app.scholarship.views.LeaderboardViewHolder
import app.scholarship.views.MiniAnalysisViewHolder
import app.scholarship.views.NotWonViewHolder
import app.scholarship.views.OutlierCardViewHolder
import app.scholarship.views.PassViewHolder
import app.scholarship.views.PopularClassesViewHolder
import app.scholarship.views.ScholarshipPassViewHolder
import app.scholarship.views.SelectWonViewHolder
import app.scholarship.views.TestPromotionResultViewHolder

import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.dailyquiz.list.DailyQuizViewHolder
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import com.dornerio.tbapp.models.course.allCourses.PopularCourse
import com.dornerio.tbapp.models.course.allCourses.ScholarshipPopularCourse
import com.dornerio.tbapp.models.course.allCourses.ScholarshipThanksCourseHeadingResponse
import com.dornerio.tbapp.models.course.enroll.EnrolledCourseData
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.courses.AllPopularClasses
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.dailyQuiz.DailyQuizQuizItem
import com.dornerio.tbapp.models.dashboard.PassHeading
import com.dornerio.tbapp.models.events.EventGsonTestsPromotionResponse
import com.dornerio.tbapp.models.exam.examEntitiesResponse.PracticeSection
import com.dornerio.tbapp.models.exam.examEntitiesResponse.TestSeries
import com.dornerio.tbapp.models.exam.examPasses.ExamPassesPromotion
import com.dornerio.tbapp.models.exam.examPasses.ExamPassesTitleHeader
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.passes.PassTitleCenterHeading
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.models.scholarshipTest.rewards.LeaderBoardData
import com.dornerio.tbapp.models.scholarshipTest.rewards.Outlier
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipKindRewardHeading
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipPassWon
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipRewardWonHeading
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipSelectWon
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCTA
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCoupon
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeaturesData
import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse
import com.dornerio.tbapp.models.viewType.CalveVioSeriesViewType
import com.dornerio.tbapp.models.viewType.CoursesHorizontalViewType
import com.dornerio.tbapp.models.viewType.TorneTixItemViewType
import com.dornerio.tbapp.models.viewType.PassPageTitle
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2
import com.dornerio.tbapp.models.viewType.TbSelectUniqueFeatureHeading

import lessons.HorizontalListViewHolder
import lessons.LiveViewAllViewHolder

import tornetix.TorneTixViewHolder

import app.select.holders.PopularCourseCardHolder
import app.select.holders.PopularCoursesHolder
import app.select.holders.UniqueFeatureHeadingViewHolder
import app.select.holders.UniqueFeatureParentViewHolder

import i70.LiveClassStatus

import results.CourseListViewHolder as CourseViewHolder
import courseitem.OffersCoursesViewHolder
import results.QuestionLeaderBoardAdapter as SearchVideoViewHolder

import app.pass.CouponCodeViewHolder
import app.pass.CouponPassViewModel
import app.pass.ValneTroButtonViewHolder
import app.pass.PassCardViewHolder

import app.course.viewholders.VelviRaViewHolder

import youtube.YoutubeHelper

import app.download.ExamSectionTitleViewHolder

import app.share.ReferralCardViewHolder

import app.passes.PassCenterHeadingViewHolder

import app.pass.PassHeadingViewHolder
import app.pass.PassPageTitleViewHolder

import app.series.TestSeriesSectionViewHolder

import app.dashboard.PopularCoursesViewHolder

import testpassnotice.TestPassNoticeViewHolder

import bindings.TestPassNoticeItemBinding as TestPassNoticeBinding

import app.masterclass.SectionLabelName

import app.scholarship.views.ScholarshipCourseViewHolder

import app.download.CalveVioSeriesViewHolder
import app.download.TestSeriesViewHolder

import app.download.ExamPracticeChapterViewHolder

import app.download.ExamPassesPromotionViewHolder
import app.download.ExamPassesTitleViewHolder

import app.course.holders.LiveClassViewHolder

/**
 * ListAdapter over Any, so the item type is only known at runtime through the `is` checks in
 * getItemViewType and the casts in onBindViewHolder. isLiveTest picks the referral card's source
 * label, examId is written into pass headings, fromScreen goes to several course holders, and the
 * two view models and the fragment manager are passed into the holders that need them.
 */
class MixedFeedAdapter(
    private val isLiveTest: Boolean,
    testName: String,
    resources: Resources,
    private val context: Context,
    private val tbPassBottomSheetViewModel: CouponPassViewModel,
    private val fragmentManager: FragmentManager,
    private val testPromotionViewModel: TestPromotionViewModel,
    private val examId: String,
    private val fromScreen: String,
    private val lifecycle: Lifecycle
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(
        FeedDiffCallback(
            context
        )
    ) {

    /**
     * Set in init before any holder can be bound, so the lateinit is always initialised when a
     * SearchVideoViewHolder binds; that one instance is shared by every such row.
     */
    private lateinit var youtubeHelper: YoutubeHelper
    /**
     * Only the most recently bound HorizontalListViewHolder is stored. If the feed has several
     * such rows, only that last one receives bindLesson updates. It stays null until the first
     * such row binds.
     */
    private var boundHolder: HorizontalListViewHolder? = null
    /**
     * This one SectionRepo is passed to every TestSeriesSectionViewHolder this adapter creates, so
     * all of those rows use the same instance.
     */
    private val listHelper = SectionRepo()

    /**
     * Runs during construction, so youtubeHelper is assigned before the adapter can be attached
     * and bound.
     */
    init {
        initYoutubeHelper()
    }


    private fun initYoutubeHelper() {
        youtubeHelper = YoutubeHelper()
    }

    /**
     * Tells whether the row at position starts a run of rows with the same view type. Position 0
     * always starts a run. For types [A, A, B], position 1 gives false and position 2 gives true.
     */
    private fun isFirstOfType(position: Int): Boolean {
        if (0 == position) {
            return true
        }
        // position is at least 1 here, so position - 1 is a valid index.
        return (getItemViewType(position) != getItemViewType(position - 1))
    }

    /**
     * Mirror of isFirstOfType for the end of a run. The last index always ends a run. For types
     * [A, A, B], position 0 gives false, 1 gives true and 2 gives true.
     */
    private fun isLastOfType(position: Int): Boolean {
        if (itemCount - 1 == position) {
            return true
        }
        // position is below itemCount - 1 here, so position + 1 is a valid index. Both helpers
        // call getItemViewType again, which re-runs the whole type match for the neighbouring
        // item.
        return (getItemViewType(position) != getItemViewType(position + 1))
    }

    /**
     * Writes the live-class status text into enrolledData and returns that same object, so the
     * list item itself is changed on each bind. LiveClassStatus.getStatus compares the course's
     * current time with the video's start time and duration. Three returned keys are handled
     * specially, and any other value is treated as display text.
     */
    private fun updateLiveClassStatus(
        courseData: EnrolledCourseData,
        enrolledData: EnrolledClassData
    ): EnrolledClassData {
        // context.resources is used here rather than the resources constructor parameter, which is
        // not kept as a property.
        val liveClassStatus = LiveClassStatus.getStatus(
            context.resources,
            courseData.curTime,
            enrolledData.liveVideo.startTime,
            enrolledData.liveVideo.duration
        )
        // The first three branches match exact string keys returned by getStatus. A key spelled
        // differently falls into the else branch and is shown as a time text.
        return when (liveClassStatus) {
            "live_now" -> {
                enrolledData.nextLiveClassStatus = context.getString(R.string.live_class_in_progress)
                enrolledData
            }
            "live_class_expired" -> {
                // The raw key is stored as the status text, so whatever reads nextLiveClassStatus
                // must compare against this same string.
                enrolledData.nextLiveClassStatus = "live_class_expired"
                enrolledData
            }
            "live_in_x_time" -> {
                // The status text is cleared so that the computed time left is shown in its place.
                // Both values come from the same start time and current time used by getStatus.
                enrolledData.nextLiveClassStatus = ""
                enrolledData.nextLiveClassTimeLeft = LiveClassStatus.getTimeLeft(
                    enrolledData.liveVideo.startTime,
                    courseData.curTime
                )
                enrolledData
            }
            else -> {
                // Any other status is a time text shown after the "next live class" label
                enrolledData.nextLiveClassStatus = String.format(
                    "%s%s",
                    context.getString(R.string.next_live_class),
                    liveClassStatus
                )
                enrolledData
            }
        }
    }

    /**
     * The listener is read in onBindViewHolder, so only daily quiz rows bound after this call
     * receive it. Rows already on screen pick it up only when they are bound again.
     */
    fun setDailyQuizListener(listener: DailyQuizViewHolder.OnQuizAttemptListener?) {
        this.dailyQuizListener = listener
    }

    /**
     * Null until setDailyQuizListener is called; the null is passed on to DailyQuizViewHolder
     * unchanged.
     */
    private var dailyQuizListener: DailyQuizViewHolder.OnQuizAttemptListener? = null
    /**
     * Widens ListAdapter's protected getItem to public so that code outside the adapter can read
     * items by position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    /**
     * The returned int is a layout resource id or a holder's layout constant, and
     * onCreateViewHolder switches on that same value. Adding an item type means adding a branch
     * here, a matching branch in onCreateViewHolder and a bind branch in onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)

        val item: Any = getItem(position)


        // Branches are tested from top to bottom, so an item that passes more than one `is` check
        // takes the first matching branch.
        return when (item) {
            is TBSelectUniqueFeaturesData -> {
                UniqueFeatureParentViewHolder.LAYOUT_ID
            }

            is TbSelectUniqueFeatureHeading -> {
                UniqueFeatureHeadingViewHolder.layoutRes
            }

            is EventGsonTestsPromotionResponse.DataHolder -> {
                R.layout.test_promotion_result
            }

            is PassPageTitle -> {
                R.layout.item_pass_page_heading
            }

            is TBPass -> {
                R.layout.tb_pass_bottomsheet_item_card_new
            }

            is TBPassBottomSheetCTA -> {
                R.layout.course_pass_item_buy_button
            }

            is TBPassBottomSheetCoupon -> {
                R.layout.course_pass_item_couponcode
            }

            is PassTitleCenterHeading -> {
                R.layout.new_testbbook_pass_center_heading_layout
            }

            is AllPopularClasses -> {
                R.layout.item_improve_your_score_with_lists
            }

            is TestPassNoticeItem -> {
                R.layout.test_pass_notice_item
            }

            is TestSeriesSectionTest -> {
                R.layout.test_series_section_item_test
            }
            is SectionTitleViewType2 -> {
                R.layout.exam_item_section_title
            }

            is TorneTixItemViewType -> {
                R.layout.exam_quick_access
            }

            is Course -> {
                // Course items split by the isPremium flag. A premium course gets
                // PopularCourseCardHolder's layout and is bound there, and any other course gets
                // course_item and is bound by CourseViewHolder. Both bind branches cast the item
                // to Course.
                if (item.isPremium) {
                    PopularCourseCardHolder.layoutRes
                } else {
                    return R.layout.course_item
                }
            }

            is VelviRaResponse -> {
                VelviRaViewHolder.layoutId
            }

            is ScholarshipPopularCourse -> {
                R.layout.scholarship_course_promotion_card
            }

            is TestSeries -> {
                R.layout.exam_item_test_series_2
            }

            is CalveVioSeriesViewType -> {
                R.layout.exam_attempted_test_series_2
            }
            is DailyQuizQuizItem -> {
                R.layout.list_item_daily_quiz
            }

            is EnrolledCourseData -> {
                R.layout.course_progress_item
            }

            is Entity -> {
                R.layout.search_video_item
            }

            is PracticeSection -> {
                R.layout.exam_item_practice_chapter
            }
            is CoursesHorizontalViewType -> {
                R.layout.offers_item_popular_course
            }

            is ExamPassesTitleHeader -> {
                return R.layout.exam_pass_title_item
            }

            is ExamPassesPromotion -> {
                return R.layout.exam_pass_video_test_item
            }

            is PassHeading -> {
                R.layout.passes_heading
            }

            is MiniAnalysisResponse -> {
                R.layout.item_mini_analysis
            }

            is ReferralCardResponse -> {
                R.layout.referral_card_layout
            }

            is PopularCourse -> {
                return PopularCoursesHolder.layoutRes
            }

            is ScholarshipThanksCourseHeadingResponse -> {
                R.layout.scholarship_course_promotion_text_notwon
            }

            is ScholarshipKindRewardHeading -> {
                R.layout.scholarship_course_promotion_text_kind
            }

            is ScholarshipRewardWonHeading -> {
                R.layout.scholarship_course_promotion_text_pass
            }

            is ScholarshipSelectWon -> {
                R.layout.scholarship_course_promotion_card_select
            }

            is ScholarshipPassWon -> {
                R.layout.scholarship_course_promotion_card_pass
            }

            is Outlier -> {
                R.layout.scholarship_outlier_card_item
            }

            is LeaderBoardData -> {
                R.layout.scholarship_leaderboard_rv
            }
            else -> {
                // MasterclassItem of any type argument, LessonsModel.Data and GenericModel all
                // share one horizontal-list layout, so one holder type binds all three through
                // bindItem.
                if (item is MasterclassItem<*> || item is LessonsModel.Data || item is GenericModel) {
                    return HorizontalListViewHolder.layoutRes
                } else if (item is SectionLabelName) {
                    return LiveViewAllViewHolder.layoutId
                }

                // 0 has no branch in onCreateViewHolder, so an item of an unlisted class reaches
                // the final not-null assertion there with a null holder and throws.
                return 0

            }

        }

    }

    /**
     * Forwards a lesson to the last bound horizontal-list row. It does nothing while no such row
     * has been bound. Once one has, a null lesson throws at the not-null assertion.
     */
    fun bindLesson(lesson: Lesson?) {
        boundHolder?.updateLesson(lesson!!)
    }

    /**
     * Chooses the bind call by the holder's class, not by the item's class, and casts the item to
     * the type that holder expects. A holder and item that do not agree cause a
     * ClassCastException. A holder class with no branch here is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: Any = getItem(position)

        // UniqueFeatureHeadingViewHolder is the only branch that receives the item uncast;
        // bindHeading takes it as it is.
        if (holder is UniqueFeatureParentViewHolder) {
            holder.bind(item as TBSelectUniqueFeaturesData)
        } else if (holder is UniqueFeatureHeadingViewHolder) {
            holder.bindHeading(item)
        } else if (holder is ReferralCardViewHolder) {
            holder.bind(fragmentManager, item as ReferralCardResponse)
        } else if (holder is MiniAnalysisViewHolder) {
            holder.bind(item as MiniAnalysisResponse, testPromotionViewModel)
        } else if (holder is TestPromotionResultViewHolder) {
            holder.bind(item as EventGsonTestsPromotionResponse.DataHolder)
        } else if (holder is PassPageTitleViewHolder) {
            holder.bind(
                item as PassPageTitle
            )
        } else if (holder is PassCardViewHolder) {
            (item as TBPass).apply {
                // The screen field is set on the list's own TBPass object before binding, so the
                // value stays on that item after the row is recycled.
                screen = "LiveTestPromotions"
            }
            holder.bind(item)
        } else if (holder is ValneTroButtonViewHolder) {
            holder.bind(item as TBPassBottomSheetCTA)
        } else if (holder is CouponCodeViewHolder) {
            holder.bind(item as TBPassBottomSheetCoupon)
        } else if (holder is PassCenterHeadingViewHolder) {
            holder.bindCenterHeading(
                item as PassTitleCenterHeading
            )
        } else if (holder
            is TestPassNoticeViewHolder
        ) {
            // The notice holder gets the promotion view model together with the item.
            holder.bind(testPromotionViewModel, item as TestPassNoticeItem)
        } else if (holder
            is PopularCoursesHolder
        ) {
            holder.bind(item as PopularCourse)
        } else if (holder is TestSeriesSectionViewHolder) {
            holder.bind(item as TestSeriesSectionTest)
        } else if (holder is ExamSectionTitleViewHolder) {
            holder.bind(item as SectionTitleViewType2)
        } else if (holder is
            TorneTixViewHolder
        ) {
            holder.bind(item as TorneTixItemViewType)
        } else if (holder is
            CourseViewHolder
        ) {
            (item as Course).apply {
                // As with TBPass, the Course object in the list is changed in place. The same
                // assignment appears in the premium branch below, so both course layouts carry the
                // same screen value.
                screen = "LiveTestPromotions"
            }
            // CourseViewHolder's first bind argument is passed as null here.
            holder.bind(
                null, item
            )
        } else if (holder is
            PopularCourseCardHolder
        ) {
            (item as Course).apply {
                screen = "LiveTestPromotions"
            }
            holder.bind(item)
        } else if (holder is
            VelviRaViewHolder
        ) {
            holder.bind(item as VelviRaResponse)
        } else if (holder is
            ScholarshipCourseViewHolder
        ) {
            holder.bind(item as ScholarshipPopularCourse)
        } else if (holder is TestSeriesViewHolder) {
            val testSeries = item as TestSeries
            holder.bind(testSeries, testPromotionViewModel)
        } else if (holder is CalveVioSeriesViewHolder) {
            val calveVioSeries = item as CalveVioSeriesViewType
            holder.bind(calveVioSeries)
        } else if (holder is HorizontalListViewHolder) {
            // Recorded on every bind, so after scrolling this points at whichever horizontal-list
            // row was bound last, which may differ from the one on screen.
            boundHolder = holder
            // The item is passed uncast because this holder accepts any of the three model types
            // matched in getItemViewType.
            holder.bindItem(item, true)
        } else if (holder is LiveViewAllViewHolder) {
            holder.bind(
                item as SectionLabelName
            )
        } else if (holder is PopularClassesViewHolder) {
            holder.bindClasses(item as AllPopularClasses)
        } else if (holder is DailyQuizViewHolder) {
            // The first and last flags come from the neighbouring rows' view types. In a feed
            // typed [Course, Quiz, Quiz, Pass], the quiz at index 1 is first but not last, and the
            // one at index 2 is last but not first.
            holder.bind(item as DailyQuizQuizItem, dailyQuizListener, isLastOfType(position), isFirstOfType(position))
        } else if (holder is LiveClassViewHolder) {
            val courseData = item as EnrolledCourseData
            // The status is recomputed on every bind from the stored current time, so the text
            // changes only when the row is bound again.
            val enrolledData = updateLiveClassStatus(courseData, courseData.enrolledData)
            // No view model is passed to LiveClassViewHolder, so it works only from context and
            // the updated class data.
            holder.bind(context, viewModel = null, enrolledClassData = enrolledData)
        } else if (holder is SearchVideoViewHolder) {
            val entity = item as Entity
            // The shared YoutubeHelper set up in init is handed to each search video row.
            holder.bind(entity, youtubeHelper)
        } else if (holder is ExamPracticeChapterViewHolder) {
            holder.bind(item as PracticeSection)
        } else if (holder is
            OffersCoursesViewHolder
        ) {
            val courseItem = item as CoursesHorizontalViewType
            // The cast needs courses to be an ArrayList at runtime, and it is unchecked on the
            // element type, so the holder receives the elements as Any.
            val allCourse = courseItem.courses as ArrayList<Any>
            holder.bind(allCourse)
        } else if (holder is ExamPassesTitleViewHolder) {
            holder.bind(item as ExamPassesTitleHeader)
        } else if (holder is ExamPassesPromotionViewHolder) {
            holder.bind(item as ExamPassesPromotion)
        } else if (holder is PassHeadingViewHolder) {
            // The item is checked with `is` before the pass start data is changed. The later cast
            // in holder.bind still assumes a PassHeading.
            if (item is PassHeading) {
                // Only when a starting pass exists is its tbPass given this adapter's examId as
                // item id and "targetPage" as item type. This changes the list's PassHeading
                // object in place.
                if (item.passesTestPassStart.testPassStartsFrom != null) {
                    item.passesTestPassStart.testPassStartsFrom!!.tbPass.itemId =
                        examId
                    item.passesTestPassStart.testPassStartsFrom!!.tbPass.itemType =
                        "targetPage"
                }
            }
            // PassHeadingViewHolder receives the adapter position with the heading; its first
            // argument is null.
            holder.bind(null, item as PassHeading, position)
        } else if (holder is
            NotWonViewHolder
        ) {
            // NotWonViewHolder and OutlierCardViewHolder bind with no item, so whatever they show
            // comes from their layouts or from state set when they were created.
            holder.bind()
        } else if (holder is
            KindRewardHeadingViewHolder
        ) {
            holder.bindKindHeading(item as ScholarshipKindRewardHeading)
        } else if (holder is
            PassViewHolder
        ) {
            holder.bindWonHeading(item as ScholarshipRewardWonHeading)
        } else if (holder is
            SelectWonViewHolder
        ) {
            holder.bindWon(item as ScholarshipSelectWon)
        } else if (holder is
            ScholarshipPassViewHolder
        ) {
            holder.bindPass(item as ScholarshipPassWon)
        } else if (holder is
            OutlierCardViewHolder
        ) {
            holder.bind()
        } else if (holder is
            LeaderboardViewHolder
        ) {
            holder.bindLeaderboard(item as LeaderBoardData)
        }
    }

    /**
     * Turns each view type id from getItemViewType into a holder. Most holders are built through
     * their own create functions with the inflater, the parent and whichever shared dependencies
     * they need.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(viewGroup.context)
        var dataBinding: ViewDataBinding? = null

        // The branch is chosen by the int value alone. Holder constants such as
        // UniqueFeatureHeadingViewHolder.layoutRes or VelviRaViewHolder.layoutId are compared with
        // the same int that getItemViewType returned for that item type.
        val viewHolder: RecyclerView.ViewHolder? = when (viewType) {
            UniqueFeatureHeadingViewHolder.layoutRes -> {
                UniqueFeatureHeadingViewHolder.create(layoutInflater, viewGroup)
            }

            UniqueFeatureParentViewHolder.LAYOUT_ID -> {
                UniqueFeatureParentViewHolder.inflate(layoutInflater, viewGroup, fragmentManager)
            }

            PopularCoursesHolder.layoutRes -> {
                PopularCoursesHolder.create(layoutInflater, viewGroup, fromScreen)
            }

            R.layout.item_mini_analysis -> {
                MiniAnalysisViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.test_promotion_result -> {
                TestPromotionResultViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.item_pass_page_heading -> {
                PassPageTitleViewHolder.create(layoutInflater, viewGroup)
            }

            // The pass card, buy button and coupon rows all receive the same
            // tbPassBottomSheetViewModel, so they work against one shared view model.
            R.layout.tb_pass_bottomsheet_item_card_new -> {
                PassCardViewHolder.create(
                    layoutInflater,
                    viewGroup,
                    tbPassBottomSheetViewModel
                )
            }

            R.layout.course_pass_item_buy_button -> {
                ValneTroButtonViewHolder.create(
                    layoutInflater,
                    viewGroup,
                    tbPassBottomSheetViewModel
                )
            }

            R.layout.course_pass_item_couponcode -> {
                CouponCodeViewHolder.create(
                    layoutInflater,
                    viewGroup,
                    tbPassBottomSheetViewModel
                )
            }

            R.layout.new_testbbook_pass_center_heading_layout -> {
                PassCenterHeadingViewHolder.create(context, layoutInflater, viewGroup)
            }

            R.layout.item_dashboard_popular_courses -> {

                val view = layoutInflater.inflate(
                    R.layout.item_dashboard_popular_courses,
                    viewGroup,
                    false
                )
                PopularCoursesViewHolder(view, context)
            }

            R.layout.test_pass_notice_item -> {
                // This row is inflated through DataBindingUtil, and the result is cast to the
                // generated TestPassNoticeBinding that TestPassNoticeViewHolder takes in its
                // constructor.
                dataBinding =
                    DataBindingUtil.inflate(layoutInflater, R.layout.test_pass_notice_item, viewGroup, false)
                TestPassNoticeViewHolder(
                    context,
                    dataBinding as TestPassNoticeBinding,
                    fragmentManager
                )
            }

            R.layout.exam_quick_access -> {
                TorneTixViewHolder.create(context, layoutInflater, viewGroup)
            }

            R.layout.test_series_section_item_test -> {
                // The fourth argument is passed as null, and the adapter's single SectionRepo goes
                // to every test-series section row.
                TestSeriesSectionViewHolder.createHolder(
                    context,
                    layoutInflater,
                    viewGroup,
                    null,
                    listHelper
                )
            }

            R.layout.exam_item_section_title -> {

                ExamSectionTitleViewHolder.create(context, layoutInflater, viewGroup)
            }

            R.layout.course_item -> {
                CourseViewHolder.create(
                    context,
                    layoutInflater,
                    viewGroup,
                    fromScreen
                )
            }

            R.layout.scholarship_course_promotion_card -> {
                ScholarshipCourseViewHolder.create(layoutInflater, viewGroup, fromScreen)
            }

            PopularCourseCardHolder.layoutRes -> {
                PopularCourseCardHolder.create(layoutInflater, viewGroup, fromScreen)
            }

            VelviRaViewHolder.layoutId -> {
                VelviRaViewHolder.create(layoutInflater, viewGroup, fromScreen)
            }

            R.layout.list_item_daily_quiz -> {
                // DailyQuizViewHolder is built straight from an inflated view, without the
                // parent-attached flag. Its listener arrives later in onBindViewHolder.
                DailyQuizViewHolder(layoutInflater.inflate(R.layout.list_item_daily_quiz, viewGroup, false))
            }
            R.layout.exam_item_test_series_2 -> {

                TestSeriesViewHolder.create(context, layoutInflater, viewGroup)
            }

            R.layout.exam_attempted_test_series_2 -> {

                CalveVioSeriesViewHolder.create(
                    context,
                    layoutInflater,
                    viewGroup
                )
            }

            R.layout.course_progress_item -> {
                LiveClassViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.search_video_item -> {
                SearchVideoViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.exam_item_practice_chapter -> {
                ExamPracticeChapterViewHolder.create(
                    context,
                    layoutInflater,
                    viewGroup
                )
            }

            R.layout.offers_item_popular_course -> {
                OffersCoursesViewHolder.create(
                    context,
                    layoutInflater,
                    viewGroup
                )
            }
            R.layout.exam_pass_video_test_item -> {
                ExamPassesPromotionViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.exam_pass_title_item -> {
                ExamPassesTitleViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.passes_heading -> {
                PassHeadingViewHolder.create(context, layoutInflater, viewGroup, fragmentManager)
            }

            R.layout.course_pass_item_couponcode -> {
                CouponCodeViewHolder.create(
                    layoutInflater,
                    viewGroup,
                    tbPassBottomSheetViewModel
                )
            }
            R.layout.referral_card_layout -> {
                // The label passed to the referral holder depends on isLiveTest:
                // "liveTestAnalysis" when it is true, otherwise "quizAnalysis".
                ReferralCardViewHolder.create(
                    layoutInflater,
                    viewGroup, if (isLiveTest)
                        "liveTestAnalysis" else
                        "quizAnalysis"
                )
            }
            R.layout.scholarship_course_promotion_text_notwon -> {
                NotWonViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.scholarship_course_promotion_text_kind -> {
                KindRewardHeadingViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.scholarship_course_promotion_text_pass -> {
                PassViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.scholarship_course_promotion_card_select -> {
                SelectWonViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.scholarship_course_promotion_card_pass -> {
                ScholarshipPassViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.scholarship_outlier_card_item -> {
                OutlierCardViewHolder.create(layoutInflater, viewGroup)
            }

            R.layout.scholarship_leaderboard_rv -> {
                LeaderboardViewHolder.create(layoutInflater, viewGroup)
            }

            HorizontalListViewHolder.layoutRes -> {
                // The horizontal-list row gets the promotion view model and the adapter's
                // Lifecycle.
                HorizontalListViewHolder.create(
                    context, layoutInflater,
                    viewGroup, testPromotionViewModel, lifecycle = lifecycle
                )
            }

            LiveViewAllViewHolder.layoutId -> {
                LiveViewAllViewHolder.create(context, layoutInflater, viewGroup)
            }

            R.layout.item_improve_your_score_with_lists -> {
                PopularClassesViewHolder.create(
                    context, layoutInflater,
                    viewGroup,
                    fromScreen
                )
            }

            else -> null
        }
        // viewHolder is null only when viewType matched no branch, for example the 0 returned for
        // an unlisted item class, and the assertion then throws NullPointerException.
        return viewHolder!!
    }
}
