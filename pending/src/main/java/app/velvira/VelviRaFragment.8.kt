package app.velvira

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.youtube.player.YouTubePlayer
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.AddToWishlistEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.BlueButtonViewType
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponData
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter
import com.dornerio.tbapp.models.referral.ReferInformationItem
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.select.selectCourseCurriculum.activity.SelectCourseCurriculumActivity
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import com.dornerio.tbapp.ui.R
import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import app.course.CourseViewModel
import app.course.viewholders.RequestACallDialog
import app.common.FileDownloadHelper
import livedata.DataEvent
import app.livedata.toLiveData
import app.navigation.CourseNavigator
import app.payment.AddToWishlistEventAttributes
import app.payment.AnalyticsEvent
import utils.DimensionUtils

class VelviRaFragment : BaseFragment(), YouTubePlayer.b_2{
    private lateinit var adapter: VelviRaAdapter
    private var isDeepLink = false
    lateinit var countDownTimer: CountDownTimer
    lateinit var velviRaResponse: VelviRaResponse
    var callBackDialog: RequestACallDialog?=null
        private set
    private var bottomSheet: VelviRaEnrollDialogFragment? = null
    lateinit var product: Product
    lateinit var courseCategory: String
    lateinit var courseType: String
    lateinit var courseSubCategory: String
    private var isSkillCourse = false

    lateinit var courseName2: String
    lateinit var courseTag: String
    lateinit var superGroupId: String
    private var couponCode: String? = null
    lateinit var couponCodeApplyViewModel: CouponApplyViewModel
    lateinit var productCategory: String


    val velviRaViewModel: VelviRaViewModel by activityViewModels()

    lateinit var courseViewModel: CourseViewModel

    private lateinit var couponSharedViewModel : CouponSelectionViewModel

    private var courseId: String = ""
    private var fromScreen: String = ""
    private var isCouponPending = true
    private var courseName: String = ""

