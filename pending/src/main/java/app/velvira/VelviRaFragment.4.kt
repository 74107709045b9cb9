package app.velvira

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.youtube.player.YouTubePlayer
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.SelectDemoStartedEvent
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Data
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.referral.ReferInformationItem
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.select.R as SelectR
import com.dornerio.tbapp.ui.R
import app.common.ToastUtils
import app.coupon.CouponSelectionViewModel
import app.course.CourseDemoViewModel
import app.payment.SelectDemoAttributes

/**
 * Course selling screen: shows price, EMI, coupon and purchase state for the course in courseId,
 * and sends the matching analytics events.
 */
class VelviRaFragment : BaseFragment(), YouTubePlayer.b_2 {

    private lateinit var couponSharedViewModel: CouponSelectionViewModel
    private lateinit var courseDemoViewModel: CourseDemoViewModel

    var isSkillCourse: Boolean = false
    lateinit var curriculum: Curriculum

    private var isDataLoaded: Boolean = false
    private var isCouponPending = true

    var courseId = ""
    var courseName = ""
    var fromScreen = ""
    var courseResponse: CourseResponse? = null

    private val isAnalyticsEnabled = AnalyticsInitializer.instance.isInitialized()

    private fun handleCouponResult(result: RequestResult<out Any>) {
        when (result) {
            is RequestResult.Success -> {
                val response = result.data
                // The cast throws ClassCastException if a success result carries anything other
                // than a CouponCodeResponse.
                applyCouponResponse(response as CouponCodeResponse)
            }

            is RequestResult.Error -> showErrorToast(result.throwable)
            is RequestResult.Loading -> showCouponLoading()
        }
    }

