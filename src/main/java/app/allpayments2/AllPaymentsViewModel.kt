package app.allpayments2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.messages.Event
import com.dornerio.tbapp.analytics.analytics_events.attributes.PaymentEventAttributes
import com.dornerio.tbapp.models.payment.PaymentMedium
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.AllPaymentsRepository
import android.content.Intent
import `in`.juspay.hypersdk.data.JuspayResponseHandler
import `in`.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter
import `in`.juspay.services.HyperServices
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

class AllPaymentsViewModel(val repository: AllPaymentsRepository, val hyperServices: HyperServices) : ViewModel() {

    /**
     * Each stream is created on first access. Kotlin lazy is synchronized by default, so
     * concurrent first reads share one instance.
     */
    val allPaymentsAction by lazy { MutableLiveData<AllPaymentsViewModelAction>() }

    val toPurchase by lazy { MutableLiveData<ToPurchaseModel>() }

    val paymentIntent by lazy { MutableLiveData<Event<RequestResult<Any>>>() }

    val enableFree by lazy { MutableLiveData<RequestResult<Any>>() }

    val paySubmitted by lazy { MutableLiveData<Event<RequestResult<Any>>>() }

    val paySubmittedCrossp by lazy { MutableLiveData<RequestResult<Any>>() }

    val paySubmittedJuspayU by lazy { MutableLiveData<RequestResult<Any>>() }

    val allPaymentsList by lazy { MutableLiveData<Event<AllPaymentsListItem>>() }

    //Live Data to observe values getting from JUSPAY
    val juspayPaySubmitted by lazy { MutableLiveData<RequestResult<Any>>() }

    val juspayPaymentIntent by lazy { MutableLiveData<PaymentMedium>() }

    val juspayOrderStatus by lazy { MutableLiveData<Event<RequestResult<Any>>>() }

    val juspayCDPaySubmitted by lazy { MutableLiveData<RequestResult<Any>>() }

    val juspayUPIIntent by lazy { MutableLiveData<PaymentMedium>() }

    val juspayPSIntent by lazy { MutableLiveData<RequestResult<Any>>() }

    val AllPaymentsFlow by lazy { MutableLiveData<Event<AllPaymentsFlowItem>>() }

    val juspayRefreshWalletBalances by lazy { MutableLiveData<RequestResult<Any>>() }

    val cashBalance by lazy { MutableLiveData<RequestResult<Any>>() }
    val codStatus by lazy { MutableLiveData<RequestResult<Any>>() }

    val juspayPaytmPSStatus by lazy { MutableLiveData<Event<RequestResult<Any>>>() }

    val upiAvailableApps by lazy { MutableLiveData<RequestResult<Any>>() }

    val actions get() = allPaymentsAction

    val listItems get() = allPaymentsList

    /** Outcome of the payment: Success carries the order's PaymentStatusResponse. */
    val requestResults by lazy { MutableLiveData<RequestResult<Any>>() }

    /** Payment mediums still loading; an empty list means all are ready. */
    val paymentLoading by lazy { MutableLiveData<ArrayList<String>>() }

    /** Last error message the payment service gave, tracked with a failed payment. */
    var juspayError = ""

    private val eventAttributes = PaymentEventAttributes()

    fun paymentEventAttributes(): PaymentEventAttributes = eventAttributes

    /** Starts the payment service; the screen waits on paymentLoading until it answers. */
    fun fetchData() {
        paymentLoading.value = arrayListOf("juspay")
        val payload = JSONObject()
            .put("requestId", UUID.randomUUID().toString())
            .put("service", "in.juspay.hyperpay")
            .put("payload", JSONObject().put("action", "initiate"))
        hyperServices.initiate(payload, object : HyperPaymentsCallbackAdapter() {
            override fun onEvent(data: JSONObject, handler: JuspayResponseHandler?) = handleJuspayEvent(data)
        })
    }

    private fun handleJuspayEvent(data: JSONObject) {
        val failed = data.optBoolean("error") ||
            data.optJSONObject("payload")?.optString("status") == "failure"
        if (failed) juspayError = data.optString("errorMessage")
        when (data.optString("event")) {
            "initiate_result" -> {
                paymentLoading.value = arrayListOf()
                if (failed) allPaymentsAction.value = AllPaymentsViewModelAction.FinishJuspayInitFailed
            }
            "process_result" -> when (data.optJSONObject("payload")?.optString("action")) {
                "refreshWalletBalances" -> parseRefreshWalletBalancesResult(data)
                "upiTxn" -> parseUPIAvailableApps(data)
                else -> if (failed) allPaymentsAction.value =
                    AllPaymentsViewModelAction.ShowPaymentError(juspayError)
            }
        }
    }

