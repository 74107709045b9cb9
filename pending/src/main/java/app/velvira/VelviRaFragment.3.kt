package app.velvira

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CouponAppliedEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseSelectedEvent
import com.dornerio.tbapp.analytics.analytics_events.FreeDemoViewEvent
import com.dornerio.tbapp.analytics.analytics_events.ItemClickEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenVisitEvent
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.FullScreenHelper
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.masterclass.ui.allSeries.AllMasterclassSeriesActivity
import com.dornerio.tbapp.models.coupon.CouponData
import com.dornerio.tbapp.models.coupon.CouponDetailsEvent
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.models.velviRa.FreeDemoTitle
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SelectDemoModules
import com.dornerio.tbapp.models.select.demo.SelectDemoViewAll
import com.dornerio.tbapp.models.unpurchasedModuleList.UnpurchasedCourseModuleListBundle
import com.dornerio.tbapp.models.viewType.TBSelectCourseCategoryTitle
import com.dornerio.tbapp.payment.CouponAppliedSuccessfulDialog
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import app.coupon.CouponSelectionViewModel
import app.course.CourseDemoViewModel
import app.payment.AnalyticsEventBuilder
import app.payment.CouponAppliedAttributes
import eventattributes.CourseSelectedAttributes
import app.payment.ItemListHolder
import events.SearchClickEvent
import intents.ActivityIntent
import app.masterclass.SectionLabelName
import app.download.ActivityNavigator
import video.player.SimpleExoPlayerFragment

class VelviRaFragment : BaseFragment(), com.google.android.youtube.player.YouTubePlayer.b_2 {
    private var courseResponse: CourseResponse? = null
    private lateinit var couponSharedViewModel: CouponSelectionViewModel

    lateinit var velviRaResponse: VelviRaResponse

    private var isSkillCourse = false

    private var youTubePlayer: YouTubePlayer? = null
    private lateinit var adapter: VelviRaAdapter
    private var bottomSheet: VelviRaEnrollDialogFragment? = null

    private var isDeepLink: Boolean = false
    private var fromScreen: String = ""
    private var courseId = ""
    private var isUiReady = false
    private var isDataLoaded = false

    private var courseHeaderBinding: SimpleExoPlayerFragment? = null

    private lateinit var courseDemoViewModel: CourseDemoViewModel

    var moduleItems: ArrayList<Any> = ArrayList()

    private var couponCode: String? = null

    companion object Factory {
        fun newInstance(bundle: Bundle): VelviRaFragment {
            return VelviRaFragment().also {
                it.arguments = bundle
            }
        }
    }

    private fun trackCourseSelected(velviRaResponse: VelviRaResponse) {
        val eventBuilder = CourseSelectedAttributes().apply {
            val product = velviRaResponse.courseResponse.data.product

            productid = product.id
            productTitle = product.titles
            screenName = Analytics.getCurrentScreenName()
            screenType = "SelectCourse"
            quantity = 1
            // Both prices are truncated to whole rupees by toInt().
            oldPrice = product.oldCost.toInt()
            price = product.cost.toInt()
            currency = "INR"
        }

        Analytics.sendEvent(CourseSelectedEvent(eventBuilder), context)
    }

