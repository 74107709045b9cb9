/*
 * Shows a full-height bottom-sheet dialog that lists passes to buy, with a header, an offer strip,
 * a referral strip and a buy button, all driven by CouponPassViewModel's LiveData. onViewCreated
 * reads the arguments, sets up the list, creates the view model, registers observers, asks for the
 * passes, logs an open event and may open the coupon sheet. The first page payload from
 * getPassList is split by type: header, coupon, CTA and referral items go to included views, and
 * passes go to PassAdapter. Later filtered or coupon payloads rebind the list without logging or a
 * referral. The loading stream opens a coupon sheet that shares this view model, and the
 * selected-pass stream hands payment data to the host activity.
 */
package app.pass

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.analytics.analytics_events.ItemListEvent
import com.dornerio.tbapp.analytics.analytics_events.PassOpenedEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewCartEvent
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.passes.PassesEventAttributes
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.referral.ReferInformationItem
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCTA
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCoupon
import com.dornerio.tbapp.models.viewType.PassPageTitle
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.prefs.MySharedPreferences
import app.common.ThemeUtils
import app.payment.ItemListHolder
import app.payment.PurchaseAttributes
import app.payment.PurchaseEventAttributes
import app.allpayments.PassPromotionSheet
import app.ui.messages.MessageHelper
import app.text.HtmlUtils
import couponsheet.CouponBottomSheetFragment
import kotlinx.android.synthetic.main.tb_pass_bottomsheet.*
import kotlinx.android.synthetic.main.tb_pass_bottomsheet.view.*
import java.util.Date

/**
 * Build through newInstance. readArguments, trackPassOpened and bundleParams call
 * requireArguments, which throws if no arguments were set.
 */
class PassBottomSheetFragment:BottomSheetDialogFragment() {

