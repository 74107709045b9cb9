package app.velvira

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.coupon.CouponSelectionViewModel
import app.course.CourseDemoViewModel
import app.course.CourseViewModel
import app.payment.CourseSelectedAttributes
import app.payment.CourseSelectionData
import app.payment.CourseViewAttributes
import app.payment.ProductViewAttributes
import app.payment.PurchaseAttributes
import app.payment.WatchTimeAttributes
import com.google.android.youtube.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.LearnCourseNewBatchRequestEvent
import com.dornerio.tbapp.analytics.analytics_events.LearnCourseOldBatchVisitedEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewCartEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewContentEvent
import com.dornerio.tbapp.analytics.analytics_events.CourseVisitedEvent
import com.dornerio.tbapp.analytics.analytics_events.WatchTimeEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.SelectLiveCoachingVisitedAttributes
import com.dornerio.tbapp.base.AspectRatioImageView
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.coupon.CouponData
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.ui.R
import java.util.ArrayList

/**
 * Course selling screen that shows the intro video or a thumbnail, shows coupon state, and sends
 * the course's analytics events.
 */
class VelviRaFragment : BaseFragment(), YouTubePlayer.b_2 {


    private fun trackCourseEvent() {
        val attributes = CourseSelectedAttributes()
        attributes.apply {
            courseName = this@VelviRaFragment.courseName
            course_id = this@VelviRaFragment.courseId
            // The current screen name carries a "{courseName}" placeholder that is filled with the
            // product title.
            screen = Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
            if (getCourseResponseData().product.isSkillCourse) {
                productType = "SelectSkillCourse"
            } else {
                productType = "SelectCourse"
            }
            // A product with no targets gets an empty course category instead of its target title
            // string.
            when (getCourseResponseData().product.targets == null) {
                true -> ""
                else -> getCourseResponseData().product.targetTitleString
            }.also {
                setCourseCategory(it)
                target = targetName
            }
            // A null target id string is sent as an empty string, never null.
            target_id = when (getCourseResponseData().product.targetIDString == null) {
                true -> ""
                else -> getCourseResponseData().product.targetIDString
            }
        }

        Analytics.trackEvent(LearnCourseNewBatchRequestEvent(attributes), context)
    }


    private fun trackCourseOpened() {
        val attributes = CourseViewAttributes()
        attributes.apply {
            courseName = this@VelviRaFragment.courseName
            course_id = this@VelviRaFragment.courseId
            fromScreen = this@VelviRaFragment.fromScreen
            screen = Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
            if (getCourseResponseData().product.isSkillCourse) {
                productType = "SelectSkillCourse"
            } else {
                productType = "SelectCourse"
            }
            when (getCourseResponseData().product.targets == null) {
                true -> ""
                else -> getCourseResponseData().product.targetTitleString
            }.also {
                setCourseCategory(it)
                target = targetName
            }
            target_id = when (getCourseResponseData().product.targetIDString == null) {
                true -> ""
                else -> getCourseResponseData().product.targetIDString
            }
        }

        Analytics.trackEvent(LearnCourseOldBatchVisitedEvent(attributes), context)
    }

    private fun trackCourseSelected(velviRaResponse: VelviRaResponse) {
        val product = velviRaResponse.courseResponse.data.product
        val productName = product.titles
        val productId = product.id
        val value = product.cost
        // Takes the skill flag from the fragment field, while the other trackers read
        // product.isSkillCourse.
        val productType = if (isSkillCourse) "SelectSkillCourse" else "SelectCourse"
        val screen = Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
        val targetIdString = when (product.targets == null) {
            true -> ""
            else -> product.targetTitleString
        }

        var superGroupIdString = ""

        // The super-group id stays empty when the product has no super groups.
        if (product.superGroups != null) {
            superGroupIdString = product.superGroupIDString
        }
        // The upfront-cost flag is sent as the string "1" or "0", not as a boolean.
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
        val product = velviRaResponse.courseResponse.data.product
        PurchaseAttributes().apply {
            productId = product.id
            productName = product.titles
            productType = "SelectCourse"
            screen = Analytics.getCurrentScreenName()
            quantity = 1
            // Both costs are truncated to whole rupees, and the currency is always INR.
            oldValue = product.oldCost.toInt()
            value = product.cost.toInt()
            currency = "INR"
            Analytics.trackEvent(ViewCartEvent(this), context)
        }
    }

    private fun trackProductEvent(velviRaResponse: VelviRaResponse) {
        val product = velviRaResponse.courseResponse.data.product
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

        // The event carries the whole selling response as its single product entry.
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

        // Uses requireView(), so this throws if called while the fragment has no view. The other
        // trackers pass the nullable context instead.
        Analytics.trackEvent(
            ViewContentEvent(productViewAttributes),
            requireView().context
        )
    }

    private fun trackSelectCourse(eventSource: String) {
        val courseSelectionData = CourseSelectionData()
        courseSelectionData.apply {
            source = eventSource
            targetName = product.targetTitleString
            targetId = product.targetIDString
            targetGroupName = product.targetGroupTitleString
            targetGroupId = product.targetGroupIDString
            superGroupName = product.superGroupTitleString
            superGroupId = product.superGroupIDString
            screenName = getScreenName()
        }

        trackFeatureEvent(
            eventSource,
            courseSelectionData

        )
    }


