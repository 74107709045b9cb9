/*
 * Shows a PDF page by page in a view pager and, when opened from a course page, loads that course
 * and shows an enroll or buy section below the pages. init reads the intent extras first, because
 * the pager, the toolbar and the course fetch all depend on them. The course result then picks one
 * of three states: expired hides the section, purchased shows a go-to-course button, and otherwise
 * prices and coupon controls are shown. Coupons pass from CouponApplyViewModel through
 * CouponSelectionViewModel, which rewrites the product cost. Payment is handed to
 * BasePaymentActivity, and each resume-to-pause span is posted on the event bus as seconds viewed.
 */
package com.dornerio.tbapp.android.ui.activities.pdfViewer

import analyticsattributes.SelectScreenClickAttributes
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.PurchasedEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponData
import com.dornerio.tbapp.models.course.ClassType
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.events.EventBusPostPDFViewWatchDuration
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.events.PdfActivityClosedEvent
import com.dornerio.tbapp.models.misc.PaymentResponse
import com.dornerio.tbapp.models.offers.Offer
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.referral.ReferInformationItem
import com.dornerio.tbapp.models.tbpass.TestPassOffersMetadata
import com.dornerio.tbapp.models.vault.RazorpayObject
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.CouponAppliedSuccessfulDialog
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.CouponRepo
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.dornerio.tbapp.select.selectCourseCurriculum.activity.SelectCourseCurriculumActivity
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import app.common.FileDownloadHelper as MimeTypeUtils
import app.common.ToastUtils
import app.common.ViewHelper
import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import couponsheet.CouponBottomSheetFragment
import app.velvira.VelviRaEnrollDialogFragment
import utils.DimensionUtils.DurationFormatter as VelviRaUtil
import de.greenrobot.event.EventBus
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import events.Event
import livedata.DataEvent
import livedata.toSingleEvent
import app.ui.messages.MessageHelper
import unnamed.PDFViewerViewModel as PdfViewerViewModel
import viewbinding.ActivityPdfViewerBinding
import app.viewmodel2.ViewModelFactory
import java.util.Date
import java.util.LinkedHashMap

/**
 * Builds on the shared payment activity: startPayment, razorpayObject, paymentResponse,
 * setupRazorpayCheckout and openAllPaymentIntentContract come from the base class, and this class
 * overrides its payment callbacks to move the enroll section into its purchased state.
 */
class PDFViewerActivity : BasePaymentActivity() {

    /**
     * Set in onCreate before init, since every setup step reaches its views through this binding.
     */
    lateinit var binding: ActivityPdfViewerBinding
    /**
     * Holds the opened PDF; onDestroy closes it through the pager's adapter.
     */
    lateinit var pdfViewPager: PDFPagerAdapter
    /**
     * pdfPath feeds the page renderer, pdfName titles both the toolbar and the open-with chooser,
     * and pdfFileUri is what an external viewer receives.
     */
    private lateinit var pdfPath: String
    private lateinit var pdfName: String
    private lateinit var pdfFileUri: Uri
    /**
     * Millisecond timestamps. onResume resets openedAt, so each resume-to-pause span is measured
     * on its own.
     */
    private var openedAt: Long = 0
    private var closedAt: Long = 0
    /**
     * Paired with pdfFileUri in the open-with intent, so only apps that accept this type are
     * offered.
     */
    private val mimeType: String = MimeTypeUtils.getPdfMimeType()
    private var menu: Menu? = null
    /**
     * Together with isFromSelectPage, makes a back press start VelviRaActivity for the course.
     */
    private var shouldOpenCsPage: Boolean = false

    /**
     * Kept so that repeated enroll taps reuse one dialog instance instead of stacking new ones.
     */
    private var velviRaDialog: VelviRaEnrollDialogFragment? = null
    lateinit var pdfViewerViewModel: PdfViewerViewModel
    /**
     * A coupon code applied automatically once the course loads. showVelviRa either hands it to
     * the enroll dialog or applies it and then sets it to null, so it is applied only once.
     */
    private var couponPrefill: String? = null
    private var couponBottomSheet: CouponBottomSheetFragment? = null
    lateinit var couponCodeApplyViewModel: CouponApplyViewModel
    /**
     * Created lazily in showEnrollCourse. Until then, every call made through ?. does nothing, and
     * null here also means its observers are not yet registered.
     */
    private var couponSelectionViewModel: CouponSelectionViewModel? = null
    /**
     * Assigned only for select-page launches. Kotlin throws on reading an unassigned lateinit
     * property, so coupon, curriculum and back-press paths that read it must only run in that
     * case.
     */
    private lateinit var courseId: String
    private var courseName = ""
    private var isFromSelectPage = false
    /**
     * The latest course response. It is also filled in with itemId, itemType, couponCode and
     * priceWithoutCoupon, and then passed to startPayment as the payment request.
     */
    private var courseResponse: CourseResponse? = null

