/*
 * Runs one course's selling page: on every resume it asks the activity-scoped VelviRaViewModel for
 * the course, and handleSuccess turns the result into toolbar, intro video and purchase-state
 * views. bindPurchaseState picks one of three bottom states: a go-to-course button when purchased,
 * an expired layout when enrollment is over, or a buy or enroll layout. The buy layout shows
 * price, discount, EMI and offer timer. Coupons travel from CouponApplyViewModel into
 * CouponSelectionViewModel and back through observers, which rewrite the product's cost and EMIs
 * after saving the pre-coupon values in velviRaViewModel.courseIndex and emiList for payment. Demo
 * modules come from courseViewModel.getModuleList, are merged into the response's item list and
 * reach the adapter only once isDataLoaded and isUiReady are both true. List items talk back
 * through EventBus events, received between onStart and onStop, and nearly every action also logs
 * an analytics event.
 */
package app.velvira

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.common.ViewHelper
import app.course.CourseDemoFragment
import app.course.CourseDemoViewModel
import app.course.CourseViewModel
import app.course.viewholders.RequestACallDialog
import app.coupon.CouponApplyViewModel
import com.dornerio.tbapp.repo.repositories.CouponRepo
import app.coupon.CouponSelectionViewModel
import app.payment.CourseBuyNowEventBuilder
import app.payment.CourseClickEventBuilder
import app.payment.CourseEnrollEventBuilder
import app.payment.CourseFaqClickedEventAttributes
import app.payment.CourseSelectionData
import app.payment.EmiAvailabilityAttributes
import app.payment.SelectScreenVisitedAttributes
import com.google.android.youtube.player.YouTubePlayer
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.BuyNowEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseClickEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseFaqClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.VelviRaEnrollEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseSelectionClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseViewedEvent
import com.dornerio.tbapp.analytics.analytics_events.EmiAvailabilityCheckedEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectFeaturesViewedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.VelviRaFeatureImagesAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.select.selectCourseCurriculum.activity.SelectCourseCurriculumActivity
import couponsheet.CouponBottomSheetFragment
import tracking.AnalyticsTracker
import video.player.SimpleExoPlayerFragment
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.widget.RelativeLayout
import app.payment.CourseSelectedAttributes
import app.payment.CourseViewAttributes
import app.payment.ProductViewAttributes
import app.payment.PurchaseAttributes
import app.payment.WatchTimeAttributes
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.dornerio.tbapp.analytics.analytics_events.LearnCourseNewBatchRequestEvent
import com.dornerio.tbapp.analytics.analytics_events.LearnCourseOldBatchVisitedEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewCartEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewContentEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseVisitedEvent
import com.dornerio.tbapp.analytics.analytics_events.WatchTimeEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectLiveCoachingVisitedAttributes
import com.dornerio.tbapp.base.AspectRatioImageView
import com.dornerio.tbapp.models.coupon.CouponData
import java.util.ArrayList
import android.content.pm.ActivityInfo
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener
import com.dornerio.tbapp.analytics.analytics_events.CouponAppliedEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseSelectedEvent
import com.dornerio.tbapp.analytics.analytics_events.FreeDemoViewEvent
import com.dornerio.tbapp.analytics.analytics_events.ItemClickEvent
import com.dornerio.tbapp.base.FullScreenHelper
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.models.coupon.CouponDetailsEvent
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.models.CourseDemoBundle
import com.dornerio.tbapp.models.velviRa.FreeDemoTitle
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SelectDemoModules
import com.dornerio.tbapp.models.select.demo.SelectDemoViewAll
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle
import com.dornerio.tbapp.models.viewType.TBSelectCourseCategoryTitle
import com.dornerio.tbapp.payment.CouponAppliedSuccessfulDialog
import app.payment.AnalyticsEventBuilder
import app.payment.CouponAppliedAttributes
import app.payment.ItemListHolder
import events.SearchClickEvent
import app.navigation.ActivityIntent
import app.masterclass.SectionLabelName
import app.download.ActivityNavigator
import android.graphics.Paint
import android.text.TextUtils
import com.dornerio.tbapp.analytics.analytics_events.SelectDemoStartedEvent
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.course.Data
import com.dornerio.tbapp.models.referral.ReferInformationItem
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.select.R as SelectR
import app.common.ToastUtils
import app.payment.SelectDemoAttributes
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.CourseViewModelFactory
import app.payment.AnalyticsEvent
import livedata.toLiveData
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoScreenAttributes
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.models.course.demo.RegisterModuleResponse
import com.dornerio.tbapp.models.velviRa.DownloadCurriculumPostEventResponse
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import com.dornerio.video_module.videoPlayer.SimpleExoBundle
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.params.DailyQuizAnalysisActivityParams
import com.dornerio.tbapp.models.params.DailyQuizAttemptActivityParams
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import com.dornerio.tbapp.models.params.IxbeVexNotesActivityParams
import com.dornerio.tbapp.models.params.IxbeVexVideosActivityParams
import com.dornerio.tbapp.models.params.TestAnalysisActivityParams
import com.dornerio.tbapp.models.params.TestQuestionsActivityParams
import com.dornerio.tbapp.ui.R.id as ViewIds
import app.common.ViewUtils
import modules.ModuleTypes
import app.ui.messages.MessageHelper
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLessonItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedLiveClassItemViewType
import com.dornerio.tbapp.ui.R.id.apply_coupon_tv
import com.dornerio.tbapp.ui.R.id.buy_course_include
import com.dornerio.tbapp.ui.R.id.buy_course_info_hat_include
import com.dornerio.tbapp.ui.R.id.coupon_applied_tv
import com.dornerio.tbapp.ui.R.id.course_selling_rv
import com.dornerio.tbapp.ui.R.id.empty_state_error_container
import com.dornerio.tbapp.ui.R.id.empty_state_no_network_container
import com.dornerio.tbapp.ui.R.id.enroll_course_include
import com.dornerio.tbapp.ui.R.id.expired_course_layout
import com.dornerio.tbapp.ui.R.id.expired_course_tv
import com.dornerio.tbapp.ui.R.id.explore_courses_tv
import com.dornerio.tbapp.ui.R.id.go_to_course_btn
import com.dornerio.tbapp.ui.R.id.iconShare_IV
import com.dornerio.tbapp.ui.R.id.more_offer_tv
import com.dornerio.tbapp.ui.R.id.new_batch_mb
import com.dornerio.tbapp.ui.R.id.offer_time_tv
import com.dornerio.tbapp.ui.R.id.progress_bar_container
import com.dornerio.tbapp.ui.R.id.toolbar_navigation_iv
import de.greenrobot.event.EventBus
import app.common.setOnSafeClickListener
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import newbatch.NewBatchRequestBottomSheet as NewBatchDialog
import retrofit2.HttpException
import toast.CustomToast
import utils.DimensionUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.lifecycle.Observer
import com.dornerio.tbapp.analytics.analytics_events.AddToWishlistEvent
import com.dornerio.tbapp.models.BlueButtonViewType
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import app.common.FileDownloadHelper
import livedata.DataEvent
import app.navigation.CourseNavigator
import app.payment.AddToWishlistEventAttributes
import androidx.appcompat.app.AppCompatActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.dornerio.tbapp.models.ViewClickedEvent
import com.dornerio.tbapp.models.course.FeaturesImageViewedModel
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.models.velviRa.BuyCourseEvent
import com.dornerio.tbapp.models.velviRa.CounsellingClickEvent
import com.dornerio.tbapp.models.velviRa.CurriculumDownloadClickEvent
import com.dornerio.tbapp.models.velviRa.EnrollNowEvent
import com.dornerio.tbapp.models.velviRa.FeaturesClickModel
import faq.FaqClickEvent
import video.player.ExoPlayerDialogFragment

// Course selling screen: analytics events, curriculum navigation, toolbar, image loading and
// the result callbacks handed to its observers and listeners.
class VelviRaFragment : BaseFragment(), YouTubePlayer.OnInitializedListener {

    /**
     * Assigned only in handleSuccess when the result data is a VelviRaResponse. Most readers use
     * it directly and throw if it is still unassigned; trackWatchTime, isCoursePurchased2,
     * onInitializationSuccess and insertFreeDemoModules check isInitialized first.
     */
    lateinit var velviRaResponse: VelviRaResponse
    /**
     * Assigned in bindPurchaseState from the view model's response through a non-null assertion;
     * trackFeatureImages and resetCourseViews check isInitialized before reading it.
     */
    lateinit var product: Product
    /**
     * True when courseId is in the saved set for the success dialog; a curriculum download click
     * then requests the brochure directly instead of showing the call-back dialog.
     */
    private var isPrefsFlagTwo: Boolean = false
    /**
     * Created lazily and then reused, so a later show keeps the curriculum and course name from
     * its first creation; dismissed and dropped in onDestroy.
     */
    private var callBackDialog: RequestACallDialog? = null
    private var cachedUserId: Long? = RemoteConfigManager.getInstance().selectPageLongDuration
    /**
     * Read once when the fragment is constructed; handleEnrollmentCheck offers the call-back
     * dialog only while this is true.
     */
    private val callBackFeatureOn = AnalyticsTracker.TestPromoNavigatorInstance.getVelviRaRequestACallBackOn()
    /**
     * Set on the first offer, so handleEnrollmentCheck shows the call-back dialog at most once per
     * fragment instance and finishes the activity on later calls.
     */
    private var callBackShown: Boolean = false
    /**
     * Assigned by startCountdown during init; onResume starts it and onPause cancels it, so both
     * rely on init having run from onViewCreated.
     */
    lateinit var countDownTimer: CountDownTimer
    /**
     * Scoped to the activity, so its velviRaResponse, courseIndex and emiList outlive this
     * fragment's view and are shared with other fragments in the same activity, such as the enroll
     * and EMI sheets fed from it.
     */
    val velviRaViewModel: VelviRaViewModel by activityViewModels()
    /**
     * Set by handleSuccess; together with isUiReady it gates submitItems, so the list is only
     * submitted after both the course and the module list have arrived.
     */
    private var isDataLoaded: Boolean = false
    /**
     * Becomes true once the offer countdown has started; the page reloads on every resume, and
     * this keeps a second countdown from being started on the same TextView.
     */
    private var isFirstLoad = false
    /**
     * Set by onGetModuleListSuccess; the second of the two gates read by submitItems.
     */
    private var isUiReady = false
    /**
     * The YouTube player handed to playVideo when the intro video is ready.
     */
    private var youTubePlayer: com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer? = null
    /**
     * Filled from the product title in handleSuccess and overwritten by the name carried in a
     * CurriculumDownloadClickEvent; used in share text, analytics and navigation extras.
     */
    private var courseName: String = ""
    /**
     * Set by onModuleClicked to a word for the clicked module type; buildAnalyticsEvent places it
     * inside the event details string.
     */
    private var courseDescription: String = ""
    lateinit var courseCategory: String
    lateinit var courseTag: String
    lateinit var courseSubCategory: String
    lateinit var courseType: String
    /**
     * Assigned only in trackCourseDetails, together with the target, group and super group fields
     * declared near the end of the class; trackCourseSectionEvent reads it.
     */
    lateinit var target: String
    lateinit var productCategory: String
    lateinit var superGroupId: String
    /**
     * Read from the "courseId" argument and left empty when the key is absent; it keys the saved
     * preference sets, the view model calls and the coupon filter.
     */
    private var courseId: String = ""
    /**
     * Cached by bindPurchaseState; hideAppliedCouponViews reads its referral information to decide
     * whether the referral strip comes back.
     */
    private var courseResponse: CourseResponse? = null
    /**
     * Set in handleSuccess from the product's class properties and replaced by each
     * CurriculumDownloadClickEvent; onCurriculumDownloaded and the call-back dialog read it.
     */
    private lateinit var curriculum: Curriculum
    /**
     * Starts true and is cleared by observeCouponViewModel; showBuyCourseLayout runs on every
     * reload, and this keeps the coupon observers from being registered more than once.
     */
    private var isCouponPending: Boolean = true
    /**
     * Coupon code from the "couponCode" argument; prepareProduct applies it once on the
     * cost-upfront path and then clears it, and openEnrollDialog passes it to the enroll sheet as
     * the pre-filled code.
     */
    private var couponCode: String? = null
    /**
     * Demo modules from the latest module list, without its first entry; insertFreeDemoModules
     * copies up to eight of them into the page, and onModuleRegistered flips their registered
     * flags.
     */
    private var moduleItems: ArrayList<Any> = ArrayList()
    /**
     * Source screen from the "fromScreen" argument; forwarded to the enroll sheet and several
     * analytics events.
     */
    private var fromScreen: String = ""
    lateinit var courseRepository: CourseViewModel
    private lateinit var courseDemoViewModel: CourseDemoViewModel
    private lateinit var couponSharedViewModel: CouponSelectionViewModel
    /**
     * The ExoPlayer fragment placed into exo_player_FCV by loadExoFragment; the instructor video
     * handler pauses its controller before opening a video dialog.
     */
    private var courseHeaderBinding: SimpleExoPlayerFragment? = null
    private lateinit var adapter: VelviRaAdapter
    /**
     * Snapshot of whether analytics were initialized when the fragment was constructed;
     * handleSuccess updates the Intercom user only when it is true.
     */
    private val isAnalyticsEnabled:Boolean=AnalyticsInitializer.initialized
    /**
     * True when courseId is in the saved set for the request dialog; handleEnrollmentCheck then
     * finishes the activity instead of offering a call-back.
     */
    private var isCourseSaved: Boolean = false
    lateinit var couponCodeApplyViewModel: CouponApplyViewModel
    /**
     * Created on the first openEnrollDialog and reused afterwards, so later shows keep the bundle
     * built for the first one; dismissed in resetCourseViews and onDestroy.
     */
    private var bottomSheet: VelviRaEnrollDialogFragment?=null
    /**
     * A new sheet is created each time toggleCouponDialog opens one; this keeps the latest so it
     * can be dismissed later.
     */
    private var couponDialog: CouponBottomSheetFragment?=null
    private var isDeepLink:Boolean=false
    private var isSkillCourse:Boolean = false

    private fun initViewModel() {
        // Activity scope lets the coupon sheet and this page share the selected coupon; init calls
        // this before initAdapter, which hands the instance to VelviRaAdapter.
        couponSharedViewModel = ViewModelProvider(requireActivity())
            .get(CouponSelectionViewModel::class.java)
    }

    /**
     * The type argument becomes the event's category and the category argument its action; the
     * ViewClickedEvent handler passes "CurriculumOpened" as the type and a CTA or subject name as
     * the category.
     */
    private fun trackCourseClick(
        type: String,
        category: String
    ) {

        val courseClickEventBuilder = CourseClickEventBuilder()
        // courseData reads velviRaResponse, so this must run after a successful load.
        with(courseData.product) {
            courseClickEventBuilder.productId=id
            courseClickEventBuilder.productName=titles
            courseClickEventBuilder.courseType= "SelectCourse"
            courseClickEventBuilder.category=type
            courseClickEventBuilder.action=category
            courseClickEventBuilder.screenName=Analytics.getCurrentScreenName()
        }
        Analytics.logEvent(CourseClickEvent(courseClickEventBuilder), context)

    }
    private fun onCurriculumClicked(view: View) {
        // Opens the curriculum at index 0; used by the start-demo button of the enroll layout.
        SelectCourseCurriculumActivity.start(
            requireContext(),
            courseId,
            0,
            courseName,
            isDeepLink
        )
    }
    private fun onRetryClick(view: View) {
        retry()
    }

    private fun trackProductViewed(product: Product) {
        // hasCoupon turns true once onGetCheckCouponValidityResponse has stored the pre-coupon
        // cost in courseIndex.
        val productViewedEvent = EmiAvailabilityAttributes(
            name = product.titles,
            productId = product.id,
            Pagetype = "SelectVelviRa",
            hasCoupon = velviRaViewModel.courseIndex != null
        )
        Analytics.logEvent(EmiAvailabilityCheckedEvent(productViewedEvent), context)
    }