    /** Starts the payment service again after a failed attempt. */
    fun retryPayment() = fetchData()

    fun getToPurchaseModel() = toPurchase

    /** What the student chose after a coupon error. */
    private val couponActions by lazy { MutableLiveData<CouponAction>() }

    fun getCouponAction() = couponActions

    /** What the student chose after a failed payment: another method or another card. */
    private val paymentMethodActions by lazy { MutableLiveData<Event<PaymentMethodAction>>() }

    fun getPaymentMethodAction() = paymentMethodActions

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent) =
        hyperServices.onActivityResult(requestCode, resultCode, data)

    /** True when the payment service consumed back. */
    fun handleBackPress(): Boolean = hyperServices.onBackPressed()

    override fun onCleared() {
        hyperServices.terminate()
    }

    private fun parseRefreshWalletBalancesResult(upiResponseJsonObject: JSONObject) {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed, and
        // the job is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                // A missing payload or list key throws JSONException, and a result that is not a
                // HashMap throws ClassCastException; both end in the Error branch.
                val list = (upiResponseJsonObject.getJSONObject("payload").let { payloadJSON ->
                    repository.parseWalletBalances(payloadJSON.getJSONArray("list"))
                } as HashMap<*, *>)
                juspayRefreshWalletBalances.value = RequestResult.Success(list)
            } catch (e: Exception) {
                e.printStackTrace()
                juspayRefreshWalletBalances.value = RequestResult.Error(e)
            }
        }
    }

    private fun parseUPIAvailableApps(upiResponseJsonObject: JSONObject) {
        viewModelScope.launch {
            try {
                // Expects payload.availableApps to be a JSON array; anything else throws and is
                // reported as an error.
                val jsonObj = upiResponseJsonObject.getJSONObject("payload").let { payloadJSON ->
                    repository.parseUpiAvailableApps(payloadJSON.getJSONArray("availableApps"))
                }
                upiAvailableApps.value = RequestResult.Success(jsonObj)
            } catch (e: Exception) {
                e.printStackTrace()
                // Observers receive an exception with an empty message here; the actual cause is
                // only printed.
                upiAvailableApps.value = RequestResult.Error(Exception(""))
            }
        }
    }

    /** The payment plan the student picked; the screen reads it to label the tracked payment. */
    val flowItem get() = AllPaymentsFlow

    /** One-off commands from this view model to the all-payments screen. */
    sealed class AllPaymentsViewModelAction {
        class ShowNewCard(val juspayAppendUrlParams: String) : AllPaymentsViewModelAction()
        class ShowMorePaymentMediums(val juspayAppendUrlParams: String) : AllPaymentsViewModelAction()
        class ShowPaymentError(val message: String) : AllPaymentsViewModelAction()
        object ClearCoupon : AllPaymentsViewModelAction()
        object ShowServerError : AllPaymentsViewModelAction()
        object FinishJuspayInitFailed : AllPaymentsViewModelAction()
        object FinishWithStudentAuthFailure : AllPaymentsViewModelAction()
        object DismissBottomSheet : AllPaymentsViewModelAction()
    }

    /** Outcome of a submitted payment form: Success clears the card form, Finish closes it. */
    abstract class AllPaymentsListItem {
        object Success : AllPaymentsListItem()
        object Finish : AllPaymentsListItem()
    }

    sealed class CouponAction {
        object ContinueWithoutCoupon : CouponAction()
    }

    sealed class PaymentMethodAction {
        object TryDifferentMethod : PaymentMethodAction()
        object EnterDifferentCard : PaymentMethodAction()
    }

    /** How much of the product this payment covers: all of it, the rest, or EMI parts. */
    sealed class AllPaymentsFlowItem {
        object FullPayment : AllPaymentsFlowItem()
        object Remaining : AllPaymentsFlowItem()
        class EmiFirst(val paymentPlans: Emi) : AllPaymentsFlowItem()
        class EmiInstallment(val cost: Double, val months: List<Int>) : AllPaymentsFlowItem()
        class EmiRemaining(val cost: Double) : AllPaymentsFlowItem()
    }
}