    /**
     * Assigned on each course success and state refresh. showPurchaseSheetClosed reads it, so a
     * course must have loaded before that call.
     */
    lateinit var product: Product

    /**
     * Observers are registered before fetchCourseDetails starts the request, and the click links
     * are wired last, once the view models they call exist.
     */
    private fun init() {
        readIntentExtras()
        setupPdfViewPager()
        setupToolbar()
        disableForceDark()
        initViewModel()
        observeViewModels()
        fetchCourseDetails()
        setupLinks()
    }

    private fun initViewModel() {
        // The factory builds the view model with a new CouponRepo only when none exists for this
        // activity. Otherwise ViewModelProvider returns the existing instance, for example after a
        // configuration change.
        couponCodeApplyViewModel = ViewModelProvider(
            this,
            ViewModelFactory(CouponApplyViewModel::class) { CouponApplyViewModel(CouponRepo()) }
        ).get(CouponApplyViewModel::class.java)

        pdfViewerViewModel = ViewModelProvider(
            this,
            ViewModelFactory(PdfViewerViewModel::class) { PdfViewerViewModel() }
        ).get(PdfViewerViewModel::class.java)
    }

    private fun observeViewModels() {
        // The course result decides the whole enroll section.
        pdfViewerViewModel.courseLiveData.observe(this) { result ->
            handleCourseResult(result)
        }
        // Receives results both from the coupon bottom sheet, which is given this view model, and
        // from a prefilled code applied in showVelviRa.
        couponCodeApplyViewModel.result.toSingleEvent().observe(this) { result ->
            handleCouponResult(result)
        }
    }

    private fun fetchCourseDetails() {
        // Without this flag no course is requested, so the course and coupon paths never run and
        // courseId is never read.
        if (isFromSelectPage) {
            pdfViewerViewModel.getSelectCourseData(courseId)
        }
    }