    private fun trackWatchTime(watchTime: Long) {
        WatchTimeAttributes().apply {
            // Watch time reported before the selling response has loaded is dropped, not queued.
            if (this@VelviRaFragment::velviRaResponse.isInitialized) {
                val product = velviRaResponse.courseResponse.data?.product
                productId = product?.id ?: ""
                productName = product?.titles ?: ""
                setWatchTime(watchTime)
                Analytics.trackEvent(WatchTimeEvent(this), context)
            }
        }
    }

    private fun shareText(context: Context, dialogTitle: String, message: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, message)
        // The chooser makes the user pick a sharing app each time, titled with dialogTitle.
        context.startActivity(Intent.createChooser(intent, dialogTitle))
    }

    private fun setupIntroVideo(product: Product) {
        // Registered before the URL check, so the player view follows the fragment lifecycle even
        // when it ends up hidden. The view must already exist or the !! throws.
        lifecycle.addObserver(view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)!!)
        val videoUrl = product.classInfo.introVideoUrl

        if (videoUrl.isNullOrEmpty()) {
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)?.visibility = View.GONE
            view?.findViewById<AspectRatioImageView>(R.id.video_thumbnail_iv)?.visibility = View.VISIBLE
            loadImage(view?.findViewById<AspectRatioImageView>(R.id.video_thumbnail_iv)!!, product.courseLogo)
        } else {
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)?.visibility = View.VISIBLE
            view?.findViewById<AspectRatioImageView>(R.id.video_thumbnail_iv)?.visibility = View.GONE
            // Assumes the URL contains "/watch?v=" and takes everything after the first match as
            // the video id, so "…/watch?v=abc" gives "abc". A URL without that marker makes index
            // 1 throw, and extra query text after the id is kept.
            val videoId = videoUrl.split("/watch?v=")[1]
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)?.initialize({ youTubePlayer ->
                youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                    // Playback is requested only once the player reports ready. Loading the id
                    // earlier would have no player to act on.
                    override fun onReady() {
                        playVideoOn(youTubePlayer, videoId)
                    }
                })

                setupFullScreenListener(youTubePlayer)
            }, true)
            // Hides the player's fullscreen and YouTube buttons.
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)!!.playerUIController.showFullscreenButton(false)
            view?.findViewById<YouTubePlayerView>(R.id.youTubePlayerView)!!.playerUIController.showYouTubeButton(false)
        }
    }

    private fun startCountdown(secondsUntilFinished: Long) {
        // Runs for secondsUntilFinished × 1000 ms, so 90 gives 90000 ms, and ticks each second.
        // Only onFinish does anything, and it receives the original seconds rather than the time
        // remaining.
        val countDownTimer = object : CountDownTimer(
            secondsUntilFinished * 1000,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                applyTimestamp(secondsUntilFinished)
            }
        }
        setCountDownTimer(countDownTimer)
    }

    private fun showCouponApplied(data: CouponData?) {
        // The "more offers" label comes from remote config, so its text can change without an app
        // update.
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
        // An applied coupon replaces the referral strip, so a visible strip is hidden here.
        if(view
                ?.findViewById<View>(R.id.referralStripLayout)?.visibility == View.VISIBLE) {
            view?.findViewById<View>(R.id.referralStripLayout)?.visibility = View.GONE
        }
        updateBuyButton(data)
    }


    private fun showCouponSuccessMessage(product: Product) {
        val couponHatLayout =
            view?.findViewById<View>(R.id.buy_course_include)!!
                .findViewById<View>(R.id.coupon_applied_hat_include)
        view?.findViewById<View>(R.id.buy_course_include)
            ?.findViewById<View>(R.id.coupon_applied_hat_include)?.visibility = View.VISIBLE
        val featureLayoutParams: RelativeLayout.LayoutParams =
            view?.findViewById<View>(R.id.buy_course_include)!!
                .findViewById<View>(com.dornerio.tbapp.select.R.id.include16)
                .layoutParams as RelativeLayout.LayoutParams
        // Aligns the feature block's bottom edge with the coupon hat that was just made visible.
        featureLayoutParams.addRule(
            RelativeLayout.ALIGN_BOTTOM,
            couponHatLayout.id
        )
        val successTextView = view?.findViewById<View>(R.id.buy_course_include)!!
            .findViewById<TextView>(R.id.success_tv)
        successTextView.visibility = View.VISIBLE
        val couponAppliedText =
            getString(com.dornerio.tbapp.resource_module.R.string.claim_coupon_success).replace(
                "{amount}",
                (product.oldCost - product.cost.toInt())
                    .toString()
            )

        val ss = SpannableString(couponAppliedText)
        // The bold span runs from the rupee sign to the end of the text. The claim_coupon_success
        // string must contain "₹", because indexOf returns -1 otherwise and setSpan rejects a
        // negative start.
        val start = couponAppliedText.indexOf("₹")
        ss.setSpan(StyleSpan(Typeface.BOLD), start, ss.length, 0)

        successTextView.text = ss
    }

    lateinit var courseRepository: CourseViewModel
    private lateinit var courseDemoViewModel: CourseDemoViewModel
    private lateinit var couponSelectionViewModel: CouponSelectionViewModel
    private var courseId: String = ""
    private var fromScreen: String = ""
    private var courseName: String = ""

    lateinit var velviRaResponse: VelviRaResponse

    private var isSkillCourse: Boolean = false
}
