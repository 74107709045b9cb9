/*
 * Drives the purchase flows of the payment screens and reports every outcome through LiveData
 * fields the screen observes, plus a few EventBus posts. A purchase usually enters at
 * recordPayment, which records analytics and loads the student profile; handleStudentResponse then
 * either asks for verification or calls startPayment, which picks a request by the item's runtime
 * type. Each Rx request runs on the IO scheduler, is delivered on the main thread and lands in a
 * handle* method that chooses between a paid response, a coupon-covered result and an error. Rx
 * disposables are collected in compositeDisposable, and every request that shows loading ends it
 * in both callbacks.
 */
package com.dornerio.tbapp.payment

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import event.Event
import com.razorpay.PaymentData
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.models.course.ValneTro
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.events.EventGenerateOtpResponse
import com.dornerio.tbapp.models.events.EventGetEcardDetails
import com.dornerio.tbapp.models.events.EventGsonPaymentExtendValidity
import com.dornerio.tbapp.models.events.EventGsonPaymentRazorpay
import com.dornerio.tbapp.models.events.EventGsonPaymentResponse
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventPaytmResponse
import com.dornerio.tbapp.models.misc.PaymentResponse
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.payment.toPurchaseModel
import com.dornerio.tbapp.models.tbpass.GroupPass
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries
import callback.DataCallback
import com.dornerio.tbapp.prefs.MySharedPreferences
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * repository performs every network and storage call; eventManager only receives analytics calls,
 * from the handle* entry methods and from handleTestPaymentResponse.
 */
