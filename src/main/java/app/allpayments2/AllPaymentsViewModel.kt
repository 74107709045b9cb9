/*
 * Drives a checkout screen by keeping its state in LiveData fields and talking to a HyperServices
 * payment session and an AllPaymentsRepository. fetchData starts the session, and every reply
 * comes back through handleJuspayEvent, which clears paymentLoading, marks the session ready and
 * runs work queued with runWhenReady. loadPayments, claimFreeProduct and fetchCardMeta call the
 * repository in viewModelScope and post Loading, then Success or Error. toPurchase must hold a
 * model before loadPayments or a payment call, because both return silently without one.
 * payWithPartner and payWithNewCard pass a payload to process, which adds the product, amount and
 * coupon that paymentEvent and toPurchase decide and sends it to the session.
 */
package app.allpayments2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.messages.Event
import common.EventLiveData
import com.dornerio.tbapp.models.payment.PaymentPartner
import com.dornerio.tbapp.models.payment.card.NewCardDetails
import com.dornerio.tbapp.models.payment.juspay.CardMetaResponse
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
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID

/**
 * The view model owns hyperServices for its whole life and ends the session in onCleared.
 */
class AllPaymentsViewModel(val repository: AllPaymentsRepository, val hyperServices: HyperServices) : ViewModel() {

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
        // The single entry marks the session as loading until initiate_result replaces the list
        // with an empty one, whatever the outcome.
        paymentLoading.value = arrayListOf("juspay")
        val payload = JSONObject()
            .put("requestId", UUID.randomUUID().toString())
            .put("service", "in.juspay.hyperpay")
            .put("payload", JSONObject().put("action", "initiate"))
        // Every event the session raises goes to handleJuspayEvent; the response handler it is
        // passed is not used.
        hyperServices.initiate(payload, object : HyperPaymentsCallbackAdapter() {
            override fun onEvent(data: JSONObject, handler: JuspayResponseHandler?) = handleJuspayEvent(data)
        })
    }

    private fun handleJuspayEvent(data: JSONObject) {
        // optBoolean gives false for a missing key, and a missing payload gives null, which never
        // equals "failure", so only an explicit error flag or failure status counts as failed.
        val failed = data.optBoolean("error") ||
            data.optJSONObject("payload")?.optString("status") == "failure"
        // Only failures overwrite juspayError, so it keeps the last error message even after later
        // successful events.
        if (failed) juspayError = data.optString("errorMessage")
        // Only initiate_result and process_result are handled. A process_result is routed by its
        // payload action: refreshWalletBalances is parsed, upiTxn with availableApps becomes the
        // app list, and any other failure shows the generic payment error.
        when (data.optString("event")) {
            "initiate_result" -> {
                paymentLoading.value = arrayListOf()
                if (failed) allPaymentsAction.value = AllPaymentsViewModelAction.FinishJuspayInitFailed
                else {
                    // sdkReady is set before the queue runs so that a queued block that calls
                    // runWhenReady runs at once instead of being added to the list that is being
                    // iterated.
                    sdkReady = true
                    whenReady.forEach { it() }
                    // The queue is emptied only after a successful start, so after a failed start
                    // the blocks wait for a later successful start, for example one begun by
                    // retryPayment.
                    whenReady.clear()
                }
            }
            "process_result" -> when (data.optJSONObject("payload")?.optString("action")) {
                "refreshWalletBalances" -> parseRefreshWalletBalancesResult(data)
                "upiTxn" -> if (data.optJSONObject("payload")?.has("availableApps") == true) parseUPIAvailableApps(data)
                else if (failed) allPaymentsAction.value =
                    AllPaymentsViewModelAction.ShowPaymentError("payment_juspay_error")
                else -> if (failed) allPaymentsAction.value =
                    AllPaymentsViewModelAction.ShowPaymentError("payment_juspay_error")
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

    /**
     * Forwards results of activities the payment session opened so that it can finish the flow it
     * started.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent) =
        hyperServices.onActivityResult(requestCode, resultCode, data)

    /** True when the payment service consumed back. */
    fun handleBackPress(): Boolean = hyperServices.onBackPressed()

    override fun onCleared() {
        // After this call the session is ended and hyperServices is not used again by this object.
        hyperServices.terminate()
    }

    private fun parseRefreshWalletBalancesResult(upiResponseJsonObject: JSONObject) {
        viewModelScope.launch {
            try {
                // A missing payload or list throws a JSONException, and a repository result that
                // is not a HashMap throws a ClassCastException; both are caught below and posted
                // as Error.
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
                val jsonObj = upiResponseJsonObject.getJSONObject("payload").let { payloadJSON ->
                    repository.parseUpiAvailableApps(payloadJSON.getJSONArray("availableApps"))
                }
                upiAvailableApps.value = RequestResult.Success(jsonObj)
            } catch (e: Exception) {
                e.printStackTrace()
                // Unlike the wallet parser, this posts a new Exception instead of the one it
                // caught, so observers do not see the cause.
                upiAvailableApps.value = RequestResult.Error(Exception(""))
            }
        }
    }

    /** The product on the checkout (the screen's toPurchase); a new value re-prices the screen. */
    val selectedPayment get() = toPurchase

    /** How the student splits the price; the last one decides what a payment charges. */
    val paymentEvent by lazy { MutableLiveData<EventLiveData<PaymentEvent>>() }

    var nextInstalmentTitle = ""

    /** The payment mediums offered for the product (PaymentPartnersDetails). */
    val partnersResult by lazy { MutableLiveData<RequestResult<Any>>() }

    /** The product's EMI plans, set with each reload of the payment options. */
    val emiList by lazy { MutableLiveData<ArrayList<Emi>>() }

    val freeProductResult by lazy { MutableLiveData<EventLiveData<RequestResult<Any>>>() }

    /** The banks and the wallets, whose partners past the first few the partner sheet lists. */
    val paymentMediumNB by lazy { MutableLiveData<PaymentMedium>() }
    val paymentMediumWallet by lazy { MutableLiveData<PaymentMedium>() }

    /**
     * Each lookup result is wrapped in an Event, so the screen is told of each lookup once even
     * when the same result is posted again.
     */
    private val cardMetaLookup by lazy { MutableLiveData<Event<RequestResult<Any>>>() }
    /**
     * The last successful lookup, stamped with the BIN it was fetched for; fetchCardMeta compares
     * against its id to skip repeat requests.
     */
    private var cardMeta: CardMetaResponse.CardMetaDetails? = null
    /**
     * Kept so that a newer lookup can cancel an older one that is still running.
     */
    private var cardMetaJob: Job? = null

    /**
     * Becomes true only on a successful initiate_result and is never reset here.
     */
    private var sdkReady = false
    private val whenReady = ArrayList<() -> Unit>()

    /**
     * Does nothing until toPurchase holds a model.
     */
    fun loadPayments() {
        val model = toPurchase.value ?: return
        partnersResult.value = RequestResult.Loading("")
        viewModelScope.launch {
            try {
                val details = repository.getPaymentPartners(model.productId, model.productType)
                // Picks the first partner list of each type, or null when the product offers none,
                // for the partner sheet.
                paymentMediumNB.value = details.list.firstOrNull { it.paymentUiType == "netbanking" }
                paymentMediumWallet.value = details.list.firstOrNull { it.paymentUiType == "wallet" }
                partnersResult.value = RequestResult.Success(details)
            } catch (e: Exception) {
                partnersResult.value = RequestResult.Error(e)
            }
            // Runs after either branch, so the EMI plans are set even when loading the partners
            // failed; a null emis list becomes an empty one.
            emiList.value = ArrayList(model.emis.orEmpty())
        }
    }

    /** Orders a product whose price is 0; the server decides whether the claim stands. */
    fun claimFreeProduct(productId: String, productType: String, couponCode: String) {
        // Loading is posted synchronously before the coroutine starts, so observers always see it
        // ahead of the Success or Error.
        freeProductResult.value = EventLiveData(RequestResult.Loading(""))
        viewModelScope.launch {
            freeProductResult.value = EventLiveData(
                try {
                    RequestResult.Success(repository.claimFreeProduct(productId, productType, couponCode))
                } catch (e: Exception) {
                    RequestResult.Error(e)
                }
            )
        }
    }

    /** Looks up a card's type and bank from its first six digits; one lookup per number. */
    fun fetchCardMeta(bin: String) {
        // For example, after a successful lookup of "123456", a second call with "123456" returns
        // here, while "654321" cancels any running lookup and fetches again. Failed lookups leave
        // cardMeta null, so they are always retried.
        if (cardMeta?.id == bin) return
        // Cancelling the earlier job keeps a slow reply for an old number from overwriting the
        // result for the new one.
        cardMetaJob?.cancel()
        cardMetaLookup.value = Event(RequestResult.Loading(""))
        cardMetaJob = viewModelScope.launch {
            try {
                val response = repository.getCardMeta(bin)
                response.metaDetails.id = bin
                // The id is stamped before the success check, so the posted response carries the
                // BIN even when it failed, while cardMeta keeps only successful details.
                cardMeta = response.metaDetails.takeIf { response.success }
                cardMetaLookup.value = Event(RequestResult.Success(response))
            } catch (e: Exception) {
                // A cancelled lookup is rethrown so that it neither clears cardMeta nor posts an
                // Error over the newer lookup's result.
                if (e is CancellationException) throw e
                cardMeta = null
                cardMetaLookup.value = Event(RequestResult.Error(e))
            }
        }
    }

    fun getCardMetaResult() = cardMetaLookup

    fun getCardMetaDetails() = cardMeta

    fun clearCardMeta() {
        // Clearing the cache makes the next fetchCardMeta for the same BIN go to the repository
        // again.
        cardMeta = null
    }

    fun getPaymentState() = allPaymentsList

    /** Runs [block] once the payment service has started. */
    fun runWhenReady(block: () -> Unit) {
        // Runs the block synchronously on the calling thread when ready; otherwise it is kept
        // until a successful initiate_result.
        if (sdkReady) block() else whenReady.add(block)
    }

    fun payWithNewCard(card: NewCardDetails, paymentPartnerId: String, meta: CardMetaResponse.CardMetaDetails) {
        // The card's type, bank and brand from the lookup are copied into the analytics attributes
        // before the payment is sent.
        eventAttributes.paymentMedium = "card"
        eventAttributes.setPpCardType(meta.type)
        eventAttributes.setPpCardBank(meta.bank)
        eventAttributes.setPpCardBrand(meta.brand)
        // Goes straight to process without waiting for runWhenReady, and the card brand is sent as
        // the payment method.
        process(
            JSONObject().put("action", "cardTxn")
                .put("paymentMethod", meta.brand)
                .put("paymentPartnerId", paymentPartnerId)
                .put("cardNumber", card.cardNumber)
                .put("cardExpMonth", card.expMonth)
                .put("cardExpYear", card.expYear)
                .put("cardSecurityCode", card.cvv)
        )
    }

    /** Pays through a bank, wallet or UPI app picked from the options. */
    fun payWithPartner(partner: PaymentPartner, paymentUiType: String) {
        eventAttributes.paymentMedium = paymentUiType
        allPaymentsAction.value = AllPaymentsViewModelAction.DismissBottomSheet
        // For example, "netbanking" sends nbTxn and "upi" sends upiTxn, while every other type,
        // such as "wallet", sends walletTxn.
        val action = when (paymentUiType) {
            "netbanking" -> "nbTxn"
            "upi" -> "upiTxn"
            else -> "walletTxn"
        }
        // Queued until the session has started; the flow item and amount are computed when the
        // block runs, not when the partner is picked.
        runWhenReady { process(JSONObject().put("action", action).put("paymentMethod", partner.id)) }
    }

    /** The plan the student picked becomes the flow item, and its due amount is what is charged. */
    private fun process(payload: JSONObject) {
        // Returns without sending anything when there is no product model.
        val model = toPurchase.value ?: return
        // Only Emi, NextInstalment and Remaining change the flow; Instalment, Other, Empty,
        // FullPayment and no event at all pay in full.
        val flow = when (val event = paymentEvent.value?.peekContent()) {
            is PaymentEvent.Emi -> AllPaymentsFlowItem.EmiFirst(event.emi)
            is PaymentEvent.NextInstalment -> AllPaymentsFlowItem.EmiInstallment(event.amount, event.indexes)
            is PaymentEvent.Remaining -> AllPaymentsFlowItem.EmiRemaining(event.amount)
            else -> AllPaymentsFlowItem.FullPayment
        }
        // The flow item is posted before the request is sent, so the screen can read it while the
        // payment is in progress.
        AllPaymentsFlow.value = Event(flow)
        // For example, Remaining(1500.0) sends "1500.0", and a full payment with a cost of 2000
        // sends "2000.0". An EMI plan with no payment structures also falls back to the full cost.
        val amount = when (flow) {
            is AllPaymentsFlowItem.EmiFirst -> flow.paymentPlans.emiPaymentStructures.firstOrNull()?.amount
            is AllPaymentsFlowItem.EmiInstallment -> flow.cost
            is AllPaymentsFlowItem.EmiRemaining -> flow.cost
            else -> null
        } ?: model.cost.toDouble()
        payload.put("productId", model.productId).put("amount", amount.toString())
        // The coupon is sent only when it is present and not blank.
        model.couponCode?.takeIf { it.isNotBlank() }?.let { payload.put("couponCode", it) }
        hyperServices.process(
            JSONObject()
                .put("requestId", UUID.randomUUID().toString())
                .put("service", "in.juspay.hyperpay")
                .put("payload", payload)
        )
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

    /** How the checkout splits the price: in full, EMI, instalments of a part-paid order. */
    sealed class PaymentEvent {
        /**
         * process treats this and Other as a full payment.
         */
        class Instalment(val isNextInstalment: Boolean = false) : PaymentEvent()
        /**
         * process turns this into EmiInstallment, using amount as the cost and indexes as months.
         */
        class NextInstalment(val indexes: List<Int>, val amount: Double, val isFinal: Boolean) : PaymentEvent()
        class Remaining(val amount: Double) : PaymentEvent()
        object Empty : PaymentEvent()
        class Other(val emiId: String) : PaymentEvent()
        class Emi(val emi: com.dornerio.tbapp.models.velviRa.Emi) : PaymentEvent()
        object FullPayment : PaymentEvent()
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
        /**
         * process produces this whenever the payment event is not Emi, NextInstalment or
         * Remaining.
         */
        object FullPayment : AllPaymentsFlowItem()
        object Remaining : AllPaymentsFlowItem()
        class EmiFirst(val paymentPlans: Emi) : AllPaymentsFlowItem()
        class EmiInstallment(val cost: Double, val months: List<Int>) : AllPaymentsFlowItem()
        class EmiRemaining(val cost: Double) : AllPaymentsFlowItem()
    }
}
