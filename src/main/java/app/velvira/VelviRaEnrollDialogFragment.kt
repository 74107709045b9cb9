/*
 * Shows a full-height bottom sheet for enrolling in a course. It loads course pricing through
 * VelviRaViewModel, lists the response items in a RecyclerView, and binds a buy section with
 * price, discount, offer countdown, EMI label and referral strip. Coupons move through two
 * activity-scoped view models: a successful apply request is handed to CouponSelectionViewModel,
 * whose selected-coupon event rewrites the product's cost and EMIs. Its cleared event restores
 * them from the pre-coupon values kept in VelviRaViewModel. Pressing buy sends several analytics
 * events and then hands the CourseResponse to the hosting BasePaymentActivity. init() runs from
 * onViewCreated in a fixed order, and the EventBus subscription and layout listener last from
 * onStart to onStop.
 */
package app.velvira

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel2.ViewModelFactory
import app.ui.messages.MessageHelper
import com.google.android.material.R as MaterialR
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.AddToWishlistEvent
import com.dornerio.tbapp.analytics.analytics_events.BuyNowClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.EmiAvailabilityCheckedEvent
import com.dornerio.tbapp.analytics.analytics_events.InterestedInSelectCourseEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import eventattributes.SelectScreenClickEventAttributes
import com.dornerio.tbapp.repo.repositories.CouponRepo
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.InterestedInSelectCourseAttributes
import com.dornerio.tbapp.base_question.R as BaseQuestionR
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponData
import com.dornerio.tbapp.models.coupon.CouponDetailsEvent
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.velviRa.BuyCourseEvent
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.CurriculumDownloadClickEvent
import com.dornerio.tbapp.models.velviRa.DynamicCouponList
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.models.velviRa.PricingDetailsData
import com.dornerio.tbapp.models.offers.Offer
import com.dornerio.tbapp.models.referral.ReferInformationItem
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.CouponAppliedSuccessfulDialog
import com.dornerio.tbapp.payment.R as PaymentR
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.select.R as SelectR
import com.dornerio.tbapp.ui.R
import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import de.greenrobot.event.EventBus
import couponsheet.CouponBottomSheetFragment
import livedata.DataEvent as SingleEvent
import java.util.ArrayList
import java.util.Date
import livedata.wrapLiveData
import newbatch.NewBatchRequestBottomSheet
import utils.DimensionUtils.DurationFormatter as OfferTimer
import retrofit2.HttpException
import app.payment.AddToWishlistEventAttributes
import tracking.BuyNowEventAttributes
import app.payment.EmiAvailabilityAttributes
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import app.common.FileDownloadHelper as CourseDownloader
import app.common.ToastUtils
import app.common.ViewUtils
import utils.onDebouncedClick

/**
 * Created through Factory.newInstance with an argument bundle; readArguments reads that bundle,
 * and the payment path casts the host activity to BasePaymentActivity.
 */
class VelviRaEnrollDialogFragment : BottomSheetDialogFragment() {

    /**
     * Activity-scoped and set in initViewModel. It is also handed to the adapter and to each
     * coupon sheet, so apply requests made there report back through the result LiveData observed
     * here.
     */
    lateinit var couponCodeApplyViewModel: CouponApplyViewModel

    /**
     * Scoped to this fragment. It holds the loaded VelviRaResponse plus courseIndex and emiList,
     * which are the pre-coupon cost and EMIs saved when the first coupon is applied.
     */
    val velviRaViewModel: VelviRaViewModel by viewModels()

    /**
     * The most recent coupon sheet built by toggleCouponDialog; each open replaces it with a new
     * instance.
     */
    private var dynamicCouponDialog: CouponBottomSheetFragment? = null

    private lateinit var couponSharedViewModel: CouponSelectionViewModel

    private lateinit var adapter: VelviRaAdapter2

    /**
     * Guards the countdown so bindOfferTimer starts it at most once per load; onCourseLoaded sets
     * it back to false.
     */
    private var offerAnimated = false

    /**
     * Filled by readArguments. If it stays empty and there is no courseResponse argument,
     * loadCourse requests nothing.
     */
    private var courseId = ""

    /**
     * Set from the last curriculum download event and passed on to the downloader; it stays empty
     * until such an event arrives.
     */
    private var courseName = ""

    /**
     * Prefetched course taken from the arguments. When present, loadCourse builds the enroll data
     * from it instead of fetching by id.
     */
    private var courseResponse: CourseResponse? = null
    /**
     * Set in onCourseLoaded for each successful VelviRaResponse. The buy listener and
     * bindCouponPrice read it without checking, so reading it before the first load throws.
     */
    private lateinit var velviRaResponse: VelviRaResponse
    /**
     * Coupon code from the arguments. bindBuyCourseSection applies it once and then clears it, so
     * later binds do not send it again.
     */
    private var prefilledCouponCode: String? = null
    private var isSkilledCourse = false
    private var fromScreen = ""

    /**
     * Raw items of the last response. The adapter gets filtered copies, but those copies hold the
     * same element objects, so markAppliedCoupons on this list also changes what the adapter
     * shows.
     */
    private var items: ArrayList<Any> = arrayListOf()

    /**
     * Last curriculum chosen for download, rebuilt from each CurriculumDownloadClickEvent.
     */
    private var curriculum: Curriculum? = null

    /**
     * Expands the sheet after every global layout pass while the fragment is started; it is added
     * in onStart and removed in onStop.
     */
    private val expandOnLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { expandBottomSheet() }