    /**
     * Assigned in initViews. scrollToSelectedPass uses it on the first page bind, so initViews has
     * to run before the observers can deliver data.
     */
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Null until the first list bind creates the adapter. The coupon-items observer skips binding
     * while it is still null.
     */
    var passAdapter: PassAdapter? =null
        private set
    /**
     * Lateinit and set only by readArguments when the bundle argument holds a non-null
     * TBPassBottomSheetBundle. The selected-pass observer reads both fields, so reading them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var itemType: String
    private lateinit var itemId: String
    /**
     * Scoped to this fragment, and the same instance is handed to PassAdapter and to the coupon
     * sheet, so all three share its state.
     */
    lateinit var viewModel: CouponPassViewModel
    companion object Factory{
        /**
         * Boolean argument. When true, autoOpenIfRequested calls viewModel.showLoading right after
         * setup.
         */
        val openDialogKey ="open_dialog"
        /**
         * Boolean argument. When true, initViews makes limit_include visible; nothing here hides
         * it again.
         */
        val fromPypKey = "fromPyp"
        /**
         * Key of the TBPassBottomSheetBundle parcelable that supplies the item id, type, _for and
         * analytics fields.
         */
        val bundleKey = "bundle"
        val tagName = "TestPassBottomSheet"

        /**
         * Attaches the caller's bundle unchanged as the fragment arguments. The keys above are
         * read from it later.
         */
        fun newInstance(bundle: Bundle): PassBottomSheetFragment {
            val fragment  = PassBottomSheetFragment()
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Both flags stay false unless their key is present in the arguments and the page bundle is
     * non-null.
     */
    private var openDialog = false
    private var fromPyp = false
    /**
     * Becomes true once PassItemDecoration is added and stays true for the life of this fragment
     * object, so the decoration is added at most once per instance.
     */
    private var itemDecorationAdded = false


    /**
     * The most recently created coupon sheet. Its isAdded state decides whether a new one is
     * created or the current one is dismissed.
     */
    private var couponDialog: CouponBottomSheetFragment? = null
    /**
     * The back arrow dismisses the dialog that hosts this fragment, if it exists.
     */
    private fun initViews() {
        back_iv.setOnClickListener {
            if (dialog != null) {
                dialog!!.dismiss()
            }
        }
        if(fromPyp){
            limit_include.visibility = View.VISIBLE
        }
        if(!itemDecorationAdded){
            itemDecorationAdded = true
            tb_pass_container_rv.addItemDecoration(
                PassItemDecoration(
                    this.requireContext()
                )
            )
        }
        // A new vertical, non-reversed manager is created on every call and replaces the one the
        // RecyclerView had.
        layoutManager  = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        tb_pass_container_rv.layoutManager = layoutManager
    }


    /**
     * The provider keeps one view model per fragment. The factory gets the app Resources for
     * building it.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(
            this,
            PassViewModelFactory(
                requireContext().resources
            )
        ).get(CouponPassViewModel::class.java)
    }

    /**
     * Set to isCouponRemoved after each coupon-items emission. It is public so other code can
     * observe it.
     */
    val booleanLiveData = MutableLiveData<Boolean>()
    /**
     * Set to the current coupon code on each filtered-items emission, before the list is rebound.
     */
    val stringLiveData = MutableLiveData<String>()

    /**
     * Runs when the fragment object is built, before any lifecycle callback. trackPassOpened later
     * reads MySharedPreferences.currentPass.
     */
    init {
        MySharedPreferences.loadPreferences()
    }

    /**
     * Four streams use viewLifecycleOwner. Loading, error and selected pass use the fragment
     * itself as owner, so they follow the fragment's lifecycle rather than the view's.
     */
    private fun initViewModelObservers () {
        viewModel.getPassList().observe(viewLifecycleOwner) { result ->
            if (result != null) {
                // A null payload is ignored. A Throwable is shown as a toast, and anything else
                // goes to bindPageData, which accepts only lists.
                when (result) {
                    is Throwable -> showError(result)
                    else -> bindPageData(result)
                }
            }
        }

        viewModel.getFilteredItems().observe(viewLifecycleOwner) { result ->
            stringLiveData.value = viewModel.getCouponCode()
            // Non-list payloads are dropped after the coupon code has already been published.
            if (result is MutableList<*>) {
                bindPassList(result)
            }
        }

        viewModel.getCouponItems().observe(viewLifecycleOwner) { result ->
            if(result is MutableList<*> && passAdapter != null){
                bindPassList(result)
            }
            booleanLiveData.value = viewModel.isCouponRemoved()
        }

        // true opens the coupon sheet and false closes it; null is ignored.
        viewModel.getLoading().observe(
            this,
            { result -> result?.let { toggleCouponDialog(it) } })
        viewModel.getErrorMessage().observe(
            this,
            { result -> result?.let { showCouponMessage(it) } })
        viewModel.getSelectedPassData().observe(
            this,
            { result ->
                if(result != null && context != null && context is BasePaymentActivity) {
                    result.itemId = itemId
                    result.itemType = itemType
                    result.dynamicCouponBundle = getDynamicCouponBundle()
                    (context as BasePaymentActivity).startPayment(
                        result
                    )
                }
            })
        // Each pass click opens a promotion sheet for that pass.
        viewModel.getPassItemClicks().observe(viewLifecycleOwner) { result ->
            showPassInfo(result)
        }
    }

    /**
     * A new sheet is created only when none is currently added, so repeated true values do not
     * stack sheets. It is shown on parentFragmentManager, beside this sheet rather than inside it.
     */
    private fun toggleCouponDialog(isVisible: Boolean) {
        if (isVisible && context != null) {

            val dynamicCouponBundle = getDynamicCouponBundle()
            val bundle = Bundle()
            // The literal "bundle" is the same string as bundleKey.
            bundle.putParcelable("bundle",dynamicCouponBundle)

            if(couponDialog?.isAdded != true){
                couponDialog = CouponBottomSheetFragment.newInstance(
                    bundle,viewModel
                )
                couponDialog!!.show(parentFragmentManager,"")
            }
        } else {
            // Dismissing is skipped when no sheet is attached, for example on a false value before
            // any sheet has opened.
            if (context != null && couponDialog?.isAdded == true) {
                couponDialog!!.dismiss()
            }
        }
    }

    /**
     * Empty messages are ignored. A message equal to the view model's invalid-coupon marker
     * becomes a localized string, and any other text is shown as is.
     */
    private fun showCouponMessage(message: String) {
        if (message.isNotEmpty()) {
            if (message == viewModel.getInvalidCouponCode()) {
                MessageHelper.showShortToast(
                    context,
                    getString(com.dornerio.tbapp.resource_module.R.string.invalid_coupon_code)
                )
            } else {
                MessageHelper.showShortToast(context, message)
            }
        }
    }

    private fun showError(e: Throwable) {
        // localizedMessage can be null, so toString is the fallback text.
        MessageHelper.showShortToast(context, e.localizedMessage ?: e.toString())
    }

    private fun bindPageData(result: Any) {
        if (result is MutableList<*>) {
            bindPageItems(result)
        }
    }

    /**
     * Used for updates after the first page. Items are handled in list order, and anything that is
     * not a title, coupon, CTA or pass is skipped. That includes referral items, so the referral
     * strip keeps its last state.
     */
    private fun bindPassList(items: List<Any?>) {

        val passList: MutableList<TBPass> = mutableListOf()

        for (item in items) {

            when {
                item is PassPageTitle -> {
                    bindHeader(item)
                }

                item is TBPassBottomSheetCoupon -> {
                    bindCoupon(item)
                }

                item is TBPassBottomSheetCTA -> {
                    bindBuyCta(item, viewModel.getSelectedPass())
                }

                item is TBPass -> {
                    passList.add(item)
                }
            }
        }

        // The first call creates and attaches the adapter. Later calls just submit the new list,
        // and neither path scrolls.
        val adapter = passAdapter
        if (adapter == null) {
            passAdapter = PassAdapter(
                viewModel
            )
            tb_pass_container_rv.adapter = passAdapter
            passAdapter!!.submitList(passList)
        } else {
            adapter.submitList(passList)
        }
    }
    /**
     * Always MATCH_PARENT. The nullable return lets setupBottomSheet leave the height alone when
     * no value is given.
     */
    private fun getDesiredHeight(): Int? {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }


    /**
     * Handles the full page. Compared with bindPassList it also binds the referral, scrolls on the
     * first bind, and logs three kinds of analytics on every call.
     */
    private fun bindPageItems(items: List<Any?>) {
        val passList: MutableList<Any?> = mutableListOf()

        for (item in items) {

            when {
                item is PassPageTitle -> {
                    bindHeader(item)
                }

                item is TBPassBottomSheetCoupon -> {
                    bindCoupon(item)
                }

                item is TBPassBottomSheetCTA -> {
                    bindBuyCta(item, viewModel.getSelectedPass())
                }

                item is TBPass -> {
                    passList.add(item)
                }

                item is ReferInformationItem -> {
                    bindReferral(item)
                }
            }
        }

        val adapter = passAdapter
        if (adapter == null) {
            passAdapter = PassAdapter(
                viewModel
            )
            tb_pass_container_rv.adapter = passAdapter
            passAdapter!!.submitList(passList)
            // Scrolls only when the adapter is first created, so later page emissions do not move
            // the list.
            scrollToSelectedPass(passList)
        } else {
            adapter.submitList(passList)
        }
        // Fires on every page emission, so each reload logs again.
        logPassListEvent(passList)
        logPassSelectEvents(passList)
        logGlobalPassEvents(passList)
    }

    /**
     * Scrolls once for each selected pass, so the last selected one wins. With passes 0, 1 and 2
     * where 1 and 2 are selected, the list ends at 2.
     */
    private fun scrollToSelectedPass(passList: List<Any?>?) {
        passList?.forEachIndexed { index,item ->
            if (item is TBPass && item.isSelected){
                layoutManager.scrollToPosition(index)
            }
        }
    }


    private fun bindHeader(headerList: PassPageTitle) {
        val view = header_include

        // The heading is fixed markup, not taken from the header data.
        HtmlUtils.setHtml(view.titleHeadingTv, "<b>One Pass</b> to ace <b>All Exams</b>")

        headerList.examCount?.let {
            // Keeps only the first space-separated word. "120 Exams" becomes "• 120</b> Exams".
            // split always returns at least one element, so index 0 exists.
            val count = "\u2022 " + it.split(" ")[0] + "</b> Exams"
            HtmlUtils.setHtml(view.exam_counts, count)
        }

        headerList.activeGlobalPasses?.let {
            // A null countInt gives an empty prefix, so the text starts with a space before the
            // title.
            val passes = formatCount(it.countInt) + " " + it.title
            HtmlUtils.setHtml(view.active_pass_user.pass_text, passes)
        }

        headerList.mockTests?.let {
            val test = "\u2022 " + it.count + " " + it.title
            HtmlUtils.setHtml(view.mock_test_count, test)
        }

        headerList.pypCount?.let {
            val pyp = "\u2022 " + it.count + " " + it.title
            HtmlUtils.setHtml(view.pyp_count, pyp)
        }
        // Set whether or not the optional sections above were present.
        view.active_pass_user.studens_circle.setImages(headerList.students)
    }

    /**
     * 5000 becomes "<b>5000+</b>", and null becomes "".
     */
    private fun formatCount(count: Int?): String {
        return if (count == null) {
            ""
        } else {
            "<b>$count+</b>"
        }
    }

    /**
     * Saved by bindReferral so that bindCoupon can show the referral strip again when no coupon is
     * applied.
     */
    private var referralInfo: ReferInformationItem? = null
    /**
     * The CTA item's own fields are not read. The label comes from the selected pass: title "Pro"
     * gives "Buy Pro Pass". Each bind replaces the click listener.
     */
    private fun bindBuyCta(cta: TBPassBottomSheetCTA, selectedPass: TBPass) {

        val title = selectedPass.title

        buy_cta_include.buy_pass_tv.text = "Buy $title Pass"

        buy_cta_include.buy_pass_tv.setOnClickListener {
            // The current button label is sent as the click text for the selected pass.
            viewModel.setClickTextOnSelectedPass(buy_cta_include.buy_pass_tv.text.toString())
        }

    }

    /**
     * A null item clears referralInfo and leaves the strip as it is. Null name or discount fields
     * are inserted as the text "null" through toString.
     */
    private fun bindReferral(referInformationItem: ReferInformationItem?) {
        referralInfo = referInformationItem
        referInformationItem?.let {
            buy_cta_include.referralStripLayout.visibility = View.VISIBLE
            var message =
                this.resources.getString(com.dornerio.tbapp.resource_module.R.string.hurray_referral_message)
            message = message.replace("{name}", it.name.toString())
            message = message.replace("{discount}", it.discount.toString())
            buy_cta_include.referralStripLayout.information_tv.text = message
        }
    }

    /**
     * Three states: applied and valid for the selected pass, applied but not valid for it, and not
     * applied. An applied coupon hides the referral strip, and no coupon brings it back when a
     * referral is known.
     */
    private fun bindCoupon(dynamicCoupon: TBPassBottomSheetCoupon) {

        offer_include.coupon_code_remove_tv.text =
            context?.getString(com.dornerio.tbapp.resource_module.R.string.remove_with_underline)

        if (dynamicCoupon.isApplied) {
            if (referralStripLayout.visibility == View.VISIBLE)
                referralStripLayout.visibility = View.GONE

            if (dynamicCoupon.isCouponAppliedOnSelectedPass) {
                //coupon is valid for selected Pass
                offer_include.tick_iv.visibility = View.VISIBLE
                offer_include.coupon_code_tv.visibility = View.VISIBLE
                offer_include.coupon_code_remove_tv.visibility = View.VISIBLE

                offer_include.tick_iv.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_green_tick)
                offer_include.coupon_code_tv.text =
                    getString(com.dornerio.tbapp.resource_module.R.string.offer_applied)
            } else {
                //coupon is not valid for selected pass
                offer_include.tick_iv.visibility = View.VISIBLE
                offer_include.coupon_code_tv.visibility = View.VISIBLE
                // The remove link is shown only when the coupon applies to the selected pass.
                offer_include.coupon_code_remove_tv.visibility = View.GONE

                offer_include.tick_iv.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.flag_option_selected)
                offer_include.coupon_code_tv.text =
                    getString(com.dornerio.tbapp.resource_module.R.string.coupon_not_applicable_on_selected_pass)
            }
            offer_include.more_offer_tv.text =
                RemoteConfigManager.getInstance().dynamicCouponMoreOffersCta
        } else {
            //coupon is not applied
            if (referralInfo != null) {
                referralStripLayout.visibility = View.VISIBLE
            }
            offer_include.tick_iv.visibility = View.VISIBLE
            offer_include.coupon_code_tv.visibility = View.VISIBLE
            offer_include.coupon_code_remove_tv.visibility = View.GONE

            offer_include.tick_iv.setImageResource(
                ThemeUtils.getResourceId(
                    offer_include.tick_iv.context,
                    com.dornerio.tbapp.resource_module.R.attr.ic_offer_tag_circular
                )
            )
            offer_include.coupon_code_tv.text =
                RemoteConfigManager.getInstance().dynamicCouponText
            offer_include.more_offer_tv.text =
                RemoteConfigManager.getInstance().dynamicCouponViewOffersCta
        }

        // Same call autoOpenIfRequested makes when openDialog is set.
        offer_include.more_offer_tv.setOnClickListener {
            viewModel.showLoading()
        }

        offer_include.coupon_code_remove_tv.setOnClickListener {
            viewModel.resetCoupon()
        }
    }

