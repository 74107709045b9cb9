/*
 * Drives the checkout screen for one product held in the activity-scoped AllPaymentsViewModel: it
 * shows prices and discounts, lets the user apply or remove coupons, pick full payment, an
 * instalment or an EMI plan, and claim free products. Changes to selectedPayment flow into
 * bindPaymentModel, which posts a PaymentEvent; the paymentEvent observer then decides which of
 * the instalment chooser, the EMI list or the payment-part summary is visible. Coupon results
 * travel from the coupon and pass view models into onCouponValidityResult or setSelectedPass,
 * which rewrite selectedPayment and store a pending CouponAppliedModel. That pending model is
 * shown as a dialog once the cost drops to zero or the EMI list comes back empty. Analytics events
 * are sent when a coupon is checked, a payment type is chosen and a free order succeeds.
 */
package app.allpayments

import adapters.AllPaymentsAdapter
import adapters.EmiOptionsAdapter
import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Paint
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.allPayments.activity.AllPaymentsActivity
import com.dornerio.tbapp.allPayments.fragment.CouponAppliedDialog
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CouponAppliedEvent
import com.dornerio.tbapp.analytics.analytics_events.CouponUsedEvent
import com.dornerio.tbapp.analytics.analytics_events.PaymentTypeSelectedEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchasedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.base.SmoothScrollLayoutManager
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponData
import com.dornerio.tbapp.models.coupon.CouponDetailsEvent
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.payment.CouponAppliedModel
import com.dornerio.tbapp.models.payment.FreeProductOrderResponse
import com.dornerio.tbapp.models.payment.PaymentPartnersDetails
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.models.payment.toPurchaseModel
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.repo.repositories.CouponRepo
import com.dornerio.tbapp.resource_module.R as ResR
import com.dornerio.tbapp.ui.R as UiR
import common.EventLiveData
import common.EventObserver
import app.ui.messages.MessageHelper
import app.coupon.CouponApplyViewModel
import app.coupon.CouponSelectionViewModel
import couponsheet.CouponBottomSheetFragment
import databinding.FragmentAllPaymentBinding
import app.viewmodel.EmiAccessViewModel
import app.common.ToastUtils
import app.common.setSafeOnClickListener
import app.viewmodel2.ViewModelFactory
import helpers.exhaustive
import helpers.toLiveData
import instalments.InstalmentFormatter
import instalments.InstalmentMapper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import offers.OfferTimerUtils
import app.pass.CouponPassViewModel
import app.pass.PassViewModelFactory
import app.velvalin.ui.VelvaLinBottomSheet
import app.payment.CouponAppliedAttributes
import tracking.CouponUsedAttributes
import app.payment.PaymentTypeAttributes
import app.allpayments2.AllPaymentsViewModel
import app.allpayments2.AllPaymentsViewModel.PaymentEvent
import app.allpayments2.AllPaymentsViewModelFactory
import livedata.DataEvent

/**
 * All view models below are scoped to the host activity, so their state outlives this fragment's
 * view and is shared with anything else in that activity.
 */