    private fun showDiscountPercent(product: Product) {
        // Whole-number percent, truncated: oldCost 1000 and cost 667 give 33.3, shown as "33%
        // OFF". Any result of 0 or less hides the badge.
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
        arguments?.let {
            if (it.containsKey("courseId"))
                // Only keys that are present overwrite the defaults. getString falls back to ""
                // when the stored value is null, so a null coupon becomes "", which prepareProduct
                // also skips.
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
        // Cleared before the observers are attached.
        isCouponPending = false
        couponSharedViewModel.clearedResponse?.observe(viewLifecycleOwner, Observer {
            handleCouponCodeUpdate(this,it)
        })
        couponSharedViewModel.couponResponse?.toLiveData()?.observe(viewLifecycleOwner, Observer {
            forwardCouponCodeResponse(this,it)
        })

        // Bound to the activity's lifecycle, not viewLifecycleOwner, so this observer stays
        // registered when the fragment's view is destroyed and recreated. Each call adds another
        // one.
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
        return inflater.inflate(R.layout.course_selling_fragment, container, false)
    }

    private fun sendPurchasedBundleAndFinish() {
        val product = velviRaViewModel.velviRaResponse?.courseResponse?.data?.product
        // Nothing happens, and the activity stays open, when the response has no product.
        if (product != null) {
            val selvoLiaBundle = SelvoLiaBundle(
                product.id,
                product.titles
            )

            val intent = Pair(requireContext(), selvoLiaBundle)
            CourseNavigator.navigate(intent)
            // Finishing right after navigating removes this screen from the back stack.
            requireActivity().finish()
        }
    }

    private fun prepareProduct(product: Product?, item: ReferInformationItem?) {
        product?.let {
            // A view-model cost replaces the product's own cost, truncated to an Int. The EMI list
            // replaces its plans only when present.
            this.velviRaViewModel.getCourseIndex()?.let { cost -> it.cost = cost.toInt() }
            this.velviRaViewModel.getEmiList()?.let { emis -> it.emis = emis }
            if (it.costUpfront) {
                showBuyCourseLayout(it, item)
            } else {
                showEnrollState(it)
            }
            // A coupon passed in the arguments is applied once the product is known
            if (!couponCode.isNullOrEmpty()) {
                // If the cost is not upfront, the coupon is left set while the enroll dialog
                // opens. Upfront courses apply it immediately.
                if (!it.costUpfront) {
                    showEnrollDialog()
                } else {
                    couponCodeApplyViewModel.applyCoupon(couponCode!!, courseId, "course")
                    // Cleared so that a later call for the same fragment does not apply the
                    // argument coupon again.
                    couponCode=null
                }
            }
        }
    }

    private fun handleCouponCodeUpdate(fragment: VelviRaFragment,response: CouponCodeResponse?) {
        fragment.hideAppliedCouponViews()
        fragment.bindPurchaseState()
        // Throws ClassCastException unless itemList is actually an ArrayList.
        fragment.markAppliedCoupons(fragment.velviRaResponse.itemList as ArrayList<Any?>)
        fragment.adapter.notifyDataSetChanged()
    }

    private fun showReferralMessage(item: ReferInformationItem?) {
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

    private fun forwardCouponCodeResponse(fragment: VelviRaFragment,response: CouponCodeResponse){
        fragment.onGetCouponCodeResponse(response)
    }

    private fun sendProductAnalytics(data: CourseResponse) {
        val product = data.data.product
        val list:ArrayList<Any?> = ArrayList()
        list.add(data)
        val fireBase = AddToWishlistEventAttributes()
        fireBase.productId = product.id
        fireBase.originalPrice = product.oldCost
        fireBase.productName = product.titles
        fireBase.price = product.cost
        // The currency is always reported as INR, whatever the product.
        fireBase.currency = "INR"
        fireBase.itemType = "product"
        // When superGroups is null, empty strings are sent rather than leaving the fields unset.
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

    private fun handleCouponValidity(fragment: VelviRaFragment,event: DataEvent){
        // Unchecked cast. Null content is ignored, and a false flag shows a toast whatever the
        // coupon data is.
        val pair = event.content as Pair<Boolean, CouponData?>?
        if (pair != null) {
            val bool = pair.first
            if(bool){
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
        authAnalytics.label = "SelectVelviRa~" + product.id
        authAnalytics.checkoutReason = checkout_reason
        authAnalytics.screen = screen
        authAnalytics.screenLabel = screen + "~" + product.id

        Analytics.trackEvent(SelectScreenClickEvent(authAnalytics), context)
    }

    private fun setupStartDemoButton(){
        view?.findViewById<View>(R.id.enroll_course_include)?.findViewById<Button>(R.id.start_demo_bt)?.setOnClickListener {
            onCurriculumClicked(this,it)
        }
    }

    fun openHelpCenter() {
        FileDownloadHelper.openHelpCenter(requireContext())
    }

    fun openContactSupport() {
        FileDownloadHelper.openContactSupport(requireContext())
    }

    fun requestBrochurePdf(pdfType: String) {
        velviRaViewModel.postDownloadCurriculumEvent(courseId, pdfType)
    }

    fun startCoursePayment(response: CourseResponse?) {
        if (response != null) {
            response.itemId = response.data.product.id
            response.itemType = "selectCourse"
            // Keep the EMI plans and price as they were before any coupon
            val emis: MutableList<Emi> = ArrayList()
            velviRaViewModel.getEmiList()?.let {
                for (emi in it) {
                    // copy() gives new instances with no plan preselected, leaving the view
                    // model's list unchanged.
                    emis.add(emi.copy(isSelected = false))
                }
            }
            response.emisWithoutCoupon = emis
            // Null when the view model has no course index.
            response.priceWithoutCoupon = velviRaViewModel.getCourseIndex()
            (activity as BasePaymentActivity).startPayment(response)
        }
    }

    fun resetCourseViews() {
        view?.findViewById<View>(R.id.buy_course_include)?.visibility = View.GONE
        view?.findViewById<View>(R.id.enroll_course_include)?.visibility = View.GONE
        bottomSheet?.dismiss()
        // product is lateinit and may not have been assigned yet. Reading it unassigned would
        // throw.
        if (::product.isInitialized) {
            setupGoToCourseButton(product)
        }
    }

    fun clearCouponState() {
        couponSharedViewModel.clearCoupon()
    }

    fun isCoursePurchased2(): Boolean {
        // Guards the lateinit read. An unset response or a missing flag both count as not
        // purchased.
        if (::velviRaResponse.isInitialized) {
            return velviRaResponse.courseResponse?.data?.isPurchased
                ?: false
        }
        return false
    }

    fun downloadFile(url: String, name: String) {
        FileDownloadHelper.download(
            url,
            name,
            requireContext(),
            FileDownloadHelper.getDownloadDirectory(),
            courseId,
            courseName
        )
    }

    override fun k0(provider: YouTubePlayer.d_2?, player: YouTubePlayer?, isRestored: Boolean) {
        try {
            // Skipped on restore, and skipped before the course response has been set.
            if (::velviRaResponse.isInitialized && !isRestored) {
                var youtubeUrl = velviRaResponse.courseResponse.data.product.classInfo.introVideoUrl
                // Keeps everything after "/watch?v=", so a URL ending in "/watch?v=abc&t=5" yields
                // "abc&t=5". Without that marker, index 1 does not exist and the catch below
                // absorbs the exception.
                youtubeUrl = youtubeUrl.split("/watch?v=")[1]
                player?.f(youtubeUrl)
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

        val classType = product?.classProperties?.classType

        // 1 when the class has not started yet, -1 when it has, 0 when the current time is unknown
        val mockTestActivation = velviRaViewModel.velviRaResponse?.courseResponse?.curTime
            ?.let { currentDateTime ->
                if (currentDateTime < classType?.classFrom!!) 1 else -1
            } ?: 0
        // Skill courses always pass 1, regardless of the class start time.
        val mockTestActivation2 = if (isSkillCourse) {
            1
        } else {
            mockTestActivation
        }
        val courseLiveCallActive = product?.classProperties?.isCoachNotAvailable ?: false

        val validityDuration = if(product != null && !product.isFree()) {
            // A null validity shows as "1 Year" and zero as "0 Day". Free products, or a missing
            // product, get an empty string.
            when (product.freeProdValidity) {
                null -> "1 Year"
                0L -> "0 Day"
                else -> DimensionUtils.DurationFormatter.format(product.freeProdValidity!!,true).toString()
            }
        } else ""

        RenbeTixInfoActivity.launch(
            requireContext(),
            product?.id!!,
            product.titles,
            product.classProperties.classType.classFrom,
            mockTestActivation2,
            product.courseLogo,
            true,
            validityDuration,
            isSkillCourse,
            courseLiveCallActive,
        )
        // The current activity finishes, so back navigation does not return to the selling screen.
        activity?.finish()
    }
}