    private fun onRetryButtonClick(view: View) {
        retry()
    }

    private fun trackFeatureImages(viewCount: String, cardType: String, type: String = "SelectCourse") {
        // The product is bound in bindPurchaseState; feature-image views reported before that are
        // dropped.
        if (!this::product.isInitialized) return

        val velviRaImpressionsEvent = VelviRaFeatureImagesAttributes()

        with(product) {
            // Fills the course title into the screen template, for example "Physics" gives
            // "Specific Select Course - Physics".
            velviRaImpressionsEvent.screen="Specific Select Course - {courseName}".replace("{courseName}" ,titles,false)
            velviRaImpressionsEvent.productID=id
            velviRaImpressionsEvent.productName=titles
            velviRaImpressionsEvent.position=cardType
            velviRaImpressionsEvent.target=targetTitleString
            velviRaImpressionsEvent.targetId=targetIDString
            velviRaImpressionsEvent.targetGroup=targetGroupTitleString
            velviRaImpressionsEvent.targetGroupID=targetGroupIDString
            velviRaImpressionsEvent.superGroup=superGroupTitleString
            velviRaImpressionsEvent.superGroupID=superGroupIDString
            // productType is "SelectSkillCourse" or "SelectCourse", from getScreenName.
            velviRaImpressionsEvent.productType=getScreenName()
            velviRaImpressionsEvent.viewCount=viewCount
        }

        Analytics.logEvent(SelectFeaturesViewedEvent(velviRaImpressionsEvent), context)
    }

    private fun loadPreferenceFlags() {
        // Needs courseId to be read first, which init does by calling readArguments earlier; a
        // missing saved set leaves the corresponding flag at its previous value.
        val courseRequestCallback =
            MySharedPreferences.getCoursesSetForRequestDialog()
        // Called again from handleEnrollmentCheck and the curriculum download handler, so both see
        // sets changed by the dialogs since the page opened.
        courseRequestCallback?.let { isCourseSaved = it.contains(courseId) }
        val courseSuccessCallback =
            MySharedPreferences.getCoursesSetForSuccessDialog()
        courseSuccessCallback?.let { isPrefsFlagTwo = it.contains(courseId) }
    }

    private fun onCourseResponseResult(result: RequestResult<*>) {
        handleCourseResult(result)
    }

    private fun trackBuyNowEvent(response: VelviRaResponse) {
        // Logs a screen view for the filled-in screen name first, then the BuyNow event built
        // below; reached from a BuyCourseEvent.
        val courseResp = response.courseResponse.data.product
        Analytics.logScreenView(
            ScreenViewEvent(
                "Specific Select Course - {courseName}".replace(
                    "{courseName}",
                    courseResp.titles
                )
            ), context
        )
        val courseBuyNowEventBuilder = CourseBuyNowEventBuilder()
        with(courseResp) {
            courseBuyNowEventBuilder.title=titles
            courseBuyNowEventBuilder.id=id
            courseBuyNowEventBuilder.cost=cost
            courseBuyNowEventBuilder.courseType="SelectCourse"
            courseBuyNowEventBuilder.oldCost=oldCost
            // isFree compares the Double cost with exactly 0.0.
            courseBuyNowEventBuilder.isFree=cost == 0.0
            // Start and end dates are parsed from the class window strings; they also drive the
            // day-count fallback below.
            courseBuyNowEventBuilder.startDate=DateUtils.parseServerTime(classProperties.classType.classFrom)
            courseBuyNowEventBuilder.endDate=DateUtils.parseServerTime(classProperties.classType.classTill)
            courseBuyNowEventBuilder.screenName=Analytics.getCurrentScreenName().replace("{courseName}", titles)
            // courseDuration is in nanoseconds; convert to whole days
            val duration = if (response.courseResponse.data.product.classProperties.classType.courseDuration != null)
                (response.courseResponse.data.product.classProperties.classType.courseDuration / 1000000000 / 86400).toInt()
            else
                0
            // With a duration of 2592000000000000 nanoseconds this gives 2592000 seconds and then
            // 30 days; a null or zero duration falls back to the days between the parsed end and
            // start dates.
            courseBuyNowEventBuilder.duration=if (duration > 0) duration else DateFormatter.daysBetween(courseBuyNowEventBuilder.endDate,courseBuyNowEventBuilder.startDate)
            courseBuyNowEventBuilder.ctaText = "Buy Now"
            courseBuyNowEventBuilder.ctaType = "MainCTA"

            // Each target level is sent as its id and title strings when its list is present and
            // as two empty strings otherwise.
            if(targets != null) {
                courseBuyNowEventBuilder.targetId = targetIDString
                courseBuyNowEventBuilder.targetName = targetTitleString
            } else {
                courseBuyNowEventBuilder.targetId = ""
                courseBuyNowEventBuilder.targetName = ""
            }

            if(targetGroups != null) {
                courseBuyNowEventBuilder.targetGroupId = targetGroupIDString
                courseBuyNowEventBuilder.targetGroupName = targetGroupTitleString
            } else {
                courseBuyNowEventBuilder.targetGroupId = ""
                courseBuyNowEventBuilder.targetGroupName = ""
            }

            if(superGroups != null) {
                courseBuyNowEventBuilder.superGroupId = superGroupIDString
                courseBuyNowEventBuilder.superGroupName = superGroupTitleString
            } else {
                courseBuyNowEventBuilder.superGroupId = ""
                courseBuyNowEventBuilder.superGroupName = ""
            }
            courseBuyNowEventBuilder.isMainCta=true
        }
        Analytics.logEvent(BuyNowEvent(courseBuyNowEventBuilder), context)
    }

    private fun onCurriculumResult(result: RequestResult<*>) {
        handleCurriculumResult(result)
    }

    private fun onRegisterModuleResult(result: RequestResult<*>) {
        handleRegisterModuleResult(result)
    }

    private fun trackEnrollEvent(response: VelviRaResponse) {
        // Reached from openEnrollDialog before the enroll sheet opens; like the buy event it first
        // logs a screen view.
        val courseResp = response.courseResponse.data.product
        Analytics.logScreenView(
            ScreenViewEvent(
                "Specific Select Course - {courseName}".replace(
                    "{courseName}",
                    courseResp.titles
                )
            ), context
        )
        val courseEnrollEventBuilder = CourseEnrollEventBuilder()
        with(courseResp) {
            courseEnrollEventBuilder.title = titles
            courseEnrollEventBuilder.id = id
            // Cost and old cost are truncated to Int here, so 3999.9 is sent as 3999.
            courseEnrollEventBuilder.cost = cost.toInt()
            // The skill flag comes from the loaded product in handleSuccess.
            if (isSkillCourse) courseEnrollEventBuilder.courseType =  "SelectSkillCourse"
            else courseEnrollEventBuilder.courseType = "SelectCourse"

            courseEnrollEventBuilder.oldCost = oldCost.toInt()
            courseEnrollEventBuilder.isFree = cost == 0.0
            courseEnrollEventBuilder.startDate=DateUtils.parseServerTime(classProperties.classType.classFrom)
            courseEnrollEventBuilder.endDate=DateUtils.parseServerTime(classProperties.classType.classTill)
            courseEnrollEventBuilder.screenName=Analytics.getCurrentScreenName().replace("{courseName}", titles)
            // courseDuration is in nanoseconds; convert to whole days
            val duration = if (response.courseResponse.data.product.classProperties.classType.courseDuration != null)
                (response.courseResponse.data.product.classProperties.classType.courseDuration / 1000000000 / 86400).toInt()
            else
                0
            courseEnrollEventBuilder.duration=if (duration > 0) duration else DateFormatter.daysBetween(courseEnrollEventBuilder.endDate,courseEnrollEventBuilder.startDate)
            courseEnrollEventBuilder.ctaText = "Enroll Now"
            courseEnrollEventBuilder.ctaType = "CourseCurriculum"

            if(targets != null) {
                courseEnrollEventBuilder.targetId = targetIDString
                courseEnrollEventBuilder.targetName = targetTitleString
            } else {
                courseEnrollEventBuilder.targetId = ""
                courseEnrollEventBuilder.targetName = ""
            }

            if(targetGroups != null) {
                courseEnrollEventBuilder.targetGroupId = targetGroupIDString
                courseEnrollEventBuilder.targetGroupName = targetGroupTitleString
            } else {
                courseEnrollEventBuilder.targetGroupId = ""
                courseEnrollEventBuilder.targetGroupName = ""
            }

            if(superGroups != null) {
                courseEnrollEventBuilder.superGroupId = superGroupIDString
                courseEnrollEventBuilder.superGroupName = superGroupTitleString
            } else {
                courseEnrollEventBuilder.superGroupId = ""
                courseEnrollEventBuilder.superGroupName = ""
            }
            courseEnrollEventBuilder.isMainCta=true
            // The upfront flag is sent as the string "1" or "0".
            if(costUpfront) {
                courseEnrollEventBuilder.costUpfront = "1"
            } else {
                courseEnrollEventBuilder.costUpfront = "0"
            }
        }
        Analytics.logEvent(VelviRaEnrollEvent(courseEnrollEventBuilder), context)
    }

    private fun onCouponResult(result: RequestResult<*>) {
        handleCouponResult(result)
    }

    /**
     * The progress value from the demo view model decides whether launchCurriculum opens the
     * curriculum; false does nothing.
     */
    private fun onBooleanResult(isClassFull: Boolean) {
        launchCurriculum(isClassFull)
    }

    private fun trackCourseViewEvent(response: VelviRaResponse) {
        // Logs a screen view and then a CourseViewed event with prices, dates, day count and the
        // three target levels.
        val courseResp = response.courseResponse.data.product
        Analytics.logScreenView(
            ScreenViewEvent(
                "Specific Select Course - {courseName}".replace(
                    "{courseName}",
                    courseResp.titles
                )
            ), context
        )
        val name = courseResp.titles
        val productID = courseResp.id
        val type = "SelectCourse"
        val screen = Analytics.getCurrentScreenName().replace(
            "{courseName}",
            courseResp.titles
        )
        val isFree = courseResp.cost == 0.0
        val cost = courseResp.cost.toInt()

        val startDate = DateUtils.parseServerTime(courseResp.classProperties.classType.classFrom)
        val endDate = DateUtils.parseServerTime(courseResp.classProperties.classType.classTill)

        // courseDuration is in nanoseconds; convert to whole days
        val duration = if (response.courseResponse.data.product.classProperties.classType.courseDuration!= null)
            (response.courseResponse.data.product.classProperties.classType.courseDuration/ 1000000000 / 86400).toInt()
        else
            0
        // Same rule as the buy and enroll events: a positive converted duration wins, otherwise
        // the days between end and start.
        val daysAbsolute = if (duration > 0) duration else DateFormatter.daysBetween(endDate,startDate)

        // These two start empty and keep that value when the product has no targets; the group and
        // super group values below are assigned in both branches.
        var  targetId:String?=""
        var targetName:String?=""
        val targetGroupID: String?
        val targetGroupName: String?
        val superGroupId: String?
        val superGroupName: String?
        if(courseResp.targets != null) {
            targetId = courseResp.targetIDString
            targetName = courseResp.targetTitleString
        }
        if(courseResp.targetGroups != null) {
            targetGroupID = courseResp.targetGroupIDString
            targetGroupName = courseResp.targetGroupTitleString
        }else{
            targetGroupName=""
            targetGroupID=""
        }
        if(courseResp.superGroups != null) {
            superGroupId = courseResp.superGroupIDString
            superGroupName = courseResp.superGroupTitleString
        }else{
            superGroupName=""
            superGroupId=""
        }
        Analytics.logEvent(
            CourseViewedEvent(
                name,
                productID,
                type,
                screen,
                isFree,
                cost,
                daysAbsolute,
                startDate,
                endDate,
                targetName,
                targetId,
                targetGroupName,
                targetGroupID,
                superGroupName,
                superGroupId
            ),
            context
        )
    }

    private fun onModuleListResult(result: RequestResult<*>?) {
        // A null result is ignored.
        result?.let { onGetModuleListResponse(it) }
    }

    private fun onModuleClickResult(url: String) {
        // The click tag string is used as the module type matched by onModuleClicked.
        onModuleClicked(url)
    }

    private fun trackSelectVelviRa(response: VelviRaResponse) {
        // Runs from handleSuccess on every successful load, so each resume logs another visit.
        val selectScreenVisited= SelectScreenVisitedAttributes()
        selectScreenVisited.screen="SelectVelviRa"
        // The id has the form "SelectVelviRa~" followed by the product id.
        selectScreenVisited.id="SelectVelviRa~"+response.courseResponse.data.product.id
        Analytics.logEvent(SelectScreenVisitEvent(selectScreenVisited), context)
    }

    private fun updateToolbar() {
        // Resets the back icon each time; the title follows in the guarded block below.
        val backButton = view?.findViewById<ImageView>(com.dornerio.tbapp.ui.R.id.toolbar_navigation_iv)
        backButton?.setImageResource(R.drawable.ic_menu_back)
        val toolbarTitle = view?.findViewById<TextView>(com.dornerio.tbapp.ui.R.id.toolbar_title_tv)
        if (toolbarTitle != null) {
            // view is null before the view is created and after it is destroyed; the lookups then
            // return null and nothing changes. velviRaResponse is lateinit and must already
            // be assigned, or this throws.
            toolbarTitle.text = velviRaResponse.courseResponse.data.product?.titles
        }
    }

    private fun trackCourseSelectionClicked(type: String, courseSelectionData: CourseSelectionData) {
        // Fills type, name, id and screen into the caller's data; the screen uses product.titles,
        // so the product must already be bound.
        courseSelectionData.type = type
        courseSelectionData.courseName = courseName
        courseSelectionData.courseId = courseId
        courseSelectionData.screen = Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
        Analytics.logEvent(CourseSelectionClickedEvent(courseSelectionData), context)
    }

    @SuppressLint("StringFormatInvalid")
    private fun shareCourse(context: Context, adtitle: String?, uri: String) {
        // The message is the formatted share string, a blank line and the link; trimIndent strips
        // the shared indentation of the raw string.
        shareText(
            context, "Share course",
            """
                    ${
                    context.resources.getString(
                        R.string.share_course_content,
                        adtitle
                    )
                }

                    $uri
                    """.trimIndent()
        )
    }

    private fun trackCourseSectionEvent(position: Int) {
        // The attributes take position, course id and name, screen, course type and the target
        // field last set by trackCourseDetails.
        val courseFaqClickedEventAttributes = CourseFaqClickedEventAttributes()
        courseFaqClickedEventAttributes.position = position.toInt()
        courseFaqClickedEventAttributes.courseId = courseId
        courseFaqClickedEventAttributes.courseName = courseName
        courseFaqClickedEventAttributes.screen= Analytics.getCurrentScreenName()
        courseFaqClickedEventAttributes.courseType= "SelectCourse"
        // courseCategory is stored on the fragment here; the event itself does not receive it.
        if (courseData.product.targets != null) {
            courseCategory = courseData.product.targetTitleString
        } else {
            courseCategory = ""
        }
        courseFaqClickedEventAttributes.target = target
        Analytics.logEvent(CourseFaqClickedEvent(courseFaqClickedEventAttributes), context)
    }

    private fun loadImage(view: ImageView, url: String?) {

        if (url != null) {
            val httpsUrl = ViewHelper.ensureHttps(url)
            ViewHelper.loadImage(requireContext(), view, httpsUrl, null)
        }
    }