    private fun trackCouponApplied(couponDetailsEvent: CouponDetailsEvent) {
        val eventBuilder = CouponAppliedAttributes().apply {
            success = couponDetailsEvent.isSuccess
            currency = "INR"
            val product = getCourseData().product
            price = product.cost.toInt()
            // The discount is old cost minus current cost after truncating both to Int, for
            // example 1500 - 1200 = 300.
            discount = product.oldCost!!.toInt() - product.cost.toInt()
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
        val getData: UnpurchasedCourseModuleListBundle = courseDemoViewModel.getBundle()
        val productTitle =velviRaResponse.courseResponse.data.product.titles.orEmpty()
        // The screen name and type depend on whether the current screen name equals the raw
        // template. The course title then fills the placeholder, and a null title leaves it empty.
        val screenName = if (Analytics.getCurrentScreenName() == "Specific Select Course - {courseName}") {
            setScreenType("SelectCourse")
            "Specific Select Course - {courseName}".replace(
                "{courseName}",
                productTitle,
                false,
            )
        } else {
            setScreenType("LearnCourse")
            "Specific Course - {courseName}".replace(
                "{courseName}",
                productTitle,
                false,
            )
        }
        val getProductId = getCourseData().product.id

        // Each of these three blocks writes empty strings when its list is null, so values from an
        // earlier course are not carried over.
        if (getCourseData().product.targets != null) {
            val getTarget = getCourseData().product.targetTitleString
            setCourseCategory(getTarget)
            val getTarget2 = getCourseData().product.targetIDString
            setCourseType(getTarget2)
        } else {
            setCourseCategory("")
            setCourseType("")
        }

        if (getCourseData().product.targetGroups != null) {
            val getTargetGroup = getCourseData().product.targetGroupTitleString
            setCourseSubCategory(getTargetGroup)
            val getTargetGroup2 = getCourseData().product.targetGroupIDString
            setCourseName(getTargetGroup2)
        } else {
            setCourseSubCategory("")
            setCourseName("")
        }

        if (getCourseData().product.superGroups != null) {
            val getSuperGroup = getCourseData().product.superGroupTitleString
            setCourseTag(getSuperGroup)
            val getSuperGroup2 = getCourseData().product.superGroupIDString
            setCourseGroup(getSuperGroup2)
        } else {
            setCourseTag("")
            setCourseGroup("")
        }

        Analytics.sendEvent(
            FreeDemoViewEvent(
                contentName = getData.moduleName,
                contentGroup = getData.moduleId,
                contentCategory = getData.moduleType,
                productName = getCourseData().product.titles,
                productId = getProductId,
                productCategory = getProductCategory(),
                screenName = screenName,
                isFreemiumCourse = true,
                cost = getCourseData().product.cost.toInt(),
                oldCost = getCourseData().product.oldCost.toInt(),
                screenType = "FreeDemo",
                targetCategory = getTarget(),
                targetCategoryId = getTargetID(),
                subCategory = getTargetGroup(),
                subCategoryId = getTargetGroupID(),
                groupName = getSuperGroup(),
                groupId = getSuperGroupID(),
            ),
            context,
        )
    }

    private fun createMasterclassHeader() = SectionLabelName(
        title = R.string.free_live,
        labelName = R.string.select_masterclass,
        actionLabel = R.string.view_all,
        isTagRequired = isSkillCourse,
        handler = { view -> openMasterclassSeries(view) },
    )

    private fun openMasterclassSeries(view: View) {
        // isBlank() also covers the empty case. Without a course id the series screen is not
        // opened.
        if (courseId.isEmpty() || courseId.isBlank()) return

        AllMasterclassSeriesActivity.launcher.start(requireContext(), null, isSkillCourse)
    }

    // Puts the masterclass header right before the first lesson, replacing an existing one
    private fun insertHeaderBeforeLessons(
        itemList: MutableList<Any>,
    ): List<Any> {
        var index = 0

        // Only the first LessonsModel.Data gets a header. A SectionLabelName already in front of
        // it is swapped for a fresh one, so repeated calls never stack headers.
        for (item in itemList) {
            if (item is LessonsModel.Data) {
                val prevItem = itemList[index - 1]
                if (prevItem is SectionLabelName) {
                    itemList[index - 1] = createMasterclassHeader()
                } else {
                    itemList.add(
                        index,
                        createMasterclassHeader(),
                    )
                }
                // Stops right after the insert or replace; going on with the for loop after add()
                // would throw ConcurrentModificationException.
                break
            }
            index++
        }
        return itemList
    }

    private fun openPracticeDemo(bundle: UnpurchasedCourseModuleListBundle) {
        val courseId = bundle.courseId
        val moduleId = bundle.moduleId
        val courseName = getVelviRaViewModel().getVelviRaResponse()?.courseResponse?.data?.product?.titles ?: ""
        // Navigation needs both ids, but the analytics event below is sent either way.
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
                        // The label reads
                        // "SelectCourseEntity~<courseId>~practice~demo~<moduleId>".
                        eventLabel = "SelectCourseEntity~" + courseDemoViewModel.getBundle().courseId!! + "~practice~demo~" + moduleId
                    },
            ),
            context,
        )
    }

    private fun openEnrollDialog() {
        trackEnrollEvent(velviRaResponse)

        val bundle = Bundle().apply {
            putParcelable("courseResponse", getVelviRaViewModel().getVelviRaResponse()?.courseResponse)
            putString("pre_filled_coupon_code", couponCode)
            putBoolean("isSkilledCourse", isSkillCourse)
            putString("from_screen", fromScreen)
        }

        // The sheet is built once and reused, so only the arguments from the first call reach it.
        // The isAdded check keeps it from being shown twice.
        if (bottomSheet == null) {
            bottomSheet = VelviRaEnrollDialogFragment.newInstance(bundle)
        }

        bottomSheet?.let {
            if (!it.isAdded) {
                it.show(childFragmentManager, "VelviRaEnrollDialogFragment")
            }
        }
    }

    // checking if course is purchased or not
    private fun isCoursePurchased(): Boolean {
        val isPurchased = getVelviRaViewModel().getVelviRaResponse()?.courseResponse?.data?.isPurchased
        // True only when the course is purchased and the screen was opened from a deep link.
        return  isPurchased == true && isDeepLink
    }
    private fun loadExoFragment(intro_link: String?, doclinkType: String?) {
        try {
            // A missing or blank link or link type falls back to the YouTube intro video.
            // Otherwise the exo player is put into the activity's container.
            if (intro_link == null ||
                intro_link.isBlank() ||
                doclinkType == null ||
                doclinkType.isBlank()
            ) {
                setupIntroVideo(velviRaResponse.courseResponse.data.product)
            } else {
                courseHeaderBinding = SimpleExoPlayerFragment.newInstance(
                    buildVideoPlayerBundle(intro_link, doclinkType),
                )
                activity?.supportFragmentManager?.beginTransaction()
                    ?.replace(
                        com.dornerio.video_module.R.id.exo_player_FCV,
                        courseHeaderBinding!!,
                        "exo_player_fragment",
                    )?.commit()
            }
        } catch (e: Exception) {
            // Any failure here is only logged, and the header is left without a video.
            Log.d(TAG, "loadExoFragment: error while loading exo fragment methode")
        }
    }

    private fun trackItemClick(clickedItem: Any) {
        val eventBuilder = ItemListHolder().apply {
            promotionList = mutableListOf<Any>().apply {
                add(clickedItem)
            }
            label = Analytics.getCurrentScreenName()
        }

        Analytics.sendEvent(ItemClickEvent(eventBuilder), context)
    }

    private fun refreshEmiOptions() {
        // Nothing happens when no selling response has loaded.
        val course = getVelviRaViewModel().getVelviRaResponse()?.courseResponse ?: return
        val emis = ArrayList<Emi>()
        val data = course.data
        val product = data?.product

        // Every EMI option is copied with isSelected set to false, so the payment flow starts with
        // nothing preselected.
        product?.emis?.forEach {
            emis.add(it.copy(isSelected = false))
        }
        course.data?.product?.emis = emis

        startPaymentFlow(courseResponse)
    }

    private fun playVideo(player: YouTubePlayer, videoId: String) {
        youTubePlayer = player
        // Autoplay happens only while resumed. In any other state the video is cued, so it shows
        // just its thumbnail.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            player.loadVideo(videoId, 0F) // hide placeholder and start playing video
        } else {
            player.cueVideo(videoId, 0F) // just load video thumbnail to use as placeholder
        }
    }

    // Rotates the screen and toggles full screen mode with the player
    private fun setupFullScreenListener(player: YouTubePlayer) {
        // Entering full screen forces landscape and exiting restores portrait. Both callbacks do
        // nothing once the fragment is detached from its activity.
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
        markAppliedCoupons(velviRaResponse.itemList as ArrayList<*>)
        adapter.notifyDataSetChanged()

        if (getVelviRaViewModel().getVelviRaResponse() != null) {
            val response = getVelviRaViewModel().getVelviRaResponse()!!
            val oldPrice = response.courseResponse.data.product.oldCost
            val newPrice = couponApplied.cost

            (view?.findViewById<View>(com.dornerio.tbapp.ui.R.id.buy_course_include))?.findViewById<TextView>(com.dornerio.tbapp.ui.R.id.buy_course_tv).let { buyCourseTv ->
                if (newPrice?.toInt() == 0) {
                    buyCourseTv?.text = getString(R.string.enroll_for_free)
                } else {
                    buyCourseTv?.text = getString(R.string.buy_course)
                }
            }

            // The dialog shows the saving as old price minus coupon price, for example 1000 - 799
            // = 201.
            context?.let { context ->
                CouponAppliedSuccessfulDialog.show(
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
                    // Marks exactly the coupons whose code matches the applied code and clears the
                    // flag on all others.
                    coupon.isApplied = coupon.code == couponSharedViewModel.getAppliedCouponCode()
                }
            }
        }
    }

    /**
     * Any exception while building the event returns null instead of propagating.
     */
    private fun buildCourseEvent(): SearchClickEvent? = try {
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

    private fun onUnlockClick(view: View) {
        toggleCouponDialog(true)
    }

    private fun onRetryClick(view: View) {
        toggleCouponDialog(true)
    }

    private fun onBuyNowClick(view: View) {
        markCourseSeen()
    }

    private fun onCourseClick(view: View) {
        clearCouponState()
    }

    private fun submitItems() {
        // The list is submitted only once both the data and the UI are ready, so whichever arrives
        // second triggers the submit.
        if (isDataLoaded && isUiReady) {
            // The cast holds because insertHeaderBeforeLessons edits and returns the same list it
            // was given.
            adapter.submitList(insertHeaderBeforeLessons(velviRaResponse.itemList) as ArrayList<Any>)
        }
    }

    // Fills the free demo section with at most 8 modules, followed by a "view all" item
    private fun insertFreeDemoModules() {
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
            // The title is inserted only when the item just before the demo modules isn't already
            // the free demo title. This keeps it to one title across repeated calls.
            if (dataItem[index - 1] !is TBSelectCourseCategoryTitle ||
                ((dataItem[index - 1] as TBSelectCourseCategoryTitle).title != R.string.free_demo_caps)
            ) {
                val freeDemo = FreeDemoTitle(
                    title = R.string.free_demo_caps,
                    isEnabled = true,
                    isDynamicWidth = true,
                    isSeeAllVisible = moduleItems.size > 1,
                )

                if (!dataItem.contains(freeDemo)) {
                    dataItem.add(index, freeDemo)
                }
            }
            val demoModuleListBundle = demoModules as SelectDemoModules
            // Cleared first so that calling this again rebuilds the list instead of appending
            // duplicates.
            demoModuleListBundle.moduleList.clear()

            // Keeps the first 8 modules and ends with a single SelectDemoViewAll when more exist.
            // For example, 12 modules become 8 plus "view all", and exactly 8 stay at 8 with no
            // "view all".
            for ((i, item) in moduleItems.withIndex()) {
                if (i < 8) demoModuleListBundle.moduleList.add(item)
                else {
                    demoModuleListBundle.moduleList.add(SelectDemoViewAll())
                    break
                }
            }
        }
        // Runs even when there are no modules or no response yet, because submitItems does its own
        // readiness check.
        submitItems()
    }
}