    private fun trackSelectCourseEvent() {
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
            // The select-course name is used only when the current screen name equals the unfilled
            // template text. In either case "{courseName}" is replaced by the product title, or by
            // an empty string when the title is null.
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
            // The qualifier reads the fragment's fromScreen, not a same-named property of the
            // apply receiver.
            fromScreen = this@VelviRaFragment.fromScreen
        }
        Analytics.trackEvent(SelectDemoStartedEvent(attributes), context)
    }

    private fun buildSelectEventParams(): MutableMap<String, String> =
        mutableMapOf<String, String>()
            .apply {
                this["_for"] = PARAM_SELECT
                this["itemType"] = PARAM_SELECT_COMMA_CAPS
                this["itemId"] = courseId
            }

    private fun showErrorToast(throwable: Throwable) {
        ToastUtils.showError(requireContext(), throwable.localizedMessage)
    }

    private fun bindPurchaseState() {
        courseResponse = velviRaViewModel.velviRaResponse?.courseResponse
        val isPurchased = courseResponse?.data?.isPurchased
        // The !! throws when the selling response, its course response or its data is null, so
        // this must run only after data has loaded.
        product = courseResponse?.data?.product!!
        // Any coupon code is cleared in both view models so that a new binding never starts with a
        // stale coupon.
        if (!TextUtils.isEmpty(couponSharedViewModel.getCouponCode())) {
            velviRaViewModel.velviRaResponse?.courseResponse?.setCouponCode("")
            couponSharedViewModel.setCouponCode("")
        }
        // A null isPurchased counts as not purchased.
        if (isPurchased != null && isPurchased) {
            showPurchasedState()
        } else {
            // The !! throws if the selling response is null at this point.
            if (velviRaViewModel.velviRaResponse?.isEnrollmentOver!!) {
                showEnrollmentOver()
            } else {
                showPurchaseOptions(courseResponse?.data?.product, courseResponse?.data?.referInformationItem)
            }
        }
    }

    private fun setupBuyButton(product: Product) {
        val buyButton: TextView? =
            this@VelviRaFragment.view?.findViewById<View>(R.id.buy_course_include)
                ?.findViewById(R.id.buy_course_tv)
        // A cost of zero shows the free-enroll label. A null cost falls through to the buy label.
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
        couponSharedViewModel.setCouponResponse(response)
    }

    private fun onBuyButtonClicked(
        fragment: VelviRaFragment,
        product: Product,
        view: TextView,
        v: View
    ) {
        fragment.trackCourseSelected(fragment.velviRaResponse)
        fragment.trackCourseViewEvent(fragment.velviRaResponse.courseResponse)
        fragment.refreshEmiOptions()
        fragment.trackProductEvent(
            product,
            PRODUCT_EVENT_SELECT_COURSE_SELLING,
            view.text.toString()
        )
    }

    private val courseData: Data
        get() = velviRaResponse.courseResponse.data

    /**
     * Connectivity is checked when the error is handled, not when it happened.
     */
    private fun handleError(error: Throwable) =
        if (NetworkUtils.isConnectedToInternet(requireContext())) onServerError(error) else onNetworkError(
            error
        )

    private fun showBuyCourseLayout(product: Product, referInformationItem: ReferInformationItem?) {
        // Coupons load only while isCouponPending is true. This method never clears the flag.
        if (isCouponPending)
            loadCoupons()
        // The !! throws if the fragment's view is already gone.
        this@VelviRaFragment.view?.findViewById<View>(R.id.buy_course_include)!!.visibility = View.VISIBLE
        this@VelviRaFragment.view?.findViewById<View>(R.id.enroll_course_include)!!.visibility = View.GONE
        view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.coupon_applied_hat_include)?.visibility =
            View.GONE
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
        setupProductHeader(product)
        setupProductBadges(product)
        setupProductInfo(product)
        setupCostViews(product)
        referInformationItem?.let {
            setupReferralStrip(it)
        }
        // EMI info appears only when at least one plan exists and the cost is not zero. A null
        // cost counts as non-zero here.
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
        velviRaViewModel.loadVelviRaData(courseId, false)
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
        emiOptionsBottomSheet.show(fragment.childFragmentManager, PARAM_EMI_OPTIONS)
        fragment.trackProductEvent(
            product,
            PRODUCT_EVENT_SELECT_COURSE_SELLING,
            view.text.toString()
        )
        fragment.trackPurchase(product)
    }

    private fun handleSuccess(success: RequestResult.Success<*>) {
        // The course is reported as loaded before the redirect check, so it is reported on both
        // paths.
        courseViewModel.onCourseLoaded(
            courseId,
            false
        )
        // On the redirect path the loading view is not hidden and bindPurchaseState is skipped.
        if (isRedirectPending()) {
            handleRedirect()
        } else {
            hideLoading()
            val data = success.data
            if (data is VelviRaResponse) {

                isDataLoaded = true
                isSkillCourse = data.courseResponse.data.product.isSkillCourse
                bindVelviRaResponse(data)

                courseName = velviRaResponse.courseResponse.data.product.titles
                curriculum =
                    velviRaResponse.courseResponse.data.product.classProperties.curriculum
                val selectionProof =
                    velviRaResponse.courseResponse.data.product.classProperties.selectionProof
                isDataLoaded = true
                setupIntroVideo(
                    velviRaResponse.courseResponse.data.product.classInfo.introVideoEntityId
                        ?: "",
                    velviRaResponse.courseResponse.data.product.promoEntityLessonId ?: ""
                )
                getSearchClickEvent()?.let {
                    courseViewModel.trackSearchClick(it)
                }
            }
            // Runs even when the success data is not a VelviRaResponse. It then depends on a
            // response bound earlier.
            bindPurchaseState()
        }
        // These bindings run on both branches, including the redirect path. They rely on
        // velviRaResponse already being set.
        setupToolbar()
        bindCourseHeader(velviRaResponse)
        bindCourseFeatures(velviRaResponse)

        bindCourseHighlights(velviRaResponse)
        bindFaqSection(velviRaResponse)
        bindSelectionProof(velviRaResponse)
        bindCurriculum(velviRaResponse)
        bindCourseReviews(velviRaResponse)

        // The flag is read once, when the fragment is constructed. Enabling analytics later does
        // not affect this fragment.
        if (isAnalyticsEnabled) {
            trackVelviRaViewed(velviRaResponse)
        }
    }

    private fun setupCostViews(product: Product) {
        val newCostView =
            this@VelviRaFragment.view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.new_cost_tv)
        val oldCostView =
            this@VelviRaFragment.view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.old_cost_tv)
        // A cost of 499 shows "₹499". The old price adds a space, e.g. "₹ 999", and is struck
        // through.
        newCostView.text = "₹${product.cost}"
        // Both !! throw on a null cost. The old price is set only when it exceeds the current
        // price, e.g. 999 > 499. Otherwise the view keeps whatever text it had.
        if (product.oldCost!!.toInt() > product.cost!!.toInt()) {
            oldCostView.text = "₹ ${product.oldCost}"
            oldCostView.paintFlags = oldCostView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    // Simple class name, method and line number of the caller, read from the stack trace.
    private fun getFileLineNo(): String =
        Thread.currentThread()
            .stackTrace[2].className.run { substring(lastIndexOf(".") + 1) } + "." + Thread.currentThread()
            .stackTrace[2].methodName + "():" + Thread.currentThread().stackTrace[2].lineNumber

    private fun setupCourseIdentity() {
        courseViewModel.loadCourse(courseId)
    }

    private fun showSharingFailed() {
        ToastUtils.showMessage(context, "Sharing Failed")
    }

    private fun hideAppliedCouponViews() {
        view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.coupon_applied_hat_include)?.visibility =
            View.GONE
        val buyInfoHat =
            this.view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<View>(R.id.buy_course_info_hat_include)
        val params =
            this.view?.findViewById<View>(R.id.buy_course_include)!!
                .findViewById<View>(SelectR.id.include16).layoutParams as RelativeLayout.LayoutParams
        // Aligns include16 to the bottom of the buy info hat while no coupon is applied.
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
        // The referral strip is only ever made visible here, never hidden. A strip shown earlier
        // stays shown.
        when {
            referralInfo != null
            -> {
                view?.findViewById<View>(R.id.referralStripLayout)?.visibility = View.VISIBLE
            }
        }

    }

    companion object {
        const val PRODUCT_EVENT_SELECT_COURSE_SELLING = "SelectVelviRa"
        const val PARAM_EMI_OPTIONS = "EmiOptions"
        /**
         * "{courseName}" is a placeholder filled with the product title in trackSelectCourseEvent.
         */
        const val SPECIFIC_SELECT_COURSE_EVENT_NAME = "Specific Select Course - {courseName}"
        const val PARAM_SELECT = "select"
        const val PARAM_SELECT_COMMA_CAPS = "Select"
        const val SPECIFIC_COURSE_EVENT_NAME = "Specific Course - {courseName}"
    }

}
