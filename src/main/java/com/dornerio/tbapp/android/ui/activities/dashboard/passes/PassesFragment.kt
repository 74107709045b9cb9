/*
 * Shows a list of passes with a sticky buy button and a coupon section, and starts payment or
 * opens pass and coupon sheets from the user's choices. loadPasses asks PassesViewModel for page
 * data, and handleResult turns the result into the loading, error or list state. On success the
 * list goes both to the adapter and to tbPassBottomSheetViewModel, which then owns the selected
 * pass, the applied coupon and later list updates that flow back through submitPasses. The three
 * view models are created in initViewModel and observed in initViewModelObservers, so init must
 * run before loadPasses. Analytics events are posted as lists arrive, as buttons are clicked and
 * as EventBus events come in between onStart and onStop.
 */
package com.dornerio.tbapp.android.ui.activities.dashboard.passes

import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.ui.R as UiR
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.AddToCartEvent
import com.dornerio.tbapp.analytics.analytics_events.CheckoutEvent
import com.dornerio.tbapp.analytics.analytics_events.VelviRaScreenEvent
import com.dornerio.tbapp.analytics.analytics_events.CouponAppliedEvent
import com.dornerio.tbapp.analytics.analytics_events.InitiatePurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectFeaturesViewedEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewCartEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewContentEvent
import com.dornerio.tbapp.analytics.analytics_events.ItemListEvent as ViewItemListEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.VelviRaFeatureImagesAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponDetailsEvent
import com.dornerio.tbapp.models.course.ValneTro
import com.dornerio.tbapp.models.dynamicCoupons.DynamicCouponResponse
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.DynamicCouponRepository
import app.allpayments.PassPromotionSheet
import app.common.ThemeUtils
import app.common.ViewHelper
import app.common.ViewUtils
import couponsheet.CouponBottomSheetFragment
import de.greenrobot.event.EventBus
import solveTor.DynamicCouponViewModelV2
import livedata.toEventLiveData
import app.pass.PassBottomSheetFragment
import app.pass.CouponPassViewModel as TBPassBottomSheetViewModel
import app.pass.PassViewModelFactory as TBPassBottomSheetViewModelFactory
import app.passes.PassSpacingItemDecoration
import passes.PassesAdapter
import app.passes.PassesViewModel
import app.passes.PassesViewModelFactory
import app.payment.PurchaseAttributes as CheckoutAttributes
import app.payment.CouponAppliedAttributes
import app.payment.DetailsState
import app.payment.InitiatePurchaseEventAttributes
import app.payment.ItemListHolder
import app.payment.ProductViewAttributes
import app.payment.PurchaseAttributes
import retrofit2.HttpException
import app.viewmodel2.ViewModelFactory

class PassesFragment : BaseFragment() {

    /**
     * Source of page data and click events. It is lateinit and set in initViewModel, so any use
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: PassesViewModel

    /**
     * Holds the pass list, the selected pass and the applied coupon. The same instance is handed
     * to the adapter and to every coupon sheet, so they all see one coupon state.
     */
    lateinit var tbPassBottomSheetViewModel: TBPassBottomSheetViewModel

    /**
     * Fetches and applies dynamic coupons. It is built with the coupon bundle that is read from
     * the arguments when the view model is first created.
     */
    lateinit var dynamicCouponViewModelV2: DynamicCouponViewModelV2
    /**
     * Replaced by a new sheet on each showTestPassBottomSheet call. Other classes can read it, but
     * only this class can set it.
     */
    var bottomSheetFragment: PassBottomSheetFragment? = null
        private set
    /**
     * Becomes true once a test pass sheet is requested, and only dismissBottomSheet sets it back
     * to false. resetState uses it to decide whether to dismiss.
     */
    private var bottomSheetShowing = false

    private lateinit var adapter: PassesAdapter
    private var recyclerInitialized = false
    /**
     * The coupon sheet last shown. toggleCouponSheet replaces it only when the current one is not
     * added to a fragment manager.
     */
    var couponDialog: CouponBottomSheetFragment? = null
        private set
    /**
     * Comes from the "pass_ids" argument and is passed to getPassesPageData. When it is non-empty,
     * handleSuccess skips the dynamic coupon fetch.
     */
    private var passIds: String = ""
    /**
     * Comes from the "coupon" argument. It is used once, after the first successful load, and then
     * cleared.
     */
    private var couponCode: String = ""

    private fun ignoreEvent(something: Any?) {}
    private fun ignoreFirstBoolean(something: Boolean?) {}
    private fun ignoreSecondBoolean(something: Boolean?) {}
    private fun ignoreThirdBoolean(something: Boolean?) {}

    init {
        AnalyticsInitializer.initialized
    }

    /**
     * Observes dynamicCouponViewModelV2.loading. Only true resets the coupon; false and null are
     * ignored.
     */
    private fun onRefreshFlagChanged(needsRefresh: Boolean?) {
        if (needsRefresh == true) {
            tbPassBottomSheetViewModel.resetCoupon()
        }
    }

    /**
     * Unchecked cast. A payload that is not a MutableList throws ClassCastException. Both
     * getCouponItems and getFilteredItems feed this method.
     */
    private fun onPassesChanged(passes: Any?) {
        submitPasses(passes as MutableList<Any>)
    }


    /**
     * The coupon view model's loading flag opens or closes the coupon sheet rather than a spinner.
     * A null flag does nothing.
     */
    private fun onCouponSheetFlagChanged(isVisible: Boolean?) {
        isVisible?.let { toggleCouponSheet(it) }
    }

    /**
     * Null is dropped here, and showCouponMessage also drops empty strings.
     */
    private fun onCouponMessageChanged(message: String?) {
        message?.let { showCouponMessage(it) }
    }

