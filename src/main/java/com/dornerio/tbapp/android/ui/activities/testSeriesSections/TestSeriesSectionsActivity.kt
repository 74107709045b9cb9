/*
 * Hosts the test series sections screen: it takes a test series id from a deep link or from a
 * parcelled TestSeriesSectionsBundle extra, shows the sections fragment, and reacts to payment
 * results from the base payment activity. Both first launch and later intents go through
 * handleIntent. It checks the selected exam, copies any deep-link id into the intent extras, then
 * starts the dependencies, gets the shared ResultViewModel and replaces the fragment. On a
 * successful payment it notifies the fragment, sets the shared result flow to true and sends
 * purchase analytics. The last stored transaction id keeps the same transaction from being
 * reported twice.
 */
package com.dornerio.tbapp.android.ui.activities.testSeriesSections

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelProviders
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.razorpay.PaymentData
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.PurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchasedAttributesEvent
import com.dornerio.tbapp.analytics.analytics_events.SubscriptionPurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.TbPassPurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.misc.MyTests
import com.dornerio.tbapp.models.misc.ProductBundle
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.misc.TestSpecificExam
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries
import com.dornerio.tbapp.models.vault.RazorpayObject
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.PaymentCompleteEvent
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ixmeZoPostPaymentScreen.activity.RenbeTixInfoActivity
import com.dornerio.tbapp.ui.activities.selectLanguage.SelectLangActivity
import de.greenrobot.event.EventBus
import ku.LoadingDialog
import app.common.PaymentHelper
import mx.ResultCallback
import app.testseries2.ResultViewModel
import app.payment.FeedbackRepository
import app.payment.TestViewModel
import um.ActivityCallbacks
import um.ActivityNavigator
import um.LorsaTorCallback
import um.ProductSelection
import um.ProgressController
import um.TestSeriesDependencies
import vm.PaymentInfo
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

class TestSeriesSectionsActivity : BasePaymentActivity(), ActivityCallbacks {

