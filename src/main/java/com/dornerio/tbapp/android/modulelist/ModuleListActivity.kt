/*
 * Shows a course's module list and runs the enrolment and payment flows that unlock it. The intent
 * extras decide whether the purchased or the unpurchased list fragment is added. Each view-model
 * trigger records a STATE string and refetches the course. onGetCourseResponse then branches on
 * that STATE to show a test-pass pop-up, start payment, enrol or open the VelviRa dialog. Payment
 * completion arrives through base-class callbacks, EventBus events or an activity result. Each
 * path swaps in the purchased list, sets enrolledInCourse so finish() returns RESULT_OK, and may
 * send analytics deduplicated by transaction ID.
 */
package com.dornerio.tbapp.android.modulelist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.velvira.VelviRaEnrollDialogFragment as VelviRaDialog
import app.modulelist.UnpurchasedModuleListFragment
import app.payment.FeedbackRepository as PrinoVexRepository
import app.payment.TestViewModel
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseCtaAttributes
import com.dornerio.tbapp.analytics.analytics_events.TbPassPurchaseEvent as GlobalPassPurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.SubscriptionPurchaseEvent as PurchaseSubscriptionEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchasedAttributesEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectCourseEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle
import com.dornerio.tbapp.models.tbPassBottomSheet.ShowTestPassesStartEvent
import com.dornerio.tbapp.models.vault.RazorpayObject
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.PaymentCompleteEvent
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import de.greenrobot.event.EventBus
import helpers.DialogHelper
import utils.DimensionUtils.DurationFormatter as OfferTimer
import modules.ModuleTypes
import java.util.Date

class ModuleListActivity : BasePaymentActivity() {
    /**
     * Set only after a successful enrolment or payment; finish() reads it to decide whether the
     * caller gets RESULT_OK.
     */
    private var enrolledInCourse = false
    private lateinit var moduleListViewModel: ModuleListViewModel
    /**
     * These lateinit target fields are assigned only inside
     * sendEventLCInterestedInLearnCourseEvent, so reading them before that event has been sent
     * throws.
     */
    lateinit var target: String
    lateinit var targetID: String
    lateinit var targetGroup: String
    lateinit var targetGroupID: String
    lateinit var superGroup: String
    lateinit var superGroupID: String
    /**
     * Remembers which trigger asked for the course, because every trigger shares one getCourse
     * fetch; if a second trigger fires before the response arrives, the later STATE decides how
     * that response is handled.
     */
    private var STATE = ""

    /**
     * Set to true once the VelviRa dialog is shown; onUiChangeShowTransactionSuccess uses it to
     * choose the select screen over the pass screen.
     */
    var isPremiumCourse: Boolean = false
    var sectionName: String = ""

    /**
     * Throws if the extra is missing; both start and startForResult always put one, using an empty
     * bundle when the caller passes null.
     */
    private val sectionBundle: SelvoLiaSectionBundle
        get() = intent.getParcelableExtra(SECTION_BUNDLE)!!