    /**
     * Results come back through the getPassList observer, which has to be registered first.
     */
    private fun fetchPasses() {
        viewModel.loadPasses()
    }

    /**
     * The parcelable is read twice. The second !! holds because the first read was checked
     * non-null. Without the bundle, itemId and itemType stay uninitialized and the flags keep
     * false.
     */
    private fun readArguments() {
        if (requireArguments().containsKey(bundleKey)) {
            if (requireArguments().getParcelable<TBPassBottomSheetBundle>(
                    bundleKey
                ) != null
            ) {
                val pageBundle: TBPassBottomSheetBundle? = requireArguments().getParcelable(
                    bundleKey
                )
                itemId = pageBundle!!.itemId
                itemType = pageBundle.itemType
                val bundle = arguments ?: return
                if (bundle.containsKey(openDialogKey)) {
                    openDialog = bundle.getBoolean(
                        openDialogKey
                    )
                }
                if (bundle.containsKey(fromPypKey)) {
                    fromPyp = bundle.getBoolean(
                        fromPypKey
                    )
                }
            }
        }
    }

    /**
     * One stored instance, so the remove in onStop takes off exactly what onStart added. It runs
     * on every layout pass and forces the sheet open again each time.
     */
    private val expandListener = OnGlobalLayoutListener {
        expandSheet()
    }

