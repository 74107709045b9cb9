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
import app.course.CourseDemoViewModel
import app.course.CourseViewModel
import app.course.viewholders.RequestACallDialog
import app.coupon.CouponApplyViewModel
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

// Course selling screen: analytics events, curriculum navigation, toolbar, image loading and
// the result callbacks handed to its observers and listeners.
class VelviRaFragment : BaseFragment(), YouTubePlayer.b_2 {

    lateinit var velviRaResponse: VelviRaResponse
    lateinit var product: Product
    private var isPrefsFlagTwo: Boolean = false
    private var callBackDialog: RequestACallDialog? = null
    private var cachedUserId: Long? = RemoteConfigManager.getInstance().selectPageLongDuration
    /**
     * Evaluated once at construction, like isAnalyticsEnabled, so later changes to the tracker
     * flag do not reach this instance.
     */
    private val callBackFeatureOn = AnalyticsTracker.hasTakenTakenTestFromSwipesOrClassroom
    private var callBackShown: Boolean = false
    lateinit var countDownTimer: CountDownTimer
    /**
     * activityViewModels ties this ViewModel to the host activity, so it outlives recreation of
     * this fragment and is shared with sibling fragments.
     */
    val velviRaViewModel: VelviRaViewModel by activityViewModels()
    private var isDataLoaded: Boolean = false
    private var isFirstLoad = false
    private var isUiReady = false
    private var youTubePlayer: com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer? = null
    private var courseName: String = ""
    private var courseDescription: String = ""
    lateinit var courseCategory: String
    lateinit var courseTag: String
    lateinit var courseSubCategory: String
    lateinit var courseType: String
    lateinit var target: String
    lateinit var productCategory: String
    lateinit var superGroupId: String
    private var courseId: String = ""
    private var courseResponse: CourseResponse? = null
    private var curriculum: Curriculum? = null
    private var isCouponPending: Boolean = true
    private var couponCode: String? = null
    private var moduleItems = arrayListOf<Any>()
    private var fromScreen: String = ""
    lateinit var courseRepository: CourseViewModel
    private var courseDemoViewModel:CourseDemoViewModel?=null
    private var couponSharedViewModel: CouponSelectionViewModel? = null
    private var courseHeaderBinding: SimpleExoPlayerFragment? = null
    private var adapter: VelviRaAdapter? = null
    /**
     * Read once when the fragment is constructed. Initialization that happens later is not
     * reflected in this field.
     */
    private val isAnalyticsEnabled:Boolean=AnalyticsInitializer.initialized
    private var isCourseSaved: Boolean = false
    lateinit var couponCodeApplyViewModel: CouponApplyViewModel
    private var bottomSheet: VelviRaEnrollDialogFragment?=null
    private var couponDialog: CouponBottomSheetFragment?=null
    private var isDeepLink:Boolean=false
    private var isSkillCourse:Boolean = false



    /**
     * Scoped to the activity, so every fragment of the same activity that asks for
     * CouponSelectionViewModel gets this one instance.
     */
    private fun initViewModel() {
        couponSharedViewModel = ViewModelProvider(requireActivity())
            .get(CouponSelectionViewModel::class.java)
    }

