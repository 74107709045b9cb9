/*
 * Checkout screen that takes a ToPurchaseModel from the intent, hands it to AllPaymentsViewModel
 * and turns the view model's LiveData streams into fragments, bottom sheets, analytics events and
 * a finish with a result. onCreate reads the product and adds AllPaymentFragment with a loading
 * dialog. It then asks the view model to fetch data and observes its actions, list items, request
 * results and loading list. Each exit path sets a "payment_result" extra: finishWithSuccess uses
 * RESULT_OK, and every other finish path uses RESULT_CANCELED. PackageChecker is started and
 * verified in onCreate and stopped and cleared in onDestroy.
 */
package com.dornerio.tbapp.allPayments.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.allpayments.AllPaymentFragment
import app.allpayments.NewCardFragment
import app.allpayments.PaymentErrorBottomSheet
import app.allpayments.PaymentPartnerSheet
import com.dornerio.tbapp.allPayments.fragment.PaymentLoadingDialog
import app.allpayments2.AllPaymentsViewModel
import app.allpayments2.AllPaymentsViewModelFactory
import app.common.ViewUtils2
import app.payment.PaymentFailedEventAttributes
import eventattributes.SelectCourseEventAttributes
import app.ui.messages.FunctionObserver
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.PaymentFailedEvent
import com.dornerio.tbapp.analytics.analytics_events.PaymentSuccessEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectCourseEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.payment.PaymentStatusResponse
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.R
import security.PackageChecker
import java.util.ArrayList