    override fun onStart() {
        super.onStart()
        view?.viewTreeObserver?.addOnGlobalLayoutListener(expandListener)
    }

    override fun onStop() {
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(expandListener)
        super.onStop()
    }


    /**
     * The cast relies on onCreateDialog returning a BottomSheetDialog. The peek height is set to
     * the sheet's current height, and a transparent container background lets the layout's own
     * background show.
     */
    private fun expandSheet() {
        val dialog = dialog as BottomSheetDialog
        val bottomSheet =
            dialog.findViewById<FrameLayout>(com.intercom.input.gallery.R.id.design_bottom_sheet)
        // Throws if the dialog has no view with that id.
        val behavior = BottomSheetBehavior.from(bottomSheet!!)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = bottomSheet.height
        bottomSheet.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * Order matters: arguments before views for fromPyp, views before observers for layoutManager,
     * view model before observers, observers before loading so the first result is seen, and the
     * auto-open last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        readArguments()
        initViews()
        initViewModel()
        initViewModelObservers()
        fetchPasses()
        trackPassOpened()
        autoOpenIfRequested()
    }

    /**
     * Without the page bundle, module and click text are empty and onOffer is false.
     */
    private fun trackPassOpened(){
        val passesEventAttributes = PassesEventAttributes()

        if (requireArguments().containsKey(bundleKey) &&
            requireArguments().getParcelable<TBPassBottomSheetBundle>(
                bundleKey) != null
        ) {
            val pageBundle: TBPassBottomSheetBundle? = requireArguments().getParcelable(
                bundleKey)

            passesEventAttributes.module = pageBundle!!.module
            passesEventAttributes.clickText = pageBundle.clickText
            passesEventAttributes.onOffer = pageBundle.onOffer
        }else{
            passesEventAttributes.module = ""
            passesEventAttributes.clickText = ""
            passesEventAttributes.onOffer = false
        }

        passesEventAttributes.productCategory = PassesEventAttributes.GLOBAL_PASS
        val studentPass = MySharedPreferences.currentPass
        // With no current pass both flags are false. Otherwise exactly one is true, and each
        // checks against its own new Date.
        passesEventAttributes.hasExpiredValneTro = studentPass?.expired(Date()) == true
        passesEventAttributes.hasActiveValneTro = studentPass?.expired(Date()) == false

        Analytics.trackEvent(PassOpenedEvent(false, passesEventAttributes),context)
    }
    private fun autoOpenIfRequested() {
        if(openDialog){
            viewModel.showLoading()
        }
    }
    /**
     * passList holds only TBPass entries, labelled with the current screen name.
     */
    private fun logPassListEvent(passList: MutableList<Any?>) {
        val itemList = ItemListHolder()
        itemList.items = passList
        itemList.label = Analytics.getCurrentScreenName()
        Analytics.trackEvent(ItemListEvent(itemList),context)
    }