    private fun trackCourseEvent() {
        // Logged when the new-batch button of the expired layout is clicked.
        val attributes = CourseSelectedAttributes()
        attributes.apply {
            courseName = this@VelviRaFragment.courseName
            course_id = this@VelviRaFragment.courseId
            screen = Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
            if (courseData.product.isSkillCourse) {
                productType = "SelectSkillCourse"
            } else {
                productType = "SelectCourse"
            }
            // The chosen title, or an empty string without targets, goes to setCourseCategory;
            // target is then copied from the attributes' own targetName.
            when (courseData.product.targets == null) {
                true -> ""
                else -> courseData.product.targetTitleString
            }.also {
                setCourseCategory(it)
                target = targetName
            }
            // Falls back to an empty string when the product has no target id string.
            target_id = when (courseData.product.targetIDString == null) {
                true -> ""
                else -> courseData.product.targetIDString
            }
        }

        Analytics.trackEvent(LearnCourseNewBatchRequestEvent(attributes), context)
    }

    private fun trackCourseOpened() {
        // Logged by showExpiredState, so it fires on every load of a course whose enrollment is
        // over; unlike trackCourseEvent it also carries fromScreen.
        val attributes = CourseViewAttributes()
        attributes.apply {
            courseName = this@VelviRaFragment.courseName
            course_id = this@VelviRaFragment.courseId
            fromScreen = this@VelviRaFragment.fromScreen
            screen = Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
            if (courseData.product.isSkillCourse) {
                productType = "SelectSkillCourse"
            } else {
                productType = "SelectCourse"
            }
            when (courseData.product.targets == null) {
                true -> ""
                else -> courseData.product.targetTitleString
            }.also {
                setCourseCategory(it)
                target = targetName
            }
            target_id = when (courseData.product.targetIDString == null) {
                true -> ""
                else -> courseData.product.targetIDString
            }
        }

        Analytics.trackEvent(LearnCourseOldBatchVisitedEvent(attributes), context)
    }

    private fun trackCourseVisited(velviRaResponse: VelviRaResponse) {
        // Called by trackCourseSelected before its own event, so a buy click logs a visit too.
        val product = velviRaResponse.courseResponse.data.product
        val productName = product.titles
        val productId = product.id
        val value = product.cost
        val productType = if (isSkillCourse) "SelectSkillCourse" else "SelectCourse"
        val screen = Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
        // Despite its name, this holds the target title string, and it becomes the event's target.
        val targetIdString = when (product.targets == null) {
            true -> ""
            else -> product.targetTitleString
        }

        var superGroupIdString = ""

        if (product.superGroups != null) {
            superGroupIdString = product.superGroupIDString
        }
        // The upfront flag is sent as "1" or "0".
        var isCostAvailable = "0"
        if (product.costUpfront)
            isCostAvailable = "1"
        val eventAttributes = SelectLiveCoachingVisitedAttributes().apply {
            productID = productId
            setProductName(productName)
            target = targetIdString
            superGroupId = superGroupIdString
            setProductType(productType)
            setValue(value)
            setScreen(screen)
            category = fromScreen
            costAvailable = isCostAvailable
        }
        Analytics.trackEvent(CourseVisitedEvent(eventAttributes), context)
    }

    private fun trackPurchase(velviRaResponse: VelviRaResponse) {
        // Logged when the EMI label is clicked; the event is sent from inside apply after every
        // field is set.
        val product = velviRaResponse.courseResponse.data.product
        PurchaseAttributes().apply {
            productId = product.id
            productName = product.titles
            productType = "SelectCourse"
            screen = Analytics.getCurrentScreenName()
            quantity = 1
            oldValue = product.oldCost.toInt()
            // The cost is truncated and widened back, so 1999.5 is sent as 1999.0.
            value = product.cost.toInt().toDouble()
            currency = "INR"
            Analytics.trackEvent(ViewCartEvent(this), context)
        }
    }

    private fun trackProductEvent(velviRaResponse: VelviRaResponse) {
        val product = velviRaResponse.courseResponse.data.product
        // Sent from handleSuccess on every successful load.
        val ID = product.id

        var superGroupId = ""
        var superGroupTarget = ""

        if (product.superGroups != null) {
            superGroupId = product.superGroupIDString
            superGroupTarget = product.superGroupTitleString
        }

        val productName = product.titles
        val productType = "product"

        var productCategory = ""
        if (product.targets != null)
            productCategory = product.targetTitleString

        // The whole response is passed as the single product entry.
        val products: MutableList<Any> = ArrayList()
        products.add(velviRaResponse)

        val productViewAttributes = ProductViewAttributes().apply {
            productId = ID
            this.products = products
            superGroupName = superGroupTarget
            target = productCategory
            this.productName = productName
            this.productType = productType
            this.superGroupId = superGroupId
            currency = "INR"
            value = product.cost.toInt()
        }

        // requireView() needs the fragment's view to exist when handleSuccess runs.
        Analytics.trackEvent(
            ViewContentEvent(productViewAttributes),
            requireView().context
        )
    }

    private fun trackSelectCourse(eventSource: String) {
        // Used for curriculum downloads with the event's value and for the instructor video with
        // "KnowYourTutor"; the same source string becomes the event type in
        // trackCourseSelectionClicked.
        val courseSelectionData = CourseSelectionData()
        courseSelectionData.apply {
            source = eventSource
            // Reads the bound product directly, so this needs bindPurchaseState to have run.
            targetName = product.targetTitleString
            targetId = product.targetIDString
            targetGroupName = product.targetGroupTitleString
            targetGroupId = product.targetGroupIDString
            superGroupName = product.superGroupTitleString
            superGroupId = product.superGroupIDString
            screenName = getScreenName()
        }

        trackCourseSelectionClicked(
            eventSource,
            courseSelectionData

        )
    }

    private fun trackWatchTime(watchTime: Long) {
        WatchTimeAttributes().apply {
            // Without a loaded course nothing is logged; a null data block gives empty id and
            // name.
            if (this@VelviRaFragment::velviRaResponse.isInitialized) {
                val product = velviRaResponse.courseResponse.data?.product
                productId = product?.id ?: ""
                productName = product?.titles ?: ""
                // startCountdown passes its secondsUntilFinished value here when the timer
                // finishes.
                elapsedMillis = watchTime
                Analytics.trackEvent(WatchTimeEvent(this), context)
            }
        }
    }