    /**
     * Needs an attached context. startPaymentForPass also checks that the context is a
     * BasePaymentActivity.
     */
    private fun onPassSelected(pass: TBPass?) {
        if (pass != null && context != null) startPaymentForPass(pass)
    }

    /**
     * The result list is sent to five analytics trackers in a fixed order. A payload that is not
     * an ArrayList throws ClassCastException.
     */
    private fun onPassListUpdated(payload: Any?) {
        val passes = payload as ArrayList<Any>
        trackViewItems(passes)
        trackPassCheckout(passes)
        trackCartItems(passes)
        trackPurchaseItems(passes)
        trackPassItems(passes)
    }

    private fun onPassRequestResult(state: RequestResult<*>) {
        handleResult(state)
    }

    private fun onPassesLoaded(passes: List<Any>) {
        submitPasses(passes)
    }

    private fun onPlaceholderEvent(payload: Any?) {
        ignoreEvent(payload)
    }

    /**
     * A null state or any other RequestResult subtype falls through to else and leaves the views
     * as they are.
     */
    private fun handleResult(state: RequestResult<*>?) {
        when (state) {
            is RequestResult.Success -> {
                handleSuccess(state)
            }
            is RequestResult.Error -> {
                handleError(state)
            }
            is RequestResult.Loading -> {
                onLoading()
            }
            else -> {
                // no action required at the moment
            }
        }
    }

    private fun onLoading() {
        showLoading()
    }