class BasePaymentViewModel(
    val repository: PaymentRepository,
    private val eventManager: PaymentAnalyticsTracker
) : ViewModel() {

    // Owned by this instance; each view model has its own container
    lateinit var compositeDisposable: CompositeDisposable

    init {
        // Each instance creates its own container, so clearing one view model leaves the
        // requests of other instances running.
        compositeDisposable = CompositeDisposable()
    }

    /**
     * Disposes every pending request; after dispose the container disposes anything added later at
     * once, so a request started after this point does not run.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Set when a request returns a payment response for the screen to continue with: for courses,
     * TB passes, ValneTro and test series only when the Razorpay amount is non-zero, for group
     * passes whenever data is present.
     */
    val paymentResponse = MutableLiveData<PaymentResponse>()
    /**
     * Holds the item whose purchase waits for phone verification; it is set right after
     * verificationRequired so an observer gets the item back with the request.
     */
    val studentVerification = MutableLiveData<Any>()
    val courseResponse = MutableLiveData<CourseResponse>()
    val razorpayResponse = MutableLiveData<Any>()
    /**
     * paymentResult, startPaymentResult, couponPaymentResult, testPaymentResult and
     * liveTestPaymentResult each carry the raw response of one request kind: book coupon payment,
     * e-card payment, submitPayment, registerTest and registerLiveTest, in that order.
     */
    val paymentResult = MutableLiveData<Any>()
    val startPaymentResult = MutableLiveData<Any>()
    val couponPaymentResult = MutableLiveData<Any>()
    val testPaymentResult = MutableLiveData<Any>()
    val liveTestPaymentResult = MutableLiveData<Any>()
    val extendValidity = MutableLiveData<Any>()
    val ecardDetails = MutableLiveData<Any>()
    val otpResponse = MutableLiveData<Any>()
    val paytmResponse = MutableLiveData<Any>()
    val paytmPaymentResponse = MutableLiveData<Any>()
    /**
     * Loading start and end go to two separate fields, each always set to true; setLoading picks
     * which one fires.
     */
    val showLoading = MutableLiveData<Any>()
    val hideLoading = MutableLiveData<Any>()
    val errorShown = MutableLiveData<Any>()
    val verificationRequired = MutableLiveData<Any>()
    val paymentSuccess = MutableLiveData<Any>()
    val genericError = MutableLiveData<Any>()
    val couponApplied = MutableLiveData<Any>()
    /**
     * Created on first access; set only by startPayment for TB passes and courses whose
     * isJuspayTrans flag is set, in which case no request is made here.
     */
    val purchaseModel by lazy { MutableLiveData<Event<ToPurchaseModel>>() }
    val userPassDetails = MutableLiveData<Any>()
    /**
     * True after postCourseEnroll succeeds, false after it fails.
     */
    val enrollSuccess = MutableLiveData<Boolean>()

    /**
     * Filled by fetchTbPass; its errors leave this field untouched.
     */
    val tbPassDetails = MutableLiveData<Any>()

    /**
     * Courses only record a checkout; the other tracked types record a purchase first.
     */
    private fun handleCourse(model: CourseResponse) {
        eventManager.trackCheckout(model)
        verifyStudentAndStartPayment(model)
    }

    private fun handleTBPass(model: TBPass) {
        eventManager.trackPurchase(model)
        eventManager.trackCheckout(model)
        verifyStudentAndStartPayment(model)
    }

    private fun handleGroupPass(model: GroupPass) {
        eventManager.trackPurchase(model)
        eventManager.trackCheckout(model)
        verifyStudentAndStartPayment(model)
    }

    private fun handleValneTro(model: ValneTro) {
        eventManager.trackPurchase(model)
        eventManager.trackCheckout(model)
        verifyStudentAndStartPayment(model)
    }

    /**
     * Test series skip analytics and go straight to the student check.
     */
    private fun handleTestSeries(model: TestSeries) {
        verifyStudentAndStartPayment(model)
    }

    /**
     * Runs in viewModelScope, so clearing the view model cancels the profile fetch. Any exception
     * from getStudentData or from handleStudentResponse shows the generic error rather than the
     * plain error flag.
     */
    private fun verifyStudentAndStartPayment(model: Any) {
        viewModelScope.launch {
            try {
                val gsonStudent = repository.getStudentData()
                handleStudentResponse(gsonStudent, model);
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                showGenericError()
            }
        }
    }

    /**
     * Sends the series id with the series' coupon code. As in every request below, work runs on
     * the IO scheduler and results arrive on the main thread, where LiveData setValue must be
     * called; both callbacks end loading before handling the result.
     */
    private fun startTestSeriesPayment(testSeries: TestSeries) {
        val testId = testSeries.details.id
        setLoading(true)
        compositeDisposable.add(
            repository
                .payWithProduct(testId, testSeries.pricing.couponCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    handleTestSeriesResponse(it, testSeries)
                }, {
                    setLoading(false)
                    showError();
                })
        )
    }


    /**
     * Uses passId as the product id; the response is matched back to this ValneTro in
     * handleValneTroResponse.
     */
    private fun startValneTroPayment(valneTro: ValneTro) {
        val courseId = valneTro.passId
        setLoading(true)
        compositeDisposable.add(
            repository
                .payWithProduct(courseId, valneTro.couponCode)
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    setLoading(false)
                    handleValneTroResponse(it, valneTro)
                }, {
                    setLoading(false)
                    showError()
                })!!
        )
    }

    private fun startCoursePayment(courseResponse: CourseResponse) {
        val courseId = courseResponse.data.product.id

        // A missing coupon becomes an empty string on the caller's object, so the request and any
        // later reader of couponCode see a non-null value.
        if (courseResponse.couponCode == null) {
            courseResponse.couponCode = ""
        }

        setLoading(true)
        compositeDisposable.add(
            repository.payWithProductItem(
                courseId,
                courseResponse.couponCode,
                courseResponse.itemId,
                courseResponse.itemType
            )
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    setLoading(false)
                    handleCourseResponse(it, courseResponse)
                }, {
                    setLoading(false)
                    showError()
                })!!)
    }

    /**
     * The whole GroupPass goes to the repository; on success its groupPurchaseInfo is attached to
     * the response data before handling, so observers of paymentResponse see it.
     */
    private fun startGroupPassPayment(groupPass: GroupPass) {
        val groupPassId = groupPass.id
        setLoading(true)
        compositeDisposable.add(
            repository
                .groupPassPayment(groupPass)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    attachGroupPurchaseInfo(it, groupPass.groupPurchaseInfo)
                    handleGroupPurchaseResponse(it)
                }, {
                    setLoading(false)
                    showError()
                })
        )
    }

    /**
     * Uses _id with the pass' coupon, item id and item type, the same request shape as courses.
     */
    private fun startTBPassPayment(tbPass: TBPass) {
        val _id = tbPass._id
        setLoading(true)
        compositeDisposable.add(
            repository.payWithProductItem(
                _id,
                tbPass.couponCode,
                tbPass.itemId,
                tbPass.itemType
            )
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    setLoading(false)
                    handleTBPassResponse(it, tbPass)
                }, {
                    setLoading(false)
                    showError()
                })!!
        )
    }

    /**
     * Book purchase with a coupon; the result goes to paymentResult without being inspected here,
     * so success or failure is for the observer to read.
     */
    fun startPaymentForBook(coupon: String, courseId: String, bookId: String) {
        setLoading(true)
        compositeDisposable.add(
            repository
                .couponCoursePayment(coupon, courseId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    postPaymentResult(it)
                }, {
                    setLoading(false)
                    showError();
                })
        )
    }

    /**
     * Pays for the listed product ids with an e-card coupon; the result goes unchanged to
     * startPaymentResult.
     */
    fun startPaymentForProducts(coupon: String, products: Array<String>) {
        setLoading(true)
        compositeDisposable.add(
            repository
                .ecardPayment(coupon, products)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    postStartPaymentResult(it)
                }, {
                    setLoading(false)
                    showError();
                })
        )
    }

    /**
     * Looks up an e-card coupon. Unlike most requests, a failure is not shown through errorShown
     * but posted as an unsuccessful ecardDetails value, so one observer handles both outcomes.
     */
    fun applyEcardCoupon(coupon: String) {
        setLoading(true)
        compositeDisposable.add(
            repository
                .getEcardDetails(coupon)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    postEcardDetails(it)
                }, {
                    setLoading(false)
                    postCouponError(it)
                })
        )
    }

    /**
     * Submits a Paytm payment; freeTestIds is passed along and, when the response marks the order
     * free, attached to it in handleStartPaymentResponse.
     */
    fun startPaymentForPaytm(
        productId: String?,
        couponCode: String?,
        paymentType: Int,
        products: Array<String>,
        freeTestIds: Array<String>?,
        transaction: String,
        subscriptionId: String?,
    ) {
        setLoading(true)
        compositeDisposable.add(
            repository
                .submitPayment(
                    productId,
                    couponCode,
                    paymentType,
                    products,
                    freeTestIds,
                    transaction,
                    subscriptionId
                )
                .subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    setLoading(false)
                    handleStartPaymentResponse(it, freeTestIds)
                }, {
                    setLoading(false)
                    showError()
                })!!
        )
    }

    /**
     * Dispatches by runtime type; recordPayment reaches this only after the student check. Unknown
     * types are only logged and loading is never started.
     */
    fun startPayment(any: Any) {
        when (any) {
            is TBPass -> {
                // With the flag set no request is made here; the item is converted and handed to
                // observers of purchaseModel.
                if (any.isJuspayTrans) {
                    purchaseModel.value = Event(any.toPurchaseModel())
                } else {
                    startTBPassPayment(any)
                }
            }
            is CourseResponse -> {
                if (any.data.product.isJuspayTrans) {
                    purchaseModel.value = Event(
                        any.toPurchaseModel()
                    )
                } else {
                    startCoursePayment(any)
                }
            }
            is GroupPass -> {
                startGroupPassPayment(any)
            }
            is ValneTro -> {
                startValneTroPayment(any)
            }
            is TestSeries -> {
                startTestSeriesPayment(any);
            }
            else -> {
                Log.d(
                    "BasePaymentViewModel",
                    "payment not supported for $any"
                )
            }
        }
    }

    fun verifyPaytmOtp(otp: String) {
        setLoading(true)
        compositeDisposable.add(
            repository
                .verifyPaytmOtp(otp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    postPaytmResponse(it)
                }, {
                    setLoading(false)
                    // Only an error whose localized message is exactly "HTTP 400 " (trailing space
                    // included) becomes an unsuccessful paytmResponse; any other error sets the
                    // plain error flag.
                    if (it.localizedMessage == "HTTP 400 ") {
                        postPaytmFailure(false)
                    } else {
                        showError()
                    }
                })
        )
    }

    /**
     * Needs the data returned by the Razorpay checkout; with null nothing happens and loading is
     * not shown. paymentResponse is not sent, only reattached to the verified result.
     */
    fun completeRazorpayPayment(paymentResponse: PaymentResponse, razorpayResponse: PaymentData?) {
        if (razorpayResponse == null) return
        setLoading(true)
        compositeDisposable.add(
            repository
                .verifyRazorpayPayment(razorpayResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    handleRazorpayResponse(paymentResponse, it)
                }, {
                    setLoading(false)
                    showError()
                })
        )
    }

    fun clearDisposables() {
        // clear disposes the pending requests but, unlike onCleared, leaves the container usable
        // for new ones.
        compositeDisposable.clear()
    }

    fun setCouponApplied() {
        couponApplied.value = true
    }

    /**
     * A null result is not posted, so extendValidity keeps its old value once loading ends.
     */
    fun extendValidity() {
        setLoading(true)
        compositeDisposable.add(
            repository
                .extendValidity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    postExtendValidity(it)
                }, {
                    setLoading(false)
                    showError()
                })
        )
    }

    /**
     * Requests an OTP for the phone number; verifyPaytmOtp takes the code afterwards.
     */
    fun generatePaytmOtp(phoneNo: String) {
        setLoading(true)
        compositeDisposable.add(
            repository
                .generatePaytmOtp(phoneNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    setLoading(false)
                    postOtpResponse(it)
                }, {
                    setLoading(false)
                    showError()
                })
        )
    }

    /**
     * Runs without the loading indicator; only the boolean enrollSuccess reports the outcome.
     */
    fun postCourseEnroll(courseId: String) {
        compositeDisposable.add(
            repository
                .postCourseEnroll(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ postEnrollSuccess() }) { postEnrollFailure() }
        )
    }

    /**
     * tbPass may be null, in which case nothing is subscribed or added. Errors are swallowed by
     * the empty handler and no loading is shown.
     */
    fun fetchTbPass() {
        repository
            .tbPass
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ tbPassDetails.setValue(it) }) {}
            ?.let { compositeDisposable.add(it) }
    }

    /**
     * A free response returns before anything is posted, the EventBus post included. When the
     * Razorpay params are missing or their amount is zero, nothing reaches LiveData and only the
     * EventBus post happens; for example amount 0 posts only to EventBus, while amount 500 also
     * sets paymentResponse.
     */
    private fun handleValneTroResponse(gsonPaymentResponse: EventGsonPaymentResponse, valneTro: ValneTro) {
        val paymentResponse = gsonPaymentResponse.data
        if (gsonPaymentResponse.success && paymentResponse != null) {
            paymentResponse.valneTro = valneTro
            if (paymentResponse.isFree) return
            val razorpayClientParams = paymentResponse.razorpayClientParams
            if (razorpayClientParams != null && razorpayClientParams.amount != 0) {
                this.paymentResponse.setValue(paymentResponse)
            }
        } else {
            showGenericError()
        }
        EventBus.getDefault().post(gsonPaymentResponse)
    }

    /**
     * Missing Razorpay params or a zero amount means the coupon covered the price: couponApplied
     * becomes true and the original course is reposted to courseResponse instead of opening
     * checkout. Every path except the free early return ends with the EventBus post, the error
     * branches included.
     */
    private fun handleCourseResponse(gsonPaymentResponse: EventGsonPaymentResponse, courseResponse: CourseResponse) {
        if (gsonPaymentResponse.success) {
            val paymentResponse = gsonPaymentResponse.data
            if (paymentResponse != null) {
                // Attached before the free check, so it is set even on free responses.
                paymentResponse.courseResponse = courseResponse
                if (paymentResponse.isFree) return
                val razorpayClientParams = paymentResponse.razorpayClientParams
                if (razorpayClientParams != null && razorpayClientParams.amount != 0) {
                    this.paymentResponse.setValue(paymentResponse)
                } else {
                    setCouponApplied()
                    this.courseResponse.setValue(courseResponse)
                }
            } else {
                showGenericError()
            }
        } else {
            showGenericError()
        }
        EventBus.getDefault().post(gsonPaymentResponse)
    }

    /**
     * Unlike courses, the tbPass is attached only on the paid branch. A zero amount counts as a
     * completed payment: the success flow starts and a PaymentCompleteEvent is posted before the
     * general response post.
     */
    private fun handleTBPassResponse(gsonPaymentResponse: EventGsonPaymentResponse, tbPass: TBPass) {
        if (gsonPaymentResponse.success) {
            val paymentResponse = gsonPaymentResponse.data
            if (paymentResponse != null) {
                if (paymentResponse.isFree) return
                val razorpayClientParams = paymentResponse.razorpayClientParams
                if (razorpayClientParams != null && razorpayClientParams.amount != 0) {
                    paymentResponse.tbPass = tbPass
                    this.paymentResponse.setValue(gsonPaymentResponse.data)
                } else {
                    showPaymentSuccess()
                    EventBus.getDefault().post(PaymentCompleteEvent(PaymentCompleteEvent.eventName))
                }
            } else {
                showGenericError()
            }
        } else {
            showGenericError()
        }
        EventBus.getDefault().post(gsonPaymentResponse)
    }

    /**
     * Same rules as handleValneTroResponse: a free response returns silently, and a zero amount
     * reaches only EventBus.
     */
    private fun handleTestSeriesResponse(gsonPaymentResponse: EventGsonPaymentResponse, testSeries: TestSeries) {
        val paymentResponse = gsonPaymentResponse.data
        if (gsonPaymentResponse.success && paymentResponse != null) {
            paymentResponse.testSeries = testSeries
            if (paymentResponse.isFree) return
            val razorpayClientParams = paymentResponse.razorpayClientParams
            if (razorpayClientParams != null && razorpayClientParams.amount != 0) {
                this.paymentResponse.setValue(paymentResponse)
            }
        } else {
            showGenericError()
        }
        EventBus.getDefault().post(gsonPaymentResponse)
    }

    /**
     * Asynchronous, so userPassDetails arrives after showPaymentSuccess has already set
     * paymentSuccess; a failure shows the generic error.
     */
    private fun fetchUserDetailsAfterSuccess() {
        viewModelScope.launch {
            try {
                val passDetails = repository.getStudentPassData();
                userPassDetails.value = passDetails
            } catch (throwable: Exception) {
                throwable.printStackTrace()
                showGenericError()
            }
        }
    }

    /**
     * A null verification result is ignored, giving neither a success nor an error signal. On
     * success the original payment response is attached before the result is posted and the
     * success flow runs.
     */
    private fun handleRazorpayResponse(paymentResponse: PaymentResponse, razorpayResponse: EventGsonPaymentRazorpay?) {
        if (razorpayResponse != null) {
            if (razorpayResponse.success) {
                razorpayResponse.paymentResponse = paymentResponse
                this.razorpayResponse.value = razorpayResponse
                showPaymentSuccess()
            } else {
                showError()
            }
        }
    }

    /**
     * Free test ids are attached only when data is present and free. The response is posted
     * whether or not it succeeded; only success also starts the success flow.
     */
    private fun handleStartPaymentResponse(gsonPaymentResponse: EventGsonPaymentResponse?, freeIds: Array<String>?) {
        if (gsonPaymentResponse != null) {
            if (gsonPaymentResponse.data != null && gsonPaymentResponse.data.isFree) {
                gsonPaymentResponse.data.freeTestIds = freeIds
            }
            couponPaymentResult.value = gsonPaymentResponse
            if (gsonPaymentResponse.success) {
                showPaymentSuccess()
            }
        }
    }

    /**
     * The callback is told first, then liveTestPaymentResult is set. On failure onError gets 0 and
     * "/payment/log"; a null response calls neither and posts nothing.
     */
    private fun handleTestRegistrationResponse(
        gsonPaymentResponse: EventGsonPaymentResponse?,
        testId: String,
        onSuccess: DataCallback<EventGsonPaymentResponse>
    ) {
        if (gsonPaymentResponse != null) {
            if (gsonPaymentResponse.data != null && gsonPaymentResponse.data.isFree) {
                // Only the single registered test id is marked free.
                gsonPaymentResponse.data.freeTestIds = arrayOf(testId)
            }
            if (gsonPaymentResponse.success) {
                onSuccess.onSuccess(gsonPaymentResponse)
            } else {
                onSuccess.onError(0, "/payment/log")
            }
            liveTestPaymentResult.setValue(gsonPaymentResponse)
        }
    }

    /**
     * Success records a test view; the response is posted either way, and free responses get ids
     * as their free test list.
     */
    private fun handleTestPaymentResponse(gsonPaymentResponse: EventGsonPaymentResponse?, test: Test, ids: Array<String>) {
        if (gsonPaymentResponse != null) {
            if (gsonPaymentResponse.data != null && gsonPaymentResponse.data.isFree) {
                gsonPaymentResponse.data.freeTestIds = ids
            }
            if (gsonPaymentResponse.success) {
                eventManager.trackTestView(test)
            }
            testPaymentResult.value = gsonPaymentResponse
        }
    }

    /**
     * Any failure, including success without data, shows the generic error; there is no EventBus
     * post and no free or amount check here.
     */
    private fun handleGroupPurchaseResponse(gsonPaymentResponse: EventGsonPaymentResponse) {
        if (gsonPaymentResponse.success) {
            val paymentResponse = gsonPaymentResponse.data
            if (paymentResponse != null) {
                this.paymentResponse.setValue(paymentResponse)
                return
            }
        }
        showGenericError()
    }

    /**
     * A null profile is dropped silently. On success the stored server token and remaining seconds
     * are copied onto the student before it is saved and broadcast, so the saved copy keeps the
     * current session. A non-empty mobileVerified is stored and the purchase proceeds; otherwise
     * the remote OTP flag decides between asking for verification, with the item kept in
     * studentVerification, and proceeding anyway.
     */
    private fun handleStudentResponse(gsonStudent: EventGsonStudent?, model: Any) {
        if (gsonStudent != null) {
            if (gsonStudent.success) {
                gsonStudent.data.tbToken = MySharedPreferences.getServerToken()
                gsonStudent.data.tokenExpiry = MySharedPreferences.getTokenRemainingSeconds()
                MySharedPreferences.saveStudent(gsonStudent.data)
                EventBus.getDefault().post(gsonStudent)
                if (!TextUtils.isEmpty(gsonStudent.data.mobileVerified)) {
                    MySharedPreferences.setMobileVerified(gsonStudent.data.mobileVerified)
                    startPayment(model)
                } else if (RemoteConfigManager.getInstance().isOtpVerificationOn) {
                    requireVerification()
                    studentVerification.value = model
                } else {
                    startPayment(model)
                }
            } else {
                showError()
            }
        }
    }

    private fun postPaytmResponse(paytmResponse: EventPaytmResponse?) {
        if (paytmResponse != null) {
            this.paytmResponse.setValue(paytmResponse)
        }
    }

    /**
     * Builds a fresh response carrying only the success flag, so the same observer as for a real
     * Paytm response handles the failure.
     */
    private fun postPaytmFailure(success: Boolean) {
        val paytmResponse = EventPaytmResponse()
        paytmResponse.success = success
        this.paytmResponse.setValue(paytmResponse)
    }

    private fun postExtendValidity(extendValidity: EventGsonPaymentExtendValidity?) {
        if (extendValidity != null) {
            this.extendValidity.setValue(extendValidity)
        }
    }

    private fun postEcardDetails(ecardDetails: EventGetEcardDetails?) {
        if (ecardDetails != null) {
            this.ecardDetails.setValue(ecardDetails)
        }
    }

    private fun postOtpResponse(otpResponse: EventGenerateOtpResponse?) {
        if (otpResponse != null) {
            this.otpResponse.setValue(otpResponse)
        }
    }

    /**
     * Entry point for a purchase: records analytics per type, then verifies the student, which
     * leads to startPayment. Unsupported types are only logged.
     */
    fun recordPayment(any: Any) {
        when (any) {
            is TBPass -> {
                handleTBPass(any)
            }
            is CourseResponse -> {
                handleCourse(any)
            }
            is GroupPass -> {
                handleGroupPass(any)
            }
            is ValneTro -> {
                handleValneTro(any)
            }
            is TestSeries -> {
                handleTestSeries(any)
            }
            else -> {
                Log.d("BasePaymentViewModel", "payment not supported for $any")
            }
        }
    }

    private fun postPaymentResult(gsonPaymentResponse: EventGsonPaymentResponse?) {
        if (gsonPaymentResponse != null) {
            paymentResult.value = gsonPaymentResponse
        }
    }

    private fun postStartPaymentResult(gsonPaymentResponse: EventGsonPaymentResponse?) {
        if (gsonPaymentResponse != null) {
            startPaymentResult.setValue(gsonPaymentResponse)
        }
    }

    private fun postCouponError(throwable: Throwable?) {
        // For example, a throwable whose message is null or empty posts "Incorrect Coupon Code";
        // otherwise its own message is used. The false first argument and null third build an
        // unsuccessful e-card result.
        var message: String? = "Incorrect Coupon Code"
        if (throwable != null && !TextUtils.isEmpty(throwable.message)) {
            message = throwable.message
        }
        val ecardDetails = EventGetEcardDetails(false, message, null)
        this.ecardDetails.setValue(ecardDetails)
    }

    private fun postEnrollFailure() {
        enrollSuccess.setValue(false)
    }

    private fun postEnrollSuccess() {
        enrollSuccess.setValue(true)
    }

    /**
     * Does nothing when the response or its data is null.
     */
    private fun attachGroupPurchaseInfo(response: EventGsonPaymentResponse?, groupPurchaseInfo: JSONObject?) {
        val paymentResponse = response?.data
        if (paymentResponse != null) {
            paymentResponse.groupPurchaseInfo = groupPurchaseInfo
        }
    }

    /**
     * The callback runs on the main thread; request errors go to showError without calling the
     * callback.
     */
    fun registerLiveTest(testId: String, dataCallback: DataCallback<EventGsonPaymentResponse>) {
        setLoading(true)
        compositeDisposable.add(repository
            .registerLiveTest(testId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setLoading(false)
                handleTestRegistrationResponse(it, testId, dataCallback)
            }, {
                setLoading(false)
                showError()
            }))
    }

    /**
     * Registers through the same endpoint as registerLiveTest, using test.id; the testId array is
     * used only as the free test list.
     */
    fun registerTest(test: Test, testId: Array<String>) {
        setLoading(true)
        compositeDisposable.add(repository
            .registerLiveTest(test.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setLoading(false)
                handleTestPaymentResponse(it, test, testId)
            }, {
                setLoading(false)
                showError()
            }))
    }

    /**
     * Each field is set to true on every call, so observers react to which field fires, not to its
     * value.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            showLoading.setValue(true)
        } else {
            hideLoading.setValue(true)
        }
    }

    fun showGenericError() {
        genericError.value = true
    }

    fun requireVerification() {
        verificationRequired.value = true
    }

    fun showError() {
        errorShown.value = true
    }

    /**
     * The pass fetch starts first but completes later; paymentSuccess is set immediately.
     */
    fun showPaymentSuccess() {
        fetchUserDetailsAfterSuccess()
        paymentSuccess.value = true
    }
}