    /**
     * One PurchaseEvent per pass, with quantity 1 and currency INR. Three passes produce three
     * events on each page emission.
     */
    private fun logPassSelectEvents(passList: MutableList<Any?>) {
        passList.forEach{pass->
            if(pass is TBPass){
                val purchaseEventAttributes = PurchaseEventAttributes()
                purchaseEventAttributes.passId = pass._id
                purchaseEventAttributes.passTitle = pass.title
                purchaseEventAttributes.source = "GlobalPass"
                purchaseEventAttributes.screenName = Analytics.getCurrentScreenName()
                purchaseEventAttributes.quantity = 1L
                purchaseEventAttributes.oldCost = pass.oldCost
                purchaseEventAttributes.cost = pass.cost
                purchaseEventAttributes.currency = "INR"
                Analytics.trackEvent(PurchaseEvent(purchaseEventAttributes),context)
            }
        }
    }

    /**
     * Same values as logPassSelectEvents, but built as PurchaseAttributes and sent as one
     * ViewCartEvent per pass.
     */
    private fun logGlobalPassEvents(passList: MutableList<Any?>) {
        passList.forEach{pass->
            if(pass is TBPass){
                val purchaseAttributes = PurchaseAttributes()
                purchaseAttributes.passId = pass._id
                purchaseAttributes.passTitle = pass.title
                purchaseAttributes.source = "GlobalPass"
                purchaseAttributes.screenName = Analytics.getCurrentScreenName()
                purchaseAttributes.quantity = 1L
                purchaseAttributes.oldCost = pass.oldCost
                purchaseAttributes.cost = pass.cost
                purchaseAttributes.currency = "INR"
                Analytics.trackEvent(ViewCartEvent(purchaseAttributes),context)
            }
        }
    }