    /**
     * The empty state is chosen by connectivity at the time of the error, not by the exception
     * type. For example, a timeout while online shows the server error screen.
     */
    private fun handleError(state: RequestResult.Error<*>) {
        val error = state.exception // error of type Throwable
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(error)
        } else {
            onNetworkError(error)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleSuccess(state: RequestResult.Success<*>) {
        // Only in DashboardActivity: when the list contains a TestPassNoticeItem, the
        // daysLeftToExpire of the first such item is passed to setNavSelection.
        val isDashboard = activity is DashboardActivity
        if (isDashboard) {
            val passes = state.data as ArrayList<Any>
            if (passes.any { it is TestPassNoticeItem }) {
                val testPassNoticeItem = passes.first { it is TestPassNoticeItem }
                val testPassNoticeIndex = passes.indexOf(testPassNoticeItem)
                (activity as DashboardActivity)
                    .setNavSelection((passes[testPassNoticeIndex] as TestPassNoticeItem).daysLeftToExpire)
            }
        }
        // Made visible before the list is submitted, because showLoading hid it.
        requireView().findViewById<RecyclerView>(R.id.pass_rv).visibility = View.VISIBLE
        initAdapter(state.data)

        //Filling coupon view model with passes
        tbPassBottomSheetViewModel.setPasses(state.data as MutableList<Any>)
        // Reads the selected pass from tbPassBottomSheetViewModel, so it runs after setPasses has
        // given that view model the list.
        updateBuyButtonText()
        // The sticky bar and its click listener are set up again on every successful load,
        // including retries and reloads after payment.
        setupBuyButton()
        hideLoading()

        // A coupon from the arguments opens the coupon sheet with that code filled in, once.
        // Clearing the field stops later successful loads from opening the sheet again.
        if (!couponCode.isBlank()) {
            toggleCouponSheet(true, couponCode)
            couponCode = ""
        }

        // Dynamic coupons are fetched only when no pass ids were given and the remote config flag
        // is on. The ids sent are those from getTestPassIds.
        if (passIds.isEmpty()) {
            val dynamicCoupon =
                RemoteConfigManager.getInstance().isPassDynamicCouponEnabled
            if (dynamicCoupon) {
                dynamicCouponViewModelV2.getCoupons(tbPassBottomSheetViewModel.getTestPassIds())
            }
        }
    }

    /**
     * Public entry point for new list data. It needs the adapter from initRV and a live view,
     * because requireView throws IllegalStateException after onDestroyView. The coupon views and
     * the buy button are refreshed after every submit.
     */
    fun submitPasses(passes: List<Any>) {
        adapter.submitList(passes)
        updateCouponViews(tbPassBottomSheetViewModel.isCouponApplied())
        updateBuyButtonForPasses(passes)
    }

    /**
     * Only Success is acted on. Errors and loading states from the coupon fetch leave the screen
     * unchanged.
     */
    private fun handleDynamicCouponResult(state: RequestResult<*>?) {
        when (state) {
            is RequestResult.Success -> {
                handleDynamicCouponSuccess(state)
            }
            else -> {
                // no action required at the moment
            }
        }
    }

    /**
     * Data that is not a DynamicCouponResponse is ignored.
     */
    private fun handleDynamicCouponSuccess(state: RequestResult.Success<*>) {
        val couponList = state.data
        if (couponList is DynamicCouponResponse) {
            tbPassBottomSheetViewModel.addCouponList(couponList)
        }
    }

    /**
     * On show, a new dialog is built each time, but it is shown only if the current one is not
     * added; a second request while one is open discards the new instance. On hide, the sheet is
     * dismissed only if it is added. trackApplyCouponClicked runs on both paths, even when the
     * context is null.
     */
    private fun toggleCouponSheet(show: Boolean, directCoupon: String = "") {
        if (show && context != null) {
            // Without the bottom sheet argument, all three values are empty strings.
            val map = bottomSheetArguments
            val bundle = Bundle()
            bundle.putParcelable(
                "bundle",
                DynamicCouponBundle(
                    map.getValue("_for"),
                    map.getValue("itemType"),
                    map.getValue("itemId")
                )
            )
            // A blank code such as "  " is not passed to the sheet.
            if (!directCoupon.isBlank()) {
                bundle.putString("direct_coupon", directCoupon)
            }

            val dialog = CouponBottomSheetFragment
                .newInstance(bundle, tbPassBottomSheetViewModel)

            // The `!= true` check also covers a null couponDialog, so the first request always
            // shows.
            if (couponDialog?.isAdded != true) {
                couponDialog = dialog
                dialog.show(parentFragmentManager, "")
            }
        } else {
            // Dismissing only an added dialog avoids calling dismiss on a sheet that was never
            // shown or is already gone.
            if (context != null && couponDialog?.isAdded == true) {
                couponDialog?.dismiss()
            }
        }
        trackApplyCouponClicked()
    }

    /**
     * A message equal to the view model's invalid-code value is replaced by the localized string.
     * Any other message is shown as it is.
     */
    private fun showCouponMessage(message: String?) {
        if (!message.isNullOrEmpty()) {
            if (message == tbPassBottomSheetViewModel.getInvalidCouponCode()) {
                Common.showToastMessage(context, getString(R.string.invalid_coupon_code))
            } else {
                Common.showToastMessage(context, message)
            }
        }
    }

    /**
     * Bound to the coupon_code_remove_tv link in updateCouponViews. Clicking it clears the coupon,
     * and the view model's observers then redraw the section.
     */
    private fun onApplyCouponClick(v: View) {
        tbPassBottomSheetViewModel.resetCoupon()
    }

    private fun onNetworkRetryClick(v: View) = retry()

    private fun onServerRetryClick(v: View) = retry()

    private fun retry() {
        loadPasses()
    }

    /**
     * Calls showLoading on the coupon view model. Its getLoading LiveData is routed to
     * onCouponSheetFlagChanged, which is how the "more offers" link reaches the coupon sheet.
     */
    private fun onMoreOfferClick(view: View) {
        tbPassBottomSheetViewModel.showLoading()
    }

    private fun handleCouponResult(state: RequestResult<*>?) {
        when (state) {
            is RequestResult.Success -> {
                handleCouponSuccess(state)
            }
            else -> {
                // no action required at the moment
            }
        }
    }

    /**
     * A null couponCode becomes "". The local val shadows the couponCode field, which stays
     * unchanged.
     */
    private fun handleCouponSuccess(state: RequestResult.Success<*>) {
        val couponDetails = state.data
        if (couponDetails is CouponCodeResponse) {
            val couponCode = couponDetails.couponCode.orEmpty()
            tbPassBottomSheetViewModel.applyCoupon(couponDetails, couponCode)
        }
    }

    /**
     * Shows the no-network container, hides the error and progress containers, fades the panel in
     * and shows a toast. The list is left hidden by the earlier showLoading.
     */
    private fun onNetworkError(e: Throwable) {
        val noNetworkContainer = view?.findViewById<View>(UiR.id.empty_state_no_network_container)
        noNetworkContainer?.visibility = View.VISIBLE
        val errorStateContainer = view?.findViewById<View>(UiR.id.empty_state_error_container)
        errorStateContainer?.visibility = View.GONE
        val progressBarContainer = view?.findViewById<View>(UiR.id.progress_bar_container)
        progressBarContainer?.visibility = View.GONE
        ViewUtils.fadeIn(view?.findViewById(UiR.id.empty_state_no_network_container))
        Common.showErrorMessage(requireContext(), this.getString(R.string.network_not_found))
    }

    /**
     * Mirrors onNetworkError for the server error container. It also shows the mapped error
     * message and posts an error analytics event.
     */
    private fun onServerError(e: Throwable) {
        val errorStateContainer = view?.findViewById<View>(UiR.id.empty_state_error_container)
        errorStateContainer?.visibility = View.VISIBLE

        val noNetworkContainer = view?.findViewById<View>(UiR.id.empty_state_no_network_container)
        noNetworkContainer?.visibility = View.GONE

        val progressBarContainer = view?.findViewById<View>(UiR.id.progress_bar_container)
        progressBarContainer?.visibility = View.GONE

        ViewUtils.fadeIn(view?.findViewById(UiR.id.empty_state_error_container))
        val exceptionMessage = NetworkUtils.getErrorMessage(
            requireContext(), e
        )
        Common.showErrorMessage(requireContext(), exceptionMessage)
        postServerError(e)
    }

    /**
     * For an HttpException, errorCode is -1 when there is no raw response. api becomes the text
     * "null" when the URL is missing, because toString is called on a nullable value. Other
     * exceptions leave both fields at their defaults.
     */
    private fun postServerError(e: Throwable) {
        val attributes = ErrorStateEventAttributes()
        attributes.screen = Analytics.getCurrentScreenName()
        attributes.errorMsg = NetworkUtils.getErrorMessage(context, e)
        attributes.fileLineNo = getFileLineNo()
        attributes.setConstantAttributes(requireContext())
        if (e is HttpException) {
            attributes.errorCode = e.response()?.raw()?.code ?: -1
            attributes.api = e.response()?.raw()?.request?.url?.toUrl().toString()
        }
        postErrorEvent(attributes, e)
    }

    /**
     * Shows the sticky bar and the coupon section. A click sends the button's current text to
     * setClickTextOnSelectedPass, so the text set by updateBuyButtonForPasses, such as the
     * free-pass label, is what gets recorded.
     */
    private fun setupBuyButton() {
        requireView().findViewById<ConstraintLayout>(R.id.pass_buy_sticky_cl).visibility = View.VISIBLE
        showCouponSection()

        with(ViewHelper) {
            requireView().findViewById<Button>(R.id.buy_pass_btn).setDebouncedClickListener {
                tbPassBottomSheetViewModel.setClickTextOnSelectedPass(
                    requireView().findViewById<Button>(R.id.buy_pass_btn).text.toString()
                )
            }
        }
    }

    private fun showCouponSection() {
        // The inner layout is looked up inside the offer_include layout. A missing inner view is
        // skipped through the null-safe call.
        val couponApplyLayout = requireView().findViewById<ConstraintLayout>(R.id.offer_include)
            .findViewById<ViewGroup>(R.id.coupon_apply_cl)
        couponApplyLayout?.visibility = View.VISIBLE
    }

    /**
     * A payload that is not a TBPass throws ClassCastException. The sheet goes on
     * childFragmentManager, while the coupon sheet uses parentFragmentManager.
     */
    private fun showPassDetailsSheet(passDetails: Any?) {
        val pass = passDetails as TBPass
        PassPromotionSheet
            .newInstance(pass)
            .show(childFragmentManager, "")
    }

    private fun dismissBottomSheet() {
        bottomSheetFragment?.dismiss()
        bottomSheetShowing = false
    }

    private fun onPassDetailsChanged(passDetails: Any?) {
        showPassDetailsSheet(passDetails)
    }

    /**
     * The source is chosen in order: add-more-days wins over renew, and with both false it is
     * "passPage". For example, (false, true, false) gives "passAddMoreDays". The bundle always has
     * item type "testPass" and an empty item id.
     */
    private fun showTestPassBottomSheet(
        sourceScreen: String,
        ctaName: String,
        isTestPassOfferAvailableForUser: Boolean,
        isCTAAddMoreDays: Boolean,
        isCtaRenewPass: Boolean
    ) {
        val source: String
        source = if (isCTAAddMoreDays) "passAddMoreDays"
        else if (isCtaRenewPass) "passRenewal" else "passPage"

        val bundle = TBPassBottomSheetBundle(
            sourceScreen,
            ctaName, isTestPassOfferAvailableForUser, "testPass", source, ""
        )
        val args = Bundle()
        args.putParcelable(PassBottomSheetFragment.bundleKey, bundle)
        bottomSheetFragment = PassBottomSheetFragment.newInstance(args)

        // Observers are attached to each new sheet before it is shown, so its first emissions
        // reach this fragment.
        observeBottomSheet()

        if (!bottomSheetFragment!!.isVisible) {
            fragmentManager?.let {
                bottomSheetFragment!!.show(
                    it,
                    PassBottomSheetFragment.tagName
                )
            }
        }

        bottomSheetShowing = true
    }

    /**
     * Both observers use viewLifecycleOwner and end when the view is destroyed. The sheet's string
     * output is an item id passed on to the coupon dialog.
     */
    private fun observeBottomSheet() {
        bottomSheetFragment!!.booleanLiveData.observe(viewLifecycleOwner, this::onUserChanged)
        bottomSheetFragment!!.stringLiveData.observe(
            viewLifecycleOwner,
            this::updateDialogSelection
        )
    }

    /**
     * When the sheet reports true, the stored test passes and the applied coupon are cleared.
     * False does nothing.
     */
    private fun onUserChanged(isSwitched: Boolean) {
        if (isSwitched) {
            MySharedPreferences.clearTestPasses()
            tbPassBottomSheetViewModel.resetCoupon()
        }
    }

    /**
     * Does nothing when no coupon dialog has been shown yet.
     */
    private fun updateDialogSelection(itemId: String) {
        couponDialog?.updatePassId(itemId)
        couponDialog?.refreshCouponList(itemId)
    }

    /**
     * Needs the host activity to be a BasePaymentActivity. Any other host throws
     * ClassCastException, and a detached fragment fails on the `!!`.
     */
    private fun onValneTroSelected(valneTro: ValneTro?) {
        if (valneTro != null) {
            val baseActivity = activity as BasePaymentActivity?
            baseActivity!!.startPayment(valneTro)
        }
    }

    /**
     * Unlike onValneTroSelected, this checks the host type first, so other hosts are ignored.
     */
    private fun onPaymentPassSelected(payload: TBPass?) {
        if (payload != null && activity is BasePaymentActivity) {
            startPaymentForPass(payload)
        }
    }

    /**
     * Changes the given TBPass before payment: it sets item type "passPage", clears the item id
     * and attaches the coupon bundle from the arguments.
     */
    private fun startPaymentForPass(pass: TBPass) {
        val ctx = context
        if (ctx != null && ctx is BasePaymentActivity) {
            pass.itemType = "passPage"
            pass.itemId = ""
            pass.dynamicCouponBundle = buildCouponBundle()
            ctx.startPayment(pass)
        }
    }

    /**
     * The state containers are optional, but the list view is not: requireView throws if the view
     * is gone.
     */
    private fun showLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.pass_rv).visibility = View.GONE
    }

    /**
     * The opposite of showLoading: all three state containers are hidden and the list is shown.
     */
    private fun hideLoading() {
        view?.findViewById<View>(UiR.id.progress_bar_container)?.visibility = View.GONE
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility =
            View.GONE
        view?.findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.pass_rv).visibility = View.VISIBLE
    }

    /**
     * There are three states. No coupon: theme offer icon, remote config text, "view offers" link,
     * remove link hidden. Coupon applied to the selected pass: green tick, offer-applied text,
     * remove link shown. Coupon applied but not to the selected pass: flag icon, not-applicable
     * text, remove link hidden.
     */
    private fun updateCouponViews(isCouponApplied: Boolean) {
        val view = this.requireView()
        val couponInclude = view.findViewById<View>(R.id.offer_include)
        val applyCouponTv = couponInclude.findViewById<TextView>(R.id.coupon_code_remove_tv)
        val couponTv = couponInclude.findViewById<TextView>(R.id.coupon_code_tv)
        val moreOffersTv = couponInclude.findViewById<TextView>(R.id.more_offer_tv)
        val ivTick = couponInclude.findViewById<ImageView>(R.id.tick_iv)
        // The remove text is always set; only its visibility changes from state to state.
        applyCouponTv?.text = this.getString(R.string.remove_with_underline)
        if (isCouponApplied) {
            // The applied coupon may not cover the currently selected pass, so the selected pass's
            // own flag decides between the two applied states.
            val isCouponApplicable = tbPassBottomSheetViewModel.getSelectedPass().isCouponApplied
            if (isCouponApplicable) {
                ivTick?.visibility = View.VISIBLE
                couponTv?.visibility = View.VISIBLE
                applyCouponTv?.visibility = View.VISIBLE
                ivTick?.setImageResource(R.drawable.ic_green_tick)
                couponTv?.text = getString(R.string.offer_applied)
                moreOffersTv?.text = RemoteConfigManager.getInstance().dynamicCouponMoreOffersCta
            } else {
                ivTick?.visibility = View.VISIBLE
                couponTv?.visibility = View.VISIBLE
                applyCouponTv?.visibility = View.GONE
                ivTick?.setImageResource(R.drawable.flag_option_selected)
                couponTv?.text = this.getString(R.string.coupon_not_applicable_on_selected_pass)
                moreOffersTv?.text = RemoteConfigManager.getInstance().dynamicCouponMoreOffersCta
            }
        } else {
            ivTick?.visibility = View.VISIBLE
            couponTv?.visibility = View.VISIBLE
            applyCouponTv?.visibility = View.GONE
            // The icon comes from a theme attribute, so it needs the image view's themed context.
            if (ivTick != null) {
                ivTick.setImageResource(
                    ThemeUtils.getResourceIdFromAttr(
                        ivTick.context, R.attr.ic_offer_tag_circular
                    )
                )
            }
            couponTv?.text = RemoteConfigManager.getInstance().dynamicCouponText
            moreOffersTv?.text =
                RemoteConfigManager.getInstance().dynamicCouponViewOffersCta
        }

        // The listeners are set again on every update and replace the earlier ones.
        moreOffersTv?.setOnClickListener { view: View -> onMoreOfferClick(view) }
        applyCouponTv?.setOnClickListener { view: View -> onApplyCouponClick(view) }
    }

    /**
     * Replaces "{Pass}" in the string resource with the selected pass title. For example, "Buy
     * {Pass}" with title "Pro" gives "Buy Pro". A null title leaves the button text unchanged.
     */
    private fun updateBuyButtonText() {
        if (tbPassBottomSheetViewModel.getSelectedPass().title != null) {
            val button = requireView().findViewById<Button>(R.id.buy_pass_btn)
            button.text = resources.getString(R.string.buy_pass_with_name)
                .replace("{Pass}", tbPassBottomSheetViewModel.getSelectedPass().title)
        }
    }

    /**
     * With exactly one TBPass in the list, that pass sets the text: cost 0 gives the free-pass
     * label, otherwise its own title is used. With zero or several passes, the text from the
     * selected pass stays.
     */
    private fun updateBuyButtonForPasses(passes: List<Any>) {
        updateBuyButtonText()
        val tbPasses = passes.filterIsInstance<TBPass>()
        if (tbPasses.size == 1) {
            val text = tbPasses[0].title
            val button = requireView().findViewById<Button>(R.id.buy_pass_btn)
            button.text = if (tbPasses[0].cost == 0) {
                resources.getString(R.string.claim_free_pass)
            } else {
                resources.getString(R.string.buy_pass_with_name).replace("{Pass}", text)
            }
        }
    }

    private fun logValneTroDetails(valneTro: ValneTro) {
        if (!valneTro.module.isNullOrEmpty()) {
            valneTro.module
        }
        if (!valneTro.clickText.isNullOrEmpty()) {
            valneTro.clickText
        }
    }

    /**
     * A null or empty module or click text falls back to "testPassStartsFrom" and "Buy Test Pass".
     * Offer availability is false when the metadata is missing. Add-to-cart is tracked before the
     * sheet opens.
     */
    private fun onPassBuyClicked(pass: TBPass) {
        val module: String =
            if (pass.module?.isNotEmpty() == true) pass.module else "testPassStartsFrom"
        val ctaName: String =
            if (pass.clickText?.isNotEmpty() == true) pass.clickText else "Buy Test Pass"
        trackAddToCart(pass)
        showTestPassBottomSheet(
            module,
            ctaName,
            pass.testPassOffersMetadata?.isOfferAvailable ?: false,
            isCTAAddMoreDays = false,
            isCtaRenewPass = false
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.passes_fragment, container, false)
    }

    /**
     * Order matters. initViewModel must come before initRV, because the adapter takes the view
     * models, and before initViewModelObservers. The view-based steps need onViewCreated. View
     * models are scoped to the fragment and survive a new view, but the observers are registered
     * again for each view lifecycle.
     */
    private fun init() {
        readArguments()
        initViewModel()
        initRV()
        initViewModelObservers()
        initNetworkContainer()
        trackScreenViewed()
    }

    /**
     * A missing key keeps the current value, and a null string value becomes "".
     */
    private fun readArguments() {
        val args = this.arguments

        if (args != null) {
            if (args.containsKey("pass_ids")) {
                passIds = args.getString("pass_ids") ?: ""
            }
            if (args.containsKey("coupon")) {
                couponCode = args.getString("coupon") ?: ""
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        // The first load starts only after init, so the result observers are already attached.
        loadPasses()
    }

    override fun onStart() {
        super.onStart()
        // The registration check avoids registering twice. While registered, the two
        // onEventMainThread methods receive posted CouponDetailsEvent and TBPass events on the
        // main thread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // A screen view is tracked on every resume, not only on the first display.
        Analytics.trackScreenViewEvent(ScreenViewEvent("Pass"), context)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Unregistering in onStop pairs with onStart, so no events arrive while the fragment is
     * stopped.
     */
    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The retry link in both empty states reloads the page in the same way.
     */
    private fun initNetworkContainer() {
        view?.findViewById<View>(UiR.id.empty_state_no_network_container)
            ?.findViewById<TextView>(R.id.retry)?.setOnClickListener { v ->
                onNetworkRetryClick(
                    v
                )
            }
        view?.findViewById<View>(UiR.id.empty_state_error_container)
            ?.findViewById<TextView>(R.id.retry)?.setOnClickListener { v ->
                onServerRetryClick(
                    v
                )
            }
    }

    /**
     * Three sources feed submitPasses: getCouponItems, getFilteredItems and passesItems. LiveData
     * gives a new observer its current value, so a recreated view repaints from the view models'
     * last state.
     */
    private fun initViewModelObservers() {
        tbPassBottomSheetViewModel.getCouponItems().observe(viewLifecycleOwner) { onPassesChanged(it) }
        tbPassBottomSheetViewModel.getFilteredItems().observe(viewLifecycleOwner) { onPassesChanged(it) }
        tbPassBottomSheetViewModel.getLoading().observe(viewLifecycleOwner) {
            onCouponSheetFlagChanged(it)
        }
        tbPassBottomSheetViewModel.getErrorMessage().observe(viewLifecycleOwner) {
            onCouponMessageChanged(it)
        }
        tbPassBottomSheetViewModel.getSelectedPassData().observe(viewLifecycleOwner) { onPassSelected(it) }
        tbPassBottomSheetViewModel.getResultList().observe(viewLifecycleOwner) {
            onPassListUpdated(it)
        }
        viewModel.passesResult.observe(viewLifecycleOwner) { onPassRequestResult(it) }
        viewModel.passesItems.observe(viewLifecycleOwner) { onPassesLoaded(it) }
        viewModel.pageData.observe(viewLifecycleOwner) { onPlaceholderEvent(it) }
        viewModel.valneTroEnabled.observe(viewLifecycleOwner) { ignoreFirstBoolean(it) }
        viewModel.passesLoading.observe(viewLifecycleOwner) { ignoreSecondBoolean(it) }
        viewModel.tbPass.observe(viewLifecycleOwner) { onPaymentPassSelected(it) }
        viewModel.valneTroClick.observe(viewLifecycleOwner) { onValneTroSelected(it) }
        viewModel.valneTro.observe(viewLifecycleOwner) { logValneTroDetails(it) }
        viewModel.tbPassClick.observe(viewLifecycleOwner) { onPassBuyClicked(it) }
        viewModel.bannerVisible.observe(viewLifecycleOwner) { ignoreThirdBoolean(it) }
        // Notice clicks open the add-more-days sheet, and testPassNoticeSeen opens the renew
        // sheet. Neither passes offer availability.
        viewModel.testPassNoticeClicked.observe(viewLifecycleOwner) {
            showTestPassBottomSheet("testPassNoticeAddMoreDays", "Add More Days", false, true, false)
        }
        viewModel.testPassNoticeSeen.observe(viewLifecycleOwner) {
            showTestPassBottomSheet("testPassNoticeRenewPass", "Renew Pass", false, false, true)
        }
        tbPassBottomSheetViewModel.getPassItemClicks().observe(viewLifecycleOwner) {
            onPassDetailsChanged(it)
        }
        // The three dynamic coupon streams are wrapped with toEventLiveData before they are
        // observed.
        dynamicCouponViewModelV2.couponsResult.toEventLiveData().observe(viewLifecycleOwner) {
            handleDynamicCouponResult(it)
        }
        dynamicCouponViewModelV2.applyResult.toEventLiveData().observe(viewLifecycleOwner) {
            handleCouponResult(it)
        }
        dynamicCouponViewModelV2.loading.toEventLiveData().observe(viewLifecycleOwner) {
            onRefreshFlagChanged(it)
        }
    }

    /**
     * This one call serves the first load, retry, payment success and resetState.
     */
    private fun loadPasses() {
        viewModel.getPassesPageData(passIds)
    }

    /**
     * Rebuilt on every read. When the arguments hold a TBPassBottomSheetBundle under bundleKey,
     * its three values are used; otherwise all three are "". A key that maps to null fails on the
     * `!!`.
     */
    private val bottomSheetArguments: Map<String, String>
        get() {
            val map: MutableMap<String, String> = LinkedHashMap()
            if (arguments != null && requireArguments().containsKey(
                    PassBottomSheetFragment.bundleKey
                )
            ) {
                val bundle =
                    requireArguments().getParcelable<Parcelable>(PassBottomSheetFragment.bundleKey) as TBPassBottomSheetBundle?
                map["_for"] = bundle!!._for
                map["itemType"] = bundle.itemType
                map["itemId"] = bundle.itemId
            } else {
                map["_for"] = ""
                map["itemType"] = ""
                map["itemId"] = ""
            }
            return map
        }

    //region Update UI

    private fun initRV() {
        requireView().findViewById<RecyclerView>(R.id.pass_rv).layoutManager = LinearLayoutManager(activity)

        // The spacing decoration is added only when the RecyclerView has none, so each new view
        // gets it once. The layout manager and the adapter are set on every call.
        if (requireView().findViewById<RecyclerView>(R.id.pass_rv).itemDecorationCount == 0) {
            recyclerInitialized = true
            requireView().findViewById<RecyclerView>(R.id.pass_rv)
                .addItemDecoration(PassSpacingItemDecoration(requireContext()))
        }

        // The adapter receives all three view models and the activity's fragment manager, so it
        // can start sheets and clicks on its own.
        adapter = PassesAdapter(
            requireContext(),
            viewModel,
            tbPassBottomSheetViewModel,
            dynamicCouponViewModelV2,
            requireActivity().supportFragmentManager
        )
        requireView().findViewById<RecyclerView>(R.id.pass_rv).adapter = adapter
    }

    //endregion

    private fun initViewModel() {
        // Scoped to this fragment, so after the first creation the factories are not called again
        // and the same instances are returned.
        tbPassBottomSheetViewModel =
            ViewModelProvider(
                this,
                TBPassBottomSheetViewModelFactory(resources)
            )
                .get<TBPassBottomSheetViewModel>(TBPassBottomSheetViewModel::class.java)

        viewModel = ViewModelProvider(
            this,
            PassesViewModelFactory(resources)
        )
            .get<PassesViewModel>(PassesViewModel::class.java)
        dynamicCouponViewModelV2 = ViewModelProvider(
            this,
            ViewModelFactory(DynamicCouponViewModelV2::class) {
                // buildCouponBundle runs only when the factory is used, so the bundle reflects the
                // arguments at first creation.
                DynamicCouponViewModelV2(DynamicCouponRepository(), buildCouponBundle())
            }
        ).get(DynamicCouponViewModelV2::class.java)
    }

    /**
     * getValue cannot miss a key here, because bottomSheetArguments always fills "_for",
     * "itemType" and "itemId".
     */
    private fun buildCouponBundle(): DynamicCouponBundle {
        val bundle: Map<String, String> = bottomSheetArguments

        return DynamicCouponBundle(
            bundle.getValue("_for"),
            bundle.getValue("itemType"),
            bundle.getValue("itemId")
        )
    }

    private fun initAdapter(data: Any?) {
        // Unchecked cast. Data that is not a List throws ClassCastException.
        submitPasses(data as List<Any>)
    }

    fun onEventMainThread(couponDetailsEvent: CouponDetailsEvent) {
        trackCouponApplied(couponDetailsEvent)
    }

    fun onEventMainThread(tbPass: TBPass) {
        trackPassViewed(tbPass)
    }

    /**
     * Public hook that reloads the page so that changes made by the payment are shown.
     */
    fun onPaymentSuccess() {
        loadPasses()
    }

    /**
     * Redraws the coupon section in the no-coupon state right away, without waiting for the view
     * model observers.
     */
    fun removeAppliedCoupon() {
        tbPassBottomSheetViewModel.resetCoupon()
        updateCouponViews(false)
    }

    /**
     * Builds "SimpleName.method():line" from frame index 3 of the current thread's stack, so the
     * result depends on how many frames sit above this call. For class a.b.C, method m, line 10 it
     * returns "C.m():10".
     */
    private fun getFileLineNo(): String {
        val className = Thread.currentThread().stackTrace[3]
            .className // uses Thread class return its current stack trace
        val fileName = className.substring(
            className.lastIndexOf(".") + 1
        ) // simple class name
        val methodName = Thread.currentThread().stackTrace[3]
            .methodName // method name of execution
        val lineNumber = Thread.currentThread().stackTrace[3]
            .lineNumber // line number of execution
        return "$fileName.$methodName():$lineNumber"
    }

    /**
     * Dismisses the test pass sheet only if this fragment believes it is showing. It then clears
     * the stored test and course passes and reloads.
     */
    fun resetState() {
        if (bottomSheetShowing) dismissBottomSheet()
        MySharedPreferences.clearTestPasses()
        MySharedPreferences.clearCoursePasses()
        loadPasses()
    }


    //Analytics
    private fun trackScreenViewed() {
        // Log screen viewed event
        Analytics.trackEvent(
            VelviRaScreenEvent(),
            requireView()
                .context
        )
    }

    /**
     * Builds purchase attributes for a single pass. The coupon flag comes from the stored coupon
     * code. The expired, active and hours-left values come from the stored pass meta; without the
     * meta, both flags are false and hours left is 0.
     */
    private fun trackPassViewed(tbPass: TBPass) {
        val `val` = InitiatePurchaseEventAttributes()
        val payload = arrayListOf<Any>(tbPass)

        `val`.items = (payload)
        `val`.productId = (tbPass._id)
        `val`.type = ("GlobalPass")
        `val`.productSubType = ("")
        `val`.duration = (tbPass.durationInDays)
        `val`.originalPrice = (tbPass.cost)
        `val`.productName = ("GlobalPass")
        `val`.originalPrice = (tbPass.oldCost)
        `val`.productName = (tbPass.title)
        `val`.price = (tbPass.cost.toDouble())
        `val`.contentType = ("product")
        `val`.itemCategory = ("GlobalPass")
        `val`.itemName = (tbPass.title)
        `val`.isPass = (true)
        `val`.quantity = (1)

        `val`.couponApplied = (!TextUtils.isEmpty(MySharedPreferences.getCouponCode()))
        `val`.hasExpiredPass = (
            MySharedPreferences.getTbPassMeta() != null &&
                !MySharedPreferences.getTbPassMeta().isUnderValidity
        )
        `val`.hoursLeftBeforePurchase = (if (MySharedPreferences.getTbPassMeta() != null) MySharedPreferences.getTbPassMeta().hoursLeft else 0)
        `val`.hasActivePass = (
            MySharedPreferences.getTbPassMeta() != null &&
                MySharedPreferences.getTbPassMeta().isUnderValidity
        )

        // When the current screen is "Pass Popup", the previous screen name is reported instead.
        val screenName: String = if (Analytics.getCurrentScreenName() == "Pass Popup") {
            Analytics.getPreviousScreenName()
        } else {
            Analytics.getCurrentScreenName()
        }
        `val`.screen = (screenName)
        `val`.isRenewal = (false)

        Analytics.trackEvent(
            InitiatePurchaseEvent(`val`),
            context
        )
    }

    /**
     * One ViewContent event for the whole list, with an empty product id and a value of 0.
     */
    private fun trackPassCheckout(payload: ArrayList<Any>) {
        val attribute = ProductViewAttributes()
        attribute.setProductId("")
        attribute.setProductType("GlobalPass")
        attribute.setProductSubType("")
        attribute.setItems(payload)
        attribute.setProductName("GlobalPass")
        attribute.setContentType("product")
        attribute.setItemCategory("GlobalPass")
        attribute.setCurrency("INR")
        attribute.setValue(0)
        Analytics.trackEvent(ViewContentEvent(attribute), requireView().context)
    }

    /**
     * One AddToCart event for the whole list, with value 0.0, tagged with
     * Analytics.ServicesName.BRANCH.
     */
    private fun trackCartItems(passes: ArrayList<Any>) {

        val payload = DetailsState()
        payload.itemId = ("")
        payload.itemName = ("GlobalPass")
        payload.itemCategory2 = ("")
        payload.items = (passes)
        payload.setPlaceholderOne("GlobalPass")
        payload.setPlaceholderTwo("product")
        payload.itemCategory = ("GlobalPass")
        payload.currency = ("INR")
        payload.value = (0.0)

        val event = AddToCartEvent(payload)
        event.setServicesName(Analytics.ServicesName.BRANCH)

        Analytics.trackEvent(event, context)
    }

    /**
     * The single-pass version of trackCartItems: it carries the pass id and its cost as the value.
     */
    private fun trackAddToCart(pass: TBPass) {
        val payload = DetailsState()
        payload.itemId = (pass._id)
        payload.itemName = ("GlobalPass")
        payload.itemCategory2 = ("")
        payload.items = (arrayListOf<Any>(pass))
        payload.setPlaceholderOne("GlobalPass")
        payload.setPlaceholderTwo("product")
        payload.itemCategory = ("GlobalPass")
        payload.currency = ("INR")
        payload.value = (pass.cost.toDouble())
        val event = AddToCartEvent(payload)
        event.setServicesName(Analytics.ServicesName.BRANCH)
        Analytics.trackEvent(event, context)
    }

    /**
     * The label is the screen name at the time the list is posted.
     */
    private fun trackViewItems(passes: ArrayList<Any>) {
        val payload = ItemListHolder()
        payload.items = (passes)
        payload.label = (Analytics.getCurrentScreenName())
        Analytics.trackEvent(
            ViewItemListEvent(payload),
            context
        )
    }

    /**
     * Describes the pass selected when the coupon sheet is toggled. A null id or title becomes "",
     * and a null type becomes "GlobalPass".
     */
    private fun trackApplyCouponClicked() {
        val pass = tbPassBottomSheetViewModel.getSelectedPass()
        val valneTroAttributes = VelviRaFeatureImagesAttributes()
        valneTroAttributes.setScreen(Analytics.getCurrentScreenName())
        valneTroAttributes.setProductID(pass._id ?: "")
        valneTroAttributes.setProductName(pass.title ?: "")
        valneTroAttributes.setProductCost(pass.cost.toString())
        valneTroAttributes.setProductType(pass.type ?: "GlobalPass")
        Analytics.trackEvent(
            SelectFeaturesViewedEvent(
                valneTroAttributes,
                "apply_coupon_clicked"
            ),
            context
        )
    }

    /**
     * Only TBPass items are reported. The discount is oldCost minus cost, so 999 and 799 give 200.
     * Each list is joined as quoted values, so ids a and b give "\"a\",\"b\"", and an empty list
     * gives "".
     */
    private fun trackCouponApplied(couponDetailsEvent: CouponDetailsEvent) {
        val item = couponDetailsEvent.item
        if (item != null && item is TBPass) {
            val attributes  = CouponAppliedAttributes()
            attributes.setSuccess(couponDetailsEvent.isSuccess)
            attributes.setCurrency("INR")
            attributes.setFinalPrice(item.cost)

            attributes.setDiscountAmount((item.oldCost - item.cost))
            attributes.setCouponCode(couponDetailsEvent.couponCode)

            attributes.setPassIds(couponDetailsEvent.passIdAL.joinToString(",") { s -> "\"" + s + "\"" })

            attributes.setPassTitles(couponDetailsEvent.passTitleAl.joinToString(",") { s -> "\"" + s + "\"" })

            attributes.setPassDurations(couponDetailsEvent.passDurationAL.joinToString(",") { s -> "\"" + s + "\"" })

            attributes.setScreen(Analytics.getCurrentScreenName())
            attributes.setProductType("GlobalPass")
            attributes.setCost(item.cost)
            attributes.setOldCost(item.oldCost)
            attributes.setPlatform("Android")
            Analytics.trackEvent(CouponAppliedEvent(attributes), context)
        }
    }

    /**
     * One ViewCart event per TBPass in the list; rows of other types, such as notice items, are
     * skipped.
     */
    private fun trackPurchaseItems(passes: ArrayList<Any>) {
        for (item in passes) {
            if (item is TBPass) {
                val pass = item

                val attribute = PurchaseAttributes()
                attribute.setProductId(pass._id)
                attribute.setProductName(pass.title)
                attribute.setProductType("GlobalPass")
                attribute.setScreen(Analytics.getCurrentScreenName())
                attribute.setQuantity(1L)
                attribute.setOldCost(pass.oldCost)
                attribute.setCost(pass.cost)
                attribute.setCurrency("INR")

                val event = ViewCartEvent(attribute)
                Analytics.trackEvent(event, context)
            }
        }
    }

    /**
     * Same shape as trackPurchaseItems, but posts one CheckoutEvent per TBPass.
     */
    private fun trackPassItems(passes: ArrayList<Any>) {
        for (item in passes) {
            if (item is TBPass) {
                val pass = item

                val attribute = CheckoutAttributes()
                attribute.setProductId(pass._id)
                attribute.setProductName(pass.title)
                attribute.setProductType("GlobalPass")
                attribute.setScreen(Analytics.getCurrentScreenName())
                attribute.setQuantity(1L)
                attribute.setOldCost(pass.oldCost)
                attribute.setCost(pass.cost)
                attribute.setCurrency("INR")

                val event = CheckoutEvent(attribute)
                Analytics.trackEvent(event, context)
            }
        }
    }

    companion object {
        @JvmOverloads
        fun newInstance(bundle: Bundle? = null): PassesFragment {
            val fragment = PassesFragment()
            if (bundle != null) {
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
