package app.allpayments2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.messages.Event
import com.dornerio.tbapp.models.payment.PaymentMedium
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.AllPaymentsRepository
import `in`.juspay.services.HyperServices
import kotlinx.coroutines.launch
import org.json.JSONObject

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
        class ShowMorePaymentMediums(val juspayAppendUrlParams: String?) : AllPaymentsViewModelAction()
        class ShowPaymentError(val message: String) : AllPaymentsViewModelAction()
        object ClearCoupon : AllPaymentsViewModelAction()
        object ShowServerError : AllPaymentsViewModelAction()
        object FinishJuspayInitFailed : AllPaymentsViewModelAction()
        object FinishWithStudentAuthFailure : AllPaymentsViewModelAction()
        object DismissBottomSheet : AllPaymentsViewModelAction()
    }

    /** Outcome of a submitted payment form: Success clears the card form, Finish closes it. */
    sealed class AllPaymentsListItem {
        object Success : AllPaymentsListItem()
        object Finish : AllPaymentsListItem()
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