    // Keep force dark from recolouring the pdf pages on Android 10 and above
    private fun disableForceDark() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.pdfContainer.setForceDarkAllowed(false)
        }
    }

    private fun readIntentExtras() {
        // The activity must be started with an extras bundle, as launch does. getString with a
        // default returns "" when the key is missing or holds null.
        pdfPath = intent.extras!!.getString(PDF_FILE_PATH, "")
        pdfName = intent.extras!!.getString(PDF_FILE_NAME, "")
        // The cast needs a non-null Uri extra, so callers of launch must pass one.
        pdfFileUri = intent.getParcelableExtra<Parcelable>(PDF_FILE_URI) as Uri
        intent.extras!!.getString(PDF_FILE_URI, "")
        // getBoolean returns false for a missing key, so both flags are off unless launch sets
        // them.
        shouldOpenCsPage = intent.extras!!.getBoolean(SHOULD_OPEN_CS_PAGE, false)
        isFromSelectPage = intent.extras!!.getBoolean(FROM_SELECT_KEY)
        if (isFromSelectPage) {
            // Course id and name are read only when the flag is set.
            courseId = intent.extras!!.getString(COURSE_ID, "")
            courseName = intent.extras!!.getString(COURSE_NAME, "")
        }
    }

    private fun setupToolbar() {
        // configureToolbar returns the title view, and a tap on the title behaves like a back
        // press.
        val toolbar = findViewById<View>(com.dornerio.tbapp.login.R.id.toolbar_actionbar) as Toolbar
        val textToolbar = ViewHelper.configureToolbar(toolbar, pdfName, "")

        textToolbar.setOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
    }

    private fun setupPdfViewPager() {
        // The adapter opens the file at pdfPath. A missing path extra reaches it as an empty
        // string.
        pdfViewPager = PDFPagerAdapter(this, pdfPath)
        binding.viewPager.adapter = pdfViewPager
    }

    private fun setupLinks() {
        // Opens a fresh coupon sheet. The underline flag is ORed into the existing paint flags so
        // the label looks like a link.
        binding.buyCourseInclude.tvAddCouponLabel.setOnClickListener {
            showCouponSheet(true)
        }
        binding.buyCourseInclude.tvAddCouponLabel.apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // Clearing goes through the selection view model, whose cleared response triggers
        // onClearedResponse to restore the uncouponed state. Before that view model exists, the
        // tap does nothing.
        binding.buyCourseInclude.tvCouponAppliedLabel.setOnClickListener {
            couponSelectionViewModel?.clearCoupon()
        }
    }

    private fun openVelviRaDialog() {
        // The enroll dialog reads these keys. courseResponse may still be null if the course has
        // not loaded.
        val bundle = Bundle().apply {
            putParcelable("courseResponse", courseResponse)
            putString("pre_filled_coupon_code", couponPrefill)
            putBoolean("isSkilledCourse", false)
            putString("from_screen", "")
        }
        // Only the first call creates the dialog, so later calls reuse it with the arguments built
        // on that first call. The isAdded check keeps a showing dialog from being shown twice.
        if (null == velviRaDialog) {
            velviRaDialog = VelviRaEnrollDialogFragment.newInstance(bundle)
        }
        velviRaDialog?.let {
            if (!it.isAdded)
                it.show(supportFragmentManager, "VelviRaEnrollDialogFragment")
        }
    }

    private fun showVelviRa(product: Product?, referInformation: ReferInformationItem?) {
        // A null product leaves the section unchanged.
        product?.let {
            // position holds the pre-coupon cost once a coupon has been applied. Writing it back
            // here undoes the discount when the state is rebuilt after a clear. While it is null,
            // the server cost stays.
            pdfViewerViewModel.position?.let { price ->
                it.cost = price.toDouble()
            }
            // costUpfront true shows the buy section with price and coupon controls. false shows
            // the enroll section with enroll and demo buttons.
            if (it.costUpfront) showEnrollCourse(it, referInformation) else showBuyCourse(it)
            // A prefilled code opens the enroll dialog for non-upfront courses. For upfront ones
            // it is applied with item type "course", and the result arrives in handleCouponResult.
            if (!couponPrefill.isNullOrEmpty()) {
                if (!it.costUpfront) {
                    openVelviRaDialog()
                } else {
                    couponCodeApplyViewModel.applyCoupon(couponPrefill!!, courseId, "course")
                    couponPrefill = null
                }
            }
        }
    }

    private fun showEnrollCourse(product: Product, referInformation: ReferInformationItem?) {
        // The view model and its observers are created once. showVelviRa runs again after
        // each coupon clear, and re-observing would register duplicate observers.
        if (couponSelectionViewModel == null) {
            initCouponSelectionViewModel()
            observeCouponSelection()
        }

        // Shows the buy section and hides the enroll and go-to-course alternatives before binding.
        // This lets the method also serve as the refresh after a coupon clear.
        binding.buyCourseInclude.root.visibility = View.VISIBLE
        binding.enrollCourseInclude.root.visibility = View.GONE
        binding.goToCourseBtn.visibility = View.GONE
        binding.enrollSectionLayout.visibility = View.VISIBLE
        bindCourse(product, referInformation)
        bindPrice(product)
    }

    private fun initCouponSelectionViewModel() {
        // Uses the default factory, unlike the other two view models, and is scoped to this
        // activity.
        couponSelectionViewModel = ViewModelProvider(this).get(CouponSelectionViewModel::class.java)
    }

    private fun observeCouponSelection() {
        // Three streams: a cleared coupon rebuilds the state, a coupon response is filtered to
        // this course, and a selected coupon either updates the price or shows a toast.
        couponSelectionViewModel?.clearedResponse?.observe(this) { response ->
            onClearedResponse(response)
        }

        couponSelectionViewModel?.couponResponse?.toSingleEvent()?.observe(this) { couponResponse ->
            onCouponResponse(couponResponse)
        }

        couponSelectionViewModel?.selectedCoupon?.observe(this) { couponEvent ->
            onSelectedCoupon(couponEvent)
        }
    }

    private fun bindCourse(course: Product, referInformation: ReferInformationItem?) {
        // The discount banner uses the current cost, so after a coupon is applied this is
        // recomputed against oldCost.
        setCouponPercent(course)
        bindOffer(course)
        bindDaysLeft(course)
        bindProductDetails(course)

        // Referral info appears only when the course response carries one.
        if (referInformation != null) {
            bindReferral(referInformation)
        }
    }

    private fun bindPrice(course: Product) {
        val buyButton = binding.buyCourseInclude.buyCourseTv
        // Exactly 0.0 switches the label to the free enroll text. setOnClickListener replaces any
        // earlier listener, so rebinding leaves one handler.
        if (course.cost == 0.0) {
            buyButton.text = getString(R.string.enroll_for_free)
        } else {
            buyButton.text = getString(R.string.buy_course)
        }
        buyButton.setOnClickListener { onBuyClicked() }
    }

    private fun bindOffer(course: Product) {
        val watchIv = binding.buyCourseInclude.courseInfoHatInclude.watchIv
        val offerTimeTv = binding.buyCourseInclude.courseInfoHatInclude.offerTimeTv
        // Offer dates are compared with the server's curTime, not the device clock.
        val offers: Offer? = courseResponse?.data?.offers
        val currentDate = DateUtils.parseDate(courseResponse?.curTime)
        val offerStartDate = DateUtils.parseDate(offers?.offerStartTime)
        // The banner shows only when the offer has a non-empty id, both times parse, and server
        // time is past the start. If the end time does not parse, the banner shows without a
        // countdown.
        if (offers != null && !TextUtils.isEmpty(offers._id) && currentDate != null &&
            offerStartDate != null && currentDate > offerStartDate
        ) {
            watchIv.visibility = View.VISIBLE
            offerTimeTv.visibility = View.VISIBLE
            binding.buyCourseInclude.courseInfoHatInclude.root.visibility = View.VISIBLE
            val offerEndDate = DateUtils.parseDate(offers.offerEndTime)
            if (offerEndDate != null) {
                VelviRaUtil.startCountdown(offerTimeTv, offerEndDate, currentDate)
            }
        } else {
            watchIv.visibility = View.GONE
            offerTimeTv.visibility = View.GONE
            binding.buyCourseInclude.courseInfoHatInclude.root.visibility = View.GONE
        }
    }

    private fun bindDaysLeft(course: Product) {
        binding.buyCourseInclude.daysLeftTv.apply {
            DateUtils.parseDate(course.availTill)
            // The text is the first course label from getCategoryLabel, and the view is made
            // visible even when that label is empty.
            text = getCategoryLabel()
            visibility = View.VISIBLE
        }
    }

    private fun bindProductDetails(course: Product) {
        binding.buyCourseInclude.newCostTv.apply {
            // The Double cost is formatted as-is, so 1000.0 shows as "₹1000.0".
            text = "₹${course.cost}"
        }

        binding.buyCourseInclude.oldCostTv.apply {
            // The old price is struck through only when it is higher. For example, 1200.0 against
            // 1000.0 shows "₹ 1200.0". Otherwise the view keeps its layout text.
            if (course.oldCost > course.cost) {
                text = "₹ ${course.oldCost}"
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    private fun showBuyCourse(course: Product) {
        // The counterpart of showEnrollCourse for courses that are not paid upfront.
        binding.buyCourseInclude.root.visibility = View.GONE
        binding.goToCourseBtn.visibility = View.GONE
        binding.enrollCourseInclude.root.visibility = View.VISIBLE
        binding.enrollSectionLayout.visibility = View.VISIBLE
        bindEnroll(course)
        setupDemoButton()
    }

    private fun hideEnrollSection() {
        binding.enrollSectionLayout.visibility = View.GONE
    }

    private fun openSelvoLia() {
        // Opens the course screen with the id and name read from the extras.
        SelvoLiaActivity.launch(this, SelvoLiaBundle(courseId, courseName))
    }

    private fun parseDate(date: String?): Date? {
        return DateUtils.parseDate(date)
    }

    // A course is closed when it is sold out or past its availability or last enrollment date
    private fun isCourseExpired(courseResponse: CourseResponse): Boolean {
        courseResponse.data.product.also { product ->
            val availTillDate = parseDate(product.availTill)
            val currentDate = parseDate(courseResponse.curTime)
            val lastEnrollmentDate = parseDate(product.classProperties.classType.lastEnrollmentDate)
            // A quantity of -1 skips the sold-out test. For example, 50 purchased of 50 counts as
            // closed. Each date test is skipped when either date fails to parse.
            return (product.numPurchased.toInt() >= (product.quantity.toInt()) && product.quantity?.toInt() != -1) ||
                (availTillDate != null && currentDate != null && currentDate > availTillDate) ||
                (lastEnrollmentDate != null && currentDate != null && currentDate > lastEnrollmentDate)
        }
    }

    private fun bindEnroll(course: Product) {
        // The enroll button opens the same dialog that a prefilled coupon opens.
        binding.enrollCourseInclude.enrollNowTv.setOnClickListener {
            openVelviRaDialog()
        }
    }

    private fun setupDemoButton() {
        // The demo button opens the course curriculum for courseId.
        binding.enrollCourseInclude.startDemoBt.setOnClickListener {
            openCurriculum()
        }
    }

    private fun openCurriculum() {
        SelectCourseCurriculumActivity.start(this, courseId, 0, "")
    }

    private fun sendSelectCourseEvent(course: Product, sourcePage: String, elementValue: String) {
        // Element and label join the page or source with the course id using "~", for example
        // "SelectCourseInternal~" followed by the id.
        val attributes = SelectScreenClickAttributes().apply {
            setPage("SelectVelviRa")
            setElement("SelectVelviRa~${course.id}")
            setElementValue(elementValue)
            setSourcePage(sourcePage)
            setAttributeLabel("$sourcePage~${course.id}")
        }
        Analytics.trackEvent(SelectScreenClickEvent(attributes), this)
    }

    private fun setCouponPercent(course: Product) {

        // oldCost 1000.0 and cost 800.0 give 200/1000 = 0.2, then 20.0, then "20% OFF". 1000
        // against 667 truncates 33.3 to 33. An oldCost of 0 yields NaN or negative infinity, which
        // converts to 0 or below, so the banner is hidden.
        val diff = course.oldCost - course.cost
        val percentDiscount = diff.toDouble() / course.oldCost
        val discount = percentDiscount * 100
        val couponBannerDiscount = (discount).toInt()

        binding.buyCourseInclude.courseInfoHatInclude.percentOfTv.apply {
            when {
                (couponBannerDiscount > 0) -> {
                    visibility = View.VISIBLE
                    text = "$couponBannerDiscount% OFF"
                }
                else -> {
                    visibility = View.GONE
                }
            }
        }
    }

    private fun getCategoryLabel(): String {
        var label = ""
        // The first value of the labels map. The result is empty when the response, the labels or
        // the label text are missing.
        courseResponse?.data?.labels?.values?.firstOrNull()?.let { lab ->
            label = lab.label ?: ""
        }
        return label
    }

    private fun bindReferral(referInformation: ReferInformationItem) {
        binding.buyCourseInclude.referralInfoLayout.visibility = View.VISIBLE
        val couponInfo = binding.buyCourseInclude.referralInfoLayout.findViewById<TextView>(R.id.information_tv)
        // The {name} and {discount} placeholders in the resource are replaced in turn with the
        // referral's values.
        val formatRef = resources.getString(R.string.hurray_referral_message)
        val formatedMessage = formatRef.replace("{name}", referInformation.name.toString())
        val finalMessage = formatedMessage.replace("{discount}", referInformation.discount.toString())

        couponInfo?.text = finalMessage
    }

    /**
     * Compares the transaction id with the last one stored, ignoring case. Both the payment
     * callback and the activity result path call this, and only the first call per id tracks
     * events.
     */
    fun sendPurchasedEvents(razorpayObject: RazorpayObject) {
        // Send the purchase events only once per transaction
        if (!razorpayObject.transId.equals(MySharedPreferences.getLastTransactionId(), ignoreCase = true)) {
            // The id is stored before any event is built, so a repeat call lands in the else
            // branch even if no events were tracked because courseResponse was null.
            MySharedPreferences.setLastTransactionId(razorpayObject.transId)

            courseResponse?.let { response ->
                val product = response.data.product
                val courseName = product.titles

                // The screen name is a template whose {courseName} placeholder is replaced with
                // the product titles.
                Analytics.trackScreenView(
                    ScreenViewEvent("Specific Select Course - {courseName}".replace("{courseName}", courseName)),
                    this
                )

                // Purchased Event
                val purchasedEventAttributes = PurchasedEventAttributes()

                purchasedEventAttributes.setTransID(razorpayObject.transId)
                purchasedEventAttributes.setProductName(product.titles)
                purchasedEventAttributes.setProductID(product.id)
                // The amount is divided by 100 before reporting, so 49900 is reported as 499.0.
                purchasedEventAttributes.setFinalAmount((razorpayObject.amount / 100).toDouble())
                purchasedEventAttributes.setEcard("false")
                purchasedEventAttributes.setCoupon(razorpayObject.courseResponse.couponCode)
                purchasedEventAttributes.setCurrency(razorpayObject.currency)
                purchasedEventAttributes.setScreen(
                    Analytics.getCurrentScreenName().replace("{courseName}", product.titles)
                )
                purchasedEventAttributes.setProductCategory("selectCourse")
                purchasedEventAttributes.setProductType("selectCourse")

                Analytics.trackEvent(PurchasedEvent(purchasedEventAttributes), this)
            }
        } else {
            // A repeat of the same transaction id is reported as a non-fatal exception with the
            // transaction and user ids.
            FirebaseCrashlytics.getInstance().recordException(
                Exception("PurchaseEvent fired multiple times : tid = " + razorpayObject.transId + ", userId = " + MySharedPreferences.getUserId())
            )
        }
    }

    private fun onClearedResponse(response: CouponCodeResponse?) {
        // Restores the add-coupon label and referral info, then rebuilds the state. That calls
        // showVelviRa, which puts the pre-coupon cost back.
        onCouponAppliedClick()
        showCourseState()
    }

    private fun onCouponResponse(response: CouponCodeResponse?) {
        // The server's coupon response is checked against this course. The outcome arrives on
        // selectedCoupon and is handled in onSelectedCoupon.
        submitCouponCode(response)
    }

    private fun onSelectedCoupon(couponEvent: DataEvent<Pair<Boolean, CouponData?>>) {
        // Acts only when getContentIfNotHandled returns a pair. A true flag with coupon data
        // updates the price, and a false flag shows "Not valid".
        val selection = couponEvent.getContentIfNotHandled()
        if (selection != null) {
            if (selection.first) {
                selection.second?.let { updateCouponPrice(it) }
            } else {
                Toast.makeText(this, "Not valid", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleCourseResult(result: RequestResult<*>?) {
        // Loading and error results for the course are ignored, so the section keeps its layout
        // state.
        if (result is RequestResult.Success) {
            onCourseSuccess(result)
        }
    }

    private fun onCourseSuccess(success: RequestResult.Success<*>) {
        val response = success.data
        // Any other payload is ignored. product!! needs the response to carry a product.
        if (response is CourseResponse) {
            courseResponse = response
            val isPurchased = courseResponse?.data?.isPurchased ?: false
            product = courseResponse?.data?.product!!

            // Expiry is checked before purchase, so an expired course shows no section even if it
            // was bought.
            when {
                isCourseExpired(response) -> hideEnrollSection()
                isPurchased -> showPurchaseSheetClosed()
                else -> showVelviRa(courseResponse?.data?.product, courseResponse?.data?.referInformationItem)
            }
        }
    }

    private fun showCourseState() {
        // The same three-way decision as onCourseSuccess, taken from the cached response after a
        // coupon clear. It needs a course to have loaded, or the !! throws.
        val isPurchased = courseResponse?.data?.isPurchased ?: false
        product = courseResponse?.data?.product!!

        courseResponse?.let {
            if (isCourseExpired(it)) {
                hideEnrollSection()
                return
            }
        }

        if (isPurchased) {
            showPurchaseSheetClosed()
        } else {
            showVelviRa(courseResponse?.data?.product, courseResponse?.data?.referInformationItem)
        }
    }

    private fun handleCouponResult(result: RequestResult<*>?) {
        // Success assumes a CouponCodeResponse payload, and an error shows its localized message
        // as a toast.
        when (result) {
            is RequestResult.Loading -> onCouponLoading()
            is RequestResult.Success -> onCouponSuccess(result.data as CouponCodeResponse)
            is RequestResult.Error -> onCouponError(result.error)
            null -> {}
        }
    }

    private fun onCouponLoading() {
    }

    private fun onCouponError(throwable: Throwable) {
        ToastUtils.showErrorToast(this, throwable.localizedMessage)
    }

    private fun onCouponSuccess(response: CouponCodeResponse) {
        // Passes the applied coupon to the selection view model, which emits it as couponResponse
        // and leads to submitCouponCode. This does nothing for non-upfront courses, where that
        // view model is never created.
        couponSelectionViewModel?.setCouponResponse(response)
    }

    private fun onCouponAppliedClick() {
        // The reverse of showCouponApplied. Referral info comes back only if the course has one.
        binding.buyCourseInclude.tvCouponAppliedLabel.visibility = View.GONE
        binding.buyCourseInclude.tvAddCouponLabel.visibility = View.VISIBLE
        if (courseResponse?.data?.referInformationItem != null) {
            binding.buyCourseInclude.referralInfoLayout.visibility = View.VISIBLE
        }
    }

    private fun showCouponApplied(item: CouponData) {
        binding.buyCourseInclude.tvCouponAppliedLabel.visibility = View.VISIBLE
        binding.buyCourseInclude.tvAddCouponLabel.visibility = View.GONE
        // Referral info is hidden while a coupon is applied.
        if (binding.buyCourseInclude.referralInfoLayout.visibility == View.VISIBLE) {
            binding.buyCourseInclude.referralInfoLayout.visibility = View.GONE
        }
        showCouponAppliedDialog(item)
    }

    private fun showCouponAppliedDialog(item: CouponData) {
        courseResponse?.let {
            // The dialog shows the saving as oldCost minus the coupon cost, truncated. For
            // example, 1200.0 minus 800.0 shows 400.
            val oldCost = it.data.product.oldCost
            val newPrice = item.cost
            val buyButton = binding.buyCourseInclude.buyCourseTv
            if (newPrice == 0.0) {
                buyButton.text = getString(R.string.enroll_for_free)
            } else {
                buyButton.text = getString(R.string.buy_course)
            }
            CouponAppliedSuccessfulDialog.showDialog(this, (oldCost - newPrice).toInt(), lifecycleScope)
        }
    }

    private fun updateCouponPrice(item: CouponData) {
        // Labels and the dialog are updated first. The cost is overwritten after, so the stored
        // pre-coupon value is still the original cost.
        showCouponApplied(item)
        val course = this.courseResponse?.data?.product
        val couponCode = couponSelectionViewModel
        // The selected code is copied onto the response that later becomes the payment request.
        courseResponse?.couponCode = couponCode?.couponCode

        if (course != null) {
            // Store the pre-coupon cost before overwriting it. showVelviRa restores cost
            // from this value and onBuyClicked sends it as priceWithoutCoupon. For example, cost
            // 1000 with a coupon price of 800 stores 1000 and shows 800; clearing the coupon puts
            // cost back to 1000.
            pdfViewerViewModel.position = course.cost.toInt()
            course.cost = item.cost
            setCouponPercent(course)
        }

        // Fills the {amount} placeholder of the rupee resource with the coupon cost.
        binding.buyCourseInclude.newCostTv.text =
            getString(R.string.rupee_amount_nospace).replace("{amount}", item.cost.toString())
    }

    private fun submitCouponCode(item: CouponCodeResponse?) {
        item?.let {
            // A null response is ignored.
            couponSelectionViewModel?.applyCourseFilter(courseId, item)
        }
    }

    private fun getCouponParams(): Map<String, String> {
        // The three keys are put here and read back with !! when building the coupon bundle, so
        // they are always present there.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["_for"] = "select"
        map["itemType"] = "Select"
        map["itemId"] = courseId
        return map
    }

    private fun showCouponSheet(show: Boolean) {
        if (show) {
            val map = getCouponParams()
            val bundle = Bundle()
            val couponBundle = DynamicCouponBundle(map["_for"]!!, map["itemType"]!!, map["itemId"]!!)
            couponBundle.setPredefinedProductIds(courseId)
            bundle.putParcelable("bundle", couponBundle)
            // A new sheet is made each time and given the apply view model, so its results reach
            // handleCouponResult. A new instance is never added yet, so it is shown.
            couponBottomSheet = CouponBottomSheetFragment.newInstance(bundle, couponCodeApplyViewModel)
            if (!couponBottomSheet!!.isAdded) {
                couponBottomSheet!!.show(supportFragmentManager, "")
            }
        } else {
            couponBottomSheet?.let {
                if (it.isAdded) it.dismiss()
            }
        }
    }

    private fun openPdfInExternalApp() {
        // NO_HISTORY keeps the external viewer off the back stack, and the read grant lets that
        // app open the content URI. The chooser is titled with pdfName.
        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(pdfFileUri, mimeType)
            flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.let {
            try {
                startActivity(Intent.createChooser(it, pdfName))
            } catch (e: ActivityNotFoundException) {
                MessageHelper.showError(baseContext, getString(R.string.no_pdf_viewer_installed))
            }
        }
    }

    private fun onBuyClicked() {
        courseResponse?.itemId = courseResponse?.data?.product?.id
        courseResponse?.itemType = "selectCourse"
        // priceWithoutCoupon is null unless a coupon was applied during this session. After a
        // clear it keeps the pre-coupon cost.
        courseResponse?.priceWithoutCoupon = pdfViewerViewModel.position

        courseResponse?.let {
            startPayment(it)
        }
    }

    fun showPurchaseSheetClosed() {
        // Hides both purchase sections, dismisses the enroll dialog if one was created, and shows
        // the go-to-course button. It reads product, so that must already be set.
        binding.buyCourseInclude.root.visibility = View.GONE
        binding.enrollCourseInclude.root.visibility = View.GONE
        velviRaDialog?.dismiss()
        showEnrollCourseDetails(product)
    }

    private fun showEnrollCourseDetails(course: Product) {
        binding.enrollSectionLayout.visibility = View.VISIBLE
        binding.goToCourseBtn.visibility = View.VISIBLE
        // The click opens the course screen and reports the button's visible text as the element
        // value.
        binding.goToCourseBtn.setOnClickListener {
            openSelvoLia()
            sendSelectCourseEvent(course, "SelectCourseInternal", binding.goToCourseBtn.text.toString())
        }
    }

    fun openPaymentSuccess() {
        val product = courseResponse?.data?.product
        val classType: ClassType? = product?.classProperties?.classType
        val curTime = courseResponse?.curTime
        // 1 when curTime sorts before classFrom, -1 otherwise, and 0 without a server time. The
        // comparison is on strings, so order is lexicographic.
        val classStatus = if (curTime != null) {
            if (curTime < classType?.classFrom!!) 1 else -1
        } else {
            0
        }
        val isCoachNotAvailable = product?.classProperties?.isCoachNotAvailable ?: false

        var validity = ""
        // Free products get an empty validity. Otherwise a null freeProdValidity gives "1 Year", a
        // non-zero value is formatted, and zero gives "0 Day".
        if (product != null && !product.isFree) {
            validity = when {
                product.freeProdValidity == null -> "1 Year"
                product.freeProdValidity != 0L ->
                    VelviRaUtil.format(product.freeProdValidity ?: 0L, true).toString()
                else -> "0 Day"
            }
        }

        val productId = product?.id!!
        // Opens the post-payment info screen with the class start, status, logo and validity
        // worked out above.
        RenbeTixInfoActivity.launch(
            this,
            productId,
            product!!.titles,
            product.classProperties.classType.classFrom.orEmpty(),
            classStatus,
            product.courseLogo.orEmpty(),
            true,
            validity,
            false,
            isCoachNotAvailable
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before init, which reaches every view through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_viewer)
        init()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request 600, result 602 sends purchase events, 603 restarts checkout with the stored
        // paymentResponse when there is one, and any other result shows an error.
        if (requestCode == 600) {
            when (resultCode) {
                602 -> {
                    try {
                        razorpayObject = razorpayObject
                        sendPurchasedEvents(razorpayObject)
                    } catch (e: Exception) {
                        Log.e("VelviRaActivity", "onPaymentSuccessError")
                    }
                }
                603 -> {
                    if (paymentResponse != null) {
                        val response: PaymentResponse = paymentResponse!!
                        setupRazorpayCheckout(response)
                    }
                }
                else -> {
                    MessageHelper.showError(this, getString(R.string.transaction_could_not_be_completed))
                }
            }
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            Toast.makeText(this, "Course Enrolled Successfully", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The course screen is started only when both launch flags were set, and finish runs
        // either way.
        if (shouldOpenCsPage && isFromSelectPage) {
            VelviRaActivity.start(this, courseId)
        }
        finish()
    }

    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        // Sets the analytics screen name on the purchase model, from a template filled with its
        // title, before launching the base class's payment contract.
        openAllPaymentIntentContract.launch(purchaseModel.apply {
            screen = "Specific Select Course From PDF Viewer - {courseName}".replace("{courseName}", purchaseModel.title)
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        // The menu is kept in a field. Only the open_with item has its own handling, and every
        // item still goes to super.
        this.menu = menu
        inflater.inflate(R.menu.menu_pdf_viewer, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.open_with) {
            openPdfInExternalApp()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        // Fetch the time the user closed PDF viewer
        closedAt = System.currentTimeMillis()

        // Compute the watchedDuration
        val watchedDuration = ((closedAt - openedAt) / 1000).toInt()

        // Post the watchedDuration event to the bus
        EventBus.getDefault().post(EventBusPostPDFViewWatchDuration(watchedDuration.toLong()))
    }

    override fun onResume() {
        super.onResume()
        openedAt = System.currentTimeMillis()
    }

    override fun onStart() {
        super.onStart()

        // Register to the event bus
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Close the pdf adapter
        if (binding.viewPager.adapter != null)
            (binding.viewPager.adapter as BasePDFPagerAdapter).close()

        // Let the listeners know that PDF activity has been closed
        EventBus.getDefault().post(PdfActivityClosedEvent())

        // Unregister from the event bus
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: EventSuccess) {
        if (event.type == EventSuccess.TYPE.PAYMENT_COMPLETED_FREE) {
        }
    }

    override fun onCompletePaymentResponse(data: Any?) {
        // After the base handling, marks the payment as on offer only when the pass carries offer
        // metadata that reports an offer available. Any exception is logged so the UI flow
        // continues.
        super.onCompletePaymentResponse(data)
        try {
            razorpayObject = razorpayObject
            val tbPass: TBPass? = razorpayObject.tbPass
            if (tbPass != null) {
                val testPassOffersMetadata: TestPassOffersMetadata? = tbPass.testPassOffersMetadata
                razorpayObject.isOnOffer = testPassOffersMetadata != null && testPassOffersMetadata.isOfferAvailable()
            }
            sendPurchasedEvents(razorpayObject)
        } catch (e: Exception) {
            Log.e("VelviRaActivity", "onPaymentSuccessError")
        }
    }

    override fun onUiChangeShowTransactionSuccess(data: Any?) {
        // Switches the section to its purchased state, then opens the info screen. Both read the
        // loaded course, so it must already be set.
        super.onUiChangeShowTransactionSuccess(data)
        showPurchaseSheetClosed()
        openPaymentSuccess()
    }

    companion object {
        /**
         * Keys shared by launch, which writes them, and readIntentExtras, which reads them.
         */
        private const val PDF_FILE_PATH = "pdf_file_path"
        private const val PDF_FILE_NAME = "pdf_file_name"
        private const val PDF_FILE_URI = "pdf_file_uri"
        private const val FROM_SELECT_KEY = "is_from_select_page"
        private const val COURSE_ID = "course_id"
        private const val COURSE_NAME = "course_name"
        private const val SHOULD_OPEN_CS_PAGE = "should_open_cs_page"

        /**
         * context must be non-null. The course id and name are always written, but they are read
         * only when isFromSelectPage is true.
         */
        fun launch(
            context: Context?,
            pdfPath: String?,
            pdfName: String?,
            pdfFileUri: Uri?,
            isFromSelectPage: Boolean,
            courseId: String,
            courseName: String,
            shouldOpenCsPage: Boolean
        ) {
            val intent = Intent(context, PDFViewerActivity::class.java).apply {
                putExtra(PDF_FILE_PATH, pdfPath)
                putExtra(PDF_FILE_NAME, pdfName)
                putExtra(PDF_FILE_URI, pdfFileUri)
                putExtra(FROM_SELECT_KEY, isFromSelectPage)
                putExtra(COURSE_ID, courseId)
                putExtra(COURSE_NAME, courseName)
                putExtra(SHOULD_OPEN_CS_PAGE, shouldOpenCsPage)
            }
            context!!.startActivity(intent)
        }
    }
}