    /**
     * Used for payment and the coupon sheet. The !! calls cannot fail on a missing key, because
     * bundleParams always puts all three keys.
     */
    fun getDynamicCouponBundle():DynamicCouponBundle {
        val paramsMap: Map<String, String> = bundleParams
        return DynamicCouponBundle(paramsMap.get("_for")!!,
            paramsMap.get("itemType")!!,
            paramsMap.get("itemId")!!)
    }

    /**
     * Rebuilt on every access. With bundleKey present but a null parcelable, pageBundle!! throws
     * NullPointerException, and without the key all three values are empty strings.
     */
    private val bundleParams: Map<String, String>
        get() {
            val paramsMap: MutableMap<String, String> = LinkedHashMap()
            if (requireArguments().containsKey(bundleKey)) {
                val pageBundle: TBPassBottomSheetBundle? =
                    requireArguments().getParcelable(bundleKey)
                paramsMap.put("_for", pageBundle!!._for)
                paramsMap.put("itemType", pageBundle.itemType)
                paramsMap.put("itemId", pageBundle.itemId)
            } else {
                paramsMap.put("_for", "")
                paramsMap.put("itemType", "")
                paramsMap.put("itemId", "")
            }
            return paramsMap
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Resizing waits for the show callback, because the sheet container is looked up inside
        // the dialog.
        bottomSheetDialog.setOnShowListener {
            setupBottomSheet(
                bottomSheetDialog
            )
        }
        return bottomSheetDialog
    }

    override fun onCreateView(inflater: LayoutInflater,parent: ViewGroup?,savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        return inflater.inflate(R.layout.tb_pass_bottomsheet, parent, false)
    }

    /**
     * Does nothing if the container is missing. Setting layoutParams again applies the new height
     * before the state is set to expanded.
     */
    private fun setupBottomSheet(bottomSheetDialog: BottomSheetDialog) {
        val bottomSheet: FrameLayout? =
            bottomSheetDialog.findViewById(com.intercom.input.gallery.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            val bottomSheetBehavior =
                BottomSheetBehavior.from<FrameLayout>(bottomSheet)
            val layoutParams =
                bottomSheet.layoutParams
            val desiredHeight = getDesiredHeight()
            if (layoutParams != null && desiredHeight != null)
                layoutParams.height = desiredHeight
            bottomSheet.layoutParams = layoutParams
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun showPassInfo(item: Any?) {
        // The cast throws ClassCastException for anything that is not a TBPass. The sheet goes on
        // childFragmentManager, so it belongs to this fragment.
        val pass = item as TBPass
        val promotionSheet = PassPromotionSheet.newInstance(pass)
        promotionSheet.show(childFragmentManager, "")
    }
}