class AllPaymentFragment : BaseFragment() {
    /**
     * The factory casts the host to AllPaymentsActivity on first access, so this fragment only
     * works inside that activity; any other host throws ClassCastException here.
     */
    private val paymentViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            AllPaymentsViewModelFactory(requireActivity() as AllPaymentsActivity)
        )
            .get(AllPaymentsViewModel::class.java)
    }

    // ViewModel for Coupons
    private val couponViewModel by lazy {
        // A new CouponRepo is built only when the activity has no CouponApplyViewModel yet; its
        // result stream feeds onCouponResultChanged, and the instance is also handed to the course
        // coupon sheet.
        ViewModelProvider(
            requireActivity(),
            ViewModelFactory(
                CouponApplyViewModel::class,
                { CouponApplyViewModel(CouponRepo()) })
        )
            .get(CouponApplyViewModel::class.java)
    }
    /**
     * Holds pass-specific coupon state; it is only loaded and consulted when the selected
     * product's category is globalPass, compared ignoring case.
     */
    private val globalPassViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            PassViewModelFactory(resources)
        )
            .get(CouponPassViewModel::class.java)
    }
    /**
     * Uses the default factory; its couponCode string is read when building analytics events, and
     * its selectedCoupon feeds onCouponValidityResult.
     */
    private val couponCodeViewModel by lazy {
        ViewModelProvider(requireActivity())
            .get(CouponSelectionViewModel::class.java)
    }
    /**
     * Holds the chosen EMI option id, where "-1" is used throughout this fragment to mean paying
     * in full instead of an EMI.
     */
    private val emiViewModel by lazy {
        ViewModelProvider(requireActivity(), ViewModelFactory(
            EmiAccessViewModel::class, {
                EmiAccessViewModel(resources)
            })
        ).get(EmiAccessViewModel::class.java)
    }

    /**
     * Created on the first showEmiOptions call and then reused, so every later submitList and
     * notifyDataSetChanged goes to the same adapter.
     */
    private val emiAdapter by lazy {
        EmiOptionsAdapter(requireContext(), emiViewModel)
    }

    /**
     * Assigned in initRV; handlePartnersSuccess calls submitList on it, so partner results must
     * not arrive before initRV has run.
     */
    lateinit var adapter: AllPaymentsAdapter
    /**
     * Assigned in onCreateView; every helper that touches views depends on it.
     */
    lateinit var binding: FragmentAllPaymentBinding
    /**
     * Set when a coupon is applied and consumed by showPendingCouponDialog, which clears it so
     * each applied coupon produces at most one dialog.
     */
    private var pendingCouponModel: CouponAppliedModel? = null
    /**
     * Kept only so onDestroy can dismiss it if it is still showing.
     */
    private var couponDialog: CouponAppliedDialog? = null
    /**
     * Replaced each time showBundleSheet opens a sheet, so onDestroy only dismisses the most
     * recent one.
     */
    private var couponSheet: CouponBottomSheetFragment? = null
    /**
     * Replaced on each "how it works" tap in the EMI view.
     */
    private var helpSheet: VelvaLinBottomSheet? = null

    /**
     * The order matters: setupClickListeners reads selectedPayment and may close the screen, and
     * initViewModelObservers needs viewLifecycleOwner, so both must run only after the view
     * exists.
     */
    fun init(){
            setupClickListeners()
            initViewModelObservers()
    }

    companion object {
        /**
         * Arguments are set to an empty Bundle; nothing in this class reads them.
         */
        fun newInstance() = AllPaymentFragment().apply {
            arguments = Bundle()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_all_payment, container, false)
        return binding.root
    }

    /**
     * Open sheets and the coupon dialog are dismissed and released here so they are not left
     * attached to a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        couponSheet?.let {
            // The isAdded check skips dismiss on a sheet that was created but never shown.
            if (it.isAdded) {
                it.dismiss()
            }
        }
        couponSheet = null

        couponDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        couponDialog = null

        helpSheet?.dismiss()
        helpSheet = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    /**
     * Wires the header, coupon and free-claim controls using the selected product at setup time;
     * with no product there is nothing to pay for, so the activity is asked to close and no
     * listeners are set.
     */
    private fun setupClickListeners() {
        val model = paymentViewModel.selectedPayment.value
        if (model == null){
            (activity as AllPaymentsActivity).closeScreen()
            return
        }
        // Tapping the coupon label removes the applied coupon through onCouponApplyClick, passing
        // the model object captured here rather than whatever selectedPayment holds at the time of
        // the tap.
        binding.tvCouponCode.setOnClickListener { onCouponApplyClick(model, it) }
        // For passes the pass list is loaded and this product is marked as the selected pass;
        // getSelectedPassData then triggers setSelectedPass through its observer.
        if (model.productCategory.equals("globalPass", true)) {
            globalPassViewModel.loadPasses()
            globalPassViewModel.setSelectedPassId(model.productId)
        }

        initRV()

        binding.couponCodeLayout.moreOfferTv.setSafeOnClickListener { showBundleSheet() }
        binding.backArrowIv.setSafeOnClickListener {
            activity?.onBackPressed()
        }
        // Reads selectedPayment again at click time so a coupon applied after setup is sent; a
        // missing coupon code is sent as an empty string.
        binding.freeButtonClaimBt.setSafeOnClickListener {
            paymentViewModel.selectedPayment.value?.let { paymentModel ->
                paymentViewModel.claimFreeProduct(paymentModel.productId, paymentModel.productType, paymentModel.couponCode ?: "")
            }
        }
    }

    /**
     * Removes any applied coupon: the product goes back to costWithoutCoupon with a blank code and
     * the EMI plans it had before a coupon.
     */
    private fun onCouponApplyClick(model: ToPurchaseModel, view: View) {
        // When pre-coupon EMI plans exist, Empty is posted first so the instalment and
        // payment-part sections are hidden before the replacement model is bound.
        model.emisWithoutCoupon?.takeIf { it.isNotEmpty() }?.let {
            paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Empty)
        }
        // Each EMI is copied with isSelected false, so bindPaymentModel finds no selected plan and
        // posts Other("-1"), showing the EMI list with full payment checked.
        val newEmis = ArrayList<Emi>()
        model.emisWithoutCoupon?.forEach { emi ->
            newEmis.add(emi.copy(isSelected = false))
        }
        // Setting this value makes onPaymentModelChanged rebind the screen and reload payment
        // partners for the restored price.
        paymentViewModel.selectedPayment.value = model.copy(cost = model.costWithoutCoupon, couponCode = "", emis = newEmis)
        couponCodeViewModel.couponCode = ""
        couponCodeViewModel.clearCoupon()
        // For passes the coupon is also reset in the pass view model, and the product is rebuilt
        // from the selected pass through setSelectedPass.
        if (model.productCategory.equals("globalPass", true)) {
            globalPassViewModel.resetCoupon()
            setSelectedPass(globalPassViewModel.getSelectedPass())
        }

        // Runs after setSelectedPass, which stores a pending model when the code is blank, so any
        // dialog model queued during removal is discarded here.
        setPendingCouponModel(null)
    }

    /**
     * Hides the loader, then attaches a vertical smooth-scrolling list of payment partners backed
     * by AllPaymentsAdapter.
     */
    private fun initRV() {
        hideLoader()

        val layoutManager: LinearLayoutManager = SmoothScrollLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Only one item is prefetched when the nested list first lays out.
        layoutManager.initialPrefetchItemCount = 1
        binding.rvPayments.layoutManager = layoutManager
        adapter = AllPaymentsAdapter(paymentViewModel, viewLifecycleOwner)
        binding.rvPayments.adapter = adapter
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * are registered again on the next onViewCreated.
     */
    private fun initViewModelObservers() {
        // LiveData hands the current value to a new observer, so an existing selection is bound
        // right away.
        paymentViewModel.selectedPayment.observe(viewLifecycleOwner, this::onPaymentModelChanged)
        // Carries the result of the loadPayments request started in onPaymentModelChanged.
        paymentViewModel.partnersResult.observe(viewLifecycleOwner, this::handlePartnersResult)

        /** Coupon & Pass Handling */
        couponViewModel.result.toLiveData().observe(viewLifecycleOwner, this::onCouponResultChanged)
        // A fetched coupon list is filtered by the current product id inside couponCodeViewModel.
        couponCodeViewModel.couponResponse.toLiveData().observe(viewLifecycleOwner, this::onGetCouponCodeResponse)
        couponCodeViewModel.selectedCoupon.observe(viewLifecycleOwner, this::onCouponValidityResult)
        // Null errors are ignored; empty strings are dropped later by showCouponError.
        globalPassViewModel.getErrorMessage().observe(viewLifecycleOwner) { couponError ->
            if (couponError != null) {
                showCouponError(couponError)
            }
        }
        // Whenever the selected pass data changes, the product being purchased is rebuilt from the
        // selected pass.
        globalPassViewModel.getSelectedPassData().observe(viewLifecycleOwner) {
            setSelectedPass(globalPassViewModel.getSelectedPass())
        }

        // Only an empty list matters here: it is the signal to show a queued coupon dialog.
        paymentViewModel.emiList.observe(viewLifecycleOwner, this::onEmiListChanged)

        /** Free product order */
        paymentViewModel.freeProductResult.observe(viewLifecycleOwner, EventObserver {
            onPaymentResult(it)
        })

        /** Payment type selection */
        paymentViewModel.paymentEvent.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is PaymentEvent.Instalment -> {
                    // The loader shown here stays up until a later NextInstalment or Remaining
                    // event hides it.
                    hideCouponApply()
                    showLoader()
                    showInstalmentOptions(it.isNextInstalment)
                    hidePaymentPartsSection()
                }
                is PaymentEvent.NextInstalment -> {
                    // The chosen instalment amount is shown both as the total and as the
                    // payment-part price.
                    hideCouponApply()
                    showPaidAmount(it.amount)
                    showPaymentAmount(it.amount, it.isFinal)
                    hideLoader()
                }
                is PaymentEvent.Remaining -> {
                    hideCouponApply()
                    showPaidAmount(it.amount)
                    showRemainingAmount(it.amount)
                    hideLoader()
                }
                is PaymentEvent.Empty -> {
                    // Clears the instalment chooser and the payment-part summary, for example
                    // before a coupon changes the price.
                    hideInstalmentLayout()
                    hideLoader()
                    hidePaymentParts()
                }
                is PaymentEvent.Other -> {
                    // The id says which EMI row to preselect; "-1" preselects paying in full.
                    showEmiOptions(it.emiId)
                    showLoader()
                    hidePaymentParts()
                }
                is PaymentEvent.Emi -> {
                    // A chosen EMI plan replaces the chooser with its per-period summary.
                    hideInstalmentLayout()
                    hideLoader()
                    showEmiDetails(it.emi)
                }
                is PaymentEvent.FullPayment -> {
                    // Full payment shows the one-time summary with the current cost.
                    hideInstalmentLayout()
                    hideLoader()
                    showOneTimePayment()
                }
            }.exhaustive
        })

        /** Emi Options */
        emiViewModel.emiOptionId.toLiveData().observe(viewLifecycleOwner, this::selectEmi)
    }

    /**
     * Rebinds the screen for the new product; a cost of zero takes the free path, where no partner
     * list is needed and a queued coupon dialog is shown at once.
     */
    private fun onPaymentModelChanged(model: ToPurchaseModel?) {
        model?.let {
            bindPaymentModel(it)

            // Zero usually means a coupon covered the whole price; the free-claim button is the
            // way to finish in that case.
            if (it.cost == 0) {
                binding.rvPayments.visibility = View.GONE
                binding.tvPaymentInfo.visibility = View.VISIBLE
                binding.otherPaymentContainer.visibility = View.GONE
                showPendingCouponDialog()
                binding.instalmentLayout.instalmentContainer.visibility = View.GONE
            } else {
                binding.rvPayments.visibility = View.VISIBLE
                binding.tvPaymentInfo.visibility = View.GONE
                // Any other cost reloads payment partners, and the result arrives through
                // partnersResult.
                paymentViewModel.loadPayments()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindPaymentModel(model: ToPurchaseModel) {
        with(binding) {
            tvTitle.text = model.title
            // Compared ignoring case, so "globalPass" elsewhere matches; the pass icon is only
            // ever added here, never cleared.
            if ("GlobalPass".equals(model.productCategory, ignoreCase = true)) {
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, ResR.drawable.ic_pass, 0)
            }
            tvOldCost.text = model.oldCost.toString()
            // The old price is struck through, and it is hidden when no discount applies, for
            // example oldCost 999 and cost 999.
            tvOldCost.paintFlags = tvOldCost.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvCost.text = "₹ ${model.cost}"
            if (model.cost == model.oldCost) {
                tvOldCost.visibility = View.GONE
            } else {
                tvOldCost.visibility = View.VISIBLE
            }
            // A null or blank code counts as no coupon: the apply icon shows and the coupon text
            // rows are left unchanged.
            val isCouponCodeEmpty: Boolean = model.couponCode.isNullOrBlank()

            if (isCouponCodeEmpty) {

                ivCouponRemove.visibility = View.GONE
                ivCouponApply.visibility = View.VISIBLE
            } else {
                ivCouponApply.visibility = View.GONE
                ivCouponRemove.visibility = View.VISIBLE
                tvCouponCode.text = model.couponCode
                // For "passDays" discounts, discountValue is formatted as a duration and put into
                // the {duration} placeholder of the extra-time string, instead of showing a rupee
                // amount.
                if (model.discountType == "passDays") {
                    val resolvedDiscountValue = context?.let { DateFormatter.formatDuration(model.discountValue, it) }
                    context?.let { context ->

                        resolvedDiscountValue?.let { discountValue ->
                            tvCouponValue.text = context.getString(ResR.string.x_extra).replace("{duration}", discountValue)
                        }
                    }
                } else {
                    // Shows the rupee saving, for example oldCost 1000 and cost 750 give "- ₹
                    // 250".
                    tvCouponValue.text =
                        "- ₹  " + (model.oldCost - model.cost)
                }
                // The total is only written here when a coupon is present; the payment-mode
                // helpers write it otherwise.
                tvTotalPrice.text = "₹ ${model.cost}"
            }

            showDiscountBadge(tvOff, model)

            updateOfferTimer(watchIv, tvTime, model)

            // Instalment mode wins over EMI; if neither applies no event is posted and the
            // previous mode's views stay as they were.
            if (model.isPaymentInInstalment()) {
                paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Instalment())
            } else if (model.isEMIAvailable()) {
                // A plan already marked selected, for example by selectEmi, goes straight to its
                // summary; otherwise full payment ("-1") is selected and the EMI list opens.
                val selectedEmi = model.emis?.firstOrNull { it.isSelected }
                if (selectedEmi != null) {
                    paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Emi(selectedEmi))
                } else {
                    emiViewModel.selectEmiOption("-1")
                    paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Other("-1"))
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDiscountBadge(view: TextView, model: ToPurchaseModel) {
        // The percentage is truncated, for example oldCost 999 and cost 799 give 200/999 = 20.02,
        // shown as 20%; oldCost 0 gives NaN, which converts to 0 and hides the badge, as does any
        // negative result.
        val percentageDiscount = (((model.oldCost - model.cost).toDouble() / model.oldCost) * 100).toInt()
        if (percentageDiscount > 0) {
            view.visibility = View.VISIBLE
            view.text = "$percentageDiscount% OFF"
        } else {
            view.visibility = View.GONE
        }
    }

    /**
     * Shows the offer countdown when the offer has an id and has already started.
     */
    private fun updateOfferTimer(watchIv: ImageView, tvTime: TextView, model: ToPurchaseModel) {
        val offerStartTime: String? = model.offerStartTime
        val offerEndTime: String? = model.offerEndTime
        val currentTime: String? = model.curTime
        // All three timestamps must be present and non-empty; otherwise the watch icon and timer
        // are hidden.
        if (!(currentTime == null || currentTime.isEmpty()) && !(offerStartTime == null || offerStartTime.isEmpty()) && !(offerEndTime == null || offerEndTime.isEmpty())) {
            val currentDate = DateUtils.parseDate(currentTime)
            val startDate = DateUtils.parseDate(offerStartTime)
            // The offer must have an id and the current time must be strictly after the start; a
            // date that fails to parse hides the timer too.
            if (!TextUtils.isEmpty(model.offerId) && currentDate != null && startDate != null && currentDate > startDate) {
                watchIv.visibility = View.VISIBLE
                tvTime.visibility = View.VISIBLE
                val endOfferData = DateUtils.parseDate(offerEndTime)
                // Also reveals a nested info include inside this fragment's view, if that view and
                // include exist.
                view?.findViewById<View>(UiR.id.buy_course_include)?.findViewById<View>(UiR.id.buy_course_info_hat_include)?.visibility = View.VISIBLE

                // If the end date cannot be parsed the icon and timer view stay visible but no
                // countdown is started.
                if (endOfferData != null) {
                    OfferTimerUtils.startTimer(tvTime, endOfferData, currentDate)
                }
            } else {
                watchIv.visibility = View.GONE
                tvTime.visibility = View.GONE
            }
        } else {
            watchIv.visibility = View.GONE
            tvTime.visibility = View.GONE
        }
    }


    /**
     * Shows the queued coupon dialog at most once: the dialog is tied to this lifecycle, shown,
     * bound to the model, and the queue is then cleared.
     */
    private fun showPendingCouponDialog() {
        if (pendingCouponModel != null) {
            couponDialog = CouponAppliedDialog.create(requireContext(), lifecycle)
            couponDialog?.show()
            couponDialog?.bindModel(pendingCouponModel!!)
            pendingCouponModel = null
        }
    }

    /**
     * Routes the free-order result; loading needs no UI change because onPaymentLoading does
     * nothing.
     */
    private fun onPaymentResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> onPaymentLoading()
            is RequestResult.Success -> handlePaymentSuccess(result)
            is RequestResult.Error -> handlePaymentError()
        }
    }

    private fun onPaymentLoading() {
    }

    /**
     * Handles a finished free order, and does nothing at all if the selection has already been
     * cleared.
     */
    private fun handlePaymentSuccess(result: RequestResult.Success<*>) {
        val response = result.data
        val selectedPayment = paymentViewModel.selectedPayment.value ?: return

        try {
            // A body of any other type is treated as a server error.
            if (response !is FreeProductOrderResponse) {
                onServerError(getString(ResR.string.server_error_occurred))
                return
            }

            if (response.success) {
                // The transaction id is read from the "txn_id" query parameter of the returned
                // URL; if it is absent, an empty id is logged.
                val urlQuerySanitizer = UrlQuerySanitizer(response.details.url)
                val txtId = urlQuerySanitizer.getValue("txn_id")
                val purchasedEventAttributes = PurchasedEventAttributes().apply {
                    transID = txtId ?: ""
                    productName = selectedPayment.title
                    productID = selectedPayment.productId
                    // A free order is logged as a purchase with a final amount of 0.0.
                    finalAmount = 0.0
                    ecard = "false"
                    coupon = selectedPayment.couponCode ?: ""
                    currency = "INR"
                    screen = selectedPayment.screen
                    productCategory = selectedPayment.productCategory
                    productType = selectedPayment.productType
                    paymentCategory = "Juspay"
                }
                Analytics.trackEvent(PurchasedEvent(purchasedEventAttributes), activity)
                // For selectCourse products a coupon-used event is also logged, with the
                // transaction id as its selected value.
                if (selectedPayment.productCategory.equals("selectCourse", true)) {
                    trackEmiSelection(selectedPayment, txtId ?: "")
                }
                (activity as AllPaymentsActivity).onFreeProductPurchased(selectedPayment.productCategory)
            } else {
                // A response with success false shows the server's own message.
                onServerError(response.message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onServerError(getString(ResR.string.server_error_occurred))
        }
    }

    /**
     * Chooses the message by connectivity: no network shows the network string, otherwise the
     * generic server error.
     */
    private fun handlePaymentError() {
        if (NetworkUtils.isNetworkAvailable(requireContext()))
            onServerError(getString(ResR.string.server_error_occurred))
        else
            onNetworkError()
    }

    private fun handlePartnersResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> onPartnersLoading()
            is RequestResult.Success -> handlePartnersSuccess(result)
            is RequestResult.Error -> handlePartnersError()
        }
    }

    private fun handlePartnersError() {
        if (NetworkUtils.isNetworkAvailable(requireContext()))
            onServerError(getString(ResR.string.server_error_occurred))
        else
            onNetworkError()
    }


    private fun onPartnersLoading() {
    }

    /**
     * Fills the partner list; a body that is not PaymentPartnersDetails shows an empty message and
     * stops.
     */
    private fun handlePartnersSuccess(result: RequestResult.Success<*>) {
        val paymentPartnersModel = result.data
        if (paymentPartnersModel !is PaymentPartnersDetails) {
            MessageHelper.showMessage(requireContext(), "")
            return
        }

        val paymentResponse = paymentPartnersModel
        adapter.submitList(paymentResponse.list)
        // Fewer than four partners shows the other-payment card; for example three partners show
        // it and four hide it.
        if (paymentResponse.list.size < 4) {
            showOtherPayment()
        } else {
            hideOtherPayment()
        }
    }

    private fun showLoader() {
        binding.loaderLayout.visibility = View.VISIBLE
    }

    private fun hideLoader() {
        binding.loaderLayout.visibility = View.GONE
    }

    private fun onNetworkError() {
        MessageHelper.showMessage(requireContext(), getString(ResR.string.network_not_found))
    }


    private fun onServerError(message: String?) {
        MessageHelper.showMessage(requireContext(), message)
    }

    /**
     * Empty errors are dropped; the view model's invalid-coupon value is shown as the localised
     * invalid-coupon text, and any other value is shown as it is.
     */
    private fun showCouponError(couponError:String?) {
        couponError?.let {
            if (it.isNotEmpty()) {
                if(it==globalPassViewModel.getInvalidCouponCode()){
                    ToastUtils.show(context, getString(ResR.string.invalid_coupon_code))
                }

                else ToastUtils.show(context, it)
            }
        }
    }

    /**
     * Passes the fetched coupons on with the product id, or an empty id when no product is
     * selected, so the list can be filtered to this product.
     */
    private fun onGetCouponCodeResponse(response: CouponCodeResponse?){
        response?.let {
           couponCodeViewModel.applyCourseFilter(paymentViewModel.selectedPayment.value?.productId?:"",response)
        }
    }

    /**
     * Hands a fetched coupon list to the selection view model.
     */
    private fun sendCouponResponse(response: CouponCodeResponse) {
        couponCodeViewModel.setCouponResponse(response)

    }

    /**
     * Only Success and Error matter here; Loading calls an empty handler.
     */
    private fun onCouponResultChanged(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> onLoadingStarted()
            is RequestResult.Success -> sendCouponResponse(result.data as CouponCodeResponse)
            is RequestResult.Error -> showErrorToast(result.error)
        }


    }

    private fun onLoadingStarted() {

    }

    /**
     * Shows the throwable's localised message, which may be null.
     */
    private fun showErrorToast(e: Throwable) {
        ToastUtils.show(
            requireContext(),
            e.localizedMessage
        )
    }

    /**
     * The event content is read through getContentIfNotHandled and ignored when null; the pair
     * holds a success flag and, on success, the CouponData.
     */
    private fun onCouponValidityResult(result: DataEvent<*>) {
        (result.getContentIfNotHandled() as Pair<*, *>?)?.let { pair ->
            val isSuccess = pair.first as Boolean
            // A success with null data does nothing, so neither the price nor analytics change.
            if (isSuccess) {
                val couponData = pair.second as CouponData?
                couponData?.let {
                    onGetCheckCouponValidityResponse(couponData)
                    sendCouponDetailsEvent(CouponDetailsEvent(
                        couponCodeViewModel.couponCode,
                        1
                    ))
                }
            } else {
                // On failure the invalid-coupon message is shown and the check is logged with 0 as
                // the success value.
                showCouponError(globalPassViewModel.getInvalidCouponCode())
                sendCouponDetailsEvent(CouponDetailsEvent(
                    couponCodeViewModel.couponCode,0
                ))
            }
        }
    }


    /**
     * Applies a valid coupon: the selected model is changed in place, and the same object is then
     * set again so observers rebind with the new price.
     */
    private fun onGetCheckCouponValidityResponse(data: CouponData) {
        // Update selected payment, set emi
        paymentViewModel.selectedPayment.value?.let { model ->
            model.couponCode = couponCodeViewModel.couponCode
            // The coupon response replaces both the price and the EMI plans.
            model.cost = data.cost.toInt()
            model.emis = data.emis
            // Empty hides the old instalment and summary sections before the new price is bound.
            paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Empty)
            // The saving is queued for the dialog, for example oldCost 1000 and new cost 750 queue
            // "250"; it is shown once the cost is zero or the EMI list is empty.
            setPendingCouponModel(CouponAppliedModel(amount = (model.oldCost-model.cost).toString(), couponDetails = data.couponDesc))
            paymentViewModel.selectedPayment.value = model
        }
    }

    /**
     * Logs a coupon check, using the current selection and quitting early when there is none.
     */
    private fun sendCouponDetailsEvent(event:CouponDetailsEvent) {
        val selectedPayment = paymentViewModel.selectedPayment.value?:return

        var passId = ""
        var passTitle = ""
        var passDuration = ""
        if ("GlobalPass".equals(
                selectedPayment.productCategory,
                true
            )
        ) {
            // Pass ids, titles and durations are each quoted and comma-joined, for example ids a
            // and b become "a","b".
            passId = event.passIdAL.joinToString(",") { "\"$it\"" }
            passTitle = event.passTitleAl.joinToString(",") { "\"$it\"" }
            passDuration = event.passDurationAL.joinToString(",") { "\"$it\"" }
        } else {
            // For other products the single product id and title are sent and the duration stays
            // empty.
            passId = selectedPayment.productId
            passTitle = selectedPayment.title
        }

        val couponAppliedAttributes = CouponAppliedAttributes().apply {
            couponSuccessful = event.isSuccess
            currency = "INR"
            discountedAmount = selectedPayment.cost
            // The discount is oldCost minus cost, so 1000 and 750 log 250.
            discountAmount = (selectedPayment.oldCost - selectedPayment.cost)
            coupon = (selectedPayment.couponCode ?: "")
            this.passId = passId
            this.passTitle = passTitle
            this.passDuration = passDuration
            screen = Analytics.getCurrentScreenName()
            productCategory = selectedPayment.productCategory
            currentPrice = selectedPayment.cost
            originalPrice = selectedPayment.oldCost
            platform = "Android"
        }

        Analytics.trackEvent(CouponAppliedEvent(couponAppliedAttributes), context)
    }

    private fun hideCouponApply() {
        binding.ivCouponApply.visibility = View.GONE
    }

    private fun hideInstalmentLayout() {
        binding.instalmentLayout.instalmentContainer.visibility = View.GONE
    }

    /**
     * Hides the same layout as hidePaymentPartsSection.
     */
    private fun hidePaymentParts() {
        binding.paymentPartsLayout.visibility = View.GONE
    }

    private fun hidePaymentPartsSection() {
        binding.paymentPartsLayout.visibility = View.GONE
    }

    private fun hideOtherPayment() {
        binding.otherPaymentContainer.visibility = View.GONE
    }

    /**
     * Shows the other-payment card with the current code in its {coupon} placeholder, or an empty
     * string when there is none.
     */
    private fun showOtherPayment() {
        binding.otherPaymentContainer.visibility = View.VISIBLE
        val model = paymentViewModel.selectedPayment.value
        val coupon = model?.couponCode

        binding.tvOtherPaymentSubtitle.text = getString(ResR.string.other_payment_subtitle_with_coupon)
            .replace("{coupon}", coupon ?: "")
        // Tapping the card does the same as tapping the coupon label, which removes the applied
        // coupon.
        binding.otherPaymentContainer.setSafeOnClickListener {
            binding.tvCouponCode.callOnClick()
        }
    }

    /**
     * Summary for paying the full cost at once; Change posts Other("-1") so the EMI list reopens
     * with full payment checked.
     */
    private fun showOneTimePayment() {
        binding.paymentPartsLayout.visibility = View.VISIBLE
        binding.tvPaymentPartTitle.text = "Pay in One time"
        binding.tvPaymentPartChange.visibility = View.VISIBLE
        binding.tvPaymentPartAmount.visibility = View.GONE
        binding.tvPaymentPartPrice.visibility = View.VISIBLE
        binding.tvPaymentPartPrice.text = "₹ ${paymentViewModel.selectedPayment.value?.cost}"
        binding.tvTotalLabel.visibility = View.VISIBLE
        binding.tvTotalPrice.visibility = View.VISIBLE
        binding.tvTotalPrice.text =  "₹ ${paymentViewModel.selectedPayment.value?.cost}"
        binding.tvPaymentPartNote.visibility = View.VISIBLE
        binding.tvPaymentPartChange.setSafeOnClickListener {
            paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Other("-1"))
        }
    }

    /**
     * The title comes from nextInstalmentTitle, set by showInstalmentOptions, so that method must
     * run first.
     */
    private fun showPaymentAmount(amount:Double, isFinal:Boolean) {
        binding.paymentPartsLayout.visibility = View.VISIBLE
        binding.tvPaymentPartTitle.text = paymentViewModel.nextInstalmentTitle
        binding.tvPaymentPartNote.visibility = View.GONE
        // A final instalment shows a fixed amount with no Change link; otherwise the price and
        // Change link show.
        if (isFinal) {
            binding.tvPaymentPartChange.visibility = View.GONE
            binding.tvPaymentPartAmount.visibility = View.VISIBLE
            binding.tvPaymentPartAmount.text = "₹ $amount"
            binding.tvPaymentPartPrice.visibility = View.GONE
        } else {
            binding.tvPaymentPartChange.visibility = View.VISIBLE
            binding.tvPaymentPartAmount.visibility = View.GONE
            binding.tvPaymentPartPrice.visibility = View.VISIBLE
            binding.tvPaymentPartPrice.text = "₹ $amount"
        }
        // Change reopens the instalment chooser with the next-instalment row preselected.
        binding.tvPaymentPartChange.setSafeOnClickListener {
            paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Instalment(true))
        }
    }

    /**
     * The instalment chooser is hidden and the chosen amount is shown as the total.
     */
    private fun showPaidAmount(amount:Double) {
        binding.instalmentLayout.instalmentContainer.visibility = View.GONE
        binding.tvTotalLabel.visibility = View.VISIBLE
        binding.tvTotalPrice.visibility = View.VISIBLE
        binding.tvTotalPrice.text = "₹ $amount"
    }

    /**
     * Change reopens the instalment chooser with the pay-remaining row preselected.
     */
    private fun showRemainingAmount(amount:Double) {
        binding.paymentPartsLayout.visibility = View.VISIBLE
        binding.tvPaymentPartTitle.text = "Pay the remaining"
        binding.tvPaymentPartChange.visibility = View.VISIBLE
        binding.tvPaymentPartAmount.visibility = View.GONE
        binding.tvPaymentPartPrice.visibility = View.VISIBLE
        binding.tvPaymentPartPrice.text = "₹ $amount"
        binding.tvPaymentPartChange.setSafeOnClickListener {
            paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Instalment(false))
        }
    }

    /**
     * Replaces the purchase model with one built from the selected pass, keeping the current
     * coupon bundle and product type.
     */
    private fun setSelectedPass(selectedPass: TBPass) {
        val value = paymentViewModel.selectedPayment.value ?: return
        selectedPass.dynamicCouponBundle = value.dynamicCouponBundle
        selectedPass.itemType = value.productType
        val model = selectedPass.toPurchaseModel()
        // With no coupon code on the current model, the pass's own discount is queued for the
        // dialog, using the old cost minus the new cost as the saving.
        if (value.couponCode.isNullOrBlank()) {
            setPendingCouponModel(
                CouponAppliedModel(
                    selectedPass.discountType,
                    selectedPass.discountValue.toLong(),
                    (model.oldCost - model.cost).toString(),
                    selectedPass.couponAppliedText
                )
            )
        }
        // Setting the value rebinds the screen through onPaymentModelChanged.
        paymentViewModel.selectedPayment.value = model
        // A coupon event queued in the pass view model is logged against the new model, then
        // cleared so it is logged only once.
        if (value.couponCode.isNullOrBlank()) {
            val event = globalPassViewModel.pendingCouponEvent
            if (event != null) {
                sendCouponDetailsEvent(event)
                globalPassViewModel.pendingCouponEvent = null
            }
        }
    }

    /**
     * Replaces the queued dialog model; null cancels it.
     */
    fun setPendingCouponModel(model: CouponAppliedModel?) {
        pendingCouponModel = model
    }

    /**
     * Opens the coupon sheet that fits the product: selectCourse products get a bundle built from
     * their product id, GlobalPass products get their own coupon bundle, and other categories get
     * no sheet.
     */
    private fun showBundleSheet() {
        if (context == null) return
        val selectedPayment = paymentViewModel.selectedPayment.value ?: return
        if ("selectCourse".equals(selectedPayment.productCategory, true)) {
            val bundle = Bundle()
            val bundleData = DynamicCouponBundle("select", "Select", selectedPayment.productId)
            bundleData.setPredefinedProductIds(selectedPayment.productId)
            bundle.putParcelable("bundle", bundleData)
             couponSheet = CouponBottomSheetFragment.newCourseInstance(bundle, couponViewModel)
             couponSheet?.let { couponSheet->
                if (!couponSheet.isAdded) {
                    couponSheet.show(childFragmentManager, "")
                }
            }
        } else if ("GlobalPass".equals(selectedPayment.productCategory, true)) {
            val bundle = Bundle()
            bundle.putParcelable("bundle", selectedPayment.dynamicCouponBundle)
             couponSheet = CouponBottomSheetFragment.newPassInstance(bundle, globalPassViewModel)
             if (!couponSheet!!.isAdded) {
                couponSheet!!.show(childFragmentManager, "")
             }

        }
    }

    /**
     * Builds the instalment chooser; it returns with no change when there is no product or no
     * instalment details.
     */
    private fun showInstalmentOptions(isNextInstalment:Boolean) {
        val model = paymentViewModel.selectedPayment.value?: return
        val instalmentDetails = model.instalmentDetails?: return
        val duePayments = instalmentDetails.duePayments
        val pendingAmountAfterPayment = instalmentDetails.pendingAmount
        val paymentIndexes = ArrayList<Int>()
        // Records the 1-based position of each due instalment, for example ids [A,B,C] with B due
        // give [2]; a due id listed twice is added twice.
        for (paymentId in duePayments){
            var i = 0
            for (item in instalmentDetails.instalmentPayments) {
                val instalment = item
                if (instalment.instalmentId == paymentId){
                    paymentIndexes.add(i+1)
                }
                i+=1
            }
        }
        var remainingAmount = 0.0
        var unpaidCount = 0
        // Sums the unpaid instalments, for example statuses paid, unpaid and unpaid at 500 each
        // give 1000 with unpaidCount 2.
        for (item in instalmentDetails.instalmentPayments) {
            val instalment = item
            if(instalment.status == "unpaid"){
                remainingAmount += instalment.amount
                unpaidCount+=1
            }
        }

        // True when every unpaid instalment is due now, for example one due and one unpaid; then
        // there is no choice to make.
        val isLastInstalment = duePayments.size == unpaidCount

        // Stored on the view model so showPaymentAmount can reuse it later.
        paymentViewModel.nextInstalmentTitle = InstalmentMapper.getInstalmentTitle(paymentIndexes, isLastInstalment)

        if (isLastInstalment) {
            // Nothing to choose: the due instalments are selected after a short delay
            paymentViewModel.viewModelScope.launch {
                delay(1000L)
                paymentViewModel.paymentEvent.postValue(
                    EventLiveData(
                        PaymentEvent.NextInstalment(paymentIndexes, pendingAmountAfterPayment, true)
                    )
                )
            }
            return
        }

        binding.instalmentLayout.nextInstalmentTv.text = paymentViewModel.nextInstalmentTitle
        binding.instalmentLayout.instalmentContainer.visibility = View.VISIBLE
        // The next-instalment row shows instalmentDetails.pendingAmount, and the remaining row
        // shows the unpaid sum.
        binding.instalmentLayout.tvNextInstalmentPrice.text = "₹ $pendingAmountAfterPayment"
        binding.instalmentLayout.payRemainingTv.text = "Pay the remaining"
        binding.instalmentLayout.tvTvPayRemainingPrice.text = "₹ $remainingAmount"

        // Local choice shared by the click lambdas below and read by Continue; its starting value
        // comes from the event that opened the chooser.
        var isNextSelected = isNextInstalment
        if (isNextInstalment) showInstalmentSelected() else {
            showPayRemainingSelected()
        }

        // The container, icon, price and label of each row all select that row, so the whole row
        // can be tapped.
        binding.instalmentLayout.clNextInstalment.setSafeOnClickListener {
            isNextSelected = true
            showInstalmentSelected()
        }
        binding.instalmentLayout.ivNextInstalment.setSafeOnClickListener {
            isNextSelected = true
            showInstalmentSelected()
        }
        binding.instalmentLayout.tvNextInstalmentPrice.setSafeOnClickListener {
            isNextSelected = true
            showInstalmentSelected()
        }
        binding.instalmentLayout.nextInstalmentTv.setSafeOnClickListener {
            isNextSelected = true
            showInstalmentSelected()
        }

        binding.instalmentLayout.clPayRemaining.setSafeOnClickListener {
            isNextSelected = false
            showPayRemainingSelected()
        }
        binding.instalmentLayout.ivPayRemaining.setSafeOnClickListener {
            isNextSelected = false
            showPayRemainingSelected()
        }
        binding.instalmentLayout.tvTvPayRemainingPrice.setSafeOnClickListener {
            isNextSelected = false
            showPayRemainingSelected()
        }
        binding.instalmentLayout.payRemainingTv.setSafeOnClickListener {
            isNextSelected = false
            showPayRemainingSelected()
        }

        // The number of instalments labels the analytics part, for example 3 gives
        // "Installments-3".
        val instalmentsCount = model.instalmentDetails?.instalmentPayments?.size?:0

        binding.instalmentLayout.btnContinue.setSafeOnClickListener {
            // Continue logs the choice and then posts NextInstalment (not final) or Remaining with
            // the unpaid sum.
            paymentViewModel.paymentEvent.value = if (isNextSelected) {
                payInstalments("Installments-$instalmentsCount","Installment-${paymentIndexes.joinToString(",")}")
                EventLiveData(PaymentEvent.NextInstalment(paymentIndexes,pendingAmountAfterPayment,false))
            } else {
                payRemainingAmount("Installments-$instalmentsCount","RemainingAmount")
                EventLiveData(PaymentEvent.Remaining(remainingAmount))
            }
        }

    }

    /**
     * The row's selected state and the check icon are kept together so only one row looks chosen.
     */
    private fun showInstalmentSelected() {
        binding.instalmentLayout.clNextInstalment.isSelected = true
        binding.instalmentLayout.ivNextInstalment.setImageResource(ResR.drawable.ic_check_circle)
        binding.instalmentLayout.clPayRemaining.isSelected = false
        binding.instalmentLayout.ivPayRemaining.setImageResource(ResR.drawable.unchecked)
    }

    private fun showPayRemainingSelected() {
        binding.instalmentLayout.clNextInstalment.isSelected = false
        binding.instalmentLayout.ivNextInstalment.setImageResource(ResR.drawable.unchecked)
        binding.instalmentLayout.clPayRemaining.isSelected = true
        binding.instalmentLayout.ivPayRemaining.setImageResource(ResR.drawable.ic_check_circle)
    }

    /**
     * Reuses the instalment layout for EMI plans: the next-instalment row is hidden and the
     * remaining row becomes "Pay in Full" at the current cost.
     */
    @SuppressLint("SetTextI18n")
    private fun showEmiOptions(emiIdSelected: String) {
        val model = paymentViewModel.selectedPayment.value ?: return
        binding.instalmentLayout.instalmentContainer.visibility = View.VISIBLE
        binding.instalmentLayout.tvEmiHeader.visibility = View.VISIBLE
        binding.instalmentLayout.tvInstalmentHeader.visibility = View.GONE
        binding.instalmentLayout.clNextInstalment.visibility = View.GONE
        binding.tvTotalLabel.visibility = View.GONE
        binding.tvTotalPrice.visibility = View.GONE
        binding.instalmentLayout.payRemainingTv.visibility = View.VISIBLE
        binding.instalmentLayout.payRemainingTv.text = "Pay in Full"
        binding.instalmentLayout.payRemainingSubtitleTv.visibility = View.VISIBLE
        binding.instalmentLayout.payRemainingSubtitleTv.text = "Pay in One time"
        binding.instalmentLayout.tvTvPayRemainingPrice.text = "₹ ${model.cost}"
        // Each tap records "-1" in emiViewModel and also marks the row checked directly.
        binding.instalmentLayout.clPayRemaining.setSafeOnClickListener {
            selectPayRemaining()
            showPayRemainingSelected()
        }
        binding.instalmentLayout.ivPayRemaining.setSafeOnClickListener {
            selectPayRemaining()
            showPayRemainingSelected()
        }
        binding.instalmentLayout.tvTvPayRemainingPrice.setSafeOnClickListener {
            selectPayRemaining()
            showPayRemainingSelected()
        }
        binding.instalmentLayout.payRemainingTv.setSafeOnClickListener {
            selectPayRemaining()
            showPayRemainingSelected()
        }
        // With "-1" full payment starts checked; another id relies on the EMI list to show its own
        // selection.
        if (emiIdSelected == "-1") {
            showPayRemainingSelected()
        }
        binding.instalmentLayout.tvHowIt.visibility = View.VISIBLE
        binding.instalmentLayout.tvHowIt.setSafeOnClickListener {
            helpSheet = VelvaLinBottomSheet.newInstance()
            helpSheet?.let {
                if (!it.isAdded) {
                    it.show(childFragmentManager, "")
                }
            }
        }
        // Gives Continue the blue tint in EMI mode.
        binding.instalmentLayout.btnContinue.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(binding.instalmentLayout.btnContinue.context, ResR.color.blue_4788f4)
        )
        binding.instalmentLayout.rvEmiOptions.visibility = View.VISIBLE
        binding.instalmentLayout.rvEmiOptions.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.instalmentLayout.rvEmiOptions.adapter = emiAdapter
        // Lists the product's current EMI plans, which a coupon may have replaced.
        emiAdapter.submitList(model.emis)
        binding.instalmentLayout.btnContinue.setSafeOnClickListener {
            // The live choice in emiViewModel wins; before any choice is recorded, the id that
            // opened this view is used.
            val value = emiViewModel.emiOptionId.value ?: emiIdSelected
            val event: EventLiveData<PaymentEvent>? = if (value == "-1") {
                payInFull()
                EventLiveData(PaymentEvent.FullPayment)
            } else {
                // An id matching no plan logs nothing, and null is set as the event value.
                val emi = model.emis?.firstOrNull { it.emiId == value }
                if (emi != null) {
                    payInEmi(emi)
                    EventLiveData(PaymentEvent.Emi(emi))
                } else {
                    null
                }
            }
            paymentViewModel.paymentEvent.value = event
        }
    }

    /**
     * Logs an instalment choice using instalmentDetails.totalCost as the final price, or 0.0
     * without details.
     */
    private fun payInstalments(part:String,payment:String) {

        paymentViewModel.selectedPayment.value?.let {

            trackPayment(it,part, (it.instalmentDetails?.totalCost ?: 0.0), payment)
        }
    }

    /**
     * Logs full payment with the current cost as the final price.
     */
    private fun payInFull() {
        paymentViewModel.selectedPayment.value?.let {
            trackPayment(it,"FullPayment",it.cost.toDouble(),"FullPayment")
        }
    }

    /**
     * Logs paying the remainder with the same total-cost rule as payInstalments.
     */
    private fun payRemainingAmount(part:String,payment:String) {
        paymentViewModel.selectedPayment.value?.let {
            trackPayment(it,part, (it.instalmentDetails?.totalCost ?: 0.0), payment)
        }
    }

    /**
     * Logs an EMI choice, labelled by its number of payment structures, for example three give
     * "Installments-3", with the plan's total as the final price.
     */
    private fun payInEmi(emi: Emi) {
        paymentViewModel.selectedPayment.value?.let {
            trackPayment(it, "Installments-${emi.emiPaymentStructures.size}", emi.totalAmount, "Installment-1")
        }
    }

    /**
     * The discount is oldCost minus cost, and a missing coupon code is sent as an empty string.
     */
    private fun trackPayment(model:ToPurchaseModel?, paymentPart:String, finalPrice:Double, payment:String){
        if (model == null) return
        val paymentType = PaymentTypeAttributes(model.title,model.productId,model.screen, paymentPart,model.couponCode?:"",(model.oldCost - model.cost).toDouble(),finalPrice, payment)
        Analytics.trackEvent(PaymentTypeSelectedEvent(paymentType), context)
    }

    /**
     * Despite its name, this logs a coupon-used event for a free course order, with the
     * transaction id as its selected value and couponApply set to 1.
     */
    private fun trackEmiSelection(model: ToPurchaseModel, selectedValue:String){
        val attributes = CouponUsedAttributes()
        attributes.selectedValue = selectedValue
        attributes.couponCode = model.couponCode?:""
        attributes.currency = "INR"
        attributes.finalPrice = model.cost
        attributes.productId = model.productId
        attributes.productName = model.title
        attributes.screen = model.screen
        attributes.couponApply = 1
        attributes.originalPrice = model.oldCost
        Analytics.trackEvent(CouponUsedEvent(attributes), activity)
    }

    /**
     * Marks only the plan whose id matches as selected, so "-1" or an unknown id clears every
     * plan; this changes the shared model's EMI objects in place.
     */
    private fun selectEmi(emiId:String?) {
        val model = paymentViewModel.selectedPayment.value?:return
        model.emis?.forEach {
            it.isSelected = (it.emiId == emiId)
        }
        // The same list object is submitted again with its items changed in place, so
        // notifyDataSetChanged forces the rows to redraw.
        emiAdapter.submitList(model.emis)
        emiAdapter.notifyDataSetChanged()
        // Unchecks the pay-in-full row; for "-1" the row's click handlers check it again.
        binding.instalmentLayout.clPayRemaining.isSelected = false
        binding.instalmentLayout.ivPayRemaining.setImageResource(ResR.drawable.unchecked)
    }

    /**
     * A null list is ignored; only an empty list triggers the queued coupon dialog.
     */
    private fun onEmiListChanged(list: ArrayList<*>?) {
        if (list != null && list.isEmpty()) {
            showPendingCouponDialog()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showEmiDetails(emi: Emi) {
        with(binding) {
            paymentPartsLayout.visibility = View.VISIBLE
            tvPaymentPartTitle.text = "Pay in ${emi.split} parts"
            tvPaymentPartChange.visibility = View.VISIBLE
            tvPaymentPartAmount.visibility = View.GONE
            tvPaymentPartPrice.visibility = View.VISIBLE
            tvPaymentPartPrice.text = "₹ ${emi.emiPaymentStructures[0].amount}"
            tvPaymentPartNote.visibility = View.VISIBLE
            tvPaymentPartNote.text = "per ${InstalmentFormatter.getEmiPeriod(emi, resources)}"
            tvTotalLabel.visibility = View.VISIBLE
            tvTotalPrice.visibility = View.VISIBLE
            tvTotalPrice.text = "₹ ${emi.emiPaymentStructures[0].amount}"

            // Change reopens the EMI list with this plan preselected.
            tvPaymentPartChange.setSafeOnClickListener {
                paymentViewModel.paymentEvent.value = EventLiveData(PaymentEvent.Other(emi.emiId))
            }
        }
    }

    /**
     * Selects full payment, which goes through the emiOptionId observer to selectEmi and clears
     * every EMI row.
     */
    private fun selectPayRemaining() {
        emiViewModel.selectEmiOption("-1")
    }
}
