/*
 * An abstract activity base that runs purchases through BasePaymentViewModel and Razorpay
 * Checkout, and spreads each result across the app. Subclasses call forwarders such as
 * startPayment or buy. onCreate builds the view model and then registers one observer per
 * LiveData, so the lateinit viewModel must exist before subscribeUI runs. Each observer filters by
 * type and then reposts the data on the greenrobot EventBus, shows a message or toggles the
 * progress dialog. A PaymentResponse opens Checkout, and Checkout reports back through
 * onPaymentSuccess, which hands the stored paymentResponse back to the view model; that outcome
 * returns through paymentResult. Results from AllPaymentsActivity arrive in onActivityResult under
 * PAYMENT_REQUEST_CODE.
 */
package com.dornerio.tbapp.payment

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.razorpay.Checkout
import com.razorpay.ExternalWalletListener
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.dornerio.tbapp.allPayments.activity.AllPaymentsActivity
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.base_question.AnalyticsEvent
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetDismissBundle
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.events.EventBusPaymentByDeeplink
import com.dornerio.tbapp.models.events.EventGenerateOtpResponse
import com.dornerio.tbapp.models.events.EventGetEcardDetails
import com.dornerio.tbapp.models.events.EventGsonPaymentExtendValidity
import com.dornerio.tbapp.models.events.EventGsonPaymentRazorpay
import com.dornerio.tbapp.models.events.EventGsonPaymentResponse
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.events.EventPaytmResponse
import com.dornerio.tbapp.models.events.EventSuccess
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.misc.PaymentResponse
import com.dornerio.tbapp.models.misc.TbPaymentObject
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.tbPassBottomSheet.ShowTestPassesStartEvent
import com.dornerio.tbapp.models.vault.RazorpayObject
import com.dornerio.tbapp.payment.paytm.PaytmPaymentActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.testapp.mobileverification.MobileVerificationUtil
import callbacks.DataCallback
import de.greenrobot.event.EventBus
import ecard.EcardPreferences
import lifecyclescope.LifecycleScopes
import app.ui.messages.FunctionObserver
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.payment.PaymentModule
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

/**
 * Implements the Razorpay result and external-wallet listeners because Checkout is opened with
 * this activity and calls back into it. Subclasses must supply openAllPaymentActivity and may
 * override the empty hooks removeAppliedCoupon, enrollAndOpenCourse and
 * onPostCourseEnrollmentSuccess.
 */
abstract class BasePaymentActivity : BaseActivity(), PaymentResultWithDataListener, ExternalWalletListener {
    /**
     * Set at the start of setupRazorpayCheckout, even when checkout then bails out. Read later by
     * onPaymentSuccess and getProductIds, and null until the first payment response arrives.
     */
    var paymentResponse: PaymentResponse? = null
    /**
     * This class never assigns it. It is only read as the third fallback in getProductIds.
     */
    var baseCourseResponse: CourseResponse? = null
    /**
     * A one-shot flag: couponApplied sets it to true, and the next non-null course response
     * consumes it and clears it.
     */
    private var shouldFreeCheckout = false
    /**
     * Assigned only in setupRazorpayCheckout, after the client-params check. If
     * onExternalWalletSelected runs before that, reading it throws, and that method's catch block
     * logs the error.
     */
    lateinit var razorpayObject: RazorpayObject
    lateinit var viewModel: BasePaymentViewModel
    /**
     * Holds the last non-null razorpayResponse value so the mobile-verification callback can retry
     * the purchase with it.
     */
    private val product = MutableLiveData<Any>()
    /**
     * Starts at construction time, so a startPayment call within 500 ms of the activity being
     * created is also ignored.
     */
    var clickTime = System.currentTimeMillis()
    val openAllPaymentIntentContract = AllPaymentsLauncher()
    /**
     * onActivityResult handles only results that carry this code.
     */
    val PAYMENT_REQUEST_CODE = 124