    /**
     * Built lazily on first use, which can be init(), onResume() or onStop(), so it is only
     * created once the activity exists.
     */
    val dependencies by lazy {
        TestSeriesDependencies(activity = this, ProgressController(this, ""),
            ActivityNavigator(this))
    }
    /**
     * Both lateinit fields are assigned only through init(), which runs only when the selected
     * exam is valid; payment callbacks that read them before that throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var testSeriesSectionsFragment: TestSeriesSectionsFragment
    private lateinit var testSeriesSectionsSharedViewModel: ResultViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_series_sections_activity)
        // Sends the launch intent through onNewIntent so that first launch and redelivered intents
        // share one handling path.
        onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        dependencies.onResumed()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and unregistered in onStop, so PaymentCompleteEvent is only
        // received while the screen is started; greenrobot EventBus finds the handler by its
        // onEvent name.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        dependencies.stop()
        EventBus.getDefault().unregister(this)
    }

    fun onEvent(basePaymentEvent: PaymentCompleteEvent) {
        // Events with any other key are ignored.
        if (basePaymentEvent.key.equals(PaymentCompleteEvent.eventName)) {
            // Asks the fragment to enroll first, then finishes and restarts with the same intent
            // so the screen reloads after the purchase.
            forwardBundleToFragment()
            testSeriesSectionsFragment.onPaymentSuccess()
            testSeriesSectionsSharedViewModel.resultFlow.value = true
            finishAndRestart(this, intent)
        }
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        super.onPaymentSuccess(razorpayPaymentId, paymentData)
        testSeriesSectionsFragment.onPaymentSuccess()
        testSeriesSectionsSharedViewModel.resultFlow.value = true
        // Tracking only happens when the base class holds a payment response; trackPurchase
        // decides by that object's runtime type.
        paymentResponse?.let {
            trackPurchase(razorpayObject, it)
        }
    }

    override fun onPaymentError(errorCode: Int, errorDescription: String?, paymentData: PaymentData?) {
        super.onPaymentError(errorCode, errorDescription, paymentData)
    }

    override fun onCompletePaymentResponse(response: Any?) {
        super.onCompletePaymentResponse(response)
        // Any exception in the success handling is caught and only logged, so a bad payment object
        // never crashes the screen.
        try {
            razorpayObject = this.razorpayObject
            val courseResponse = razorpayObject.courseResponse
            val tbPass = this.razorpayObject.tbPass
            val valneTro = this.razorpayObject.valneTro
            val testSeries = this.razorpayObject.testSeries

            // Only test series or pass purchases show the success screen and get tracked. The
            // title comes from the test series when present, otherwise from the pass. For a pass,
            // the offer flag is copied onto razorpayObject before tracking so PurchaseEvent
            // carries it.
            if (testSeries != null || tbPass != null) {
                val title = when {
                    testSeries != null -> testSeries.details.name
                    tbPass != null -> {
                        razorpayObject.isOnOffer = tbPass.testPassOffersMetadata?.isOfferAvailable ?: false
                        tbPass.title
                    }
                    else -> ""
                }
                showPurchaseSuccess(razorpayObject, title)

                // A pass is tracked when present; otherwise testSeries is non-null by the check
                // above, so the assertion holds.
                tbPass?.let { trackPurchase(razorpayObject, it) } ?: trackPurchase(razorpayObject, testSeries!!)
            }
            // Only pass purchases forward the enrollment to the fragment here.
            if (tbPass != null) {
                forwardBundleToFragment()
            }
        } catch (e: Exception) {
            Log.e("TestSeriesSections", "onPaymentSuccessError")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent in forwardBundleToFragment,
        // initFragment and the restart all see the newest one.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onTestInfo(
        selectedTestID: MyTests.ApplicationNumberInfo,
        s: String,
        batch2DiscussionForum: Boolean,
        tests: MyTests,
        info: PaymentInfo,
        test: Test,
    ) {
    }

    override fun onTestSelected(test: Test) {
    }

    override fun registerCallback(callback: ResultCallback<Boolean, Any>) {
        PaymentHelper.register(this, callback)
    }

    override fun getLoadingDialog(): LoadingDialog {
        return LoadingDialog(this)
    }

    override fun isFirstLaunch() {
    }

    /**
     * The id is the second path segment. For example, "/test-series/abc123" gives segments
     * ["test-series", "abc123"] and so "abc123", which is stored as a bundle extra on the current
     * intent for initFragment to read. With fewer than two segments it opens the dashboard and
     * finishes. isFromBrowser is set even when the url is null.
     */
    private fun handleDeepLink(deeplinkUrl: String?) {
        isFromBrowser = true
        if (deeplinkUrl != null) {
            val uri = Uri.parse(deeplinkUrl)
            val segments = uri.pathSegments
            if (segments.size > 1) {
                val testSeriesId = segments[1]
                val bundle = newBundle(testSeriesId)
                intent.putExtra(TestSeriesSectionsFragment.bundleKey, bundle)

            }else{
                startActivity(Intent(this, DashboardActivity::class.java))
                finish()
            }
        }
    }

    private fun showPurchaseSuccess(
        razorpayObject: RazorpayObject,
        productName: String
    ) {
        val orderId = razorpayObject.transId
        val title =
            getString(R.string.congrats_purchase_successfull_for_x).replace("{productName}", productName)
        var btnText = getString(R.string.go_to_tests)
        RenbeTixInfoActivity.launch(baseContext, "", "", "", 0, "", false)
    }

    private fun forwardBundleToFragment() {
        // Does nothing unless the intent has extras containing the bundle key and a fragment is
        // found under the literal tag "TestSeriesSectionsFragment".
        if (intent == null || intent.extras == null) return

        val bundle = intent.extras
        val bundleKey = TestSeriesSectionsFragment.bundleKey

        if (bundle!!.containsKey(bundleKey)) {
            // The extra must be a TestSeriesSectionsBundle, otherwise the cast throws.
            val testSeriesId = (intent.extras?.get(bundleKey) as TestSeriesSectionsBundle).testSeriesId
            val fragment = supportFragmentManager.findFragmentByTag("TestSeriesSectionsFragment")

            if (fragment != null && fragment is TestSeriesSectionsFragment) {
                fragment.enroll(testSeriesId)
            }
        }
    }

    private fun handleIntent(intent: Intent?) {
        // Without a valid selected exam it only opens language selection and skips init, so the
        // fragment and view model stay unassigned.
        if (MySharedPreferences.isSelectedExamValid()) {
            if (intent != null && Intent.ACTION_VIEW == intent.action && intent.dataString != null) {
                handleDeepLink(intent.dataString)
            }
            init()
        } else {
            val languageIntent = Intent(this, SelectLangActivity::class.java)
            startActivity(languageIntent)
        }
    }

    /**
     * The order matters: the dependencies start first, and the view model exists before the
     * fragment is attached.
     */
    private fun init() {
        dependencies.start()
        initViewModel()
        initFragment()
    }