    private fun trackCourseClick(
        type: String,
        category: String
    ) {

        val courseClickEventBuilder = CourseClickEventBuilder()
        with(getCourseData().product) {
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
        // product is lateinit. Returning here avoids UninitializedPropertyAccessException when
        // impressions fire before the course data has arrived.
        if (!this::product.isInitialized) return

        val velviRaImpressionsEvent = VelviRaFeatureImagesAttributes()

        with(product) {
            // The course title is substituted into the screen template. The false argument makes
            // the placeholder match case-sensitive.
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
            velviRaImpressionsEvent.productType=getScreenName()
            velviRaImpressionsEvent.viewCount=viewCount
        }

        Analytics.logEvent(SelectFeaturesViewedEvent(velviRaImpressionsEvent), context)
    }

    private fun loadPreferenceFlags() {
        val courseRequestCallback =
            MySharedPreferences.coursesSetForRequestDialog
        // A null preference set leaves the flag at its current value. courseId must already be
        // set, since membership is checked against it.
        courseRequestCallback?.let { isCourseSaved = it.contains(courseId) }
        val courseSuccessCallback =
            MySharedPreferences.coursesSetForSuccessDialog
        courseSuccessCallback?.let { isPrefsFlagTwo = it.contains(courseId) }
    }

    private fun onCourseResponseResult(result: RequestResult<*>) {
        handleCourseResult(result)
    }

    private fun trackBuyNowEvent(response: VelviRaResponse) {
        val courseResp = response.courseResponse.data.product
        // Each of the three track functions logs its own screen view before its event. Calling
        // more than one of them for the same response records that screen view more than once.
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
            courseBuyNowEventBuilder.isFree=cost==0
            courseBuyNowEventBuilder.startDate=DateUtils.parseServerTime(classProperties.classType.classFrom)
            courseBuyNowEventBuilder.endDate=DateUtils.parseServerTime(classProperties.classType.classTill)
            // The placeholder is replaced only if the current screen name contains it; otherwise
            // the name is sent unchanged.
            courseBuyNowEventBuilder.screenName=Analytics.getCurrentScreenName().replace("{courseName}", titles)
            // courseDuration is in nanoseconds; convert to whole days
            val duration = if (response.courseResponse.data.product.classProperties.classType.courseDuration != null)
                (response.courseResponse.data.product.classProperties.classType.courseDuration / 1000000000 / 86400).toInt()
            else
                0
            // Integer division truncates, so a null duration or one under a full day comes out as
            // 0. In that case the day count is taken from the end and start dates instead. For
            // example, 2,592,000,000,000,000 ns / 1,000,000,000 / 86,400 gives 30 days, while
            // 43,200,000,000,000 ns (half a day) gives 0 and falls back.
            courseBuyNowEventBuilder.duration=if (duration > 0) duration else DateFormatter.daysBetween(courseBuyNowEventBuilder.endDate,courseBuyNowEventBuilder.startDate)
            courseBuyNowEventBuilder.ctaText = "Buy Now"
            courseBuyNowEventBuilder.ctaType = "MainCTA"

            // A null list maps to empty strings, so the event never carries the derived ID and
            // title strings for a missing list. The same rule applies to target groups and super
            // groups below.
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


    private fun onLiveResult(result: RequestResult<*>) {
        handleCurriculumResult(result)
    }

    private fun onOutputResult(result: RequestResult<*>) {
        handleRegisterModuleResult(result)
    }

    private fun trackEnrollEvent(response: VelviRaResponse) {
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
            courseEnrollEventBuilder.cost = cost.toInt()
            // Only the enroll event distinguishes skill courses; the other events in this class
            // always send "SelectCourse".
            if (isSkillCourse) courseEnrollEventBuilder.courseType =  "SelectSkillCourse"
            else courseEnrollEventBuilder.courseType = "SelectCourse"

            courseEnrollEventBuilder.oldCost = oldCost.toInt()
            courseEnrollEventBuilder.isFree = cost == 0
            courseEnrollEventBuilder.startDate=DateUtils.parseServerTime(classProperties.classType.classFrom)
            courseEnrollEventBuilder.endDate=DateUtils.parseServerTime(classProperties.classType.classTill)
            courseEnrollEventBuilder.screenName=Analytics.getCurrentScreenName().replace("{courseName}", titles)
            // courseDuration is in nanoseconds; convert to whole days
            val duration = if (response.courseResponse.data.product.classProperties.classType.courseDuration != null)
                (response.courseResponse.data.product.classProperties.classType.courseDuration / 1000000000 / 86400).toInt()
            else
                0
            // As in the Buy Now event, a result of 0 (null or under one day) falls back to the day
            // count between endDate and startDate.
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
            // The flag is sent as the string "1" or "0", not as a boolean.
            if(costUpfront) {
                courseEnrollEventBuilder.costUpfront = "1"
            } else {
                courseEnrollEventBuilder.costUpfront = "0"
            }
        }
        Analytics.logEvent(VelviRaEnrollEvent(courseEnrollEventBuilder), context)
    }

    private fun onDataResult(result: RequestResult<*>) {
        handleCouponResult(result)
    }

    private fun onBooleanResult(isClassFull: Boolean) {
        launchCurriculum(isClassFull)
    }

    private fun trackCourseViewEvent(response: VelviRaResponse) {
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
        val isFree = courseResp.cost == 0
        val cost = courseResp.cost.toInt()

        val startDate = DateUtils.parseServerTime(courseResp.classProperties.classType.classFrom)
        val endDate = DateUtils.parseServerTime(courseResp.classProperties.classType.classTill)

        // courseDuration is in nanoseconds; convert to whole days
        val duration = if (response.courseResponse.data.product.classProperties.classType.courseDuration!= null)
            (response.courseResponse.data.product.classProperties.classType.courseDuration/ 1000000000 / 86400).toInt()
        else
            0
        // daysAbsolute is always positive-duration-first: the converted courseDuration wins
        // whenever it is at least one whole day, otherwise the parsed dates decide.
        val daysAbsolute = if (duration > 0) duration else DateFormatter.daysBetween(endDate,startDate)

        // Unlike the group fields, targetId and targetName start as "" and are only overwritten
        // when targets is non-null.
        var  targetId:String?=""
        var targetName:String?=""
        // These vals have no initializer and are assigned exactly once in the if/else below.
        // Kotlin requires both branches to assign them before they are passed to the event.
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
        // A null result is ignored rather than passed to the response handler.
        result?.let { onGetModuleListResponse(it) }
    }

    private fun onModuleClickResult(url: String) {
        onModuleClicked(url)
    }

    private fun trackSelectVelviRa(response: VelviRaResponse) {
        val selectScreenVisited= SelectScreenVisitedAttributes()
        selectScreenVisited.screen="SelectVelviRa"
        // The id has the form "SelectVelviRa~" followed by the product id.
        selectScreenVisited.id="SelectVelviRa~"+response.courseResponse.data.product.id
        Analytics.logEvent(SelectScreenVisitEvent(selectScreenVisited), context)
    }

    private fun updateToolbar() {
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
        courseSelectionData.type = type
        courseSelectionData.courseName = courseName
        courseSelectionData.courseId = courseId
        // product is lateinit and must be assigned before a selection click is tracked. courseName
        // and courseId are read from the fields as they currently stand.
        courseSelectionData.screen = Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
        Analytics.logEvent(CourseSelectionClickedEvent(courseSelectionData), context)
    }

    @SuppressLint("StringFormatInvalid")
    private fun shareCourse(context: Context, adtitle: String?, uri: String) {
        // trimIndent strips the common indentation and the leading and trailing blank lines. The
        // shared text is therefore the formatted message, a blank line, then the URI.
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
        val courseFaqClickedEventAttributes = CourseFaqClickedEventAttributes()
        courseFaqClickedEventAttributes.position = position.toInt()
        courseFaqClickedEventAttributes.courseId = courseId
        courseFaqClickedEventAttributes.courseName = courseName
        courseFaqClickedEventAttributes.screen= Analytics.getCurrentScreenName()
        courseFaqClickedEventAttributes.courseType= "SelectCourse"
        if (getCourseData().product.targets != null) {
            courseCategory = getCourseData().product.targetTitleString
        } else {
            courseCategory = ""
        }
        // target is lateinit and must be set before this runs, or the read throws.
        courseFaqClickedEventAttributes.target = target
        Analytics.logEvent(CourseFaqClickedEvent(courseFaqClickedEventAttributes), context)
    }

    private fun loadImage(view: ImageView, url: String?) {

        // A null URL loads nothing, so the ImageView keeps whatever it showed before. Non-null
        // URLs pass through ViewHelper.ensureHttps first.
        if (url != null) {
            val s = ViewHelper.ensureHttps(url)
            ViewHelper.loadImage(requireContext(), view, s, null)
        }
    }


    companion object {
        /**
         * Arguments set through the bundle are restored by the fragment manager when the fragment
         * is recreated. Values put into fields directly would be lost.
         */
        fun newInstance(bundle: Bundle): VelviRaFragment {
            val fragment = VelviRaFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