    /**
     * Kept so the same dialog instance is reused, dismissed after a successful transaction, and
     * told to reset its coupon.
     */
    var velviRaEnrollDialogFragment: VelviRaDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_list_activity)
        init()
    }

    private fun init() {
        initFragment()
        initViewModel()
        initViewModelObservers()
    }

    /**
     * Chooses the list fragment from the bundle's isPurchased flag; for a purchased course the
     * OfferTimer is also cancelled.
     */
    private fun initFragment() {
        val moduleListBundle = this.moduleListBundle
        if (moduleListBundle.isPurchased) {
            initPurchasedModuleListFragment(moduleListBundle)
            OfferTimer.cancel()
        } else {
            initUnPurchasedModuleListFragment(moduleListBundle)
        }
    }

    private fun initPurchasedModuleListFragment(moduleListBundle: ModuleListBundle) {
        // Adds the fragment only when the lookup finds nothing, so a repeated call does not add a
        // second fragment.
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) as PurchasedModuleListFragment? == null) {
            DialogHelper.addFragment(
                this,
                R.id.fragment_container_fl,
                PurchasedModuleListFragment.newInstance(
                    moduleListBundle,
                    sectionBundle,
                    isPremium
                )
            )
        }
    }

    private fun initUnPurchasedModuleListFragment(moduleListBundle: ModuleListBundle) {
        if (supportFragmentManager.findFragmentById(R.id.frameLayout) as UnpurchasedModuleListFragment? == null) {
            DialogHelper.addFragment(
                this,
                R.id.fragment_container_fl,
                UnpurchasedModuleListFragment.newInstance(moduleListBundle)
            )
        }
    }

    private fun initViewModel() {
        moduleListViewModel =
            ViewModelProvider(this)[ModuleListViewModel::class.java]
    }

    /**
     * Server time string cached by getProduct and compared with classFrom in
     * openSelectPostPaymentScreen.
     */
    var currTime = ""

    private fun initViewModelObservers() {
        moduleListViewModel.showValneTroDialog.observe(this) {
            STATE = "showValneTroDialog"
            getCourse()
        }

        moduleListViewModel.startPayment.observe(this) {
            // A false emission is ignored, so only a true value starts the payment fetch.
            if (!it) return@observe
            STATE = "showPayment"
            getCourse()
        }

        moduleListViewModel.enrollCourse.observe(this) {
            STATE = "enrollCourse"
            getCourse()
        }

        moduleListViewModel.startFreeCourseEnrollment.observe(this) {
            STATE = "startFreeCourseEnrollment"
            getCourse()
        }

        moduleListViewModel.postEnrollCourse.observe(this) {
            onPostEnrollCourseResponse(it)
        }

        // Null values are skipped; the result may be a CourseResponse or a Throwable, and
        // onGetCourseResponse handles both.
        moduleListViewModel.getCourse.observe(this) {
            if (it != null) {
                onGetCourseResponse(it)
            }
        }
    }

    /**
     * A Throwable shows a toast whatever STATE is. Otherwise the STATE set by the last trigger
     * picks the action.
     */
    private fun onGetCourseResponse(it: Any) {
        when (it) {
            is Throwable -> {
                Common.showToast(this, "Something went wrong")
            }
            else -> {
                when (STATE) {
                    "showValneTroDialog" -> {
                        if (it is CourseResponse) {
                            // True only when the offers metadata exists and reports an offer;
                            // missing metadata gives false.
                            val offerAvailable = it.valneTroMetadata?.valneTroOffersMetadata?.isOfferAvailable() == true
                            // With a pass count of 1 or more the user is shown the test-pass
                            // pop-up. A null or zero count falls through to the regular payment
                            // flow.
                            if (it.valneTroMetadata?.passCount != null && it.valneTroMetadata?.passCount!! > 0) {
                                val productId = it.data.product.id
                                val showTestPassesStartEvent =
                                    ShowTestPassesStartEvent(
                                        sectionName,
                                        "Unlock",
                                        offerAvailable,
                                        "testbookPass",
                                        "course",
                                        productId
                                    )
                                showTestPassesPopUp(
                                    showTestPassesStartEvent
                                )
                            } else {
                                startPayment(it)
                            }
                        }
                    }
                    "enrollCourse" -> {
                        // The courseId!! throws if the bundle carries no course ID; every STATE
                        // branch that enrols relies on it.
                        val courseId = moduleListBundle.courseId!!
                        moduleListViewModel.postEnrollCourse(courseId, resources)
                    }
                    "startFreeCourseEnrollment" -> {
                        // A course the user left earlier is re-enrolled through a separate call;
                        // otherwise a normal enrolment is posted.
                        if (moduleListBundle.isCourseUnenrolled) {
                            val courseId = moduleListBundle.courseId!!
                            moduleListViewModel.postReenrollCourse(courseId, resources)
                        } else {
                            val courseId = moduleListBundle.courseId!!
                            moduleListViewModel.postEnrollCourse(courseId, resources)
                        }
                    }
                    "showPayment" -> {
                        // The analytics event is sent only for a real CourseResponse, but the
                        // dialog below is shown either way.
                        if (it is CourseResponse) sendEventLCInterestedInLearnCourseEvent(it)
                        val bundle = Bundle()
                        bundle.putString("courseId", moduleListBundle.courseId)
                        bundle.putBoolean("isSkilledCourse", isSkillCourse)
                        // The dialog is created once and then reused; the isAdded check stops the
                        // same fragment from being shown twice.
                        if (velviRaEnrollDialogFragment == null) {
                            velviRaEnrollDialogFragment =
                                VelviRaDialog.newInstance(bundle)
                        }
                        velviRaEnrollDialogFragment?.let { velviRaEnrollDialogFragment ->
                            if (!velviRaEnrollDialogFragment.isAdded) {
                                velviRaEnrollDialogFragment.show(
                                    supportFragmentManager,
                                    "VelviRaEnrollDialogFragment"
                                )
                            }
                        }

                        isPremiumCourse = true
                    }
                }
            }
        }
    }

    /**
     * A successful enrolment marks the course enrolled and adds the purchased list, so leaving the
     * screen returns RESULT_OK.
     */
    private fun onPostEnrollCourseResponse(response: Any?) {
        if (response is Throwable) {
            Common.showToast(this, "Something went wrong")
        } else {
            enrolledInCourse = true
            initPurchasedModuleListFragment(moduleListBundle)
        }
    }

    /**
     * Expects the last getCourse value to be a CourseResponse. It opens SelvoLiaActivity for the
     * product with a slide animation, and does nothing when the product is null.
     */
    private fun openCourse() {
        val data = moduleListViewModel.getCourse.value as CourseResponse
        val product = data.data.product
        if (product != null) {
            val selvoLiaBundle = SelvoLiaBundle(product.id, product.titles)
            selvoLiaBundle.isSkillCourse = isSkillCourse

            SelvoLiaActivity.launch(
                this,
                selvoLiaBundle
            )
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    /**
     * Returns early for courses that ModuleTypes says are not enrollable; otherwise hands the
     * course ID to the base class's postCourseEnrollment.
     */
    private fun postCourseEnrollment() {
        val response = moduleListViewModel.getCourse.value as CourseResponse
        if (!ModuleTypes.isEnrollable(response)) return
        val courseId = moduleListBundle.courseId!!
        super.postCourseEnrollment(courseId)
    }

    /**
     * Builds and sends a SelectCourseEvent from the fetched course. As a side effect it fills the
     * target, target-group and super-group fields, using empty strings when the product lacks
     * them.
     */
    private fun sendEventLCInterestedInLearnCourseEvent(response: CourseResponse) {
        val courseCtaAttributes = CourseCtaAttributes()
        courseCtaAttributes.entityId = "Unlock"
        courseCtaAttributes.courseName = "CourseCurriculum"
        courseCtaAttributes.selected = MySharedPreferences.getHasViewedDemo()
        courseCtaAttributes.enabled = response.data.product.isOffer
        courseCtaAttributes.visible = false
        courseCtaAttributes.buttonText = ""
        val product = response.data.product
        // The placeholder is swapped for the course title, so a course titled "Algebra" gives
        // "Specific Select Course - Algebra".
        val sName = "Specific Select Course - {courseName}".replace(
            "{courseName}",
            product.titles
        )

        val hasActiveTbPass: Boolean = MySharedPreferences.hasActiveTbPass()
        val tbPassMeta: Student.TBPassMeta? = MySharedPreferences.getTbPassMeta()
        val isTbPassPurchased = if (tbPassMeta != null && !tbPassMeta.isUnderValidity) true else false
        val startDate = Common.parseDate(product.classProperties.classType.classFrom)
        val endDate = Common.parseDate(product.classProperties.classType.classTill)
        // The duration is divided by 1,000,000,000 and then by 86,400, treating it as nanoseconds
        // and giving whole days. For example 2,592,000,000,000,000 becomes 2,592,000 seconds and
        // then 30 days. A null duration gives 0.
        val courseDuration = if (product.classProperties.classType.courseDuration != null) (product.classProperties.classType.courseDuration / 1000000000 / 86400).toInt() else 0
        // When the duration rounds down to 0 (null, or under one day), the day count is taken from
        // the span between classFrom and classTill instead.
        val numberOfDays =
            if (courseDuration > 0) courseDuration else DateFormatter.daysBetween(endDate, startDate)
        val enrollEndDate =
            Common.parseDate(product.classProperties.classType.lastEnrollmentDate)

        if (response.data.product.targets != null) {
            targetID = product.targetIDString
            target = product.targetTitleString
        } else {
            target = ""
            targetID = ""
        }

        if (response.data.product.targetGroups != null) {
            targetGroupID = product.targetGroupIDString
            targetGroup = product.targetGroupTitleString
        } else {
            targetGroup = ""
            targetGroupID = ""
        }

        if (response.data.product.superGroups != null) {
            superGroupID = product.superGroupIDString
            superGroup = product.superGroupTitleString
        } else {
            superGroup = ""
            superGroupID = ""
        }

        // A cost that converts to 0 is reported as a free course.
        Analytics.sendEvent(
            SelectCourseEvent(
                product.titles,
                product.id,
                "SelectCourse",
                sName,
                product.cost?.toInt() == 0,
                false, isTbPassPurchased, hasActiveTbPass,
                product.oldCost.toInt(),
                product.cost.toInt(),
                0,
                numberOfDays,
                enrollEndDate,
                startDate,
                endDate,
                target, targetID,
                targetGroup, targetGroupID,
                superGroup, superGroupID,
                courseCtaAttributes
            ),
            this
        )
    }

    /**
     * After the base class handles success, the enrolment dialog is closed and the post-payment
     * screen is chosen by isPremiumCourse.
     */
    override fun onUiChangeShowTransactionSuccess(it: Any?) {
        super.onUiChangeShowTransactionSuccess(it)
        velviRaEnrollDialogFragment?.let { fragment ->
            fragment.dismiss()
        }
        if (isPremiumCourse)
            openSelectPostPaymentScreen()
        else openPassPostPaymentScreen()
    }

    /**
     * Only events whose key matches PaymentCompleteEvent.eventName are handled. enrolledInCourse
     * is set before finish() so the caller receives RESULT_OK, and the course opens before this
     * activity closes.
     */
    fun onEvent(basePaymentEvent: PaymentCompleteEvent) {
        if (basePaymentEvent.key == PaymentCompleteEvent.eventName) {
            postCourseEnrollment()
            initPurchasedModuleListFragment(moduleListBundle)
            OfferTimer.cancel()
            enrolledInCourse = true
            openCourse()
            finish()
        }
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread. Only free-payment
     * completions open the select post-payment screen.
     */
    fun onEventMainThread(event: EventSuccess) {
        if (event.type === EventSuccess.TYPE.PAYMENT_COMPLETED_FREE) {
            openSelectPostPaymentScreen()
        }
    }

    /**
     * Registering in onStart and unregistering in onStop means EventBus events reach this activity
     * only while it is started; the isRegistered checks prevent double registration.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    /**
     * The result is set only for an enrolled course. Otherwise no result is set and the caller
     * sees Android's default cancelled result.
     */
    override fun finish() {
        if (enrolledInCourse) {
            val intent = Intent()
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    /**
     * Read from the intent on every access; the !! throws when the activity is launched without
     * this extra.
     */
    private val moduleListBundle: ModuleListBundle
        get() = intent.getParcelableExtra(MODULE_LIST_BUNDLE)!!

    /**
     * Only startForResult writes this extra and only start writes isPremium, so each reads false
     * when launched the other way.
     */
    private val isSkillCourse: Boolean
        get() = intent.getBooleanExtra(IS_SKILL_COURSE, false)

    private val isPremium: Boolean
        get() = intent.getBooleanExtra(IS_PREMIUM, false)

    /**
     * Screen names holding the {courseName} placeholder get the pass title substituted before the
     * purchase model is sent to the payment screen.
     */
    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        var currentScreen = Analytics.getCurrentScreenName()
        if (currentScreen.contains("{courseName}")) {
            currentScreen = Analytics.getCurrentScreenName()
                .replace(
                    "{courseName}",
                    razorpayObject.tbPass.title
                )
        }
        purchaseModel.screen = currentScreen
        openAllPaymentIntentContract.launch(purchaseModel)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 600 is handled. Result 602 opens the course and closes this screen.
        // Result 603 restarts the Razorpay checkout when a payment response is stored. Any other
        // result code shows the failure toast.
        if (requestCode == 600) {
            when (resultCode) {
                602 -> {
                    openCourse()
                    finish()
                }
                603 -> {
                    if (paymentResponse != null) {
                        setupRazorpayCheckout(paymentResponse!!)
                    }
                }
                else -> {
                    Common.showToast(this, getString(R.string.transaction_could_not_be_completed))
                }
            }
        }
    }

    fun openPassPostPaymentScreen() {
        // Opens the post-payment screen with empty course details and a false flag, unlike the
        // select variant below.
        RenbeTixInfoActivity.launch(this, "", "", "", 0, "", false)
    }

    fun openSelectPostPaymentScreen() {
        // getProduct must run before the comparison because it refreshes currTime from the same
        // response.
        val product = getProduct()
        // This compares strings, so classFrom and curTime must share a format that sorts
        // chronologically. 1 is passed when the server time is earlier than classFrom, and -1
        // otherwise.
        val isAvailable: Int =
            if (currTime.compareTo(product?.classProperties?.classType?.classFrom!!) < 0) 1 else -1
        RenbeTixInfoActivity.launch(
            this,
            product.id!!,
            product.titles,
            product.classProperties.classType.classFrom.orEmpty(),
            isAvailable,
            product.courseLogo.orEmpty(),
            true
        )
    }

    /**
     * Does the same unlock steps as a PaymentCompleteEvent and also sends purchase analytics, but
     * keeps the activity open and does not open the course.
     */
    override fun onCompletePaymentResponse(it: Any?) {
        super.onCompletePaymentResponse(it)
        postCourseEnrollment()
        sendPurchasedEvents(razorpayObject)
        initPurchasedModuleListFragment(moduleListBundle)
        OfferTimer.cancel()
        enrolledInCourse = true
    }

    /**
     * Passes the coupon removal on to the enrolment dialog when one exists.
     */
    override fun removeAppliedCoupon() {
        super.removeAppliedCoupon()
        velviRaEnrollDialogFragment?.resetCoupon()
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the transaction-ID check before
     * either stores the new ID.
     */
    @Synchronized
    fun sendPurchasedEvents(razorpayObject: RazorpayObject) {
        val lastTransactionId: String? = MySharedPreferences.getLastTransactionId()

        // The match ignores case, so a transaction ID already stored in preferences sends no
        // events and is logged to Crashlytics as a non-fatal instead.
        if (!razorpayObject.transId.equals(lastTransactionId, true)) {
            val product: Product? =
                (moduleListViewModel.getCourse.value as CourseResponse).data.product

            // The ID is stored before any event is sent, so a later call for the same transaction
            // is treated as a duplicate even if this one stops partway.
            MySharedPreferences.setLastTransactionId(razorpayObject.transId)

            if (product != null) {
                var endDate = Common.parseDate(product.availTill)
                var numberOfDays = (
                    product.classProperties.classType.courseDuration?.let {
                        (it / 1000000000 / 86400).toInt()
                    } ?: 0
                )
                // Same fallback as in the select-course event: a duration under one day is
                // replaced by the span from classFrom to classTill.
                if (numberOfDays <= 0) {
                    val courseStartDate = Common.parseDate(product.classProperties.classType.classFrom)
                    val courseEndDate = Common.parseDate(product.classProperties.classType.classTill)
                    numberOfDays = DateFormatter.daysBetween(courseEndDate, courseStartDate)
                }

                // Paid self-paced courses (type compared without case) are reported as SelfPaced,
                // and their end date is moved forward by the course's day count; everything else
                // stays Live with the availTill date.
                var contentType = "Live"
                if (product.classProperties.classType.type.equals(
                        "Self Paced",
                        true
                    ) && product.cost.toInt() > 0
                ) {
                    contentType = "SelfPaced"
                    endDate = DateUtils.addDays(endDate, numberOfDays)
                }

                Analytics.sendEvent(
                    PurchaseEvent(
                        Analytics.EventName.EVENT_PURCHASED,
                        razorpayObject.transId,
                        razorpayObject.description,
                        product.id,
                        null,
                        null,
                        (razorpayObject.amount / 100),
                        1,
                        false,
                        endDate,
                        numberOfDays,
                        product.isStopEvents,
                        "LearnCourse",
                        contentType,
                        "CourseCurriculum",
                        "",
                        razorpayObject.isOnOffer
                    ),
                    this
                )

                // This second event describes the pass in razorpayObject.tbPass rather than the
                // course product, with the amount divided by 100 as in PurchaseEvent.
                val passData = PurchasedEventAttributes()
                passData.transID = razorpayObject.transId
                passData.productName = razorpayObject.tbPass.title
                passData.productID = razorpayObject.tbPass._id
                passData.finalAmount = (razorpayObject.amount / 100).toDouble()
                passData.isEcard = "false"
                passData.coupon = razorpayObject.tbPass.couponCode
                passData.currency = razorpayObject.currency
                passData.screen = Analytics.getCurrentScreenName().replace("{courseName}", razorpayObject.tbPass.title)
                passData.productCategory = razorpayObject.tbPass.type
                passData.productType = razorpayObject.tbPass.type
                Analytics.sendEvent(PurchasedAttributesEvent(passData), this)

                triggerPurchaseEvent(razorpayObject)
                triggerPurchaseSubscriptionEvent(razorpayObject)
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(
                Exception(
                    ("PurchaseEvent fired multiple times : tid = " + razorpayObject.transId + ", userId = " + MySharedPreferences.getUserId())
                )
            )
        }
    }

    /**
     * Fills a TestViewModel with the pass's fields and a one-item product list, and sends it as a
     * GlobalPass purchase event.
     */
    private fun triggerPurchaseEvent(response: RazorpayObject) {
        val feedbackRepository = TestViewModel()
        val tbPass = response.tbPass
        val passes: MutableList<Any> = ArrayList<Any>()

        passes.add(tbPass)

        feedbackRepository.setProductId(tbPass._id)
        feedbackRepository.setProductType("GlobalPass")
        feedbackRepository.setOldCost(tbPass.oldCost)
        feedbackRepository.setCoupon(tbPass.couponCode)
        feedbackRepository.setPassType(tbPass.type)
        feedbackRepository.setDurationInDays(tbPass.durationInDays)
        feedbackRepository.setProducts(passes)
        feedbackRepository.setProductName(tbPass.title)
        feedbackRepository.setCurrency(response.currency)
        feedbackRepository.setCost(tbPass.cost)
        feedbackRepository.setItemType("product")
        feedbackRepository.setItemCategory("GlobalPass")

        Analytics.sendEvent(GlobalPassPurchaseEvent(feedbackRepository), this)
    }

    /**
     * Sends the subscription purchase event for the same pass, with a quantity of 1 and the screen
     * name's placeholder replaced by the pass title.
     */
    private fun triggerPurchaseSubscriptionEvent(response: RazorpayObject) {
        val passData = response.tbPass
        val poll = PrinoVexRepository()

        poll.setTransId(response.transId)
        poll.setCoupon(passData.couponCode)
        poll.setCurrency(response.currency)
        poll.setFinalAmount(response.amount / 100)
        poll.setProductId(passData._id)
        poll.setProductNames(arrayListOf<Any>(passData.title))
        poll.setScreen(Analytics.getCurrentScreenName().replace("{courseName}", passData.title))
        poll.setQuantity(1)
        poll.setDurationInDays(passData.durationInDays)
        poll.setOldCost(passData.oldCost)

        Analytics.sendEvent(PurchaseSubscriptionEvent(poll), this)
    }

    /**
     * Expects the last getCourse value to be a CourseResponse and refreshes currTime from it as a
     * side effect.
     */
    private fun getProduct(): Product {
        val response = moduleListViewModel.getCourse.value as CourseResponse
        currTime = response.curTime
        return response.data.product
    }

    /**
     * Every dialog, payment and enrolment flow starts here, and its result comes back through the
     * getCourse observer.
     */
    private fun getCourse() {
        val courseId = moduleListBundle.courseId!!
        moduleListViewModel.getCourse(courseId, resources)
    }

    companion object {
        /**
         * Request code used by startForResult; callers match it in their result handling and see
         * RESULT_OK only after enrolment.
         */
        const val REQUEST_CODE_COURSE_ENROLLMENT = 1000

        private const val MODULE_LIST_BUNDLE = "moduleListBundle"
        private const val SECTION_BUNDLE = "sectionBundle"
        private const val IS_SKILL_COURSE = "isSkillCourse"
        private const val IS_PREMIUM = "isPremium"

        /**
         * Starts the screen without a result. It sets IS_PREMIUM and stores an empty section
         * bundle when none is given, so the sectionBundle getter never finds the extra missing.
         */
        fun start(
            context: Context,
            moduleListBundle: ModuleListBundle,
            sectionBundle: SelvoLiaSectionBundle?,
            isPremium: Boolean = false
        ) {
            val intent = Intent(context, ModuleListActivity::class.java)
            intent.putExtra(MODULE_LIST_BUNDLE, moduleListBundle)
            intent.putExtra(IS_PREMIUM, isPremium)
            if (sectionBundle != null) {
                intent.putExtra(SECTION_BUNDLE, sectionBundle)
            } else {
                intent.putExtra(
                    SECTION_BUNDLE,
                    SelvoLiaSectionBundle(
                        "",
                        "",
                        false,
                        0,
                        "",
                        "",
                        0,
                        ""
                    )
                )
            }
            context.startActivity(intent)
        }

        /**
         * Starts the screen for a result under REQUEST_CODE_COURSE_ENROLLMENT and sets
         * IS_SKILL_COURSE, with the same empty section bundle fallback as start.
         */
        fun startForResult(
            activity: Activity,
            moduleListBundle: ModuleListBundle,
            sectionBundle: SelvoLiaSectionBundle?,
            isSkillCourse: Boolean = false
        ) {
            val intent = Intent(activity, ModuleListActivity::class.java)
            intent.putExtra(MODULE_LIST_BUNDLE, moduleListBundle)
            intent.putExtra(IS_SKILL_COURSE, isSkillCourse)
            if (sectionBundle != null) {
                intent.putExtra(SECTION_BUNDLE, sectionBundle)
            } else {
                intent.putExtra(
                    SECTION_BUNDLE,
                    SelvoLiaSectionBundle(
                        "",
                        "",
                        false,
                        0,
                        "",
                        "",
                        0,
                        ""
                    )
                )
            }
            activity.startActivityForResult(intent, REQUEST_CODE_COURSE_ENROLLMENT)
        }
    }
}