    private fun initViewModel() {
        // Scoped to the activity, so fragments that ask for ResultViewModel through this activity
        // get the same instance and see resultFlow updates.
        testSeriesSectionsSharedViewModel = ViewModelProviders.of(this).get(ResultViewModel::class.java)
    }

    private fun initFragment() {
        val bundle = intent?.extras

        val testSeriesId =
            (bundle?.get(TestSeriesSectionsFragment.bundleKey) as TestSeriesSectionsBundle?)
                ?.testSeriesId

        // Passes all intent extras to the fragment. Using replace means each handled intent swaps
        // in a fresh fragment instead of stacking another one.
        testSeriesSectionsFragment = TestSeriesSectionsFragment.newInstance(intent.extras)
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container_fl,
                testSeriesSectionsFragment,
                TestSeriesSectionsFragment.tag
            )
            .commit()
    }

    /**
     * Builds a single-product GlobalPass analytics payload from the pass on razorpayObject and
     * sends it as TbPassPurchaseEvent.
     */
    private fun triggerPurchaseEvent(razorpayObject: RazorpayObject) {
        val tbPass = razorpayObject.tbPass

        val testViewModel = TestViewModel()
        val list = ArrayList<Any>()
        list.add(tbPass)
        testViewModel.setProductId(tbPass._id)
        testViewModel.setProductType("GlobalPass")
        testViewModel.setOldCost(tbPass.oldCost)
        testViewModel.setCoupon(tbPass.couponCode)
        testViewModel.setPassType(tbPass.type)
        testViewModel.setDurationInDays(tbPass.durationInDays)
        testViewModel.setProducts(list)
        testViewModel.setProductName(tbPass.title)
        testViewModel.setCurrency(razorpayObject.currency)
        testViewModel.setCost(tbPass.cost)
        testViewModel.setItemType("product")
        testViewModel.setItemCategory("GlobalPass")
        Analytics.trackEvent(TbPassPurchaseEvent(testViewModel), this)
    }

    /**
     * Synchronized on the activity instance, so two concurrent calls cannot both pass the
     * transaction id check before the id is saved. A TBPass supplies id, expiry, validity and the
     * stopEvents flag. A TestSeries supplies only its id, and any other type gets an empty id.
     */
    @Synchronized
    fun trackPurchase(razorpayObject: RazorpayObject, any: Any) {
        val productId: String?
        val expiry: Date?
        val duration: Long
        val category: String?
        val productType: String?
        val stopEvents: Boolean
        if (any is TBPass) {
            productId = any._id
            expiry = DateUtils.parseDate(any.expiry)
            duration = any.validity.toLong()
            category = "GlobalPass"
            stopEvents = any.stopEvents.toBoolean()
            productType = "GlobalPass"
        } else {
            productId = if (any is TestSeries) any.details.id else ""
            expiry = null
            duration = 0
            category = ""
            productType = ""
            stopEvents = false
        }

        // Events are sent only once per transaction id
        if (!razorpayObject.transId.equals(MySharedPreferences.getLastTransactionId(), true)
        ) {
            // The id is saved before any event is sent, so an exception later in this branch still
            // marks the transaction as reported.
            MySharedPreferences.setLastTransactionId(razorpayObject.transId)

            Analytics.trackEvent(
                PurchaseEvent(
                    Analytics.EventName.EVENT_PURCHASED,
                    razorpayObject.transId,
                    razorpayObject.description,
                    productId,
                    null,
                    null,
                    razorpayObject.amount / 100,
                    1,
                    false,
                    expiry,
                    duration,
                    stopEvents,
                    category,
                    productType,
                    "" ,
                    "",
                    razorpayObject.isOnOffer
                ), this
            )

            // This attribute event and both trigger methods below read razorpayObject.tbPass, so
            // they rely on a pass being set on the object.
            val purchasedEventAttributes = PurchasedEventAttributes()

            purchasedEventAttributes.setTransID(razorpayObject.transId)
            purchasedEventAttributes.setProductName(razorpayObject.tbPass.title)
            purchasedEventAttributes.setProductID(razorpayObject.tbPass._id)
            purchasedEventAttributes.setFinalAmount((razorpayObject.amount / 100).toDouble())
            purchasedEventAttributes.setEcard("false")
            purchasedEventAttributes.setCoupon(razorpayObject.tbPass.couponCode)
            purchasedEventAttributes.setCurrency(razorpayObject.currency)
            // Fills the "{courseName}" placeholder in the current screen name with the pass title.
            purchasedEventAttributes.setScreen(
                Analytics.getCurrentScreenName().replace("{courseName}", razorpayObject.tbPass.title)
            )
            purchasedEventAttributes.setProductCategory(razorpayObject.tbPass.type)
            purchasedEventAttributes.setProductType(razorpayObject.tbPass.type)
            Analytics.trackEvent(PurchasedAttributesEvent(purchasedEventAttributes), this)

            triggerPurchaseEvent(razorpayObject)
            triggerPurchaseSubscriptionEvent(razorpayObject)

        } else {
            // A repeated transaction id sends no analytics and is instead recorded as a non-fatal
            // Crashlytics exception with the transaction and user ids.
            FirebaseCrashlytics.getInstance()
                .recordException(
                    Exception(
                        "PurchaseEvent fired multiple times : tid = ${razorpayObject.transId}, " +
                            "userId = ${MySharedPreferences.getUserId()}"
                    )
                )
        }
    }

    /**
     * Sends SubscriptionPurchaseEvent for the pass with quantity 1, using the same amount
     * conversion and screen placeholder replacement as trackPurchase.
     */
    private fun triggerPurchaseSubscriptionEvent(razorpayObject: RazorpayObject) {
        val tbPass = razorpayObject.tbPass
        val testViewModel = FeedbackRepository()
        testViewModel.setTransId(razorpayObject.transId)
        testViewModel.setCoupon(tbPass.couponCode)
        testViewModel.setCurrency(razorpayObject.currency)
        testViewModel.setFinalAmount((razorpayObject.amount / 100))
        testViewModel.setProductId(tbPass._id)
        testViewModel.setProductNames(arrayListOf<Any>(tbPass.title))
        testViewModel.setScreen(Analytics.getCurrentScreenName().replace("{courseName}", tbPass.title))
        testViewModel.setQuantity(1)
        testViewModel.setDurationInDays(tbPass.durationInDays)
        testViewModel.setOldCost(tbPass.oldCost)
        Analytics.trackEvent(SubscriptionPurchaseEvent(testViewModel), this)
    }

    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        // Stores the current screen name, with the course title filled in, on the purchase model
        // before launching the payment contract.
        val screen = Analytics.getCurrentScreenName().replace("{courseName}" , purchaseModel.title)
        purchaseModel.screen = screen
        openAllPaymentIntentContract.launch(purchaseModel)
    }

    companion object {
        fun start(context: Context, testSeriesId: String) {
            // This is the external entry point: it wraps the id in a TestSeriesSectionsBundle
            // extra that initFragment and forwardBundleToFragment later read.
            launchWithBundle(context, newBundle(testSeriesId))
        }

        private fun newBundle(testSeriesId: String) =
            TestSeriesSectionsBundle(testSeriesId)

        /**
         * Acts only when given this activity. The restarted intent still carries the bundle extra,
         * so the new instance loads the same test series.
         */
        private fun finishAndRestart(context: Context, intent: Intent) {
            if (context is TestSeriesSectionsActivity) {
                context.finish()
                context.startActivity(intent)
            }
        }

        private fun launchWithBundle(context: Context, bundle: TestSeriesSectionsBundle) {
            context.startActivity(
                Intent(context, TestSeriesSectionsActivity::class.java).apply {
                    putExtra(TestSeriesSectionsFragment.bundleKey, bundle)
                }
            )
        }
    }

    override fun onBundleSelected(bundle: ProductBundle, info: PaymentInfo) {
    }

    override fun onCourseUpdated(courseId: String) {
    }

    override fun onProductSelected(productSelection: ProductSelection) {
    }

    override fun onProductsLoaded(
        productsMap: LinkedHashMap<String, ArrayList<ProductBundle>>,
        nonSubExams: HashMap<String, TestSpecificExam>,
        preSelectionCallback: LorsaTorCallback?
    ) {
    }

    override fun onSearchChanged(query: String) {
    }

    override fun onTestSelectedWithInfo(
        s: String,
        enabled: Boolean,
        s1: String,
        s2: String,
        test: Test
    ) {
    }

    override fun onTagSelected(tag: String) {
    }

    override fun onMessage(message: String) {
    }

    override fun onRetry() {
    }

    override fun onRefresh() {
    }

    override fun onDataLoaded() {
    }

    override fun onToggle(isPinned: Boolean) {
    }

}