    /**
     * Writes the current cost and strikes through the old cost only when the old cost is higher;
     * otherwise the old-cost view keeps whatever it held. Then it shows an EMI label that opens
     * the EMI options sheet.
     */
    private fun bindPrice(productDetails: Product) {
        // buy_course_include must exist in the layout, since the !! throws otherwise; each binder
        // below looks it up again on every call.
        val priceTV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.new_cost_tv)
        val priceOldTV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.old_cost_tv)
        priceTV.text = "₹${productDetails.cost}"
        if (productDetails.oldCost > productDetails.cost) {
            priceOldTV.text = "₹ ${productDetails.oldCost}"
            priceOldTV.paintFlags = priceOldTV.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        val emis: java.util.ArrayList<Emi>? = productDetails.emis

        // The EMI label is hidden when there are no EMIs or the course is free. For example, a
        // cost of 0.0 with two EMIs still hides it.
        if (emis.isNullOrEmpty() || productDetails.cost != null && productDetails.cost == 0.0) {
            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.emi_available_status_tv)
                ?.visibility = View.GONE
        } else {
            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.emi_available_status_tv)
                ?.apply {
                    visibility = View.VISIBLE
                    // If any EMI has raisePercentage of zero or below, the no-cost text is used.
                    // For example, raise percentages 5 and 0 give the no-cost text, while 5 and 3
                    // give the plain EMI text.
                    var noEmiLessThanHundred = false
                    emis.forEach {
                        if (it.raisePercentage <= 0)
                            noEmiLessThanHundred = true

                    }
                    setText(
                        when (noEmiLessThanHundred) {
                            true -> ResourceR.string.no_cost_emi_available
                            false -> ResourceR.string.emi_available
                        }
                    )
                    // Each tap opens EmiOptionsBottomSheet with the view model's course response,
                    // then sends a click event carrying the label text and an EMI-availability
                    // event.
                    setOnClickListener {
                        EmiOptionsBottomSheet.newInstance(
                            Bundle().apply {
                                putParcelable("courseResponse", velviRaViewModel.velviRaResponse?.courseResponse)
                            }
                        )
                            .show(childFragmentManager, "EmiOptions")
                        trackSelectCourse(productDetails, "SelectVelviRaPaymentGateway", text.toString())
                        trackCheckout(productDetails)
                    }
                }
        }
    }

    /**
     * Picks the button label: a free course reads as enroll for free and loses its EMI label, any
     * other reads as buy course. This overwrites the text set earlier by setButtonText.
     */
    private fun bindBuyButton(productDetails: Product) {
        val buyTV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.buy_course_tv)
        when {
            productDetails.cost != null && productDetails.cost == 0.0 -> {
                buyTV.text = getString(ResourceR.string.enroll_for_free)
                view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.emi_available_status_tv)?.visibility = View.GONE
            }
            else -> {
                buyTV.text = getString(ResourceR.string.buy_course)
            }
        }
    }

    /**
     * Shows the referral strip and fills {name} and {discount} in the message. Both values go
     * through toString, so a null field appears as the text null.
     */
    private fun bindReferral(referInformationItem: ReferInformationItem?) {

        view?.findViewById<View>(R.id.referralStripLayout)?.visibility = View.VISIBLE

        val informationTv = view?.findViewById<View>(R.id.referralStripLayout)?.findViewById<TextView>(PaymentR.id.information_tv)
        var textToShow = resources.getString(ResourceR.string.hurray_referral_message)
        textToShow = textToShow.replace("{name}", referInformationItem?.name.toString())
        textToShow = textToShow.replace("{discount}", referInformationItem?.discount.toString())

        informationTv?.text = textToShow
    }

    private fun bindDaysLeft(productDetail: Product) {
        val daysLeftTV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.days_left_tv)
        // parseServerTime must return a date for availTill, because the !! on the next line throws
        // when it returns null.
        @SuppressLint("SimpleDateFormat") val availTill = productDetail.let { DateUtils.parseServerTime(it.availTill) }
        DateFormatter.getDaysDifference(Date(), availTill!!).toString()
        // The shown text is the response label; a null label leaves the view empty but still
        // visible.
        val lastEnrollmentDate: String? = velviRaViewModel.velviRaResponse?.label
        daysLeftTV.text = lastEnrollmentDate
        daysLeftTV.visibility = View.VISIBLE
    }

    /**
     * Shows the offer watch icon, countdown text and info hat only while the server's current time
     * is past the offer start; otherwise all three are hidden. The countdown is given both the
     * offer end and the server time, not the device time.
     */
    private fun bindOfferTimer(productDetailsData: Product) {
        val offerImgView = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<ImageView>(PaymentR.id.watch_iv)
        val offerTV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.offer_time_tv)
        val offer: Offer? = velviRaViewModel.velviRaResponse?.courseResponse?.data?.offers

        val curTime: String? = velviRaViewModel.velviRaResponse?.courseResponse?.curTime

        // A missing server time, offer start or offer end hides the whole offer area and returns
        // here.
        if (curTime.isNullOrEmpty() || offer?.offerStartTime.isNullOrEmpty() || offer?.offerEndTime.isNullOrEmpty()) {
            offerImgView.visibility = View.GONE
            offerTV.visibility = View.GONE
            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(
                R.id.buy_course_info_hat_include
            )?.visibility = View.GONE
            return
        }

        @SuppressLint("SimpleDateFormat") val serverDate = DateUtils.parseServerTime(curTime)
        @SuppressLint("SimpleDateFormat") val startDate = DateUtils.parseServerTime(offer?.offerStartTime)

        // The area is also hidden when the offer has no id, a time fails to parse, or the server
        // time is not yet past the start. Equal times count as not started.
        if (offer == null || TextUtils.isEmpty(offer._id) || serverDate == null || startDate == null || serverDate <= startDate) {
            offerImgView.visibility = View.GONE
            offerTV.visibility = View.GONE

            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.buy_course_info_hat_include)?.visibility = View.GONE
        } else {

            offerImgView.visibility = View.VISIBLE
            offerTV.visibility = View.VISIBLE
            @SuppressLint("SimpleDateFormat") val endDate = DateUtils.parseServerTime(offer.offerEndTime)

            view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.buy_course_info_hat_include)?.visibility = View.VISIBLE
            // An end time that fails to parse still shows the area, but without a running
            // countdown.
            if (endDate != null && !offerAnimated) {
                offerAnimated = true
                OfferTimer.startCountdown(offerTV, endDate, serverDate)
            }
        }
    }

    /**
     * Discount is (old minus new) divided by old, times 100, truncated toward zero. Old 1000 and
     * new 750 give 25 and the text 25% OFF. Old 999 and new 500 give 49. Equal costs give 0 and
     * hide the label.
     */
    private fun bindDiscountPercent(productDetail: Product) {
        val percent: Int = ((productDetail.oldCost - productDetail.cost) / productDetail.oldCost.toDouble() * 100).toInt()
        val discountTV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.percent_of_tv)
        if (percent > 0) {
            discountTV.visibility = View.VISIBLE
            discountTV.text = "$percent% OFF"
        } else {
            discountTV.visibility = View.GONE
        }
    }

    /**
     * Fixed coupon query for this course. toggleCouponDialog reads each key with !!, so all three
     * keys must stay in the map.
     */
    private fun buildCouponParams(): Map<String, String> {
        return mapOf(
            "_for" to "select",
            "itemType" to "Select",
            "itemId" to courseId
        )
    }

    /**
     * Switches the coupon row to its applied state. The referral strip is hidden, the more-offers
     * CTA and offer-applied text appear, the apply link gives way to the remove link, and the tick
     * icon is set. hideAppliedCouponViews reverses these changes.
     */
    private fun showCouponApplied(
        data: CouponData
    ) {

        val referralLayout = view?.findViewById<View>(R.id.referralStripLayout)

        if (referralLayout?.visibility == View.VISIBLE) {
            view?.findViewById<View>(R.id.referralStripLayout)?.visibility = View.GONE
        }

        view?.findViewById<TextView>(R.id.more_offer_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.more_offer_tv)?.text = RemoteConfigManager.getInstance().getDynamicCouponMoreOffersCta()

        view?.findViewById<TextView>(R.id.coupon_code_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.coupon_code_tv)?.text = getString(ResourceR.string.offer_applied)

        view?.findViewById<TextView>(R.id.coupon_applied_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.apply_coupon_tv)?.visibility = View.GONE

        view?.findViewById<ImageView>(R.id.tick_iv)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.tick_iv)?.setImageResource(ResourceR.drawable.ic_green_tick)

        bindCouponPrice(data)
    }

    /**
     * Sets the button label from the coupon price and shows the success dialog with the saving,
     * old cost minus coupon cost as an Int. Old 5000 and coupon cost 3999.5 give 1000. It reads
     * the lateinit velviRaResponse, so a response must have loaded first.
     */
    private fun bindCouponPrice(data: CouponData) {
        val originalPrice = velviRaResponse.courseResponse.data.product.oldCost

        val priceWithCoupon = data.cost

        val buyCourseBtnTv = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.buy_course_tv)

        when {
            priceWithCoupon != null && priceWithCoupon == 0.0 -> {
                buyCourseBtnTv.text = getString(ResourceR.string.enroll_for_free)
                view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.emi_available_status_tv)?.visibility = View.GONE
            }

            else -> {
                buyCourseBtnTv.text = getString(ResourceR.string.buy_course)
            }
        }
        // Skips the dialog when the fragment has no context, since requireContext would throw.
        if (context != null) {
            CouponAppliedSuccessfulDialog.showDialog(requireContext(), (originalPrice - priceWithCoupon).toInt(), lifecycleScope)
        }
    }

    /**
     * Shows the coupon hat, pins the main buy block's bottom to it, and writes the saving into
     * {amount}. Its caller passes the product after its cost was replaced by the coupon cost, so
     * the amount is old cost minus discounted cost.
     */
    private fun showClaimSuccess(productDetails: Product) {

        val couponAppliedHatIV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<View>(R.id.coupon_applied_hat_include)

        val buyCourseInclude = view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(R.id.coupon_applied_hat_include)
        buyCourseInclude?.visibility = View.VISIBLE

        val buyCourseMainInclude = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<View>(SelectR.id.include16)
        val lp = buyCourseMainInclude.layoutParams as RelativeLayout.LayoutParams
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, couponAppliedHatIV.id)

        val successTV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.success_tv)
        successTV.visibility = View.VISIBLE

        var successString = getString(ResourceR.string.claim_coupon_success)

        successString = successString.replace("{amount}", (productDetails.oldCost - productDetails.cost).toString())
        val spannable = SpannableString(successString)
        // Bolds from the first rupee sign to the end. The resource must contain that sign, because
        // indexOf would return -1 and setSpan rejects a negative start.
        spannable.setSpan(StyleSpan(Typeface.BOLD), successString.indexOf("₹"), spannable.length, 0)
        successTV.text = spannable
    }

    /**
     * Replaces the buy section with the closed-enrollment layout and fills {date} with the
     * formatted date; formatDateString must not return null here. It also hides the go-to-course
     * button and makes the explore link leave this screen.
     */
    private fun showExpiredCourse(classTill: String) {
        view?.findViewById<View>(R.id.buy_course_include)?.visibility = View.GONE
        val expiredCourseLayout: ConstraintLayout? = view?.findViewById(R.id.expired_course_layout)
        expiredCourseLayout?.visibility = View.VISIBLE
        val expiredCourseTV = view?.findViewById<TextView>(R.id.expired_course_tv)

        expiredCourseTV?.text = (requireContext().getString(ResourceR.string.enrollment_closed_on)).replace("{date}", DateFormatter.formatDateString(classTill)!!, false)

        val goToCourseBtn = view?.findViewById<MaterialButton>(R.id.go_to_course_btn)
        goToCourseBtn?.isEnabled = false
        goToCourseBtn?.visibility = View.GONE

        val exploreCourseTV = view?.findViewById<TextView>(R.id.explore_courses_tv)
        // Posts the string ExploreScreen on EventBus for any subscriber of String events, then
        // finishes the host activity.
        exploreCourseTV?.onDebouncedClick {
            EventBus.getDefault().post("ExploreScreen")
            activity?.finish()
        }
    }

    /**
     * The title depends on isSkilledCourse, so readArguments must run first. The back icon
     * dismisses the sheet when a dialog exists.
     */
    private fun setupToolbar() {
        if (isSkilledCourse) {
            view?.findViewById<TextView>(R.id.tb_select_title_tv)?.text = getString(ResourceR.string.skill_academy_title)
        } else {
            view?.findViewById<TextView>(R.id.tb_select_title_tv)?.text = "Prepline Plus"
        }

        view?.findViewById<ImageView>(R.id.back_iv)?.setOnClickListener {
            if (dialog != null) {
                dialog!!.dismiss()
            }
        }
    }

    /**
     * Puts the coupon pricing row in place of the existing PricingDetailsData entry, keeping its
     * position; with no such entry, the list is submitted without it. Only the copy changes, and
     * items itself keeps the original pricing entry, which onCouponChanged later filters out
     * again.
     */
    private fun updatePricing(price: PricingDetailsData) {
        var index = -1
        val itemList = items.toMutableList()

        // The loop keeps overwriting index, so the last pricing entry seen decides, and indexOf
        // returns the first element equal to it.
        itemList.forEach {
            if (it is PricingDetailsData) {
                index = itemList.indexOf(it)
            }
        }

        if (index != -1) {
            itemList.removeAt(index)

            itemList.add(index, price)
        }

        // The flags go onto coupon objects shared with the copy built above, so the submitted list
        // shows them too.
        markAppliedCoupons(items)
        adapter.submitList(itemList)

        // Scrolls toward the end of the list, where the submitted rows end.
        view?.findViewById<RecyclerView>(R.id.course_selling_enroll_dialog_rv)?.smoothScrollToPosition(adapter.itemCount)
    }

    /**
     * Order matters here. Arguments are read before anything uses courseId or isSkilledCourse, and
     * the view models exist before observers and the adapter use them. loadCourse runs last.
     * Observers registered here receive nothing until the view lifecycle starts after
     * onViewCreated returns, so handlers that touch adapter find it built.
     */
    private fun init() {
        setButtonText()
        readArguments()
        initViewModel()
        registerListeners()
        initViewModelObservers()
        setupToolbar()
        initRV()
        initAdapter()
        initNetworkContainer()
        loadCourse()
        setupNewBatchButton()
    }

    /**
     * The new batch button needs a loaded product id. With one, it opens the request sheet on the
     * parent manager and dismisses this sheet; without one, the tap does nothing.
     */
    private fun setupNewBatchButton() {
        val newBatchButton = view?.findViewById<MaterialButton>(R.id.new_batch_mb)
        newBatchButton?.onDebouncedClick {
            val selectedCourseId = velviRaViewModel.velviRaResponse?.courseResponse?.data?.product?.id
            if (selectedCourseId != null) {
                NewBatchRequestBottomSheet.newInstance(selectedCourseId)
                    .show(parentFragmentManager, "NewBatchRequest")
                dismiss()
            }
        }
    }

    /**
     * Remote-config text for the buy button; bindBuyButton replaces it once a product binds.
     */
    private fun setButtonText() {
        view?.findViewById<MaterialButton>(R.id.buy_course_tv)?.text = RemoteConfigManager.getInstance().getBuyButtonText()
    }

    /**
     * Needs courseId and both coupon view models, so it runs after readArguments and
     * initViewModel. The view models are passed in so rows can apply and select coupons.
     */
    private fun initAdapter() {
        adapter = VelviRaAdapter2(requireContext(), parentFragmentManager, courseId, couponCodeApplyViewModel, couponSharedViewModel)

        view?.findViewById<RecyclerView>(R.id.course_selling_enroll_dialog_rv)?.adapter = adapter

        view?.findViewById<RecyclerView>(R.id.course_selling_enroll_dialog_rv)?.addItemDecoration(FeatureItemDecoration())
    }

    /**
     * Both empty states share the same retry action, which reloads the course.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.findViewById<TextView>(BaseQuestionR.id.retry)?.setOnClickListener {
            retry()
        }

        view?.findViewById<View>(R.id.empty_state_error_container)?.findViewById<TextView>(BaseQuestionR.id.retry)?.setOnClickListener {
            retry()
        }
    }

    private fun initRV() {
        view?.findViewById<RecyclerView>(R.id.course_selling_enroll_dialog_rv)?.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    /**
     * Both coupon view models are scoped to the activity, so the coupon sheet, the adapter and
     * this fragment share the same instances. The factory runs only when the activity does not yet
     * hold a CouponApplyViewModel.
     */
    private fun initViewModel() {
        couponSharedViewModel = ViewModelProvider(requireActivity()).get(
            CouponSelectionViewModel::class.java
        )

        couponCodeApplyViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactory(CouponApplyViewModel::class) { CouponApplyViewModel(CouponRepo()) }
        ).get(CouponApplyViewModel::class.java)
    }

    /**
     * Wires the data path. Course results drive the loading, content and error states. A
     * successful apply result goes to the shared view model, whose coupon response is filtered for
     * this course and whose selected coupon is applied or rejected. Its cleared response restores
     * the original price.
     */
    private fun initViewModelObservers() {
        velviRaViewModel.velviRaResult.observe(viewLifecycleOwner) {
            handleViewModelResult(it)
        }

        couponSharedViewModel.clearedResponse.observe(viewLifecycleOwner) {
            onCouponChanged(it)
        }
        wrapLiveData(couponSharedViewModel.couponResponse).observe(viewLifecycleOwner) {
            handleCouponCodeResponse(it)
        }
        couponSharedViewModel.selectedCoupon.observe(viewLifecycleOwner) {
            handleCouponValidity(it)
        }

        wrapLiveData(couponCodeApplyViewModel.result).observe(viewLifecycleOwner) {
            handleCouponResult(it)
        }
    }

    /**
     * The applied-coupon text must exist, as the !! throws otherwise. Tapping it clears the coupon
     * through the shared view model, and the apply link is underlined.
     */
    private fun registerListeners() {
        view?.findViewById<TextView>(R.id.coupon_applied_tv)!!.setOnClickListener {
            resetCoupon()
        }
        view?.findViewById<TextView>(R.id.apply_coupon_tv)?.setOnClickListener {
            toggleCouponDialog(true)
        }
        view?.findViewById<TextView>(R.id.apply_coupon_tv)?.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /**
     * With show true, a new CouponBottomSheetFragment is built from buildCouponParams and this
     * course id, then shown. With false, the last sheet is dismissed only if it is still added.
     * Both branches do nothing when the fragment has no context.
     */
    private fun toggleCouponDialog(show: Boolean) {
        if (show && context != null) {
            val params = buildCouponParams()
            val bundle = Bundle()
            val dynamicCouponBundle = DynamicCouponBundle(
                params["_for"]!!,
                params["itemType"]!!,
                params["itemId"]!!,
                isSkilledCourse
            )
            dynamicCouponBundle.predefinedProductIds = courseId
            bundle.putParcelable("bundle", dynamicCouponBundle)
            dynamicCouponDialog = CouponBottomSheetFragment.newInstance(bundle, couponCodeApplyViewModel)
            if (!dynamicCouponDialog!!.isAdded) {
                dynamicCouponDialog!!.show(parentFragmentManager, "")
            }
        } else if (context != null) {
            if (dynamicCouponDialog != null && dynamicCouponDialog!!.isAdded) {
                dynamicCouponDialog!!.dismiss()
            }
        }
    }

    private fun handleCouponResult(it: RequestResult<*>) {
        handleCouponRequest(it)
    }

    /**
     * Loading does nothing. Success expects CouponCodeResponse data and throws ClassCastException
     * on anything else. Error shows a toast.
     */
    private fun handleCouponRequest(result: RequestResult<*>) {
        if (result is RequestResult.Loading) {
            onCouponLoading()
        } else if (result is RequestResult.Success) {
            val couponResponse = result.data as CouponCodeResponse
            submitCouponCode(couponResponse)
        } else if (result is RequestResult.Error) {
            onCouponError(result.error)
        }
    }

    private fun submitCouponCode(couponResponse: CouponCodeResponse) {
        couponSharedViewModel.setCouponResponse(couponResponse)
    }

    /**
     * Toasts the error's localized message, then redraws every row if the adapter has been built.
     */
    private fun onCouponError(e: Throwable) {
        ToastUtils.showToast(requireContext(), e.localizedMessage)
        if (::adapter.isInitialized) {
            adapter.notifyDataSetChanged()
        }
    }

    private fun onCouponLoading() {
    }

    /**
     * The pair's first value says whether the coupon is valid. A valid coupon with data is
     * applied. In both cases a CouponDetailsEvent is posted with the current code and 1 for valid
     * or 0 for invalid. Null content is ignored.
     */
    private fun handleCouponValidity(it: SingleEvent<Pair<Boolean, CouponData?>>) {
        val couponData = it.content
        if (couponData != null) {
            if (couponData.first) {
                val validCouponData = couponData.second
                if (validCouponData != null) {
                    onGetCheckCouponValidityResponse(validCouponData)
                }

                val couponCode =
                    couponSharedViewModel.couponCode
                EventBus.getDefault()
                        .post(
                                CouponDetailsEvent(
                                        couponCode,
                                        1
                                )
                        )
            } else {
                Toast.makeText(context?.applicationContext, "Not valid", Toast.LENGTH_SHORT).show()

                val couponCode =
                    couponSharedViewModel.couponCode
                EventBus.getDefault()
                        .post(
                                CouponDetailsEvent(
                                        couponCode,
                                        0
                                )
                        )
            }
        }
    }

    private fun handleCouponCodeResponse(it: CouponCodeResponse?) {
        onGetCouponCodeResponse(it)
    }

    /**
     * A null response is ignored; otherwise the shared view model filters it by this course id.
     */
    private fun onGetCouponCodeResponse(response: CouponCodeResponse?) {
        if (response != null) {
            couponSharedViewModel.applyCourseFilter(courseId, response)
        }
    }

    /**
     * Maps each result state to the loading, content or error handling below.
     */
    private fun handleViewModelResult(it: RequestResult<*>) {
        when (it) {
            is RequestResult.Loading -> onLoading()
            is RequestResult.Success -> onCourseLoaded(it)
            is RequestResult.Error -> handleCourseResult(it)
        }
    }

    /**
     * Picks the error state by connectivity at the moment the error arrives. Connected means a
     * server error, which is also reported to analytics; disconnected shows the no-network state.
     */
    private fun handleCourseResult(result: RequestResult.Error<*>) {
        val error = result.error
        if (NetworkUtils.isNetworkConnected(requireContext())) {
            onServerError(error)
        } else onNetworkError(error)
    }

    /**
     * Shows only the no-network container, reveals it, and shows a network-not-found message.
     */
    private fun onNetworkError(error: Throwable) {
        error.printStackTrace()
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.revealView(view?.findViewById<View>(R.id.empty_state_no_network_container))

        MessageHelper.showMessage(requireContext(), getString(ResourceR.string.network_not_found))
    }

    /**
     * Shows only the error container and a message derived from the error, then reports it.
     */
    private fun onServerError(error: Throwable) {
        error.printStackTrace()
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        ViewUtils.revealView(view?.findViewById<View>(R.id.empty_state_error_container))

        MessageHelper.showMessage(
            requireContext(),
            NetworkUtils.getErrorMessage(requireContext(), error)
        )

        postServerError(error)
    }

    /**
     * Builds error analytics with the screen, message, caller location from fileLineNo and
     * constant attributes. For an HttpException it adds the HTTP code, or -1 without a raw
     * response, and the request URL.
     */
    private fun postServerError(error: Throwable) {
        val errorEventAttributes = ErrorStateEventAttributes()
        errorEventAttributes.setScreen(Analytics.getCurrentScreenName())
        errorEventAttributes.setErrorMsg(NetworkUtils.getErrorMessage(context, error))
        errorEventAttributes.setFileLineNo(fileLineNo)
        errorEventAttributes.setConstantAttributes(requireContext())

        if (error is HttpException) {
            val errorCode = error.response()?.raw()?.code ?: -1
            errorEventAttributes.setErrorCode(errorCode)
            errorEventAttributes.setApi(error.response()?.raw()?.request?.url?.toUrl().toString())
        }
        // The error event is forwarded only when this sheet's parent is a VelviRaFragment.
        val parentFragment = parentFragment
        if (parentFragment is VelviRaFragment)
            parentFragment.postErrorEvent(errorEventAttributes, error)
    }

    /**
     * Formats the name, method and line of stack frame 3 at the time of the call, for example
     * "Foo.bar():42".
     */
    private val fileLineNo: String
        get() {

            val thisClassName = Thread.currentThread().stackTrace[3].className
            val thisClassNameSubString = thisClassName.substring(thisClassName.lastIndexOf(".") + 1)
            val thisClassMethodName = Thread.currentThread().stackTrace[3].methodName
            val thisClassMethodNumber = Thread.currentThread().stackTrace[3].lineNumber
            return "$thisClassNameSubString.$thisClassMethodName():$thisClassMethodNumber"
        }

    /**
     * Data that is not a VelviRaResponse skips the binding here. For a response, it stores the
     * field, resets the countdown guard, binds the buy section, replaces items, and submits the
     * list without any pricing row that lacks an applied coupon.
     */
    private fun onCourseLoaded(result: RequestResult.Success<*>) {
        hideLoading()
        val response = result.data
        if (response is VelviRaResponse) {
            velviRaResponse = response
            offerAnimated = false
            bindBuyCourseSection(response.courseResponse.data.product, response.courseResponse.data?.referInformationItem)
            items.clear()
            items.addAll(response.itemList)
            val filterItems = removeUnappliedPricing(items.toMutableList())
            adapter.submitList(filterItems)
        }

        // Runs even when the result is not a VelviRaResponse. It also resets any coupon
        // state kept from before the reload.
        showAppliedOrNot()
    }

    /**
     * Rebinds the buy section with pre-coupon values and returns when the view model has no
     * response. A closed enrollment shows the expired layout instead. Otherwise any coupon code is
     * cleared, and the saved cost and EMIs are written back. The saved cost is an Int, so 4999.5
     * comes back as 4999.0.
     */
    private fun showAppliedOrNot() {
        val result = velviRaViewModel.velviRaResponse ?: return
        if (result.isEnrollmentOver) {
            val courseInfoDetails = result.courseResponse.data.product.classProperties.classType
            val lastEnrollment = courseInfoDetails.lastEnrollmentDate
            showExpiredCourse(lastEnrollment.orEmpty())
        } else {
            val productDetails = result.courseResponse.data?.product ?: return
            if (!TextUtils.isEmpty(couponSharedViewModel.couponCode)) {
                result.courseResponse.setCouponCode("")
                couponSharedViewModel.couponCode = ""
            }

            // courseIndex is null until a coupon has been applied; in that case the current cost
            // stays.
            val courseIndex = velviRaViewModel.courseIndex
            if (courseIndex != null) {
                productDetails.cost = courseIndex.toDouble()
            }

            val emiList = velviRaViewModel.emiList
            if (emiList != null) {
                productDetails.emis = emiList
            }
            bindBuyCourseSection(productDetails, result.courseResponse.data?.referInformationItem)
        }
    }

    private fun retry() {
        loadCourse()
    }

    /**
     * A prefetched courseResponse wins over courseId. With neither, nothing loads and the screen's
     * states stay as they are.
     */
    private fun loadCourse() {
        if (courseResponse != null) {
            velviRaViewModel.getEnrollDialogData(courseId, courseResponse!!)
        } else if (!TextUtils.isEmpty(courseId)) {
            velviRaViewModel.getVelviRaResponse(courseId, true)
        }
    }

    private fun onLoading() {
        showLoading()
    }

    /**
     * Loading and loaded are exclusive. This shows the progress container and hides the list and
     * both empty states; hideLoading shows the list and hides the rest.
     */
    private fun showLoading() {
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.course_selling_enroll_dialog_rv)?.visibility = View.GONE
    }

    private fun hideLoading() {
        view?.findViewById<View>(R.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_no_network_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.empty_state_error_container)?.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.course_selling_enroll_dialog_rv)?.visibility = View.VISIBLE
    }

    /**
     * Sets isApplied on each coupon of each DynamicCouponList: true only when its code equals the
     * shared view model's current code, and false for all others.
     */
    private fun markAppliedCoupons(items: ArrayList<Any>) {
        items.forEach {
            if (it is DynamicCouponList) {
                it.couponList.forEach { that ->
                    that.isApplied = that.code == couponSharedViewModel.couponCode
                }
            }
        }
    }

    /**
     *  When some data arrives
     * */
    private fun bindBuyCourseSection(productDetailsData: Product, referInformationItem: ReferInformationItem?) {
        // Called from both onCourseLoaded and showAppliedOrNot. It hides the coupon hat, binds
        // price details, the buy listener and label, and the referral strip when one is given.
        view?.findViewById<View>(R.id.buy_course_include)?.visibility = View.VISIBLE

        view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(
            R.id.coupon_applied_hat_include
        )?.visibility = View.GONE
        bindProductDetails(productDetailsData)
        setBuyClickListener()
        bindBuyButton(productDetailsData)
        if (referInformationItem != null) {
            bindReferral(referInformationItem)
        }
        // The prefilled coupon is applied once and then cleared, so the second bind of the same
        // load does not send it again. Its result returns through couponCodeApplyViewModel.result.
        prefilledCouponCode?.let {
            if (it.isNotEmpty()) {
                couponCodeApplyViewModel.applyCoupon(it, courseId, "course")
                prefilledCouponCode = null
            }
        }
    }

    /**
     * Binds in order: discount, offer timer, days label, then price and EMI label. bindBuyButton
     * runs afterwards and may hide the EMI label again for a free course.
     */
    private fun bindProductDetails(productDetailsData: Product) {
        bindDiscountPercent(productDetailsData)
        bindOfferTimer(productDetailsData)
        bindDaysLeft(productDetailsData)
        bindPrice(productDetailsData)
    }

    /**
     * Fills the parent; configureBottomSheet applies it to the sheet container.
     */
    private val sheetHeight: Int
        get() = ViewGroup.LayoutParams.MATCH_PARENT

    /**
     * Expands the sheet, sets its peek height to its current height so collapsing keeps that size,
     * and clears the container background. The dialog must be a BottomSheetDialog with the design
     * sheet present, since the cast and !! throw otherwise.
     */
    private fun expandBottomSheet() {
        val dialog = dialog as BottomSheetDialog
        val bottomSheet = dialog.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)
        val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet!!)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        val peekHeight = bottomSheet.height
        bottomSheetBehavior.peekHeight = peekHeight
        bottomSheet.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * When both courseResponse and courseId are given, the explicit courseId replaces the one
     * taken from the response. For example, a response id A with courseId B leaves B.
     */
    private fun readArguments() {

        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("courseResponse")) {
                courseResponse = bundle.getParcelable("courseResponse")
                courseId = courseResponse?.data?.product?.id ?: courseId
            }

            if (bundle.containsKey("courseId")) {
                courseId = bundle.getString("courseId", "")
            }

            if (bundle.containsKey("pre_filled_coupon_code")) {
                prefilledCouponCode = bundle.getString("pre_filled_coupon_code", "")
            }

            if (bundle.containsKey("isSkilledCourse")) {
                isSkilledCourse = bundle.getBoolean("isSkilledCourse")
            }

            if (bundle.containsKey("from_screen")) {
                fromScreen = bundle.getString("from_screen", "")
            }
        }
    }

    /**
     * Each buy tap sends, in order, the interested event, the buy-now event with its screen view,
     * the add-to-wishlist event and the click event, then starts payment. All of them read the
     * lateinit velviRaResponse, which onCourseLoaded sets before it first installs this listener.
     */
    private fun setBuyClickListener() {
        val buyTV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<TextView>(R.id.buy_course_tv)
        buyTV.setOnClickListener {
            trackInterestedInSelectCourse(velviRaResponse)
            trackBuyNow(velviRaResponse)
            sendPurchaseAnalytics(velviRaResponse.courseResponse)
            trackSelectCourse(
                velviRaResponse.courseResponse.data.product,
                "SelectVelviRaPaymentGateway",
                buyTV.text.toString()
            )
            prepareAndStartPayment()
        }
    }

    /**
     * Replaces the product's EMIs with copies marked unselected, or an empty list when there are
     * none, then hands the course response to setEmisAndStartPayment. Does nothing when the view
     * model holds no course response.
     */
    private fun prepareAndStartPayment() {
        val selectedCourseData: VelviRaResponse? = velviRaViewModel.velviRaResponse
        val courseResponseData: CourseResponse? = selectedCourseData?.courseResponse
        courseResponseData?.let { selectedCourseResponse ->
            val tempEmi: ArrayList<Emi> = ArrayList()
            val emiList: ArrayList<Emi>? = selectedCourseResponse.data?.product?.emis
            if (emiList != null) {
                emiList.forEach { emi ->
                    tempEmi.add(emi.copy(isSelected = false))
                }
            }
            selectedCourseResponse.data?.product?.emis = tempEmi
            setEmisAndStartPayment(selectedCourseResponse)
        }
    }

    /**
     * Returns the screen to its no-coupon state. Coupon views are reset, the pre-coupon price is
     * rebound, coupon flags are recomputed, and the list is rebuilt from items without the
     * unapplied pricing row.
     */
    private fun onCouponChanged(couponCodeResponse: CouponCodeResponse?) {
        hideAppliedCouponViews()
        showAppliedOrNot()
        markAppliedCoupons(getItems())
        val updatedItems = removeUnappliedPricing(getItems().toMutableList())
        adapter.submitList(updatedItems)
    }

    /**
     * Removes at most one entry: the last PricingDetailsData found without an applied coupon. It
     * returns the same list it was given, so [A, pricing not applied, B] becomes [A, B].
     */
    private fun removeUnappliedPricing(
        updatedItems: MutableList<Any>
    ): MutableList<Any> {
        var index = -1
        updatedItems.forEach {
            if (it is PricingDetailsData) {
                if (!it.isCouponApplied) {
                    index = updatedItems.indexOf(it)
                }
            }
        }

        if (index != -1) {
            updatedItems.removeAt(index)
        }
        return updatedItems
    }

    /**
     * Public so the applied-coupon link and onDismiss can clear the shared coupon state.
     */
    fun resetCoupon() {
        couponSharedViewModel.clearCoupon()
    }

    /**
     * Reverses showCouponApplied and showClaimSuccess. The main buy block is pinned back to the
     * info hat, the referral strip returns when the response has one, and the CTA texts are
     * reloaded from remote config. The tick becomes the offer tag and the coupon hat is hidden.
     */
    private fun hideAppliedCouponViews() {
        val couponAppliedHatIV = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<View>(R.id.buy_course_info_hat_include)
        val buyCourseMainInclude = view?.findViewById<View>(R.id.buy_course_include)!!.findViewById<View>(SelectR.id.include16)
        val lp = buyCourseMainInclude.layoutParams as RelativeLayout.LayoutParams
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, couponAppliedHatIV.id)

        // velviRaResponse is lateinit and is set only after the first successful load. The
        // referral strip is restored only when that response carries referral info.
        if (::velviRaResponse.isInitialized) {
            if (velviRaResponse.courseResponse.data.referInformationItem != null)
                view?.findViewById<View>(R.id.referralStripLayout)?.visibility = View.VISIBLE
        }

        view?.findViewById<TextView>(R.id.more_offer_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.more_offer_tv)?.text = RemoteConfigManager.getInstance().getDynamicCouponViewOffersCta()

        view?.findViewById<TextView>(R.id.coupon_code_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.coupon_applied_tv)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.apply_coupon_tv)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.coupon_code_tv)?.text = RemoteConfigManager.getInstance().getDynamicCouponText()

        view?.findViewById<ImageView>(R.id.tick_iv)?.visibility = View.VISIBLE
        view?.findViewById<ImageView>(R.id.tick_iv)?.setImageResource(ResourceR.drawable.ic_offer_tag)

        view?.findViewById<View>(R.id.buy_course_include)?.findViewById<View>(
            R.id.coupon_applied_hat_include
        )?.visibility = View.GONE
    }

    /**
     * Applies a valid coupon. It shows the applied views, stores the coupon code on the response,
     * replaces the product's cost and EMIs with the coupon's, updates the price and EMI label,
     * shows the success text, and inserts a pricing row with old and new costs.
     */
    private fun onGetCheckCouponValidityResponse(data: CouponData) {
        showCouponApplied(data)

        val response: VelviRaResponse? = velviRaViewModel.velviRaResponse
        val productDetails = response?.courseResponse?.data?.product

        velviRaViewModel.velviRaResponse?.courseResponse?.couponCode = couponSharedViewModel.couponCode

        if (productDetails != null) {
            // Pre-coupon values are saved only while none are saved, so a second coupon keeps the
            // original. For example, cost 5000 with a coupon at 4000 saves 5000, and a later
            // coupon at 3500 leaves it at 5000.
            if (velviRaViewModel.courseIndex == null) {
                velviRaViewModel.courseIndex = productDetails.cost.toInt()
            }
            if (velviRaViewModel.emiList == null) {
                velviRaViewModel.emiList = productDetails.emis
            }

            productDetails.cost = data.cost
            productDetails.emis = data.emis

            bindDiscountPercent(productDetails)
        }

        // Looked up from the root view with !!, so the layout must contain new_cost_tv.
        val priceTV = view?.findViewById<TextView>(R.id.new_cost_tv)!!
        val priceText = getString(ResourceR.string.rupee_amount_nospace)

        priceTV.text = priceText.replace("{amount}", data.cost.toString())

        val emiTV: TextView? = view?.findViewById<View>(R.id.buy_course_include)?.findViewById<TextView>(R.id.emi_available_status_tv)
        val emis: java.util.ArrayList<Emi>? = data.emis

        if (emis.isNullOrEmpty()) {
            emiTV?.visibility = View.GONE
        } else {
            emiTV?.visibility = View.VISIBLE
        }

        // Both costs become Ints for the row, and a missing product gives an old cost of 0.
        val priceWithCoupon: PricingDetailsData = PricingDetailsData(true, productDetails?.oldCost?.toInt() ?: 0, data.cost.toInt())

        if (productDetails != null)
            showClaimSuccess(productDetails)
        val product: Product? = velviRaViewModel.velviRaResponse?.courseResponse?.data?.product
        product?.emis = data.emis

        updatePricing(priceWithCoupon)
    }

    /**
     * Event Functions
     */
    private fun trackSelectCourse(productDetails: Product, mode: String, emiAvailable: String) {
        // Sends a screen click event. The screen label and action name join their parts with a
        // tilde, so mode SelectVelviRaPaymentGateway and id 42 give
        // SelectVelviRaPaymentGateway~42. The emiAvailable argument is stored as the click text.
        val clickAttributes = SelectScreenClickEventAttributes()

        val screenName = "SelectVelviRa"

        clickAttributes.setScreen(screenName)
        clickAttributes.setScreenLabel("$screenName~${productDetails.id}")
        clickAttributes.setText(emiAvailable)
        clickAttributes.setType(mode)
        clickAttributes.setActionName("$mode~${productDetails.id}")
        Analytics.trackEvent(SelectScreenClickEvent(clickAttributes), context)
    }

    private fun trackCheckout(productDetails: Product) {

        // True only after a coupon has been applied here, since courseIndex is saved at that
        // point.
        val couponsExist: Boolean = velviRaViewModel.courseIndex != null

        val eventAttributes = EmiAvailabilityAttributes(
            productDetails.titles,
            productDetails.id,
            "SelectVelviRaPaymentGateway",
            couponsExist
        )
        Analytics.trackEvent(EmiAvailabilityCheckedEvent(eventAttributes), context)
    }

    /**
     * The value is the current cost as an Int, so a price discounted by a coupon is what gets
     * reported. The {courseName} placeholder in the current screen name gets the product title,
     * and the category is fromScreen.
     */
    private fun trackInterestedInSelectCourse(velviRaResponse: VelviRaResponse) {
        val productDetails = velviRaResponse.courseResponse.data.product
        val productName = productDetails.titles
        val productID = productDetails.id
        val productValue = productDetails.cost
        val productType = if (isSkilledCourse) "SelectSkillCourse" else "SelectCourse"
        val screen = Analytics.getCurrentScreenName().replace("{courseName}", productDetails.titles)
        val target = if (productDetails.targets != null) productDetails.targetTitleString else ""
        val superGroupId = if (productDetails.superGroups != null) productDetails.superGroupIDString else ""

        val attributes = InterestedInSelectCourseAttributes()
        attributes.setProductID(productID)
        attributes.setProductName(productName)
        attributes.setTarget(target)
        attributes.setSuperGroupId(superGroupId)
        attributes.setProductType(productType)
        attributes.setValue(productValue.toInt())
        attributes.setScreen(screen)
        if (productDetails.costUpfront) {
            attributes.setCostAvailable("1")
        } else {
            attributes.setCostAvailable("0")
        }
        attributes.setCategory(fromScreen)
        Analytics.trackEvent(InterestedInSelectCourseEvent(attributes), context)
    }

    /**
     * First records a screen view titled with the product, then a buy-now event with prices, a
     * free flag, class dates, sub-source and target groups. Target fields are left empty when the
     * product has none.
     */
    private fun trackBuyNow(courseResponse: VelviRaResponse) {
        val productDetails = courseResponse.courseResponse.data.product

        val screenName = "Specific Select Course Internal- {courseName}"
        val productName = productDetails.titles
        val screenNameFinal = screenName.replace("{courseName}", productName)
        Analytics.trackScreen(ScreenViewEvent(screenNameFinal), context)

        val analyticEvent = BuyNowEventAttributes()

        analyticEvent.setCourseName(productDetails.titles)

        analyticEvent.setCourseId(productDetails.id)

        analyticEvent.setCoursePrice(productDetails.cost)

        analyticEvent.setSourceName("SelectCourse")

        analyticEvent.setCourseOldPrice(productDetails.oldCost)

        analyticEvent.setIsCourseFree(productDetails.cost != null && productDetails.cost == 0.0)

        analyticEvent.setClassFrom(
            DateUtils.parseServerTime(
                productDetails.classProperties.classType.classFrom
            )
        )
        analyticEvent.setClassTill(
            DateUtils.parseServerTime(productDetails.classProperties.classType.classTill)
        )
        analyticEvent.setSubSourceName(
            Analytics.getCurrentScreenName().replace("{courseName}", productDetails.titles)
        )

        // Found by dividing courseDuration by 1000000000 and then by 86400. For example,
        // 2592000000000000 gives 2592000 and then 30. It stays 0 when there is no duration.
        var courseLength = 0
        courseResponse.courseResponse.data.product.classProperties.classType.let {
            if (it.courseDuration != null)
                courseLength = ((it.courseDuration / 1000000000) / 86400).toInt()
        }

        // fall back to the class date range when no duration is given
        analyticEvent.setCourseLength(
            if (courseLength <= 0) {
                DateFormatter.getDaysBetween(analyticEvent.getClassFrom(), analyticEvent.getClassTill())
            } else {
                courseLength
            }
        )

        analyticEvent.setActionCta("Buy Now")

        analyticEvent.setOrigin("CourseCTA")
        analyticEvent.isCampaign = true

        if (productDetails.targets != null) {
            analyticEvent.targetDbId = productDetails.targetIDString
            analyticEvent.targetName = productDetails.targetTitleString
        } else {
            analyticEvent.targetDbId = ""
            analyticEvent.targetName = ""
        }

        if (productDetails.targetGroups != null) {
            analyticEvent.targetGroupDbId = productDetails.targetGroupIDString
            analyticEvent.targetGroupName = productDetails.targetGroupTitleString
        } else {
            analyticEvent.targetGroupDbId = ""
            analyticEvent.targetGroupName = ""
        }

        if (productDetails.superGroups != null) {
            analyticEvent.superGroupName = productDetails.superGroupTitleString
            analyticEvent.superGroupDbId = productDetails.superGroupIDString
        } else {
            analyticEvent.superGroupName = ""
            analyticEvent.superGroupDbId = ""
        }

        Analytics.trackEvent(
            BuyNowClickedEvent(analyticEvent),
            context
        )
    }

    /**
     * Reports an add-to-wishlist event in INR with the old cost as the original price and the
     * current cost as the price. Its single item is the whole course response.
     */
    private fun sendPurchaseAnalytics(data: CourseResponse) {
        val product = data.data.product
        val list = arrayListOf<Any>(
            data
        )
        val originalPrice = product.oldCost
        val discount = product.cost
        val attributes = AddToWishlistEventAttributes()
        attributes.setProductId(product.id)
        attributes.setOriginalPrice(originalPrice)
        attributes.setProductName(product.titles)
        attributes.setPrice(discount)
        attributes.setCurrency("INR")
        attributes.setProductType("product")
        if (product.superGroups != null) {
            attributes.setSuperGroupId(product.superGroupIDString)
            attributes.setSuperGroupName(product.superGroupTitleString)
        } else {
            attributes.setSuperGroupId("")
            attributes.setSuperGroupName("")
        }

        attributes.setItems(list)
        Analytics.trackEvent(
            AddToWishlistEvent(attributes),
            context
        )
    }

    /**
     * Marks the response as a selectCourse item and attaches the pre-coupon EMIs, as unselected
     * copies or empty if no coupon was applied. It also attaches the pre-coupon price, null if
     * none, then starts payment. The host must be a BasePaymentActivity, since the cast throws
     * otherwise. A null response does nothing.
     */
    fun setEmisAndStartPayment(data: CourseResponse?) {
        if (data != null) {
            data.itemId = data.data.product.id
            data.itemType = "selectCourse"

            // restore actual emi list
            val tempEmi: ArrayList<Emi> = ArrayList()
            val emis = velviRaViewModel.emiList
            if (emis != null) {
                emis.forEach {
                    tempEmi.add(it.copy(isSelected = false))
                }
            }
            data.setEmisWithoutCoupon(tempEmi)

            data.setPriceWithoutCoupon(velviRaViewModel.courseIndex)
            (activity as BasePaymentActivity).startPayment(data)
        }
    }

    companion object Factory {

        /**
         * Expected argument keys are courseResponse, courseId, pre_filled_coupon_code,
         * isSkilledCourse and from_screen.
         */
        fun newInstance(bundle: Bundle?): VelviRaEnrollDialogFragment {
            val fragment = VelviRaEnrollDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Inflates the enroll layout; the view returned by super is not used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.course_selling_enroll_dialog_fragment, container, false)
    }

    /**
     * Adds a show listener so the sheet is sized and expanded once the dialog appears.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener { onDialogShown(it) }
        return dialog
    }

    /**
     * Any dismissal clears the activity-scoped coupon, so it does not carry into the next opening
     * of this sheet.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        resetCoupon()
    }

    private fun onDialogShown(it: DialogInterface) {
        val bottomSheetDialog = it as BottomSheetDialog
        configureBottomSheet(bottomSheetDialog)
    }

    /**
     * Sets the design sheet container to sheetHeight and expands it. The container must exist, as
     * the !! throws otherwise.
     */
    private fun configureBottomSheet(bottomSheetDialog: BottomSheetDialog) {

        val sheetInternal = bottomSheetDialog.findViewById<FrameLayout>(MaterialR.id.design_bottom_sheet)

        val bottomSheetBehavior = BottomSheetBehavior.from(sheetInternal!!)

        val layoutParams = sheetInternal.layoutParams
        layoutParams?.height = sheetHeight

        sheetInternal.layoutParams = layoutParams
        bottomSheetBehavior.state =
            BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * courseName comes from the last curriculum event and is empty before any.
     */
    fun downloadFile(url: String, downloadFileName: String) {
        CourseDownloader.downloadFile(
            url, downloadFileName,
            requireContext(),
            CourseDownloader.getDownloadDirectory(),
            courseId,
            courseName
        )
    }

    /**
     * Returns the live list, not a copy, so callers that change it change items.
     */
    fun getItems(): ArrayList<Any> {
        return items
    }

    /**
     * Forwards the request code and results to DownloadPermissions.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        with(DownloadPermissions) { onRequestPermissionsResult(requestCode, grantResults) }
    }

    /**
     * The layout listener and the EventBus subscription last from onStart to onStop, so events and
     * auto-expansion happen only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        view?.viewTreeObserver?.addOnGlobalLayoutListener(expandOnLayoutListener)
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(expandOnLayoutListener)
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * EventBus delivers each posted BuyCourseEvent here on the main thread. This path starts
     * payment without the buy-button analytics.
     */
    fun onEventMainThread(buyCourseEvent: BuyCourseEvent) {
        prepareAndStartPayment()
    }

    /**
     * A Curriculum is used as it is. A Product.Link becomes one, with missing fields as empty
     * strings. Anything else gives null and no download. The permission request runs only with
     * both a URL and a file name.
     */
    fun onEventMainThread(curriculumDownloadClickEvent: CurriculumDownloadClickEvent) {
        curriculum = when (val model = curriculumDownloadClickEvent.curriculumModel) {
            is Curriculum -> model
            is Product.Link -> Curriculum(model.downloadFileName.orEmpty(), model.url.orEmpty())
            else -> null
        }
        courseName = curriculumDownloadClickEvent.courseName
        val downloadFileName: String? = curriculum?.downloadFileName
        val selectedCurriculum = curriculum
        if (selectedCurriculum != null) {
            val url = selectedCurriculum.url
            if (url != null && downloadFileName != null) {
                with(DownloadPermissions) { requestDownload(url, downloadFileName) }
            }
        }
    }

    fun openPrimaryHelp() {
        CourseDownloader.showPrimaryHelp(requireContext())
    }

    fun openSecondaryHelp() {
        CourseDownloader.showSecondaryHelp(requireContext())
    }
}