class AllPaymentsActivity : BaseActivity() {
    companion object {
        /**
         * Under SINGLE_TOP, launching again while this screen is on top delivers the new product
         * to onNewIntent instead of opening a second screen.
         */
        fun createIntent(context: Context, toPurchaseModel: ToPurchaseModel): Intent {
            val intent = Intent(context, AllPaymentsActivity::class.java)
            intent.putExtra("to_purchase", toPurchaseModel)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    }

    // flow coordinator for whole user payment experience
    private val viewModel: AllPaymentsViewModel by lazy {
        // ViewModelProvider returns the same view model across configuration changes of this
        // activity. First access happens in handleIntentPurchase during setupFragments.
        ViewModelProvider(
            this,
            AllPaymentsViewModelFactory(this)
        ).get(AllPaymentsViewModel::class.java)
    }

    // Other payment mediums
    private var mediumBottomSheet: PaymentPartnerSheet? = null

    // Dialog listing the payment mediums that are still loading
    private var loadingDialog: PaymentLoadingDialog? = null
    /**
     * Replaced each time showPaymentError runs.
     */
    private var errorBottomSheet: PaymentErrorBottomSheet? = null

    private fun showLoading() {
    }

    /**
     * handleIntentPurchase runs inside setupFragments, so toPurchase is set before fetchData is
     * called and before the observers are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_payments)

        // set up fragments and dialogs
        setupFragments()
        // fetch data for payment
        fetchPaymentData()
        // init observers
        initViewModelObservers()

        PackageChecker.instance.apply {
            start(packageManager, packageName)
            verify(packageManager, packageName)
        }
    }

    private fun setupFragments() {
        handleIntentPurchase(intent)
        // Add All payment fragment
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, AllPaymentFragment.newInstance(), "allPaymentFragment")
            commit()
        }

        // set up the dialog for loading
        loadingDialog = PaymentLoadingDialog.create(this, lifecycle)
    }

    /**
     * A new intent replaces the product being bought. A null intent is ignored, and an intent
     * without a product closes the screen.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { handleIntentPurchase(it) }
    }

    private fun fetchPaymentData() {
        viewModel.fetchData()
    }

    private fun handleIntentPurchase(intent: Intent) {
        // The key must match the one written by createIntent.
        val toPurchase: ToPurchaseModel? =
            intent.extras?.getParcelable(
                "to_purchase"
            )
        if (toPurchase == null) {
            // when no product
            finishWithNoProduct()
        } else
            viewModel.toPurchase.value = toPurchase
    }

    private fun initViewModelObservers() {
        // All observers are bound to this activity's lifecycle, so they receive values only while
        // it is at least started, and they detach on destroy.
        viewModel.actions.observe(this) { action -> handleUiState(action) }
        // Only the Finish list item is handled here; any other item is ignored.
        viewModel.listItems.observe(
            this,
            FunctionObserver { listAction ->
                when (listAction) {
                    is AllPaymentsViewModel.AllPaymentsListItem.Finish -> removeNewCardFragment()
                }
                Unit
            }
        )
        viewModel.requestResults.observe(this) { requestResult ->
            handleRequestState(
                requestResult
            )
        }
        viewModel.paymentLoading.observe(this) { loading ->
            updateLoadingDialog(
                loading
            )
        }
    }

    private fun handleUiState(uiActions: AllPaymentsViewModel.AllPaymentsViewModelAction) {
        // Every action first hides any ViewUtils2 loader, whatever branch follows.
        ViewUtils2.instance.hideLoading(this)
        // The trailing .let { } makes this when an expression, which Kotlin requires to cover
        // every case of the action type.
        when (uiActions) {
            is AllPaymentsViewModel.AllPaymentsViewModelAction.ShowNewCard -> showNewCardFragment(
                uiActions.juspayAppendUrlParams
            )
            is AllPaymentsViewModel.AllPaymentsViewModelAction.ShowMorePaymentMediums -> showMorePaymentMediums(
                uiActions.juspayAppendUrlParams
            )
            is AllPaymentsViewModel.AllPaymentsViewModelAction.ShowPaymentError -> showPaymentError(
                uiActions.message
            )
            is AllPaymentsViewModel.AllPaymentsViewModelAction.ClearCoupon -> clearCoupon()
            is AllPaymentsViewModel.AllPaymentsViewModelAction.ShowServerError -> showServerError()
            is AllPaymentsViewModel.AllPaymentsViewModelAction.FinishJuspayInitFailed -> finishJuspayInitFailed()

            is AllPaymentsViewModel.AllPaymentsViewModelAction.FinishWithStudentAuthFailure -> finishWithStudentAuthFailure()
            is AllPaymentsViewModel.AllPaymentsViewModelAction.DismissBottomSheet -> {
                // The field is cleared after dismissal, so onPause and onStop find nothing left to
                // dismiss.
                mediumBottomSheet?.let {
                    it.dismiss()
                    mediumBottomSheet = null
                }
            }
        }.let { }
    }

    private fun handleRequestState(requestState: RequestResult<Any>) {
        when (requestState) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Success<Any> -> trackPaymentResult(requestState)
            is RequestResult.Error -> showNetworkErrorAndFinish()
        }
    }

    /**
     * Tracks a success or failure event for the finished payment, using an amount and type name
     * chosen from the current flow item. Examples: Remaining gives (toPurchase.cost,
     * "FullPayment"), and EmiInstallment with months [2, 3] gives (its cost,
     * "EMI-Installment2-3"). With no flow item, or an unlisted type, it uses the full cost.
     * EmiFirst reads the first EMI structure, so that list must not be empty. If toPurchase is
     * null, nothing is tracked.
     */
    private fun trackPaymentResult(requestState: RequestResult.Success<Any>) {
        val response = requestState.data
        val toPurchase = viewModel.toPurchase.value ?: return
        val paymentType = viewModel.flowItem.value?.let { flowItem ->
            when (flowItem.content) {
                is AllPaymentsViewModel.AllPaymentsFlowItem.FullPayment,
                is AllPaymentsViewModel.AllPaymentsFlowItem.Remaining -> Pair(
                    toPurchase.cost.toDouble(),
                    "FullPayment"
                )
                is AllPaymentsViewModel.AllPaymentsFlowItem.EmiFirst -> Pair(
                    flowItem.content.paymentPlans.emiPaymentStructures[0].amount,
                    "EMI-Installment1"
                )
                is AllPaymentsViewModel.AllPaymentsFlowItem.EmiInstallment -> Pair(
                    flowItem.content.cost,
                    "EMI-Installment${flowItem.content.months.joinToString("-")}"
                )
                is AllPaymentsViewModel.AllPaymentsFlowItem.EmiRemaining -> Pair(
                    flowItem.content.cost,
                    "FullRemaining"
                )
                else -> Pair(toPurchase.cost.toDouble(), "FullPayment")
            }
        } ?: Pair(toPurchase.cost.toDouble(), "FullPayment")
        val cost = paymentType.first
        val paymentTypeName = paymentType.second

        // Only a PaymentStatusResponse with success set and status "CHARGED" counts as paid. Any
        // other result, including success data of another type, falls through to the failure
        // event.
        when (response) {
            is PaymentStatusResponse -> {
                if (response.success && response.paymentStatusDetails.paymentStatus == "CHARGED") {

                    val transaction = PurchasedEventAttributes().apply {
                        transID = response.paymentStatusDetails.transactionId
                        productName = toPurchase.title
                        productID = toPurchase.productId
                        finalAmount = cost
                        ecard = "false"
                        coupon = toPurchase.couponCode ?: ""
                        currency = "INR"
                        screen = toPurchase.screen
                        productCategory = toPurchase.productCategory
                        productType = toPurchase.productType
                        paymentCategory = "Juspay"
                        paymentEventAttributes = viewModel.paymentEventAttributes()
                        this.paymentType = paymentTypeName
                        tabName = toPurchase.tabName
                    }

                    Analytics.track(PaymentSuccessEvent(transaction), this)

                    // Select-course purchases also get their own event, matched without regard to
                    // case.
                    if (toPurchase.productCategory.equals("selectCourse", ignoreCase = true)) {
                        trackSelectCourseEvent(
                            toPurchase,
                            response.paymentStatusDetails.transactionId
                        )
                    }

                    finishWithSuccess(toPurchase.productCategory)
                    // Returning here keeps a charged payment from also being tracked as failed.
                    return
                }
            }
        }

        // error handling
        val transactionId =
            if (response is PaymentStatusResponse) response.paymentStatusDetails.transactionId else ""

        // For example, oldCost 1000 and cost 800 give a saving of 200, sent as 200.0.
        val saving = toPurchase.oldCost - toPurchase.cost

        // A blank juspayError on the view model is reported as "unknown_juspay_error".
        val paymentFailedEvent = PaymentFailedEvent(
            PaymentFailedEventAttributes(
                "INR",
                cost,
                toPurchase.productCategory,
                toPurchase.couponCode ?: "",
                toPurchase.title,
                toPurchase.productId,
                if (viewModel.juspayError.isNotBlank()) viewModel.juspayError else "unknown_juspay_error",
                "Juspay",
                viewModel.paymentEventAttributes(),
                saving.toDouble(),
                transactionId,
                paymentTypeName,
                toPurchase.screen
            )
        )

        Analytics.track(paymentFailedEvent, this)
    }

    private fun trackSelectCourseEvent(
        toPurchase: ToPurchaseModel,
        transactionId: String
    ) {
        val attributes = SelectCourseEventAttributes().apply {
            this.transactionId = transactionId
            this.couponCode = toPurchase.couponCode ?: ""
            this.currency = "INR"
            this.cost = toPurchase.cost
            this.productId = toPurchase.productId
            this.productName = toPurchase.title
            this.screen = toPurchase.screen
            this.quantity = 1
            this.oldCost = toPurchase.oldCost
        }

        Analytics.track(SelectCourseEvent(attributes), this)
    }

    /**
     * A non-empty list shows the dialog with those medium names, for example ["UPI"]. An empty
     * list dismisses it, and null changes nothing.
     */
    private fun updateLoadingDialog(paymentLoading: ArrayList<String>?) {
        paymentLoading?.let {
            if (it.size > 0) {
                loadingDialog?.showLoading(it)
            } else {
                loadingDialog?.dismiss()
            }
            Log.i("paymentLoadingDialog", it.toString())
        }
    }

    /**
     * Reached from onBackPressed when the view model does not consume the press and the back stack
     * is empty.
     */
    private fun finishWithUserCancel() {
        val intent = Intent().apply {
            putExtra(
                "payment_result",
                "payment_canceled_by_user"
            )
        }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Swaps in a copy with an empty coupon and the pre-coupon price, so observers of toPurchase
     * see the new cost. The new card fragment is removed even when no product is set.
     */
    private fun clearCoupon() {
        viewModel.toPurchase.value?.let {
            viewModel.toPurchase.value = it.copy(
                couponCode = "",
                cost = it.costWithoutCoupon
            )
        }
        removeNewCardFragment()
    }

    private fun removeNewCardFragment() {
        // The tag must match the one used in showNewCardFragment.
        val newCardFragment: Fragment? = supportFragmentManager.findFragmentByTag("NewCardFragment")
        newCardFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                remove(it)
                commit()
            }
        }
    }