    inner class AllPaymentsLauncher {
        fun launch(input: ToPurchaseModel) {
            // Launched for a result, so AllPaymentsActivity's outcome comes back to
            // onActivityResult with code 124.
            startActivityForResult(
                AllPaymentsActivity.createIntent(this@BasePaymentActivity, input),
                PAYMENT_REQUEST_CODE
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before subscribeUI, which reads the lateinit viewModel.
        initViewModel()
        subscribeUI()
        PaymentModule.setContext(this.application)
    }

    override fun onDestroy() {
        // Clears the view model's disposables before the activity is torn down.
        viewModel.clearDisposables()
        super.onDestroy()
    }

    fun onPostCourseEnrollmentFailure() {
        MessageHelper.showToast(
            this, getString(com.dornerio.tbapp.resource_module.R.string.enrollment_failed)
        )
    }

    /**
     * Fed by the paymentResult observer. Any type other than EventGsonPaymentRazorpay, including
     * null, is ignored.
     */
    open fun onCompletePaymentResponse(data: Any?) {
        // Checks run in a fixed order: tbPass first, then valneTro, then courseResponse. A
        // response carrying none of them is dropped without any event or message.
        if (data != null && data is EventGsonPaymentRazorpay) {
            if (data.paymentResponse.tbPass != null) {
                onCompletePaymentResponseForTbPass(data)
            } else if (data.paymentResponse.valneTro != null) {
                onCompletePaymentResponseForValneTro(data)
            } else if (data.paymentResponse.courseResponse != null) {
                onCompletePaymentResponseForCourse(data)
            }
        }
    }

    fun onCompletePaymentResponseForTbPass(data: EventGsonPaymentRazorpay) {
        // Closes the pass bottom sheet, then posts PAYMENT_COMPLETED followed by the raw event.
        // The final fetchTbPass result comes back through the tbPassDetails observer, which
        // reposts it.
        closeTestPassesPopUp()
        EventBus.getDefault().post(EventSuccess(EventSuccess.TYPE.PAYMENT_COMPLETED))
        EventBus.getDefault().post(data)
        MySharedPreferences.setShouldShowRatingPopup(true)
        viewModel.fetchTbPass()
    }

    fun onCompletePaymentResponseForValneTro(data: EventGsonPaymentRazorpay) {
        // Differs from the other two paths by posting PAYMENT_COMPLETED_COURSE_PASS. It neither
        // closes the popup nor refetches the pass.
        EventBus.getDefault().post(EventSuccess(EventSuccess.TYPE.PAYMENT_COMPLETED_COURSE_PASS))
        EventBus.getDefault().post(data)
        MySharedPreferences.setShouldShowRatingPopup(true)
    }

    fun onCompletePaymentResponseForCourse(data: EventGsonPaymentRazorpay) {
        // Same events as the tbPass path, but without closing the popup or refetching the pass.
        EventBus.getDefault().post(EventSuccess(EventSuccess.TYPE.PAYMENT_COMPLETED))
        EventBus.getDefault().post(data)
        MySharedPreferences.setShouldShowRatingPopup(true)
    }

    /**
     * Empty hook, called when enrollSuccess emits true.
     */
    open fun onPostCourseEnrollmentSuccess() {
    }

    open fun postCourseEnrollment(courseId: String) {
        // The outcome comes back through the enrollSuccess observer, not as a return value.
        viewModel.postCourseEnroll(courseId)
    }

    private fun onUiChangeShowMobileVerificationDialog(data: Any?) {
        // Like the other onUiChange handlers, this reacts only to a Boolean true; false, null or
        // any other type does nothing.
        if (data is Boolean && data) {
            createMobileVerificationDialog()
        }
    }

    open fun onUiChangeShowTransactionSuccess(data: Any?) {
        if (data is Boolean && data) {
            MessageHelper.showMessage(this, getString(com.dornerio.tbapp.resource_module.R.string.transaction_successfull))
        }
    }

    /**
     * Bound to errorShown. onUiChangeShowErrorMessage shows the same text for genericError.
     */
    private fun onUiChangeShowServerError(data: Any?) {
        if (data is Boolean && data) {
            MessageHelper.showMessage(this, getString(com.dornerio.tbapp.resource_module.R.string.unexpected_error_occured))
        }
    }

    private fun onUiChangeShowErrorMessage(data: Any?) {
        if (data is Boolean && data) {
            MessageHelper.showMessage(this, getString(com.dornerio.tbapp.resource_module.R.string.unexpected_error_occured))
        }
    }

    private fun onUiChangeDoFreeCheckout(data: Any?) {
        if (data is Boolean && data) {
            // Only ever set to true here; onCourseResponse clears it after one free checkout.
            shouldFreeCheckout = true
        }
    }

    private fun onRegisterTestsResponse(data: Any?) {
        // The register, book, ecard, live-test and paytm handlers all go through
        // postPaymentResponse, so only an EventGsonPaymentResponse gets reposted.
        postPaymentResponse(data)
    }

    private fun onPaymentForBookResponse(data: Any?) {
        postPaymentResponse(data)
    }

    private fun onPaymentForEcardResponse(data: Any?) {
        postPaymentResponse(data)
    }

    private fun onRegisterLiveTestResponse(data: Any?) {
        postPaymentResponse(data)
    }

    private fun onExtendValidityResponse(data: Any?) {
        // The null check plus the nullable type test together accept only a non-null
        // EventGsonPaymentExtendValidity.
        if (data != null && data is EventGsonPaymentExtendValidity?) {
            EventBus.getDefault().post(data)
        }
    }

    private fun onApplyEcardCouponResponse(data: Any?) {
        if (data != null && data is EventGetEcardDetails?) {
            // On success, the stored coupon code and product selection are blanked so the next
            // ecard purchase starts empty. The event is posted whether or not it succeeded.
            if (data.success!!) {
                EcardPreferences.getInstance(this).setCouponCode("")
                EcardPreferences.getInstance(this).setSelectedProducts("")
            }
            EventBus.getDefault().post(data)
        }
    }

    private fun onGeneratePaytmOtpResponse(data: Any?) {
        if (data != null && data is EventGenerateOtpResponse?) {
            EventBus.getDefault().post(data)
        }
    }

    private fun onVerifyPaytmOtpResponse(data: Any?) {
        if (data != null && data is EventPaytmResponse?) {
            EventBus.getDefault().post(data)
        }
    }

    private fun onPaymentPaytmResponse(data: Any?) {
        postPaymentResponse(data)
    }

    private fun onProductResponse(data: Any?) {
        if (data != null) {
            // Null values are skipped so they cannot wipe the product the verification retry
            // depends on.
            product.value = data
        }
    }

    private fun onCourseResponse(data: Any?) {
        if (data != null && data is CourseResponse?) {
            // A free checkout happens only if couponApplied emitted true before this course
            // response arrived. The flag is cleared so a later course response takes the normal
            // path.
            if (shouldFreeCheckout) {
                setupFreeCheckout(data)
                shouldFreeCheckout = false
            }
        }
    }

    private fun onPaymentResponse(data: Any?) {
        // Every non-null PaymentResponse opens Checkout straight away.
        if (data != null && data is PaymentResponse?) setupRazorpayCheckout(data)
    }

    private fun onUiChangeShowProgressDialog(data: Any?) {
        if (data is Boolean && data) {
            // The property is copied into a local so the null check smart-casts. show is skipped
            // when the dialog is already showing.
            val progressDialog = progressDialog
            if (progressDialog != null) {
                if (!progressDialog.isShowing) progressDialog.show()
            }
        }
    }

    private fun onUiChangeHideProgressDialog(data: Any?) {
        if (data is Boolean && data) {
            val progressDialog = progressDialog
            if (progressDialog != null) {
                // dismiss is called only when the dialog is visible.
                if (progressDialog.isShowing) progressDialog.dismiss()
            }
        }
    }

    private fun postPaymentResponse(data: Any?) {
        // Anything that is not an EventGsonPaymentResponse is dropped silently.
        if (data != null && data is EventGsonPaymentResponse?) {
            EventBus.getDefault().post(data)
        }
    }

    private fun setDataInPreferences(data: Any?) {
        // The cast and the !! mean a null or wrong-typed userPassDetails value throws here instead
        // of being skipped.
        MySharedPreferences.saveGlobalPassExpiry((data as UserPassDetailsData?)!!.data)
    }

    private fun openCourse(response: CourseResponse) {
        val courseProduct = response.data.product
        // The product id and titles travel to ActivityChannel paired with this activity, the same
        // channel the pass popup uses.
        val bundle = SelvoLiaBundle(courseProduct.id, courseProduct.titles)
        ActivityChannel.addActivityChannelData(Pair(this, bundle))
    }

    private fun setupFreeCheckout(courseResponse: CourseResponse?) {
        // Safe to dereference because onCourseResponse only calls this with a value that passed
        // its null check.
        val fromModuleStateDeepLink = courseResponse!!.fromModuleStateDeepLink
        // Both branches post PAYMENT_COMPLETED_FREE. A deep-link entry stays on screen with a
        // toast, while any other entry closes the activity after posting.
        if (fromModuleStateDeepLink) {
            MessageHelper.showToast(this, "Congrats, you have been enrolled!")
            EventBus.getDefault().post(
                EventSuccess(EventSuccess.TYPE.PAYMENT_COMPLETED_FREE)
            )
        } else {
            EventBus.getDefault().post(
                EventSuccess(EventSuccess.TYPE.PAYMENT_COMPLETED_FREE)
            )
            finish()
        }
    }

    protected fun setupRazorpayCheckout(response: PaymentResponse) {
        PaymentModule.checkPackage(packageManager, packageName)
        PaymentModule.initPackage(packageManager, packageName)


        // Stored before the params check, so onPaymentSuccess and getProductIds see this response
        // even if Checkout never opens.
        this.paymentResponse = response
        val checkoutObject = Checkout()
        checkoutObject.setImage(com.dornerio.tbapp.analytics.R.mipmap.ic_launcher)
        // Without client params there is no key or order, so the method returns silently and
        // razorpayObject keeps whatever it held before.
        if (response.razorpayClientParams == null) return
        // The same key is also written into the options as razorpayObject.key below.
        checkoutObject.setPublicKey(response.razorpayClientParams!!.key)
        try {
            razorpayObject = RazorpayObject()
            razorpayObject.name = response.razorpayClientParams!!.name
            razorpayObject.description = response.razorpayClientParams!!.description
            // The currency is fixed, whatever the response says.
            razorpayObject.currency = "INR"
            razorpayObject.key = response.razorpayClientParams!!.key
            razorpayObject.amount = response.razorpayClientParams!!.amount
            razorpayObject.order_id = response.razorpayClientParams!!.order_id
            razorpayObject.theme = RazorpayObject.Theme()
            razorpayObject.theme.color = "#16D4D9"
            // The transaction id and product id ride along so the external-wallet flow can rebuild
            // a TbPaymentObject from razorpayObject alone.
            razorpayObject.transId = response.transaction
            razorpayObject.productId = response.productId
            razorpayObject.prefill = RazorpayObject.UserPrefill()
            // Prefills contact and email from stored preferences, with the mobile number
            // reformatted by DateUtils.
            razorpayObject.prefill.contact = DateUtils.formatMobileNumber(MySharedPreferences.getMobile())
            razorpayObject.prefill.email = MySharedPreferences.getEmail()
            razorpayObject.groupPurchaseInfo = this.paymentResponse?.groupPurchaseInfo
            // An empty external-wallet list is attached under external.wallets.
            val wallets = ArrayList<String>()
            razorpayObject.external = RazorpayObject.ExternalWallets()
            razorpayObject.external.wallets = wallets
            checkoutObject.setFullScreenDisable(true)
            // Each optional payload is copied only when the response has it; absent ones keep
            // RazorpayObject's defaults.
            response.tbPass?.let {
                razorpayObject.tbPass = it
            }
            response.valneTro?.let {
                razorpayObject.valneTro = it
            }
            response.courseResponse?.let {
                razorpayObject.courseResponse = it
            }
            response.testSeries?.let {
                razorpayObject.testSeries = it
            }
            // Gson turns the whole object into JSON, so RazorpayObject's field names (order_id,
            // prefill, theme and so on) become the Checkout option keys.
            val options = JSONObject(Gson().toJson(razorpayObject))
            checkoutObject.open(this, options)
        } catch (e: Exception) {
            Log.e("RAZORPAY ISSUE", "Error in starting Razorpay Checkout", e)
        }
    }

    private fun initViewModel() {
        // The activity-scoped provider returns the same view model instance across configuration
        // changes; the factory receives this activity.
        viewModel = ViewModelProviders.of(this, PaymentViewModelFactory(this))
            .get(BasePaymentViewModel::class.java)
    }

    private fun createMobileVerificationDialog() {
        // forceVerification is passed as true. The callback decides whether the purchase is
        // retried.
        MobileVerificationUtil.showMobileVerificationDialog(
            this,
            lifecycle,
            LifecycleScopes.from(this),
            forceVerification = true,
            callback = object : MobileVerificationUtil.MobileVerificationCallback {
                override fun onResult(valid: Boolean) {
                    if (valid) {
                        // Retries with the product recorded from razorpayResponse, which therefore
                        // has to have arrived before verification succeeds.
                        buy(product.value!!)
                    }
                    // The progress dialog is dismissed whether or not verification passed.
                    progressDialog?.run {
                        if (progressDialog != null && progressDialog!!.isShowing) {
                            progressDialog!!.dismiss()
                        }
                    }
                }
            })
    }

    private fun subscribeUI() {
        // All observers are bound to this activity's lifecycle, so LiveData delivers only while it
        // is started and drops them on destroy.
        viewModel.courseResponse.observe(
            this,
            Observer { data: Any? ->
                onCourseResponse(
                    data
                )
            }
        )
        viewModel.paymentResponse.observe(
            this,
            Observer { data: Any? ->
                onPaymentResponse(
                    data
                )
            }
        )
        // razorpayResponse only records the product; it does not open Checkout.
        viewModel.razorpayResponse.observe(
            this,
            Observer { data: Any? ->
                onProductResponse(
                    data
                )
            }
        )
        // This is where the view model's answer to completeRazorpayPayment returns.
        viewModel.paymentResult.observe(
            this,
            Observer { data: Any? ->
                onCompletePaymentResponse(
                    data
                )
            }
        )
        // startPaymentResult feeds the book handler, and couponPaymentResult below feeds the ecard
        // handler.
        viewModel.startPaymentResult.observe(
            this,
            Observer { data: Any? ->
                onPaymentForBookResponse(
                    data
                )
            }
        )
        viewModel.couponPaymentResult.observe(
            this,
            Observer { data: Any? ->
                onPaymentForEcardResponse(
                    data
                )
            }
        )
        viewModel.testPaymentResult.observe(
            this,
            Observer { data: Any? ->
                onRegisterTestsResponse(
                    data
                )
            }
        )
        viewModel.liveTestPaymentResult.observe(
            this,
            Observer { data: Any? ->
                onRegisterLiveTestResponse(
                    data
                )
            }
        )
        viewModel.extendValidity.observe(
            this,
            Observer { data: Any? ->
                onExtendValidityResponse(
                    data
                )
            }
        )
        viewModel.ecardDetails.observe(
            this,
            Observer { data: Any? ->
                onApplyEcardCouponResponse(
                    data
                )
            }
        )
        viewModel.otpResponse.observe(
            this,
            Observer { data: Any? ->
                onGeneratePaytmOtpResponse(
                    data
                )
            }
        )
        viewModel.paytmResponse.observe(
            this,
            Observer { data: Any? ->
                onVerifyPaytmOtpResponse(
                    data
                )
            }
        )
        viewModel.paytmPaymentResponse.observe(
            this,
            Observer { data: Any? ->
                onPaymentPaytmResponse(
                    data
                )
            }
        )
        // Showing and hiding use separate LiveData streams, each reacting only to true.
        viewModel.showLoading.observe(
            this,
            Observer { data: Any? ->
                onUiChangeShowProgressDialog(
                    data
                )
            }
        )
        viewModel.hideLoading.observe(
            this,
            Observer { data: Any? ->
                onUiChangeHideProgressDialog(
                    data
                )
            }
        )
        viewModel.verificationRequired.observe(
            this,
            Observer { data: Any? ->
                onUiChangeShowMobileVerificationDialog(
                    data
                )
            }
        )
        viewModel.errorShown.observe(
            this,
            Observer { data: Any? ->
                onUiChangeShowServerError(
                    data
                )
            }
        )
        // onActivityResult also sets paymentSuccess to true for select purchases, which shows the
        // success message through this observer.
        viewModel.paymentSuccess.observe(
            this,
            Observer { data: Any? ->
                onUiChangeShowTransactionSuccess(
                    data
                )
            }
        )
        viewModel.userPassDetails.observe(
            this,
            Observer { data: Any? ->
                setDataInPreferences(
                    data
                )
            }
        )
        // onActivityResult sets genericError to true for any unrecognised payment result.
        viewModel.genericError.observe(this, Observer { data: Any? ->
            onUiChangeShowErrorMessage(
                data
            )
        })
        // A true value here arms a free checkout for the next course response.
        viewModel.couponApplied.observe(this, Observer { data: Any? ->
            onUiChangeDoFreeCheckout(
                data
            )
        })
        // Typed as Boolean, so only the true or false branch runs, with no type filtering.
        viewModel.enrollSuccess.observe(
            this
        ) { isSuccess: Boolean ->
            if (isSuccess) {
                onPostCourseEnrollmentSuccess()
            } else {
                onPostCourseEnrollmentFailure()
            }
        }
        // Only an EventGsonTBPass is reposted. onEventMainThread(EventGsonTBPass) then saves the
        // current pass if this activity receives it.
        viewModel.tbPassDetails.observe(
            this
        ) { data: Any? ->
            if (data is EventGsonTBPass) {
                EventBus.getDefault().post(data)
            }
        }
        // Each ToPurchaseModel goes to the abstract openAllPaymentActivity. Launching through
        // openAllPaymentIntentContract routes the result to onActivityResult.
        viewModel.purchaseModel.observe(this, FunctionObserver {
            openAllPaymentActivity(it)
        })
    }

    /**
     * Subclasses decide how the all-payments screen is opened for the given purchase model.
     */
    abstract fun openAllPaymentActivity(toPurchaseModel: ToPurchaseModel)

    /**
     * This and the following forwarders only call the view model; their results arrive through the
     * observers registered in subscribeUI.
     */
    fun startPaymentForBooks(coupon: String, courseId: String, bookId: String) {
        viewModel.startPaymentForBook(coupon, courseId, bookId)
    }

    fun startPaymentForEcards(coupon: String, products: Array<String>) {
        viewModel.startPaymentForProducts(coupon, products)
    }

    /** Opens the coupon entry for a pass; the dialog checks the code against that pass. */
    fun showApplyCouponDialog(pass: com.dornerio.tbapp.models.passes.TBPass) {
        com.dornerio.tbapp.payment.applyCoupon.CouponCodeApplyDialogFragment.newInstance(
            com.dornerio.tbapp.payment.applyCoupon.CouponCodeApplyDialogFragment.CouponCodeExtras(pass._id, "pass")
        ).show(supportFragmentManager, "CouponCodeApplyDialogFragment")
    }

    fun applyEcardCoupon(coupon: String) {
        viewModel.applyEcardCoupon(coupon)
    }

    fun generatePaytmOTP(phoneNumber: String) {
        viewModel.generatePaytmOtp(phoneNumber)
    }

    fun startPaymentPaytm(
        couponCode: String?,
        mobileNumber: String?,
        amount: Int,
        products: Array<String>,
        productIds: Array<String>?,
        transaction: String,
        variantId: String?
    ) {
        viewModel.startPaymentForPaytm(
            couponCode,
            mobileNumber,
            amount,
            products,
            productIds,
            transaction,
            variantId
        )
    }

    fun verifyPaytmOtp(otp: String) {
        viewModel.verifyPaytmOtp(otp)
    }

    fun registerTests(test: Test, testIds: Array<String>) {
        viewModel.registerTest(test, testIds)
    }

    fun registerLiveTest(testId: String, dataCallback: DataCallback<EventGsonPaymentResponse>) {
        viewModel.registerLiveTest(testId, dataCallback)
    }

    fun extendValidity() {
        viewModel.extendValidity()
    }

    /**
     * Unlike startPayment, this calls the view model's startPayment directly with no debounce; the
     * verification retry uses it.
     */
    fun buy(any: Any) {
        viewModel.startPayment(any)
    }

    fun startPayment(any: Any) {
        // Ignore repeated clicks within 500 ms of the previous one
        if (System.currentTimeMillis() - clickTime > 500) {
            viewModel.recordPayment(any)
        }
        clickTime = System.currentTimeMillis()
    }

    open fun onEventMainThread(purchaseTestPassEvent: PurchaseTestPassEvent) {
        // The item type and id are written onto the pass object itself so they travel with it into
        // the payment request.
        purchaseTestPassEvent.testPass.itemType = purchaseTestPassEvent.itemType
        purchaseTestPassEvent.testPass.itemId = purchaseTestPassEvent.itemId
        startPayment(purchaseTestPassEvent.testPass)
    }

    open fun onEventMainThread(purchaseTestSeriesEvent: PurchaseTestSeriesEvent) {
        startPayment(purchaseTestSeriesEvent.testSeries)
    }

    open fun onEventMainThread(basePaymentEvent: BasePaymentEvent) {
        // Only the paymentSuccess type shows a toast.
        if (basePaymentEvent.type.equals(BasePaymentEvent.paymentSuccess)) {
            MessageHelper.showToast(this, getString(com.dornerio.tbapp.resource_module.R.string.payment_successful))
        }
        // The pass popup is closed for every BasePaymentEvent, whatever its type.
        closeTestPassesPopUp()
    }

    open fun onEventMainThread(showTestPassesStartEvent: ShowTestPassesStartEvent) {
        showTestPassesPopUp(showTestPassesStartEvent)
    }

    open fun onEventMainThread(event: EventGsonTBPass) {
        val data = event.data
        // Nothing is saved when the event carries no data.
        if (data != null) {
            MySharedPreferences.saveGlobalPass(data.getCurrentPass())
        }
    }

    fun showTestPassesPopUp(showTestPassesStartEvent: ShowTestPassesStartEvent) {
        val bundle = TBPassBottomSheetBundle(
            showTestPassesStartEvent.module,
            showTestPassesStartEvent.clickText,
            showTestPassesStartEvent.onOffer,
            showTestPassesStartEvent.get_for(),
            showTestPassesStartEvent.itemType,
            showTestPassesStartEvent.itemId
        )
        // Sent through the same ActivityChannel as closeTestPassesPopUp, paired with this
        // activity.
        ActivityChannel.addActivityChannelData(Pair(this, bundle))
    }

    fun showPaymentSuccessDialog(
        context: Context,
        paymentDialogConfig: PaymentEmpty,
        listener: View.OnClickListener
    ): Dialog {
        // Builds the dialog from the given context and returns it without showing it; the caller
        // must call show().
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_payment_success)
        val transactionId = dialog.findViewById<TextView>(R.id.transaction_id)
        val transactionIdMessage = dialog.findViewById<TextView>(R.id.transaction_id_message)
        val transactionMessage = dialog.findViewById<TextView>(R.id.transaction_message)
        val viewInvoiceText = dialog.findViewById<TextView>(R.id.view_invoice_text)
        val goToTests = dialog.findViewById<TextView>(R.id.go_to_tests)
        val referralAmountTV = dialog.findViewById<TextView>(R.id.referral_amount_text)
        // The referral amount line is always hidden.
        referralAmountTV.visibility = View.GONE
        transactionId.text = null
        transactionIdMessage.text = null
        viewInvoiceText.setOnClickListener { view: View ->
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copy action puts a plain-text clip labelled "Transaction Id" on the clipboard
            // and confirms with a toast.
            val clip = ClipData.newPlainText("Transaction Id", null)
            clipboard.setPrimaryClip(clip)
            MessageHelper.showToast(context, "Transaction Id Copied")
        }
        transactionMessage.text = null
        // The caller's listener runs first, and then the dialog closes.
        goToTests.setOnClickListener { view: View ->
            listener.onClick(view)
            dialog.dismiss()
        }
        if (paymentDialogConfig.transactionMessage != null) {
            transactionIdMessage.text = null
            transactionId.text = null
        }
        // With no buttonText, the go-to-tests button is removed from the layout.
        if (paymentDialogConfig.buttonText != null) goToTests.text = null else {
            goToTests.visibility = View.GONE
        }
        if (paymentDialogConfig.infoText != null) {
            transactionMessage.text = null
        }
        return dialog
    }

    /**
     * Picks product ids in priority order: the tbPass _id, then the valneTro passId (each used
     * only if not empty), then the course product id, then the first group id. If none applies,
     * the array is empty.
     */
    @Throws(JSONException::class)
    private fun getProductIds(): Array<String> {
        if (paymentResponse != null && paymentResponse!!.tbPass != null && !TextUtils.isEmpty(
                paymentResponse!!.tbPass!!._id
            )
        ) {
            return arrayOf(paymentResponse!!.tbPass!!._id)
        } else if (paymentResponse != null && paymentResponse!!.valneTro != null && !TextUtils.isEmpty(
                paymentResponse!!.valneTro!!.passId
            )
        ) {
            return arrayOf<String>(paymentResponse!!.valneTro!!.passId)
        } else if (baseCourseResponse != null && baseCourseResponse!!.data != null && baseCourseResponse!!.data!!.product != null) {
            return arrayOf<String>(baseCourseResponse!!.data!!.product!!.id)
        } else {
            // The group id branch is reached only when the pass ids are empty or missing and there
            // is no course product.
            if (paymentResponse != null && paymentResponse!!.groupPurchaseInfo != null && paymentResponse!!.groupPurchaseInfo!!.get("groupPurchaseInfos") != null) {
                val groupPurchaseInfos: JSONObject =
                    paymentResponse!!.groupPurchaseInfo!!.get("groupPurchaseInfos") as JSONObject
                val iterator = groupPurchaseInfos.keys()
                var groupId: String? = ""
                // The loop exits after one key, so with several groups only the first the iterator
                // yields is used. With no keys, groupId stays as initialised and the result holds
                // that single value.
                while (iterator.hasNext()) {
                    groupId = iterator.next()
                    break
                }
                return arrayOf<String>(groupId!!)
            }
        }
        // Reached when nothing matched, so callers get an empty array, not null.
        return arrayOf()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results under other request codes, such as 600 from the paytm screen, reach only super.
        if (requestCode == PAYMENT_REQUEST_CODE) {
            when (parsePaymentResult(resultCode, data)) {
                "payment_successful_for_tbpass_result" -> {
                    closeTestPassesPopUp()
                    removeAppliedCoupon()
                    // The runtime simple class name is compared, so only an activity class named
                    // exactly CourseActivity enrolls here.
                    if (javaClass.getSimpleName() == "CourseActivity") {
                        enrollAndOpenCourse()
                    }
                    EventBus.getDefault().post(EventSuccess(EventSuccess.TYPE.PAYMENT_COMPLETED))
                    MySharedPreferences.setShouldShowRatingPopup(true)
                }
                "payment_successful_for_select_result" -> {
                    // Setting paymentSuccess triggers onUiChangeShowTransactionSuccess through its
                    // observer.
                    viewModel.paymentSuccess.setValue(true)
                    MySharedPreferences.setShouldShowRatingPopup(true)
                }
                "payment_canceled_by_user" -> {
                    // A user cancel drops the applied coupon and posts the failure event, but
                    // shows no error message.
                    removeAppliedCoupon()
                    EventBus.getDefault()
                        .post(EventBusPaymentByDeeplink("payment_fail", null))
                }
                else -> {
                    // Every other string, including the unknown fallback from parsePaymentResult,
                    // shows the generic error and posts the failure event.
                    viewModel.genericError.setValue(true)
                    EventBus.getDefault()
                        .post(EventBusPaymentByDeeplink("payment_fail", null))
                }
            }
        }
    }

    /**
     * Empty by default; onActivityResult calls these after a successful or cancelled payment.
     */
    open fun removeAppliedCoupon() {}
    open fun enrollAndOpenCourse() {}

    /**
     * A null intent, or a result code other than RESULT_OK or RESULT_CANCELED, gives
     * "payment_failed_result_unknown". For example, RESULT_CANCELED with payment_result
     * "payment_canceled_by_user" returns that string, while RESULT_OK with no extra returns the
     * unknown fallback.
     */
    fun parsePaymentResult(resultCode: Int, data: Intent?): String {
        if (data == null) return "payment_failed_result_unknown" else {
            when (resultCode) {
                Activity.RESULT_OK -> return data.getStringExtra("payment_result")
                    ?: "payment_failed_result_unknown"
                Activity.RESULT_CANCELED -> return data.getStringExtra("payment_result")
                    ?: "payment_failed_result_unknown"
            }
        }
        return "payment_failed_result_unknown"
    }

    fun closeTestPassesPopUp() {
        // Posts a dismiss bundle to ActivityChannel; it does not close the sheet directly.
        ActivityChannel.addActivityChannelData(
            Pair(
                this,
                TBPassBottomSheetDismissBundle(true)
            )
        )
    }

    /**
     * The payment id string s is not used; only the PaymentData goes on to the view model.
     */
    override fun onPaymentSuccess(s: String?, data: PaymentData?) {
        try {
            // If paymentResponse is null, the !! throws, so the view model is never asked to
            // complete the payment; the user is told the transaction could not be completed.
            completePayment(paymentResponse!!, data)
        } catch (e: Exception) {
            Log.e("CourseActivity", "onPaymentSuccessError")
            MessageHelper.showMessage(
                this, getString(com.dornerio.tbapp.resource_module.R.string.transaction_could_not_be_completed)
            )
        }
    }

    fun completePayment(paymentResponse: PaymentResponse, data: PaymentData?) {
        // The server's answer returns asynchronously through paymentResult to
        // onCompletePaymentResponse.
        viewModel.completeRazorpayPayment(paymentResponse, data)
    }

    /**
     * Every Checkout error code and description produces the same message; no event is posted and
     * no coupon is removed.
     */
    override fun onPaymentError(i: Int, s: String?, data: PaymentData?) {
        MessageHelper.showMessage(
            this, getString(com.dornerio.tbapp.resource_module.R.string.transaction_could_not_be_completed)
        )
    }

    override fun onExternalWalletSelected(walletName: String?, paymentData: PaymentData?) {
        try {
            // Only the "paytm" wallet with non-null payment data is handled; every other wallet
            // name is ignored.
            if (walletName == "paytm") {
                if (paymentData != null) {
                    overridePendingTransition(
                        com.dornerio.tbapp.resource_module.R.anim.slide_in_right,
                        com.dornerio.tbapp.resource_module.R.anim.slide_out_left
                    )
                    val intent = Intent(this, PaytmPaymentActivity::class.java)
                    intent.putExtra("productName", razorpayObject.description)
                    intent.putExtra("mobile", paymentData.userContact)
                    // Checkout amounts are in the smallest currency unit, so dividing by 100 gives
                    // rupees: 49900 becomes 499.
                    intent.putExtra("productPrice", razorpayObject.amount / 100)
                    val tbPaymentObject = TbPaymentObject()
                    tbPaymentObject.transaction = razorpayObject.transId
                    // getProductIds can throw JSONException, which lands in the catch below and
                    // stops the launch.
                    tbPaymentObject.products = getProductIds()
                    tbPaymentObject.couponCode = MySharedPreferences.getCouponCode()
                    // groupPurchaseInfo is passed on as its string form.
                    if (razorpayObject.groupPurchaseInfo != null) tbPaymentObject.groupPurchaseInfo =
                        razorpayObject.groupPurchaseInfo.toString()
                    intent.putExtra("productDetails", tbPaymentObject)
                    // The intent-size event is tracked only when the remote config value is
                    // exactly the string "true".
                    if ("true" == RemoteConfigManager.getInstance().remoteConfig.getString("accept_parcelable_event")) {
                        Analytics.trackEvent(
                            AnalyticsEvent(
                                javaClass.simpleName,
                                PaytmPaymentActivity::class.java.simpleName,
                                DateUtils.getIntentSize(intent)
                            ), baseContext
                        )
                    }
                    // This result comes back under code 600, which this class's onActivityResult
                    // does not handle.
                    startActivityForResult(intent, 600)
                }
            }
        } catch (e: Exception) {
            // Any exception, such as razorpayObject not yet being set or a JSON error, is only
            // logged, and the user stays on the Checkout flow.
            Log.e("BasePaymentActivity", "onExternalWalletSelected throwing error" + e.localizedMessage)
        }
    }


}