    private fun shareText(context: Context, dialogTitle: String, message: String) {
        // Sends plain text through the system chooser titled with dialogTitle.
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, message)
        context.startActivity(Intent.createChooser(intent, dialogTitle))
    }

    private fun setupIntroVideo(product: Product) {
        // Registers the player view with this fragment's lifecycle; the non-null assertion throws
        // when the view has no youTubePlayerView.
        lifecycle.addObserver(view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)!!)
        val videoUrl = product.classInfo.introVideoUrl

        // Without a video url the course logo is shown as a still thumbnail in place of the
        // player.
        if (videoUrl.isNullOrEmpty()) {
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)?.visibility = View.GONE
            view?.findViewById<AspectRatioImageView>(R.id.video_thumbnail_iv)?.visibility = View.VISIBLE
            loadImage(view?.findViewById<AspectRatioImageView>(R.id.video_thumbnail_iv)!!, product.courseLogo)
        } else {
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)?.visibility = View.VISIBLE
            view?.findViewById<AspectRatioImageView>(R.id.video_thumbnail_iv)?.visibility = View.GONE
            // The id is the text after "/watch?v=", for example a value ending in
            // "/watch?v=abc123" gives "abc123"; a value without that marker throws, and
            // loadExoFragment's catch absorbs it.
            val videoId = videoUrl.split("/watch?v=")[1]
            // Once the player is created it gets a ready listener and the full-screen listener.
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)?.initialize({ youTubePlayer ->
                youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                    override fun onReady() {
                        playVideo(youTubePlayer, videoId)
                    }
                })

                setupFullScreenListener(youTubePlayer)
            }, true)
            // The player's own full-screen and YouTube buttons are hidden.
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)!!.playerUIController.showFullscreenButton(false)
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)!!.playerUIController.showYouTubeButton(false)
        }
    }

    private fun startCountdown(secondsUntilFinished: Long) {
        // The duration is in seconds, so 30 gives a 30000 ms timer ticking every second; nothing
        // happens per tick.
        val countDownTimer = object : CountDownTimer(
            secondsUntilFinished * 1000,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // When the full duration passes without a pause, the watch time is logged with the
                // same seconds value.
                trackWatchTime(secondsUntilFinished)
            }
        }
        // Only creates the timer; onResume starts it and onPause cancels it, and each start after
        // a cancel runs the whole duration again.
        this.countDownTimer = countDownTimer
    }

    private fun showCouponApplied(data: CouponData?) {
        // Switches the coupon strip to its applied look: offers CTA text from remote config,
        // "offer applied" text, applied label, green tick, and the apply link hidden.
        view?.findViewById<TextView>(R.id.more_offer_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.more_offer_tv)
            ?.text = RemoteConfigManager.getInstance().dynamicCouponMoreOffersCta
        view?.findViewById<TextView>(R.id.coupon_code_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.coupon_code_tv)
            ?.text = getString(com.dornerio.tbapp.resource_module.R.string.offer_applied)
        view?.findViewById<TextView>(R.id.coupon_applied_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.apply_coupon_tv)?.visibility = View.GONE
        view?.findViewById<ImageView>(R.id.tick_iv)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.tick_iv)
            ?.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_green_tick)
        // The referral strip is hidden while a coupon is applied; hideAppliedCouponViews can show
        // it again.
        if(view
                ?.findViewById<View>(R.id.referralStripLayout)?.visibility == View.VISIBLE) {
            view?.findViewById<View>(R.id.referralStripLayout)?.visibility = View.GONE
        }
        // Calls the CouponData overload of onCouponApplied, which refreshes the list and shows the
        // savings dialog.
        data?.let { onCouponApplied(it) }
    }

    private fun showCouponSuccessMessage(product: Product) {
        // The non-null assertions here need the buy layout to be inflated.
        val couponHatLayout =
            view?.findViewById<View>(R.id.buy_course_include)!!
                .findViewById<View>(R.id.coupon_applied_hat_include)
        view?.findViewById<View>(R.id.buy_course_include)
            ?.findViewById<View>(R.id.coupon_applied_hat_include)?.visibility = View.VISIBLE
        val featureLayoutParams: RelativeLayout.LayoutParams =
            view?.findViewById<View>(R.id.buy_course_include)!!
                .findViewById<View>(com.dornerio.tbapp.select.R.id.include16)
                .layoutParams as RelativeLayout.LayoutParams
        // Aligns include16's bottom with the coupon hat so the hat sits under the feature row.
        featureLayoutParams.addRule(
            RelativeLayout.ALIGN_BOTTOM,
            couponHatLayout.id
        )
        val successTextView = view?.findViewById<View>(R.id.buy_course_include)!!
            .findViewById<TextView>(R.id.success_tv)
        successTextView.visibility = View.VISIBLE
        // The {amount} placeholder gets oldCost minus the truncated cost, so 5000 and 3999.0 give
        // "1001".
        val couponAppliedText =
            getString(com.dornerio.tbapp.resource_module.R.string.claim_coupon_success).replace(
                "{amount}",
                (product.oldCost - product.cost.toInt())
                    .toString()
            )

        val ss = SpannableString(couponAppliedText)
        // Everything from the first rupee sign to the end of the text is made bold.
        val start = couponAppliedText.indexOf("₹")
        ss.setSpan(StyleSpan(Typeface.BOLD), start, ss.length, 0)

        successTextView.text = ss
    }

    private lateinit var couponSelectionViewModel: CouponSelectionViewModel

    private fun trackCourseSelected(velviRaResponse: VelviRaResponse) {
        // Logs the visit event first, then CourseSelected with a quantity of one in INR.
        trackCourseVisited(velviRaResponse)
        val eventBuilder = CourseSelectedAttributes().apply {
            val product = velviRaResponse.courseResponse.data.product

            productid = product.id
            productTitle = product.titles
            screenName = Analytics.getCurrentScreenName()
            screenType = "SelectCourse"
            quantity = 1
            oldPrice = product.oldCost.toInt()
            price = product.cost.toInt()
            currency = "INR"
        }

        Analytics.sendEvent(CourseSelectedEvent(eventBuilder), context)
    }

    private fun trackCouponApplied(couponDetailsEvent: CouponDetailsEvent) {
        // Reached from a CouponDetailsEvent; by then product.cost may already hold the coupon
        // price written by onGetCheckCouponValidityResponse.
        val eventBuilder = CouponAppliedAttributes().apply {
            success = couponDetailsEvent.isSuccess
            currency = "INR"
            val product = courseData.product
            price = product.cost.toInt().toString()
            // Discount is old cost minus the truncated cost, so 5000 and 3999.0 give "1001".
            discount = (product.oldCost!!.toInt() - product.cost.toInt()).toString()
            couponCode = couponDetailsEvent.couponCode

            productid = product.id
            productTitle = product.titles

            screenName = Analytics.getCurrentScreenName()

            screenType = "SelectCourse"

            cost = product.cost.toInt()
            oldCost = product.oldCost.toInt()
            platform = "Android"
        }
        Analytics.sendEvent(CouponAppliedEvent(eventBuilder), context)
    }

    private fun trackCourseDetails(){
        // The content fields come from the demo module bundle last stored on courseDemoViewModel
        // by a click.
        val moduleBundle: UnpurchasedCourseModuleListBundle = courseDemoViewModel.bundle
        val productTitle =velviRaResponse.courseResponse.data.product.titles.orEmpty()
        // An exact match with the select-course template means this page is the select course
        // screen; any other current screen name is reported as a learn course.
        val screenName = if (Analytics.getCurrentScreenName() == "Specific Select Course - {courseName}") {
            screenType = "SelectCourse"
            "Specific Select Course - {courseName}".replace(
                "{courseName}",
                productTitle,
                false,
            )
        } else {
            screenType = "LearnCourse"
            "Specific Course - {courseName}".replace(
                "{courseName}",
                productTitle,
                false,
            )
        }
        val productId = courseData.product.id

        // Besides filling the event, these branches store the target levels on the fragment's
        // fields, where trackCourseSectionEvent later reads target.
        if (courseData.product.targets != null) {
            target = courseData.product.targetTitleString
            targetID = courseData.product.targetIDString
        } else {
            target = ""
            targetID = ""
        }

        if (courseData.product.targetGroups != null) {
            targetGroup = courseData.product.targetGroupTitleString
            targetGroupID = courseData.product.targetGroupIDString
        } else {
            targetGroup = ""
            targetGroupID = ""
        }

        if (courseData.product.superGroups != null) {
            superGroup = courseData.product.superGroupTitleString
            superGroupID = courseData.product.superGroupIDString
        } else {
            superGroup = ""
            superGroupID = ""
        }

        Analytics.sendEvent(
            FreeDemoViewEvent(
                contentName = moduleBundle.moduleName,
                contentGroup = moduleBundle.moduleId,
                contentCategory = moduleBundle.moduleType,
                productName = courseData.product.titles,
                productId = productId,
                // nothing sets productCategory: an empty category, as at the teacher's video below
                productCategory = if (::productCategory.isInitialized) productCategory else "",
                screenName = screenName,
                isFreemiumCourse = true,
                cost = courseData.product.cost.toInt(),
                oldCost = courseData.product.oldCost.toInt(),
                screenType = "FreeDemo",
                targetCategory = target,
                targetCategoryId = targetID,
                subCategory = targetGroup,
                subCategoryId = targetGroupID,
                groupName = superGroup,
                groupId = superGroupID,
            ),
            context,
        )
    }

    private fun createMasterclassHeader() = SectionLabelName(
        heading = R.string.free_live,
        liveText = R.string.select_masterclass,
        viewAll = R.string.view_all,
        isSkillCourse = isSkillCourse,
        listener = { view -> openMasterclassSeries(view) },
    )

    private fun openMasterclassSeries(view: View) {
        // isBlank also covers the empty string, so any blank courseId stops here.
        if (courseId.isEmpty() || courseId.isBlank()) return

        // The series list is opened with a null first argument and the skill flag.
        AllMasterclassSeriesActivity.start(requireContext(), null, isSkillCourse)
    }

    // Puts the masterclass header right before the first lesson, replacing an existing one
    private fun insertHeaderBeforeLessons(
        itemList: MutableList<Any>,
    ): List<Any> {
        // The list is changed in place and the same list is returned; breaking right after the
        // change keeps the loop from iterating a list it has just modified.
        var index = 0

        for (item in itemList) {
            if (item is LessonsModel.Data) {
                // For [Title, Intro, Lesson] the lesson sits at 2 and Intro is not a label, so a
                // header is inserted to give [Title, Intro, Header, Lesson]; on the next call the
                // header before the lesson is replaced, so repeated submits do not stack headers.
                val prevItem = itemList[index - 1]
                if (prevItem is SectionLabelName) {
                    itemList[index - 1] = createMasterclassHeader()
                } else {
                    itemList.add(
                        index,
                        createMasterclassHeader(),
                    )
                }
                break
            }
            index++
        }
        return itemList
    }

    private fun openPracticeDemo(bundle: UnpurchasedCourseModuleListBundle) {
        // Ids come from the clicked bundle and the course title from the view model's response,
        // with an empty title when it is absent.
        val courseId = bundle.courseId
        val moduleId = bundle.moduleId
        val courseName = velviRaViewModel.velviRaResponse?.courseResponse?.data?.product?.titles ?: ""
        // Navigation happens only when both ids are present; the analytics event below is sent
        // either way.
        if (courseId != null && moduleId != null) {
            val model = CytaNoNewBundle(
                courseId,
                moduleId,
                "demo_free_section",
                "Free Demo",
                courseName,
                bundle.isModuleAvailable,
                bundle.courseId,
                isFreeDemo =  true,
            )
            val intent = ActivityIntent(requireContext(), model)
            ActivityNavigator.navigate(intent)
        }

        Analytics.sendEvent(
            SelectScreenVisitEvent(
                AnalyticsEventBuilder()
                    .apply {
                        eventCategory = "SelectCourseEntity"
                        // The label joins the ids, for example course C1 and module M1 give
                        // "SelectCourseEntity~C1~practice~demo~M1".
                        eventLabel = "SelectCourseEntity~" + courseDemoViewModel.bundle.courseId!! + "~practice~demo~" + moduleId
                    },
            ),
            context,
        )
    }

    private fun openEnrollDialog() {
        // Reads velviRaResponse, so the course must be loaded before the enroll button works.
        trackEnrollEvent(velviRaResponse)

        val bundle = Bundle().apply {
            putParcelable("courseResponse", velviRaViewModel.velviRaResponse?.courseResponse)
            putString("pre_filled_coupon_code", couponCode)
            putBoolean("isSkilledCourse", isSkillCourse)
            putString("from_screen", fromScreen)
        }

        // The bundle is built on every call, yet it only reaches the sheet created on the first
        // call.
        if (bottomSheet == null) {
            bottomSheet = VelviRaEnrollDialogFragment.newInstance(bundle)
        }

        bottomSheet?.let {
            // The isAdded check keeps a second tap from showing the same sheet twice.
            if (!it.isAdded) {
                it.show(childFragmentManager, "VelviRaEnrollDialogFragment")
            }
        }
    }

    // checking if course is purchased or not
    private fun isCoursePurchased(): Boolean {
        // Both conditions are needed: a purchased course reached by deep link makes handleSuccess
        // jump to the purchased course.
        val isPurchased = velviRaViewModel.velviRaResponse?.courseResponse?.data?.isPurchased
        return  isPurchased == true && isDeepLink
    }
    private fun loadExoFragment(intro_link: String?, doclinkType: String?) {
        try {
            // Missing or blank ids fall back to the YouTube intro video; handleSuccess passes
            // empty strings for nulls, so they land here.
            if (intro_link == null ||
                intro_link.isBlank() ||
                doclinkType == null ||
                doclinkType.isBlank()
            ) {
                setupIntroVideo(velviRaResponse.courseResponse.data.product)
            } else {
                // The entity id becomes the player's video id and the promo lesson id its url.
                courseHeaderBinding = SimpleExoPlayerFragment.newInstance(
                    buildVideoPlayerBundle(intro_link, doclinkType),
                )
                // The player is placed with the activity's fragment manager, not this fragment's
                // child manager.
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        com.dornerio.video_module.R.id.exo_player_FCV,
                        courseHeaderBinding!!,
                        "exo_player_fragment",
                    )?.commit()
            }
        } catch (e: Exception) {
            // Any exception during setup is logged and dropped, leaving the header without a
            // video.
            Log.d(TAG, "loadExoFragment: error while loading exo fragment methode")
        }
    }

    private fun trackItemClick(clickedItem: Any) {
        // The clicked item is sent as a one-element list labelled with the current screen name.
        val eventBuilder = ItemListHolder().apply {
            items = mutableListOf<Any>().apply {
                add(clickedItem)
            }
            label = Analytics.getCurrentScreenName()
        }

        Analytics.sendEvent(ItemClickEvent(eventBuilder), context)
    }

    private fun refreshEmiOptions() {
        // Without a loaded response no payment starts.
        val course = velviRaViewModel.velviRaResponse?.courseResponse ?: return
        val emis = ArrayList<Emi>()
        val data = course.data
        val product = data?.product

        // Every EMI plan is copied with isSelected false and the copies replace the product's
        // list; a product without EMIs gets an empty list.
        product?.emis?.forEach {
            emis.add(it.copy(isSelected = false))
        }
        course.data?.product?.emis = emis

        // Hands the response to the host activity's payment flow.
        startCoursePayment(course)
    }

    private fun playVideo(player: com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer, videoId: String) {
        // Stores the player before choosing whether to play or only cue.
        youTubePlayer = player
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            player.loadVideo(videoId, 0F) // hide placeholder and start playing video
        } else {
            player.cueVideo(videoId, 0F) // just load video thumbnail to use as placeholder
        }
    }

    // Rotates the screen and toggles full screen mode with the player
    private fun setupFullScreenListener(player: com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer) {
        // One helper per player setup, used by both callbacks below.
        val fullScreenHelper = FullScreenHelper(requireActivity())
        view?.findViewById<YouTubePlayerView>(com.dornerio.tbapp.ui.R.id.youTubePlayerView)
            ?.addFullScreenListener(object : YouTubePlayerFullScreenListener {
                override fun onYouTubePlayerEnterFullScreen() {
                    activity?.let {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        fullScreenHelper.enterFullScreen()
                    }
                }

                override fun onYouTubePlayerExitFullScreen() {
                    activity?.let {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        fullScreenHelper.exitFullScreen()
                    }
                }
            })
    }

    private fun onCouponApplied(couponApplied: CouponData) {
        // Marks the applied coupon in the list and redraws it before updating the buy button.
        markAppliedCoupons(velviRaResponse.itemList as ArrayList<*>)
        adapter.notifyDataSetChanged()

        if (velviRaViewModel.velviRaResponse != null) {
            val response = velviRaViewModel.velviRaResponse!!
            val oldPrice = response.courseResponse.data.product.oldCost
            val newPrice = couponApplied.cost

            (view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.buy_course_include))?.findViewById<TextView>(com.dornerio.tbapp.ui.R.id.buy_course_tv).let { buyCourseTv ->
                if (newPrice?.toInt() == 0) {
                    buyCourseTv?.text = getString(R.string.enroll_for_free)
                } else {
                    buyCourseTv?.text = getString(R.string.buy_course)
                }
            }

            // The dialog shows the saving, old price minus coupon price, so 5000 and 3999 give
            // 1001.
            context?.let { context ->
                CouponAppliedSuccessfulDialog.showDialog(
                    context,
                    oldPrice!!.toInt() - newPrice!!.toInt(),
                    lifecycleScope,
                )
            }
        }
    }

    private fun markAppliedCoupons(itemList: ArrayList<*>) {
        for (item in itemList) {
            if (item is DynamicCouponList) {
                for (coupon in item.couponList) {
                    // Exactly the coupons whose code equals the shared view model's couponCode are
                    // marked applied; every other coupon is cleared.
                    coupon.isApplied = coupon.code == couponSharedViewModel.couponCode
                }
            }
        }
    }

    private fun buildCourseEvent(): SearchClickEvent? = try {
        // Any exception while building, such as an unassigned velviRaResponse, yields null and
        // handleSuccess then skips the search-click tracking.
        SearchClickEvent(
            screenName = fromScreen,
            timeStampInEpoch = 0,
            className = "SelectVelviRa",
            superGroup = "courses",
            userTime = velviRaResponse.courseResponse.currentTimeInMilliseconds ?: System.currentTimeMillis(),
            userTimeOffSetInMinutes = 0,
            slug = "SelectVelviRa",
            clickLabelDataId = "",
            clickLabelOg = "",
            clickLabelCustom = "selectClass",
            entityChapterSlug = courseId,
            userId = MySharedPreferences.getUserId(),
            appVersion = (context?.let { DateUtils.getVersionCode(it) } ?: 0).toString(),

        )
    } catch (ex: Exception) {
        null
    }

    private fun onBackClick(view: View) {
        activity?.onBackPressed()
    }

    private fun onApplyCouponClick(view: View) {
        toggleCouponDialog(true)
    }

    private fun onMoreOffersClick(view: View) {
        toggleCouponDialog(true)
    }

    private fun onShareClick(view: View) {
        // Starts the share flow: loadCourse's result arrives through statusResult and ends in
        // shareCourse.
        setupCourseIdentity()
    }

    private fun onCouponAppliedClick(view: View) {
        // Clears the coupon in the shared view model; its clearedResponse observer then resets the
        // strip and rebinds the price.
        clearCouponState()
    }

    private fun submitItems() {
        if (isDataLoaded && isUiReady) {
            // The response's own item list is passed through the header insertion and submitted as
            // the same list instance.
            adapter.submitList(insertHeaderBeforeLessons(velviRaResponse.itemList) as ArrayList<Any>)
        }
    }

    // Fills the free demo section with at most 8 modules, followed by a "view all" item
    private fun insertFreeDemoModules() {
        // Nothing is merged until both the module list and the course have arrived; the call below
        // still submits whatever is ready.
        if (moduleItems.size > 0 && this::velviRaResponse.isInitialized) {
            val dataItem = velviRaResponse.itemList
            val demoModules = dataItem.firstOrNull { item ->
                item is SelectDemoModules
            }
            if (demoModules == null) {
                submitItems()
                return
            }
            val index = dataItem.indexOf(demoModules)
            // A free demo title is inserted in front of the demo row unless the item right before
            // it is already a category title with the free demo caption.
            if (dataItem[index - 1] !is TBSelectCourseCategoryTitle ||
                ((dataItem[index - 1] as TBSelectCourseCategoryTitle).title != R.string.free_demo_caps)
            ) {
                val freeDemo = FreeDemoTitle(
                    title = R.string.free_demo_caps,
                    isEnabled = true,
                    isDynamicWidth = true,
                    isSeeAllVisible = moduleItems.size > 1,
                )

                // contains relies on FreeDemoTitle's equality, so an equal title already in the
                // list is not added again.
                if (!dataItem.contains(freeDemo)) {
                    dataItem.add(index, freeDemo)
                }
            }
            val demoModuleListBundle = demoModules as SelectDemoModules
            // Cleared first, so repeated calls rebuild the row instead of appending to it.
            demoModuleListBundle.moduleList.clear()

            for ((i, item) in moduleItems.withIndex()) {
                // Ten modules give the first eight plus a view-all item; exactly eight give the
                // eight modules with no view-all item.
                if (i < 8) demoModuleListBundle.moduleList.add(item)
                else {
                    demoModuleListBundle.moduleList.add(SelectDemoViewAll())
                    break
                }
            }
        }
        submitItems()
    }

    private fun handleCouponResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Success -> {
                val response = result.data
                // A successful coupon code result is pushed into the shared view model, whose
                // couponResponse observer then calls applyCourseFilter.
                applyCouponResponse(response as CouponCodeResponse)
            }

            is RequestResult.Error -> showErrorToast(result.throwable)
            is RequestResult.Loading -> showLoading()
        }
    }

    private fun trackSelectCourseEvent() {
        // The bundle is the demo module last clicked.
        val bundle = courseDemoViewModel.bundle
        val attributes = SelectDemoAttributes().apply {
            title = courseData.product.titles
            id = courseData.product.id
            moduleName = bundle.moduleName.toString()
            moduleId = bundle.moduleId.toString()
            moduleType = bundle.moduleType.toString()
            setTargetTitle(
                if (courseData.product.targets != null) courseData.product.targetTitleString else ""
            )
            val specificSelectCourseEventName = Analytics.getCurrentScreenName()
            // When the current screen is the select-course template, the template with the title
            // filled in is sent; otherwise the learn-course template is filled in.
            courseName =
                if (specificSelectCourseEventName == SPECIFIC_SELECT_COURSE_EVENT_NAME) SPECIFIC_SELECT_COURSE_EVENT_NAME.replace(
                    "{courseName}",
                    velviRaResponse.courseResponse.data.product.titles ?: "", false
                )
                else SPECIFIC_COURSE_EVENT_NAME.replace(
                    "{courseName}",
                    velviRaResponse.courseResponse.data.product.titles
                        ?: "",
                    false
                )
            fromScreen = this@VelviRaFragment.fromScreen
        }
        Analytics.trackEvent(SelectDemoStartedEvent(attributes), context)
    }

    private fun buildSelectEventParams(): MutableMap<String, String> =
        mutableMapOf<String, String>()
            .apply {
                // toggleCouponDialog reads all three keys with non-null assertions, which holds
                // because each is always set here.
                this["_for"] = PARAM_SELECT
                this["itemType"] = PARAM_SELECT_COMMA_CAPS
                this["itemId"] = courseId
            }

    private fun showErrorToast(throwable: Throwable) {
        // Shows the error's localized message.
        ToastUtils.showError(requireContext(), throwable.localizedMessage)
    }

    private fun bindPurchaseState() {
        // Caches the response for hideAppliedCouponViews; the product assertion throws when the
        // response has no product.
        courseResponse = velviRaViewModel.velviRaResponse?.courseResponse
        val isPurchased = courseResponse?.data?.isPurchased
        product = courseResponse?.data?.product!!
        // A pending coupon code is erased from both the response and the shared view model, so
        // every rebind starts without a selected coupon.
        if (!TextUtils.isEmpty(couponSharedViewModel.couponCode)) {
            velviRaViewModel.velviRaResponse?.courseResponse?.setCouponCode("")
            couponSharedViewModel.couponCode = ""
        }
        // Purchased courses get the go-to-course state; unpurchased ones get the expired state
        // once enrollment is over, else the buy or enroll layout.
        if (isPurchased != null && isPurchased) {
            resetCourseViews()
        } else {
            if (velviRaViewModel.velviRaResponse?.isEnrollmentOver!!) {
                showExpiredState()
            } else {
                prepareProduct(courseResponse?.data?.product, courseResponse?.data?.referInformationItem)
            }
        }
    }

    private fun setupBuyButton(product: Product) {
        val buyButton: TextView? =
            this@VelviRaFragment.view?.findViewById<View>(R.id.buy_course_include)
                ?.findViewById(R.id.buy_course_tv)
        // A zero cost labels the button "enroll for free", any other cost "buy course"; the
        // listener is replaced on each call.
        if (product.cost?.toInt() == 0)
            buyButton?.text = getString(ResourceR.string.enroll_for_free)
        else
            buyButton?.text = getString(ResourceR.string.buy_course)
        if (buyButton != null) {
            buyButton.setOnClickListener {
                onBuyButtonClicked(this, product, buyButton, it)
            }
        }
    }

    private fun applyCouponResponse(response: CouponCodeResponse) {
        // Stored in the shared view model, whose couponResponse stream forwards it to
        // onGetCouponCodeResponse.
        couponSharedViewModel.setCouponResponse(response)
    }

    private fun onBuyButtonClicked(
        fragment: VelviRaFragment,
        product: Product,
        view: TextView,
        v: View
    ) {
        // Order on a buy click: course selected, add-to-wishlist, then the payment start in
        // refreshEmiOptions, then the click event with the button text as reason.
        fragment.trackCourseSelected(fragment.velviRaResponse)
        fragment.sendProductAnalytics(fragment.velviRaResponse.courseResponse)
        fragment.refreshEmiOptions()
        fragment.trackSelectCourseEvent(
            product,
            PRODUCT_EVENT_SELECT_COURSE_SELLING,
            view.text.toString()
        )
    }

    /**
     * Throws when read before velviRaResponse is assigned.
     */
    private val courseData: Data
        get() = velviRaResponse.courseResponse.data

    private fun handleError(error: Throwable) =
        if (NetworkUtils.isConnectedToInternet(requireContext())) onServerError(error) else onNetworkError(
            error
        )

    private fun showBuyCourseLayout(product: Product, referInformationItem: ReferInformationItem?) {
        // The first buy layout registers the coupon observers; later reloads skip this.
        if (isCouponPending)
            observeCouponViewModel()
        // Both assertions need the two layouts to exist in the inflated view.
        this@VelviRaFragment.view?.findViewById<View>(R.id.buy_course_include)!!.visibility = View.VISIBLE
        this@VelviRaFragment.view?.findViewById<View>(R.id.enroll_course_include)!!.visibility = View.GONE
        view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.coupon_applied_hat_include)?.visibility =
            View.GONE
        // Price and EMI views are filled before the buy button is wired.
        setupPriceAndEmi(product, referInformationItem)
        setupBuyButton(product)
    }

    private fun onLoadingStarted() {
        showLoading()
    }

    private fun setupPriceAndEmi(
        product: Product,
        referInformationItem: ReferInformationItem?
    ) {
        // Order: offer timer, discount percent, days-left label, prices, then the referral strip
        // when referral information exists.
        updateOfferTimer(product)
        showDiscountPercent(product)
        showDaysLeftLabel(product)
        setupCostViews(product)
        referInformationItem?.let {
            showReferralMessage(it)
        }
        // The EMI label appears only for a paid course with at least one plan.
        if (!product.emis.isNullOrEmpty() && product.cost?.toInt() != 0) {
            val emiAvailableStatus =
                view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.emi_available_status_tv)
            if (emiAvailableStatus != null) {
                emiAvailableStatus.visibility = View.VISIBLE
                emiAvailableStatus.setText(
                    if ((product.emis!!.any { it.raisePercentage <= 0 })) {
                        ResourceR.string.no_cost_emi_available
                    } else {
                        ResourceR.string.emi_available
                    }
                )

                emiAvailableStatus.setOnClickListener {
                    onEmiClicked(this, product, emiAvailableStatus, it)
                }
            }
        } else {
            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.emi_available_status_tv)?.visibility =
                View.GONE
        }
    }

    private fun refreshVelviRa() {
        // Reloads the course; the result comes back through velviRaResult into handleResult.
        velviRaViewModel.getVelviRaResponse(courseId, false)
    }

    private fun handleResult(result: RequestResult<out Any>) {
        when (result) {
            is RequestResult.Success -> handleSuccess(result)
            is RequestResult.Error -> handleError(result.throwable)
            is RequestResult.Loading -> onLoadingStarted()
        }
    }

    private fun onEmiClicked(
        fragment: VelviRaFragment,
        product: Product,
        view: TextView,
        v: View
    ) {
        (fragment.velviRaViewModel.velviRaResponse?.courseResponse?.data?.product?.emis) ?: return
        val bundle = Bundle()
        bundle.putParcelable(
            "courseResponse",
            fragment.velviRaViewModel.velviRaResponse?.courseResponse
        )
        val emiOptionsBottomSheet =
            EmiOptionsBottomSheet.newInstance(bundle)
        // Opens the EMI sheet with the current response, then logs the click and a view-cart
        // event.
        emiOptionsBottomSheet.show(fragment.childFragmentManager, PARAM_EMI_OPTIONS)
        fragment.trackSelectCourseEvent(
            product,
            PRODUCT_EVENT_SELECT_COURSE_SELLING,
            view.text.toString()
        )
        fragment.trackPurchase(fragment.velviRaResponse)
    }

    private fun handleSuccess(success: RequestResult.Success<*>) {
        // Tells the course view model the course loaded before any binding.
        courseViewModel.onCourseLoaded(
            courseId,
            false
        )
        if (isCoursePurchased()) {
            // A purchased course opened by deep link jumps to the purchased course and finishes
            // the activity.
            sendPurchasedBundleAndFinish()
        } else {
            hideLoading()
            val data = success.data
            if (data is VelviRaResponse) {

                // Setting the flag does not submit the list; submission happens in
                // insertFreeDemoModules when the module list arrives.
                isDataLoaded = true
                // The skill flag must be set before analytics and navigation read it later in this
                // load.
                isSkillCourse = data.courseResponse.data.product.isSkillCourse
                velviRaResponse = data

                courseName = velviRaResponse.courseResponse.data.product.titles
                curriculum =
                    velviRaResponse.courseResponse.data.product.classProperties.curriculum
                val selectionProof =
                    velviRaResponse.courseResponse.data.product.classProperties.selectionProof
                isDataLoaded = true
                // Null ids become empty strings, which send loadExoFragment to the YouTube
                // fallback.
                loadExoFragment(
                    velviRaResponse.courseResponse.data.product.classInfo.introVideoEntityId
                        ?: "",
                    velviRaResponse.courseResponse.data.product.promoEntityLessonId ?: ""
                )
                // Built only after velviRaResponse is set, since buildCourseEvent reads it.
                buildCourseEvent()?.let {
                    courseViewModel.trackSearchClick(it)
                }
            }
            // Runs even when the success data is not a VelviRaResponse. It then depends on a
            // response bound earlier.
            bindPurchaseState()
        }
        // These bindings run on both branches, including the redirect path. They rely on
        // velviRaResponse already being set.
        updateToolbar()
        // Every successful load logs the select visit, the product view and the EMI availability
        // event.
        trackSelectVelviRa(velviRaResponse)
        trackProductEvent(velviRaResponse)
        trackProductViewed(velviRaResponse.courseResponse.data.product)

        // The Intercom user is updated only when analytics were initialized when the fragment was
        // created.
        if (isAnalyticsEnabled) {
            updateIntercomUser(velviRaResponse)
        }
    }

    private fun setupCostViews(product: Product) {
        // Both assertions need the buy layout to be inflated.
        val newCostView =
            this@VelviRaFragment.view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.new_cost_tv)
        val oldCostView =
            this@VelviRaFragment.view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.old_cost_tv)
        // The Double cost is shown with a rupee sign and no space, so 3999.0 shows as "₹3999.0".
        newCostView.text = "₹${product.cost}"
        // The old cost is shown struck through only when it is larger after truncation; otherwise
        // the view keeps its previous text.
        if (product.oldCost!!.toInt() > product.cost!!.toInt()) {
            oldCostView.text = "₹ ${product.oldCost}"
            oldCostView.paintFlags = oldCostView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    // Simple class name, method and line number of the caller, read from the stack trace.
    private fun getFileLineNo(): String =
        Thread.currentThread()
            .stackTrace[3].className.run { substring(lastIndexOf(".") + 1) } + "." + Thread.currentThread()
            .stackTrace[3].methodName + "():" + Thread.currentThread().stackTrace[3].lineNumber

    private fun setupCourseIdentity() {
        // The course view model's status result carries the share link back to handleCourseResult.
        courseViewModel.loadCourse(courseId)
    }

    private fun showSharingFailed() {
        ToastUtils.showMessage(context, "Sharing Failed")
    }

    private fun hideAppliedCouponViews() {
        // Puts the strip back into its "apply coupon" look: hat hidden, include16 aligned under
        // the info hat, remote config CTA and text, and the offer tag icon.
        view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.coupon_applied_hat_include)?.visibility =
            View.GONE
        // The non-null assertions need the buy layout to be inflated; onResume calls this, so it
        // applies on every resume.
        val buyInfoHat =
            this.view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<View>(R.id.buy_course_info_hat_include)
        val params =
            this.view?.findViewById<View>(R.id.buy_course_include)!!
                .findViewById<View>(SelectR.id.include16).layoutParams as RelativeLayout.LayoutParams
        params.addRule(
            RelativeLayout.ALIGN_BOTTOM,
            buyInfoHat.id
        )

        view?.findViewById<TextView>(R.id.more_offer_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.more_offer_tv)?.text =
            RemoteConfigManager.getInstance().getDynamicCouponViewOffersCta()
        view?.findViewById<TextView>(R.id.coupon_code_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.coupon_code_tv)?.text =
            RemoteConfigManager.getInstance().getDynamicCouponText()
        view?.findViewById<TextView>(R.id.coupon_applied_tv)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.apply_coupon_tv)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.tick_iv)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.tick_iv)?.setImageResource(ResourceR.drawable.ic_offer_tag)
        val referralInfo = courseResponse?.data?.referInformationItem
        // The referral strip comes back only when the cached response carries referral
        // information.
        when {
            referralInfo != null
            -> {
                view?.findViewById<View>(R.id.referralStripLayout)?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * In seconds, read from remote config when the fragment is constructed; startCountdown
     * converts it to milliseconds.
     */
    private var duration = RemoteConfigManager.getInstance().getCountdownDuration()

    /**
     * Checked with isInitialized before the enroll button pauses it.
     */
    private lateinit var videoPlayer: com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer

    private fun hideLoading() {
        // Shows the list and hides the loader and both empty states; showLoading does the reverse.
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.course_selling_rv)?.visibility = View.VISIBLE
    }

    private fun init() {
        // Order matters: views are wired first, the arguments must be read before the view models
        // and preference flags use courseId, and the view models must exist before observers and
        // the adapter.
        registerListeners()
        readArguments()
        initViewModels()
        initViewModelObservers()
        initRV()
        initViewModel()
        initAdapter()
        initNetworkContainer()
        loadPreferenceFlags()
        startCountdown(duration)
    }

    private fun initAdapter() {
        // The adapter gets the screen template with an empty course name, that is "Specific Select
        // Course - ", and the activity's fragment manager.
        adapter = VelviRaAdapter(
            requireContext(),
            requireActivity().supportFragmentManager,
            courseDemoViewModel,
            "Specific Select Course - {courseName}".replace("{courseName}", ""),
            couponCodeApplyViewModel,
            couponSharedViewModel,
            lifecycle
        )

        view?.findViewById<RecyclerView>(R.id.course_selling_rv)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.course_selling_rv)
            ?.addItemDecoration(VelviRaSpacingDecoration())
    }

    private fun initNetworkContainer() {
        // Both retry buttons reload the course.
        view?.findViewById<View>(R.id.empty_state_no_network_container)
            ?.findViewById<TextView>(com.dornerio.tbapp.base_question.R.id.retry)
            ?.setOnClickListener {
                onRetryClick(it)
            }

        view?.findViewById<View>(R.id.empty_state_error_container)
            ?.findViewById<TextView>(com.dornerio.tbapp.base_question.R.id.retry)
            ?.setOnClickListener {
                onRetryButtonClick(it)
            }
    }

    private fun initRV() {
        // A vertical list that is not reversed.
        view?.findViewById<RecyclerView>(R.id.course_selling_rv)?.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    private fun initViewModelObservers() {
        // Every observer is tied to viewLifecycleOwner, so each is dropped when the view is
        // destroyed and re-added by the next onViewCreated.
        velviRaViewModel
            .velviRaResult
            .toLiveData()
            .observe(viewLifecycleOwner) {
                handleResult(it)
            }

        courseViewModel
            .statusResult.observe(viewLifecycleOwner) {
                onCourseResponseResult(it)
            }

        velviRaViewModel.downloadCurriculumResult
            .observe(viewLifecycleOwner) {
                onCurriculumResult(it)
            }

        couponCodeApplyViewModel.result
            .toLiveData()
            .observe(viewLifecycleOwner) {
                onCouponResult(it)
            }

        courseViewModel.getModuleList
            .toLiveData()
            .observe(viewLifecycleOwner) {
                onModuleListResult(it)
            }

        courseDemoViewModel.clickTag.observe(viewLifecycleOwner) {
            onModuleClickResult(it)
        }

        courseDemoViewModel.progressLiveData.observe(viewLifecycleOwner) {
            onBooleanResult(it)
        }

        courseDemoViewModel.viewAllLiveData.observe(viewLifecycleOwner) {
            openFreeDemo()
        }

        courseViewModel.registerModuleResponseMLD.observe(viewLifecycleOwner) {
            onRegisterModuleResult(it)
        }

        courseDemoViewModel.reminderLiveData.observe(viewLifecycleOwner) {
            onLessonResult(it)
        }
    }

    private fun initViewModels() {
        // The factory builds the coupon view model with a new CouponRepo; the activity scope
        // shares it with the coupon sheet.
        couponCodeApplyViewModel =
            ViewModelProvider(
                requireActivity(),
                ViewModelFactory(CouponApplyViewModel::class) { CouponApplyViewModel(CouponRepo()) }
            )[CouponApplyViewModel::class.java]

        // courseId reaches the factory only when the activity has no CourseViewModel yet; an
        // existing instance is returned as is.
        courseViewModel =
            ViewModelProvider(
                requireActivity(),
                CourseViewModelFactory(resources, courseId)
            )[CourseViewModel::class.java]

        // Scoped to this fragment, so its demo clicks and bundle are private to this page.
        courseDemoViewModel = ViewModelProviders.of(this).get(CourseDemoViewModel::class.java)
    }

    private fun buildVideoPlayerBundle(videoId: String, videoUrl: String): Bundle {
        // The course name doubles as the event label.
        val currentScreen = Analytics.getCurrentScreenName()
        val velviRaScreenEventLabel = courseName

        val screenAttributes = CourseVideoScreenAttributes(
            courseId,
            courseName,
            "",
            currentScreen,
            velviRaScreenEventLabel,
            "",
            videoId,
            ""
        )

        val bundle = Bundle().apply {
            // Packs the ids into a SimpleExoBundle under "video_player_bundle_new" for
            // SimpleExoPlayerFragment.
            putParcelable(
                "video_player_bundle_new",
                SimpleExoBundle(
                    courseId,
                    "promotionalEntity",
                    videoUrl,
                    videoId,
                    screenAttributes,
                    false,
                    false,
                    true
                )
            )
        }
        return bundle
    }

    private fun handleCourseResult(result: RequestResult<*>) {
        // Results of the share flow: success shares the link, loading calls the empty
        // onVideoStopped, and an error shows "Sharing Failed".
        when (result) {
            is RequestResult.Success<*> -> {
                onCouponApplied(result)
            }
            is RequestResult.Loading<*> -> {
                onVideoStopped()
            }
            is RequestResult.Error<*> -> {
                showSharingFailed()
            }
        }
    }

    private fun onCouponApplied(result: RequestResult.Success<*>) {
        // result.data must be a String; it goes into the share text as the link below the message.
        val courseId = result.data as String
        context?.let {
            shareCourse(it, courseName, courseId)
        }
    }
    private fun getScreenName() = if (isSkillCourse) {
        "SelectSkillCourse"
    } else {
        "SelectCourse"
    }

    private fun handleCurriculumResult(result: RequestResult<*>) {
        // Only success acts; loading and error are ignored.
        when (result) {
            is RequestResult.Loading<*> -> {
            }
            is RequestResult.Success<*> -> {
                onCurriculumDownloaded(result)
            }
            is RequestResult.Error<*> -> {
            }
        }
    }

    private fun showDaysLeftLabel(product: Product) {
        val buyCourseInclude = view?.findViewById<View>(R.id.buy_course_include)
        val daysLeftView = buyCourseInclude?.findViewById<TextView>(R.id.days_left_tv)
        DateUtils.getDaysLeft(product.availTill)

        // The label text comes from the response and is shown even when it is null.
        daysLeftView?.text = velviRaViewModel.velviRaResponse?.label
        daysLeftView?.visibility = View.VISIBLE
    }

    /**
     * Missing ids become empty strings; the screen is "Video" for class modules and "Lesson" for
     * lessons.
     */
    private fun createRegisterModuleBody(
        moduleBundle: UnpurchasedCourseModuleListBundle,
        fromScreen: String
    ) = RegisterModuleBody(
        moduleBundle.moduleId ?: "",
        fromScreen,
        moduleBundle.courseId ?: ""
    )

    private fun onCurriculumDownloaded(response: RequestResult.Success<*>) {
        val output = response.data
        // The file name is read before checking the response type, so curriculum must already be
        // set.
        val fileName = curriculum.downloadFileName
        if (output is DownloadCurriculumPostEventResponse) {
            // A download starts only when the server reported success and both the url and file
            // name exist; the permission result comes back through onRequestPermissionsResult.
            if (output.success == true) {
                curriculum.url?.let {
                    fileName?.let { name ->
                        with(ResourceDownloadPermissions) { requestDownload(it, name) }
                    }
                }
            }
        }
    }

    private fun setupEnrollNowButton(product: Product) {
        val enrollNowText: TextView? =
            view?.findViewById<View>(R.id.enroll_course_include)
                ?.findViewById<TextView>(com.dornerio.tbapp.select.R.id.enroll_now_tv)
        // A click opens the enroll sheet, logs the click with the button text and pauses the intro
        // player when it exists.
        enrollNowText?.setOnClickListener {
            openEnrollDialog()
            trackSelectCourseEvent(product, "SelectVelviRa", enrollNowText.text.toString())
            if (::videoPlayer.isInitialized) {
                videoPlayer.pause()
            }
        }
    }

    private fun buildAnalyticsEvent(
        eventName: String,
        name: String,
        label: String,
        landingPage: String
    ) = AnalyticsEvent().apply {
        // Details join the parts with tildes, for example name "Intro", event
        // "SelectCourseEntity", description "videoClass" and landing page "M1" give
        // "Intro~SelectCourseEntity~Demo~videoClass~M1".
        setScreenName("SelectVelviRa")
        setAction("SelectVelviRa~$eventName")
        setLabel(label)
        setName(name)
        setDetails("$name~$eventName~Demo~$courseDescription~$landingPage")
    }

    private fun handleRegisterModuleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading<*> -> {
            }
            is RequestResult.Success<*> -> {
                // A successful registration marks the reminder on the matching demo modules.
                onModuleRegistered(result.data as RegisterModuleResponse)
            }
            is RequestResult.Error<*> -> {
                // Errors go to logError, which does nothing.
                logError(result.data)
            }
        }
    }

    private fun showEnrollState(product: Product) {
        // Shows the enroll layout in place of the buy layout and wires its two buttons.
        view?.findViewById<View>(R.id.buy_course_include)?.visibility = View.GONE
        view?.findViewById<View>(R.id.enroll_course_include)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.coupon_applied_hat_include)
            ?.visibility = View.GONE
        setupEnrollNowButton(product)
        setupStartDemoButton()
    }

    private fun onGetCheckCouponValidityResponse(result: CouponData) {
        // Switches the strip to its applied look; that path also shows the savings dialog.
        showCouponApplied(result)
        val product = velviRaViewModel.velviRaResponse?.courseResponse?.data?.product
        velviRaViewModel.velviRaResponse?.courseResponse?.couponCode =
            couponSharedViewModel.couponCode
        // keep the original cost and EMIs before the coupon's values replace them
        product?.let {
            velviRaViewModel.courseIndex = it.cost.toInt()
            velviRaViewModel.emiList = it.emis
        }

        // The coupon's price and EMIs replace the product's own, and the discount percent is
        // recomputed from the new price.
        product?.cost = result.cost
        product?.emis = result.emis
        product?.let {
            showDiscountPercent(it)
        }

        // The EMI label follows the coupon's plans: hidden when it has none, shown otherwise.
        if (result.emis.isNullOrEmpty()) {
            view?.findViewById<View>(R.id.buy_course_include)
                ?.findViewById<TextView>(R.id.emi_available_status_tv)
                ?.visibility = View.GONE
        } else {
            view?.findViewById<View>(R.id.buy_course_include)
                ?.findViewById<TextView>(R.id.emi_available_status_tv)
                ?.visibility = View.VISIBLE
        }

        product?.let {
            showCouponSuccessMessage(product)
        }
        velviRaViewModel.velviRaResponse?.courseResponse?.data?.product?.emis = result.emis

        // The price view gets the coupon price through the rupee template, so 3999.0 fills
        // "{amount}" as "3999.0".
        view?.findViewById<TextView>(R.id.new_cost_tv)?.text =
            getString(com.dornerio.tbapp.resource_module.R.string.rupee_amount_nospace)
                .replace("{amount}", result.cost.toString())
    }

    private fun onGetCouponCodeResponse(response: CouponCodeResponse?) {
        // A null response is ignored; the filter result comes back through the shared view model's
        // selectedCoupon.
        response?.let {
            couponSharedViewModel.applyCourseFilter(courseId, response)
        }
    }

    private fun onGetModuleListError(result: RequestResult.Error<*>) {
        val networkError = result.data
        // Without a network the no-network state is shown, otherwise the server error state.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(networkError)
        } else {
            onNetworkError(networkError)
        }
    }

    private fun onGetModuleListLoading() {
        showLoading()
    }

    private fun onGetModuleListResponse(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading<*> -> {
                onGetModuleListLoading()
            }
            is RequestResult.Success<*> -> {
                onGetModuleListSuccess(result)
            }
            is RequestResult.Error<*> -> {
                onGetModuleListError(result)
            }
        }
    }

    private fun onGetModuleListSuccess(result: RequestResult.Success<*>) {
        val output = result.data
        moduleItems.clear()
        // the first entry of the received module list is not shown
        (output as ModuleListViewType).moduleList.toMutableList().apply {
            if (this.size > 0) {
                this.removeAt(0)
            }
            moduleItems.addAll(this)
        }
        // The flag is set before merging, so insertFreeDemoModules can submit the list.
        isUiReady = true
        insertFreeDemoModules()

        hideLoading()
    }

    // Opens the clicked demo module, or registers for it when a reminder was requested
    private fun onModuleClicked(moduleType: Any?) {
        // Analytics are logged and the viewed-demo preference set before the module type is
        // handled.
        trackCourseDetails()
        trackSelectCourseEvent()
        MySharedPreferences.setHasViewedDemo(true)
        when (moduleType) {
            // Live, doubt and video classes follow the same path: with a reminder request the
            // module is registered, otherwise the video screen opens; they differ only in class
            // type and description.
            ModuleTypes.liveClassKey -> {
                courseDescription = "liveClass"
                if (courseDemoViewModel.bundle.isSetReminderClicked) {
                    val body = createRegisterModuleBody(courseDemoViewModel.bundle, "Video")
                    courseViewModel.postRegisterModule(body)
                } else {
                    ActivityNavigator.RouterInstance.navigate(
                        ActivityIntent(
                            requireContext(),
                            IxbeVexVideosActivityParams().apply {
                                // Each bundle field is asserted non-null, so a bundle missing any
                                // of them throws here.
                                moduleName = courseDemoViewModel.bundle.moduleName!!
                                moduleId = courseDemoViewModel.bundle.moduleId!!
                                courseId = courseDemoViewModel.bundle.courseId!!
                                isDemo = courseDemoViewModel.bundle.isDemo
                                isPaidCourse = true
                                isEnrolledCourse = false
                                classProgress = null
                                classType = "Live Class"
                                courseName = velviRaResponse.courseResponse.data.product.titles
                                isDeepLink = false
                                sectionId = "demo_section_id"
                                sectionName = "Free Demo"
                                isSkillCourse = this@VelviRaFragment.isSkillCourse
                            }
                        )
                    )
                }
            }

            ModuleTypes.doubtKey -> {
                courseDescription = "doubt"
                if (courseDemoViewModel.bundle.isSetReminderClicked) {
                    val body = createRegisterModuleBody(courseDemoViewModel.bundle, "Video")
                    courseViewModel.postRegisterModule(body)
                } else {
                    ActivityNavigator.RouterInstance.navigate(
                        ActivityIntent(
                            requireContext(),
                            IxbeVexVideosActivityParams().apply {
                                moduleName = courseDemoViewModel.bundle.moduleName!!
                                moduleId = courseDemoViewModel.bundle.moduleId!!
                                courseId = courseDemoViewModel.bundle.courseId!!
                                isDemo = courseDemoViewModel.bundle.isDemo
                                isPaidCourse = true
                                isEnrolledCourse = false
                                this.sectionId = ""
                                classProgress = null
                                classType = "Doubt Class"
                                courseName = velviRaResponse.courseResponse.data.product.titles
                                isDeepLink = false
                                sectionId = "demo_section_id"
                                sectionName = "Free Demo"
                                isSkillCourse = this@VelviRaFragment.isSkillCourse
                            }
                        )
                    )
                }
            }

            ModuleTypes.videoClassKey -> {
                courseDescription = "videoClass"
                if (courseDemoViewModel.bundle.isSetReminderClicked) {
                    val body = createRegisterModuleBody(courseDemoViewModel.bundle, "Video")
                    courseViewModel.postRegisterModule(body)
                } else {
                    ActivityNavigator.RouterInstance.navigate(
                        ActivityIntent(
                            requireContext(),
                            IxbeVexVideosActivityParams().apply {
                                moduleName = courseDemoViewModel.bundle.moduleName!!
                                moduleId = courseDemoViewModel.bundle.moduleId!!
                                courseId = courseDemoViewModel.bundle.courseId!!
                                isDemo = courseDemoViewModel.bundle.isDemo
                                isPaidCourse = true
                                isEnrolledCourse = false
                                this.sectionId = ""
                                classProgress = null
                                classType = "Video"
                                courseName = velviRaResponse.courseResponse.data.product.titles
                                isDeepLink = false
                                this.sectionId = "demo_section_id"
                                sectionName = "Free Demo"
                                isSkillCourse = this@VelviRaFragment.isSkillCourse
                            }
                        )
                    )
                }
            }

            // Notes have no reminder path and always open the notes screen.
            ModuleTypes.notesKey -> {
                courseDescription = "notes"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        IxbeVexNotesActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            moduleName = courseDemoViewModel.bundle.moduleName!!
                            courseName = velviRaResponse.courseResponse.data.product.titles
                            paidCourse = true
                            enrolledCourse = false
                            classProgress = null
                            this.sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            isDemo = courseDemoViewModel.bundle.isDemo
                            courseId = courseDemoViewModel.bundle.courseId!!
                        }
                    )
                )
            }

            // Opens the analysis of a demo test without a reminder option.
            ModuleTypes.testAnalysisKey -> {
                courseDescription = "test"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        TestAnalysisActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            this.sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            courseId = courseDemoViewModel.bundle.courseId!!
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                        }
                    )
                )
            }
            // This and the next type open the same question screen with the same values in a
            // different order.
            ModuleTypes.testQuestionsKey -> {
                courseDescription = "test"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        TestQuestionsActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            courseId = courseDemoViewModel.bundle.courseId!!
                            screenName = "Specific Select Course - {courseName}"
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            isDemo = true
                        }
                    )
                )
            }
            ModuleTypes.testQuestionsAltKey -> {
                courseDescription = "test"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        TestQuestionsActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            courseId = courseDemoViewModel.bundle.courseId!!
                            screenName = "Specific Select Course - {courseName}"
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            isDemo = true
                        }
                    )
                )
            }
            // Passes the bundle's second course id as secondCourseId.
            ModuleTypes.dailyQuizAnalysisKey -> {
                courseDescription = "quiz"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        DailyQuizAnalysisActivityParams().apply {
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            courseId = courseDemoViewModel.bundle.courseId!!
                            screenName = "Live Courses"
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            secondCourseId = courseDemoViewModel.bundle.secondCourseId!!
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            isDemo = true
                        }
                    )
                )
            }
            // Passes the second course id as tempCourseId.
            ModuleTypes.dailyQuizAttemptKey -> {
                courseDescription = "quiz"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        DailyQuizAttemptActivityParams().apply {
                            courseId = courseDemoViewModel.bundle.courseId!!
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            screenName = "Quiz Analysis"
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            tempCourseId = courseDemoViewModel.bundle.secondCourseId!!
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            isDemo = true
                        }
                    )
                )
            }
            // isModuleAvailable is assigned twice and the bundle's value, set last, is the one
            // kept; tempCourseId gets the second course id while secondCourseId gets the course
            // id.
            ModuleTypes.dailyQuizAttemptAltKey -> {
                courseDescription = "quiz"
                ActivityNavigator.RouterInstance.navigate(
                    ActivityIntent(
                        requireContext(),
                        DailyQuizAttemptActivityParams().apply {
                            courseId = courseDemoViewModel.bundle.courseId!!
                            moduleId = courseDemoViewModel.bundle.moduleId!!
                            screenName = "Quiz Analysis"
                            isModuleAvailable = false
                            sectionId = "demo_section_id"
                            sectionName = "Free Demo"
                            isModuleAvailable = courseDemoViewModel.bundle.isModuleAvailable
                            isFromPremiumCourse = true
                            isDemo = true
                            tempCourseId = courseDemoViewModel.bundle.secondCourseId
                            isDemo = true
                            secondCourseId = courseDemoViewModel.bundle.courseId!!
                        }
                    )
                )
            }
            // Both practice types open the practice demo; practiceDemoKey does not set
            // courseDescription, so the previous description stays.
            ModuleTypes.practiceKey -> {
                courseDescription = "practice"
                openPracticeDemo(courseDemoViewModel.bundle)
            }
            ModuleTypes.practiceDemoKey -> {
                openPracticeDemo(courseDemoViewModel.bundle)
            }
            ModuleTypes.lessonKey -> {
                courseDescription = "lesson"
                // A reminder request registers the lesson under "Lesson"; otherwise the lesson
                // explorer opens.
                if (courseDemoViewModel.bundle.isSetReminderClicked) {
                    val body = createRegisterModuleBody(courseDemoViewModel.bundle, "Lesson")
                    courseViewModel.postRegisterModule(body)
                } else {
                    ActivityNavigator.RouterInstance.navigate(
                        ActivityIntent(
                            requireContext(),
                            LessonExploreActivityParams().apply {
                                courseId = courseDemoViewModel.bundle.courseId!!
                                moduleId = courseDemoViewModel.bundle.moduleId!!
                            }
                        )
                    )
                }
            }
        }
        // Every click, including an unmatched type, ends with this event; its non-null assertions
        // need name, course id and module id in the bundle.
        Analytics.trackEvent(
            SelectScreenClickEvent(
                buildAnalyticsEvent(
                    eventName = "SelectCourseEntity",
                    name = courseDemoViewModel.bundle.moduleName!!,
                    label = courseDemoViewModel.bundle.courseId!!,
                    landingPage = courseDemoViewModel.bundle.moduleId!!
                )
            ),
            context
        )
    }

    private fun onNetworkError(e: Throwable) {
        // The no-network state replaces the loader and the error state; the list's visibility is
        // left as it was.
        e.printStackTrace()
        view?.findViewById<View?>(ViewIds.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View?>(ViewIds.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View?>(ViewIds.progress_bar_container)?.visibility = View.GONE
        ViewUtils.setUpEmptyState(view?.findViewById(ViewIds.empty_state_no_network_container))
        MessageHelper.showMessage(requireContext(), getString(R.string.network_not_found))
    }

    private fun onServerError(throwable: Throwable) {
        // Shows the error state and message, then posts an error event with the cause.
        throwable.printStackTrace()
        view?.findViewById<View?>(empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View?>(empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View?>(progress_bar_container)?.visibility = View.GONE
        
        val errorMessage = NetworkUtils.getErrorMessage(requireContext(), throwable)
        MessageHelper.showError(requireContext(), errorMessage)
        postServerError(throwable)
    }

    private fun showExpiredState() {
        // Hides both purchase layouts and shows the expired layout with a disabled, hidden
        // go-to-course button.
        view?.findViewById<View>(buy_course_include)?.visibility = View.GONE
        view?.findViewById<View>(enroll_course_include)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(expired_course_layout)?.visibility = View.VISIBLE
        view?.findViewById<MaterialButton>(go_to_course_btn)?.isEnabled = false
        view?.findViewById<MaterialButton?>(go_to_course_btn)?.visibility = View.GONE
        val lastEnrollmentDate = velviRaViewModel.velviRaResponse?.courseResponse?.data?.product?.classProperties?.classType?.lastEnrollmentDate
        // The closing date is shown only when the response has one.
        if (lastEnrollmentDate != null) {
            view?.findViewById<TextView?>(expired_course_tv)?.text =
                requireContext().getString(R.string.enrollment_closed_on).replace(
                    "{date}", DateFormatter.format(lastEnrollmentDate)!!, false
                )
        }
        // Logs the old-batch visit each time the expired state is bound.
        trackCourseOpened()
        val newBatchProductId = velviRaViewModel.velviRaResponse?.courseResponse?.data?.product?.id
        // The new-batch button is wired only when the product has an id; each click logs the
        // request and opens the new-batch sheet.
        if (newBatchProductId != null) {
            view?.findViewById<MaterialButton?>(new_batch_mb)?.setOnSafeClickListener {
                trackCourseEvent()
                val fragment = NewBatchDialog.newInstance(newBatchProductId)
                fragment.show(childFragmentManager, "NewBatchDialog")
            }
        }
        // Explore posts "ExploreScreen" on EventBus and closes this activity.
        view?.findViewById<TextView?>(explore_courses_tv)?.setOnSafeClickListener {
            EventBus.getDefault().post("ExploreScreen")
            activity?.finish()
        }
    }

    private fun postServerError(t: Throwable) {
        val errorModel = ErrorStateEventAttributes()
        errorModel.screen = Analytics.getCurrentScreenName()
        errorModel.errorMsg = NetworkUtils.getErrorMessage(context, t)
        errorModel.fileLineNo = getFileLineNo()
        // Constant attributes are added from the context.
        errorModel.setConstantAttributes(requireContext())
        // HTTP errors also record the status code, or -1 without a raw response, and the request
        // url.
        if (t is HttpException) {
            errorModel.errorCode =  t.response()?.raw()?.code ?: -1
            errorModel.api =  t.response()?.raw()?.request?.url?.toUrl().toString()
        }
        postErrorEvent(errorModel, t)
    }

    private fun onModuleRegistered(registerModuleResponse: RegisterModuleResponse) {
        val moduleId = registerModuleResponse.moduleId
        // An empty module list does nothing, not even the toast.
        if (moduleItems.size > 0) {
            val size = moduleItems.size
            var i = 0
            while (i < size) {
                // Live class and lesson items whose module id matches the response are marked
                // registered.
                if (moduleItems[i] is UnpurchasedLiveClassItemViewType) {
                    val unpurchasedLiveClassItemViewType =
                        moduleItems[i] as UnpurchasedLiveClassItemViewType
                    if (unpurchasedLiveClassItemViewType.selvoLiaModuleBundle.moduleId == moduleId) {
                        unpurchasedLiveClassItemViewType.registered = true
                    }
                }
                if (moduleItems[i] is UnpurchasedLessonItemViewType) {
                    val unpurchasedLessonItemViewType =
                        moduleItems[i] as UnpurchasedLessonItemViewType
                    if (unpurchasedLessonItemViewType.selvoLiaModuleBundle.moduleId == moduleId) {
                        unpurchasedLessonItemViewType.registered = true
                    }
                }
                i++
            }
            // The row is rebuilt so the registered state shows, then a short toast confirms it.
            insertFreeDemoModules()
            MessageHelper.showShortToast(requireContext(),"Reminder is ON")
        }
    }

    private fun setupGoToCourseButton(product: Product) {
        // Only the go-to-course path stays visible; a click opens the purchased course, finishes
        // the activity and logs the click.
        view?.findViewById<MaterialButton>(go_to_course_btn)?.run {
            visibility = View.VISIBLE
            setOnClickListener {
                sendPurchasedBundleAndFinish()
                trackSelectCourseEvent(
                    product,
                    "SelectCourseInternal",
                    this@VelviRaFragment.view?.findViewById<MaterialButton>(go_to_course_btn)?.text.toString()
                )
            }
        }
    }

    private fun registerListeners() {
        view?.findViewById<TextView>(apply_coupon_tv)?.setOnClickListener { onApplyCouponClick(it) }
        view?.findViewById<TextView>(apply_coupon_tv)?.apply {
            // The apply-coupon link is underlined.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // The non-null assertion needs coupon_applied_tv in the inflated view.
        view?.findViewById<TextView>(coupon_applied_tv)!!.setOnClickListener { onCouponAppliedClick(it) }
        view?.findViewById<ImageView?>(toolbar_navigation_iv)?.setOnClickListener { onBackClick(it) }
        view?.findViewById<ImageView?>(iconShare_IV)?.setOnClickListener { onShareClick(it) }
        view?.findViewById<TextView?>(more_offer_tv)?.setOnClickListener { onMoreOffersClick(it) }
    }

    private fun retry() {
        refreshVelviRa()
    }

    private fun onLessonClicked(item: Any?) {
        if (item != null) {
            // The item is cast to Lesson; the adapter redraws that lesson before the toast and
            // tracking.
            val lesson = item as Lesson
            adapter.updateLesson(lesson)
            // The join toast appears only when the lesson's reminder flag is set.
            if (lesson.reminderFlag) {
                CustomToast().show(
                    requireContext(),
                    requireContext().getString(R.string.masterclass_join_toast_msg),
                    null
                )
            }
            val context = requireContext()

            courseDemoViewModel.trackSpecificCourseEvent(context, lesson, courseName)
        }
    }

    private fun updateIntercomUser(velviRaResponse: VelviRaResponse) {
        val product = velviRaResponse.courseResponse.data.product
        // The Intercom user gets the last viewed course id, name, type and filled screen name as
        // custom attributes.
        val userAttributes = UserAttributes.Builder()
            .withCustomAttribute("lastSelectCourseId", product.id)
            .withCustomAttribute("lastSelectCourseName", product.titles)
            .withCustomAttribute("lastSelectProductType", product.type)
            .withCustomAttribute("currentScreenName",
                "Specific Select Course - {courseName}".replace("{courseName}",product.titles, false)
            ).build()
        Intercom.client().updateUser(userAttributes)
    }

    private fun showLoading() {
        view?.findViewById<View>(progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView?>(course_selling_rv)?.visibility = View.GONE
    }

    private fun launchCurriculum(show:Boolean){
        // Opens the curriculum at index 0 only when the flag is true.
        if (show){
            SelectCourseCurriculumActivity.launch(requireContext(), courseId,0, courseName,isSkillCourse)
        }
    }

    private fun updateOfferTimer(product: Product) {
        // Both assertions need the buy layout to be inflated.
        val clockIcon = view?.findViewById<View>(buy_course_include)!!.findViewById<ImageView>(
            com.dornerio.tbapp.payment.R.id.watch_iv)
        val offerTimeTv = view?.findViewById<View>(buy_course_include)!!.findViewById<TextView>(
            offer_time_tv)
        val offer = velviRaViewModel.velviRaResponse?.courseResponse?.data?.offers
        val currentDate = DateUtils.parseDate(velviRaViewModel.velviRaResponse?.courseResponse?.curTime)
        val offerStartDate = DateUtils.parseDate(offer?.offerStartTime)
        // The timer shows only with an offer id and both dates parsed, and only when the current
        // time is strictly after the offer start, for example 10:05 after a 10:00 start.
        if (offer != null && !TextUtils.isEmpty(offer._id) && currentDate != null && offerStartDate != null && currentDate.compareTo(
                offerStartDate
            ) > 0
        ) {
            clockIcon.visibility = View.VISIBLE
            offerTimeTv.visibility = View.VISIBLE
            view?.findViewById<View?>(buy_course_include)?.findViewById<View?>(buy_course_info_hat_include)?.visibility =
                View.VISIBLE
            // A missing end date leaves the timer visible without a countdown.
            val endDate = DateUtils.parseDate(offer.offerEndTime)
            // The countdown is started only once
            if (endDate != null && !isFirstLoad) {
                isFirstLoad = true
                DimensionUtils.DurationFormatter.startCountdown(offerTimeTv, endDate, currentDate)
            }
        } else {
            clockIcon.visibility = View.GONE
            offerTimeTv.visibility = View.GONE
            view?.findViewById<View?>(buy_course_include)?.findViewById<View?>(buy_course_info_hat_include)?.visibility =
                View.GONE
        }
    }


    private fun toggleCouponDialog(show : Boolean ){
        // Opening builds a new sheet each time with the select params and the courseId as its
        // predefined product; callers here always pass true.
        if (show && context != null){
            val attributes = buildSelectEventParams()
            val bundle = Bundle().apply {
                putParcelable("bundle",DynamicCouponBundle(attributes["_for"]!!,attributes["itemType"]!!,attributes["itemId"]!!).apply {
                    predefinedProductIds = courseId
                })
            }
            couponDialog = CouponBottomSheetFragment.newInstance(bundle,couponCodeApplyViewModel)
            if (!couponDialog!!.isAdded){
                // The sheet is shown through the parent fragment manager with an empty tag.
                couponDialog!!.show(this@VelviRaFragment.parentFragmentManager,"")
            }
        }else{
            // The hide path dismisses the last sheet when it is still added.
            if (context != null){
                couponDialog?.let {
                    if (it.isAdded){
                        it.dismiss()
                    }
                }
            }
        }
    }

    lateinit var courseName2: String

    /**
     * Assigned in initViewModels; handleSuccess, the share flow and module registration use it.
     */
    lateinit var courseViewModel: CourseViewModel

    private fun showDiscountPercent(product: Product) {
        // Gives the whole percent saved, for example old cost 5000 and cost 3999.0 give
        // 1001/5000.0, that is 20.02, shown as "20% OFF"; an old cost of 0 with cost 0 gives NaN,
        // which toInt turns into 0, so the label hides.
        val discountPercent = (((product.oldCost - product.cost.toInt())/product.oldCost.toDouble())*100).toInt()
        if (discountPercent > 0) {
            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.percent_of_tv)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.percent_of_tv)?.text =
                "$discountPercent% OFF"
        } else {
            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.percent_of_tv)?.visibility = View.GONE
        }
    }

    private fun readArguments() {
        // Only keys present in the arguments overwrite the defaults, and a present key with a null
        // string falls back to the empty string.
        arguments?.let {
            if (it.containsKey("courseId"))
                courseId = it.getString("courseId", "")
            if (it.containsKey("isDeepLink"))
                isDeepLink = it.getBoolean("isDeepLink")
            if (it.containsKey("couponCode"))
                couponCode = it.getString("couponCode", "")
            if (it.containsKey("fromScreen"))
                fromScreen = it.getString("fromScreen", "")

        }
    }

    private fun openSubjectCurriculum(blueButtonViewType: BlueButtonViewType) {
        val data = blueButtonViewType.any
        // Only SubjectFilter payloads open the curriculum, at the filter's position.
        if (data is SubjectFilter) {
            SelectCourseCurriculumActivity.launch(
                requireContext(),
                data.courseId,
                data.position,
                data.name,
                isSkillCourse
            )
        }
    }

    private fun observeCouponViewModel(){
        // Cleared first so later buy layouts skip this.
        isCouponPending = false
        // Clearing a coupon resets the strip and rebinds the price.
        couponSharedViewModel.clearedResponse?.observe(viewLifecycleOwner, Observer {
            handleCouponCodeUpdate(this,it)
        })
        // A coupon code response goes on to the course filter.
        couponSharedViewModel.couponResponse?.toLiveData()?.observe(viewLifecycleOwner, Observer {
            forwardCouponCodeResponse(this,it)
        })

        // This observer is tied to the activity, not the view, so it stays registered while the
        // activity lives.
        couponSharedViewModel.selectedCoupon?.observe(
            requireActivity(),
            Observer {
                handleCouponValidity(this,it)
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Only inflates; all wiring happens in init from onViewCreated.
        return inflater.inflate(R.layout.course_selling_fragment, container, false)
    }

    private fun sendPurchasedBundleAndFinish() {
        // Nothing happens without a product; otherwise the purchased course opens and this
        // activity finishes.
        val product = velviRaViewModel.velviRaResponse?.courseResponse?.data?.product
        if (product != null) {
            val selvoLiaBundle = SelvoLiaBundle(
                product.id,
                product.titles
            )

            val intent = Pair(requireContext(), selvoLiaBundle)
            CourseNavigator.navigate(intent)
            requireActivity().finish()
        }
    }

    private fun prepareProduct(product: Product?, item: ReferInformationItem?) {
        product?.let {
            // Restores the pre-coupon price and EMIs saved in the view model, so a courseIndex of
            // 4999 sets the cost back to 4999.0.
            this.velviRaViewModel.courseIndex?.let { cost -> it.cost = cost.toDouble() }
            this.velviRaViewModel.emiList?.let { emis -> it.emis = emis }
            // Cost-upfront courses get the buy layout; the others get the enroll layout.
            if (it.costUpfront) {
                showBuyCourseLayout(it, item)
            } else {
                showEnrollState(it)
            }
            // A coupon passed in the arguments is applied once the product is known
            if (!couponCode.isNullOrEmpty()) {
                // Without an upfront cost the argument coupon goes to the enroll sheet; with one
                // it is applied once through the coupon view model and then cleared.
                if (!it.costUpfront) {
                    openEnrollDialog()
                } else {
                    couponCodeApplyViewModel.applyCoupon(couponCode!!, courseId, "course")
                    couponCode=null
                }
            }
        }
    }

    private fun handleCouponCodeUpdate(fragment: VelviRaFragment,response: CouponCodeResponse?) {
        // Order on a cleared coupon: reset the strip, rebind the original price, unmark coupons in
        // the list, redraw.
        fragment.hideAppliedCouponViews()
        fragment.bindPurchaseState()
        fragment.markAppliedCoupons(fragment.velviRaResponse.itemList as ArrayList<Any?>)
        fragment.adapter.notifyDataSetChanged()
    }

    private fun showReferralMessage(item: ReferInformationItem?) {
        // Fills "{name}" and "{discount}" in the referral message from the item.
        view?.findViewById<View>(R.id.referralStripLayout)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.referralStripLayout)
            ?.findViewById<TextView>(com.dornerio.tbapp.payment.R.id.information_tv)?.text =
            resources.getString(com.dornerio.tbapp.resource_module.R.string.hurray_referral_message)
                .replace(
                    "{name}", item?.name.toString()
                ).replace(
                    "{discount}", item?.discount.toString()
                )
    }

    private fun forwardCouponCodeResponse(fragment: VelviRaFragment,response: CouponCodeResponse?){
        // Forwards the response to onGetCouponCodeResponse.
        fragment.onGetCouponCodeResponse(response)
    }

    private fun sendProductAnalytics(data: CourseResponse) {
        // Logs an add-to-wishlist event in INR with the whole response as the only item.
        val product = data.data.product
        val list:ArrayList<Any?> = ArrayList()
        list.add(data)
        val fireBase = AddToWishlistEventAttributes()
        fireBase.productId = product.id
        fireBase.originalPrice = product.oldCost
        fireBase.productName = product.titles
        fireBase.price = product.cost
        fireBase.currency = "INR"
        fireBase.itemType = "product"
        if(product.superGroups != null){
            fireBase.superGroupIds = product.superGroupIDString
            fireBase.superGroupNames = product.superGroupTitleString
        }else{
            fireBase.superGroupIds = ""
            fireBase.superGroupNames = ""
        }
        fireBase.items = list

        Analytics.trackEvent(AddToWishlistEvent(fireBase), context)
    }

    private fun handleCouponValidity(fragment: VelviRaFragment,event: DataEvent<Pair<Boolean, CouponData?>>){
        // A valid pair with coupon data applies the coupon; an invalid one shows "Not valid"; a
        // valid pair without data does nothing.
        val pair = event.content as Pair<Boolean, CouponData?>?
        if (pair != null) {
            val isValid = pair.first
            if(isValid){
                pair.second?.let { fragment.onGetCheckCouponValidityResponse(it) }
            }else{
                Toast.makeText(fragment.context?.applicationContext, "Not valid", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun trackSelectCourseEvent(
        product: Product,
        screen: String,
        checkout_reason: String
    ) {
        val authAnalytics = AnalyticsEvent()
        authAnalytics.category = "SelectVelviRa"
        // Label and screen label both end with the product id, for example screen "SelectVelviRa"
        // and product P1 give "SelectVelviRa~P1".
        authAnalytics.label = "SelectVelviRa~" + product.id
        authAnalytics.checkoutReason = checkout_reason
        authAnalytics.screen = screen
        authAnalytics.screenLabel = screen + "~" + product.id

        Analytics.trackEvent(SelectScreenClickEvent(authAnalytics), context)
    }

    private fun setupStartDemoButton(){
        // Start demo opens the course curriculum.
        view?.findViewById<View>(R.id.enroll_course_include)?.findViewById<Button>(R.id.start_demo_bt)?.setOnClickListener {
            onCurriculumClicked(it)
        }
    }

    /** The course's whole free demo in this page's place; back returns to the page. */
    private fun openFreeDemo() {
        // Replaces this fragment's container in the parent manager and adds the change to the back
        // stack.
        parentFragmentManager.beginTransaction()
            .replace(id, CourseDemoFragment.newInstance(CourseDemoBundle(product, isSkillCourse), true), "Free Demo")
            .addToBackStack(null)
            .commit()
    }

    fun openHelpCenter() {
        // Both helpers open a support screen with this fragment's context.
        FileDownloadHelper.openHelpCenter(requireContext())
    }

    fun openContactSupport() {
        FileDownloadHelper.openContactSupport(requireContext())
    }

    fun requestBrochurePdf(pdfType: String) {
        // The server reply comes back through downloadCurriculumResult and starts the download in
        // onCurriculumDownloaded.
        velviRaViewModel.postDownloadCurriculumEvent(courseId, pdfType)
    }

    fun startCoursePayment(response: CourseResponse?) {
        if (response != null) {
            // The product id and "selectCourse" identify the item being paid for.
            response.itemId = response.data.product.id
            response.itemType = "selectCourse"
            // Keep the EMI plans and price as they were before any coupon
            val emis: MutableList<Emi> = ArrayList()
            // The pre-coupon plans are copied unselected; with no saved plans the list stays
            // empty.
            velviRaViewModel.emiList?.let {
                for (emi in it) {
                    emis.add(emi.copy(isSelected = false))
                }
            }
            response.emisWithoutCoupon = emis
            // courseIndex holds the pre-coupon price saved when a coupon was validated and is null
            // before that.
            response.priceWithoutCoupon = velviRaViewModel.courseIndex
            (activity as BasePaymentActivity).startPayment(response)
        }
    }

    fun resetCourseViews() {
        // Hides both purchase layouts and any open enroll sheet, then wires the go-to-course
        // button once the product is bound.
        view?.findViewById<View>(R.id.buy_course_include)?.visibility = View.GONE
        view?.findViewById<View>(R.id.enroll_course_include)?.visibility = View.GONE
        bottomSheet?.dismiss()
        if (::product.isInitialized) {
            setupGoToCourseButton(product)
        }
    }

    fun clearCouponState() {
        // The clearedResponse observer does the visible reset.
        couponSharedViewModel.clearCoupon()
    }

    fun isCoursePurchased2(): Boolean {
        // Unlike isCoursePurchased, this ignores the deep-link flag and reads the fragment's own
        // response; false before any load.
        if (::velviRaResponse.isInitialized) {
            return velviRaResponse.courseResponse?.data?.isPurchased
                ?: false
        }
        return false
    }

    fun downloadFile(url: String, name: String) {
        // Saves the file under the helper's download directory, tagged with the course id and
        // name.
        FileDownloadHelper.download(
            url,
            name,
            requireContext(),
            FileDownloadHelper.getDownloadDirectory(),
            courseId,
            courseName
        )
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer?, wasRestored: Boolean) {
        try {
            // Only a fresh player cues the intro video; the id is the part after "/watch?v=", and
            // any exception is printed and dropped.
            if (::velviRaResponse.isInitialized && !wasRestored) {
                var youtubeUrl = velviRaResponse.courseResponse.data.product.classInfo.introVideoUrl.orEmpty()
                youtubeUrl = youtubeUrl.split("/watch?v=")[1]
                player?.cueVideo(youtubeUrl)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun navigateToRenbeTix() {
        val product = velviRaViewModel.velviRaResponse
            ?.courseResponse
            ?.data
            ?.product

        // Class window used to compare with the server time below.
        val classType = product?.classProperties?.classType

        // 1 when the class has not started yet, -1 when it has, 0 when the current time is unknown
        val mockTestActivation = velviRaViewModel.velviRaResponse?.courseResponse?.curTime
            ?.let { currentDateTime ->
                if (currentDateTime < classType?.classFrom!!) 1 else -1
            } ?: 0
        // Skill courses always pass 1.
        val mockTestActivation2 = if (isSkillCourse) {
            1
        } else {
            mockTestActivation
        }
        val courseLiveCallActive = product?.classProperties?.isCoachNotAvailable ?: false

        // Paid products get a validity text: "1 Year" when none is set, "0 Day" for zero, a
        // formatted duration otherwise; free products get an empty string.
        val validityDuration = if(product != null && !product.isFree) {
            when (product.freeProdValidity) {
                null -> "1 Year"
                0L -> "0 Day"
                else -> DimensionUtils.DurationFormatter.format(product.freeProdValidity!!,true).toString()
            }
        } else ""

        // The product id assertion throws when no product is loaded; after launching, the current
        // activity is finished.
        RenbeTixInfoActivity.launch(
            requireContext(),
            product?.id!!,
            product.titles,
            product.classProperties.classType.classFrom.orEmpty(),
            mockTestActivation2,
            product.courseLogo.orEmpty(),
            true,
            validityDuration,
            isSkillCourse,
            courseLiveCallActive,
        )
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each dialog still added is dismissed and every reference is dropped.
        if (couponDialog != null && couponDialog!!.isAdded) {
            couponDialog?.dismiss()
        }
        couponDialog = null

        if (callBackDialog != null && callBackDialog!!.isAdded)
            callBackDialog?.dismiss()
        callBackDialog = null

        if (bottomSheet != null && bottomSheet!!.isAdded)
            bottomSheet?.dismiss()
        bottomSheet = null
    }

    override fun onPause() {
        super.onPause()
        // Cancels the countdown so watch time is only logged while the page stays resumed.
        countDownTimer.cancel()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result to the download permission helper so a pending brochure
        // download can continue.
        with(ResourceDownloadPermissions) { onRequestPermissionsResult(requestCode, grantResults) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the course, resets the coupon strip and restarts the countdown from its full
        // duration on every resume.
        refreshVelviRa()
        hideAppliedCouponViews()
        countDownTimer.start()
    }

    override fun onStart() {
        super.onStart()
        // EventBus delivers the onEventMainThread handlers below only between this and onStop.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init looks up views, so it must run after the view exists.
        init()
    }

    fun onLessonResult(result: RequestResult<Lesson>) {
        when (result) {
            is RequestResult.Loading -> {
            }
            is RequestResult.Success -> {
                // A successful reminder result updates the lesson; an error shows the server error
                // message.
                onLessonClicked(result.data)
            }
            is RequestResult.Error -> {
                ToastUtils.showError(requireContext(), getString(R.string.server_error))
            }
        }
    }

    private fun onVideoStopped() {}

    private fun onVideoEnded() {}

    private fun logError(e: Throwable) {
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        result: YouTubeInitializationResult
    ) { /* no-op */
    }

    /**
     * These group and screen fields are assigned in trackCourseDetails; the instructor handler
     * also sets screenType.
     */
    lateinit var targetID: String
    lateinit var targetGroup: String
    lateinit var targetGroupID: String
    lateinit var superGroup: String
    lateinit var superGroupID: String
    lateinit var screenType: String

    fun handleEnrollmentCheck() {
        // Nothing happens without a loaded response.
        val response = velviRaViewModel.velviRaResponse
        if (response != null) {
            val isOver = response.isEnrollmentOver
            // Reloads the saved sets so a dialog finished earlier is taken into account.
            loadPreferenceFlags()
            // The call-back dialog is offered only once, while enrollment is still open
            if (!isCourseSaved && callBackFeatureOn && !isOver && !callBackShown) {
                // Marked before the dialog exists, so when curriculum is still unset nothing shows
                // and the next call finishes the activity.
                callBackShown = true
                if (callBackDialog == null) {
                    if (this::curriculum.isInitialized) {
                        setCallBackDialog(
                            RequestACallDialog.FACTORY.newInstance(
                                curriculum,
                                courseId,
                                courseName,
                                isSkillCourse
                            )
                        )
                    }
                }
                callBackDialog?.let {
                    if (!it.isAdded)
                        it.show(
                            childFragmentManager,
                            "RequestACallBack2DialogFragment"
                        )
                }

            } else {
                // Any other case closes the activity.
                activity?.finish()
            }
        }
    }

    fun setCallBackDialog(callBackDialog: RequestACallDialog?) {
        this.callBackDialog = callBackDialog
    }

    fun onEventMainThread(featureImage: FeaturesClickModel) {
        // Shows the clicked feature images in a dialog.
        val args = Bundle()
        args.putParcelable(FeaturesImagesDialog.featureImagesKey, featureImage)
        val fragment =
            FeaturesImagesDialog.newInstance(args)
        fragment.show(childFragmentManager, "featureDialog")
    }

    fun onEventMainThread(event: CurriculumDownloadClickEvent) {
        trackSelectCourse(event.eventValue)
        // Curriculum objects are used as is, links are turned into a Curriculum with empty strings
        // for missing values, anything else gives an empty Curriculum.
        curriculum = when (val model = event.curriculumModel) {
            is Curriculum -> model
            is Product.Link -> Curriculum(model.downloadFileName.orEmpty(), model.url.orEmpty())
            else -> Curriculum()
        }
        courseName = event.courseName
        loadPreferenceFlags()
        // A verified mobile number or the success flag requests the brochure right away; otherwise
        // the call-back dialog is shown.
        if (MySharedPreferences.isMobileVerified() || isPrefsFlagTwo) {
            requestBrochurePdf(event.type)
        } else {
            if (callBackDialog == null) {
                callBackDialog = RequestACallDialog.FACTORY.newInstance(
                    curriculum,
                    courseId,
                    courseName,
                    isSkillCourse
                )

            }
            callBackDialog?.let {
                if (!it.isAdded) {
                    it.show(
                        childFragmentManager,
                        "RequestACallBack2DialogFragment"
                    )
                }
            }

        }
    }

    fun onEventMainThread(counsellingClickEvent: CounsellingClickEvent) {
        // Logs the click and opens contact support.
        trackItemClick(counsellingClickEvent.msg)
        openContactSupport()
    }

    fun onEventMainThread(event: EnrollNowEvent) {
    }

    fun onEventMainThread(buyCourseEvent: BuyCourseEvent) {
        // Logs the buy click, then starts payment with unselected EMI plans.
        trackBuyNowEvent(velviRaResponse)
        refreshEmiOptions()
    }

    fun onEventMainThread(couponDetailsEvent: CouponDetailsEvent) {
        // Logs the coupon result with the current price.
        trackCouponApplied(couponDetailsEvent)
    }

    fun onEventMainThread(faqClickEvent: FaqClickEvent) {
        // Logs the FAQ position.
        trackCourseSectionEvent(faqClickEvent.position)
    }

    fun onEventMainThread(instructor: Instructor) {
        val screenType =
            if (Analytics.getCurrentScreenName() == "Specific Select Course - {courseName}") {
                "SelectCourse"
            } else {
                "LearnCourse"
            }
        // Stored on the fragment as well as used for the video attributes.
        this.screenType = screenType
        val videoScreenAttributes = CourseVideoScreenAttributes(
            courseId,
            courseName,
            // nothing sets productCategory: an empty category, as the first commit reads it (getProductCategory() ?: "")
            if (::productCategory.isInitialized) productCategory else "",
            Analytics.getCurrentScreenName(),
            courseName,
            "",
            "",
            ""
        )
        val videoId = instructor.videoId
        val promoEntityId =
            velviRaResponse.courseResponse.data.product.promoEntityLessonId
        // Blank video ids open nothing; otherwise the header player is paused and a video dialog
        // opens.
        if (!videoId.isNullOrBlank()) {
            val simpleExoBundle = SimpleExoBundle(
                courseId,
                "promotionalEntity",
                promoEntityId.orEmpty(),
                videoId,
                videoScreenAttributes,
                true,
                false,
                true
            )

            val dialogArgs = Bundle()
            dialogArgs.putParcelable("video_player_bundle_new", simpleExoBundle)
            courseHeaderBinding?.controller?.pause()
            val videoDialogFragment = ExoPlayerDialogFragment.newInstance(dialogArgs)
            // Needs the context to be an AppCompatActivity.
            val transaction =
                (context as AppCompatActivity).supportFragmentManager
            videoDialogFragment.show(transaction, "simpleDialogFragment")

            trackSelectCourse("KnowYourTutor")
        }
    }

    fun onEventMainThread(viewClickedEvent: ViewClickedEvent) {
        val event = viewClickedEvent.any
        // A blue button opens the subject curriculum and logs its CTA; a SubjectFilter is only
        // logged.
        if (event is BlueButtonViewType) {
            openSubjectCurriculum(event)
            trackCourseClick("CurriculumOpened", event.getCta(requireContext()))
        }
        if (event is SubjectFilter)
            trackCourseClick("CurriculumOpened", event.name)

    }

    fun onEventMainThread(feature: FeaturesImageViewedModel) {
        // Logs the view count and position as strings.
        trackFeatureImages(feature.viewCount.toString(), feature.position.toString())
    }

    companion object Factory {
        const val PRODUCT_EVENT_SELECT_COURSE_SELLING = "SelectVelviRa"
        const val PARAM_EMI_OPTIONS = "EmiOptions"
        const val SPECIFIC_SELECT_COURSE_EVENT_NAME = "Specific Select Course - {courseName}"
        const val PARAM_SELECT = "select"
        const val PARAM_SELECT_COMMA_CAPS = "Select"
        const val SPECIFIC_COURSE_EVENT_NAME = "Specific Course - {courseName}"
        /**
         * The bundle keys read by readArguments are "courseId", "isDeepLink", "couponCode" and
         * "fromScreen".
         */
        fun newInstance(bundle: Bundle): VelviRaFragment {
            val fragment = VelviRaFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