    private fun showNetworkError() {
        MessageHelper.showError(this, getString(com.dornerio.tbapp.resource_module.R.string.network_not_found))
    }

    private fun showServerError() {
        if (NetworkUtils.isConnected(this)) {
            showErrorToast(getString(com.dornerio.tbapp.resource_module.R.string.server_error_occurred))
        } else {
            showNetworkError()
        }
    }

    /**
     * Chooses the message the same way as showServerError, then always ends the screen with the
     * network-error result.
     */
    private fun showNetworkErrorAndFinish() {
        if (NetworkUtils.isConnected(this)) {
            showErrorToast(getString(com.dornerio.tbapp.resource_module.R.string.server_error_occurred))
        } else {
            showNetworkError()
        }

        finishWithNetworkError()
    }

    private fun showErrorToast(message: String) {
        MessageHelper.showError(this, message)
    }

    private fun showMorePaymentMediums(urlParams: String) {
        // The sheet is kept so DismissBottomSheet, onPause or onStop can close it.
        mediumBottomSheet = PaymentPartnerSheet.newInstance(urlParams)
        mediumBottomSheet?.show(supportFragmentManager, "MorePaymentMediumBottomSheet")
    }

    private fun showNewCardFragment(urlParams: String) {
        val bottomSheet = NewCardFragment.newInstance(urlParams)
        supportFragmentManager.beginTransaction().apply {
            // Added on top of AllPaymentFragment with a back-stack entry, so a back press pops it
            // before the user-cancel path runs.
            add(R.id.container, bottomSheet, "NewCardFragment").addToBackStack(null)
            commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data are not passed to the view model.
        data?.let { viewModel.handleActivityResult(requestCode, resultCode, it) }
    }

    // finish activity when there is a juspay init failed event.
    private fun finishJuspayInitFailed() {
        val intent = Intent().apply {
            putExtra(
                "payment_result",
                "payment_juspay_init_failed"
            )
        }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    private fun finishWithNetworkError() {
        val intent = Intent().apply {
            putExtra(
                "payment_result",
                "payment_network_error_result"
            )
        }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Sets RESULT_OK for any category, but only "selectCourse" and "GlobalPass" (matched without
     * regard to case) get a payment_result extra. Other categories finish with an empty intent.
     */
    fun finishWithSuccess(productCategory: String) {
        val intent = Intent().apply {
            if (productCategory.equals("selectCourse", ignoreCase = true)) {
                putExtra("payment_result", "payment_successful_for_select_result")
            } else if (productCategory.equals("GlobalPass", ignoreCase = true)) {
                putExtra("payment_result", "payment_successful_for_tbpass_result")
            }
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    // Case when payment transaction
    // has failed because student authentication has failed.
    private fun finishWithStudentAuthFailure() {
        val intent = Intent().apply {
            putExtra(
                "payment_result",
                "payment_failed_result_student_auth"
            )
        }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /** The checkout has no product to show. */
    fun closeScreen() = finishWithNoProduct()

    /** The server took the free claim: the screen closes as after a charged payment. */
    fun onFreeProductPurchased(productCategory: String) = finishWithSuccess(productCategory)

    /**
     * Called when the intent carries no product. finish() only schedules closing, so the caller's
     * remaining steps still run.
     */
    fun finishWithNoProduct() {
        val intent = Intent().apply {
            putExtra(
                "payment_result",
                "payment_failed_result_no_product"
            )
        }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    fun finishWithAuthTimeout() {
        val intent = Intent().apply {
            putExtra(
                "payment_result",
                "payment_failed_result_student_auth_time_out"
            )
        }
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Back presses are tried in order: the view model first, then the fragment back stack, then
     * finishing as a user cancel.
     */
    override fun onBackPressed() {
        if (viewModel.handleBackPress()) {
            return
        }

        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finishWithUserCancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null

        // Pairs with the start and verify calls in onCreate.
        PackageChecker.instance.apply {
            stop(packageManager, packageName)
            clearCache(packageManager, packageName)
        }
    }

    /**
     * onPause always comes before onStop, so the identical clearing in onStop normally finds the
     * field already null.
     */
    override fun onPause() {
        super.onPause()
        // dismiss "more modes of payment bottom sheet payment" on pause payment activity.
        mediumBottomSheet?.dismiss()
        mediumBottomSheet = null
    }

    override fun onStop() {
        super.onStop()
        // Dismiss "more modes of payment" bottom sheet on stop payment activity.
        mediumBottomSheet?.dismiss()
        mediumBottomSheet = null
    }

    private fun showPaymentError(message: String) {
        // handleUiState has usually hidden the loader already; hiding it here also covers any
        // direct call.
        ViewUtils2.instance.hideLoading(this)

        errorBottomSheet = PaymentErrorBottomSheet.newInstance(message)
        errorBottomSheet?.show(supportFragmentManager, "PaymentErrorBottomSheet")
    }
}
