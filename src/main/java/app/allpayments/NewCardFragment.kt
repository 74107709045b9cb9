/*
 * Collects a new card's number, expiry, CVV and name, formats them as the user types, and hands
 * the details to the activity-scoped AllPaymentsViewModel for payment. Once the number reaches
 * seven characters, its leading digits go to fetchCardMeta. The result comes back through
 * getCardMetaResult and sets the proceed button, the field colour and the card-type icon. Pressing
 * proceed checks all four fields, then needs the cached meta from getCardMetaDetails before it
 * tracks an analytics event and calls payWithNewCard with cardPPId from the fragment arguments. A
 * Success payment state clears the form and the cached meta, and every method relies on the
 * binding created in onCreateView.
 */
package app.allpayments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.allPayments.activity.AllPaymentsActivity
import com.dornerio.tbapp.allPayments.ui.PaymentInfoPopUp
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.PaymentCardDetailsFilledEvent
import com.dornerio.tbapp.models.payment.PaymentUiInfo
import com.dornerio.tbapp.models.payment.card.NewCardDetails
import com.dornerio.tbapp.models.payment.juspay.CardMetaResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.network.isConnected
import com.dornerio.tbapp.resource_module.R
import app.common.ImageLoader
import app.common.KeyboardUtils
import common.MaskingTransformationMethod
import app.common.ViewUtils2
import common.setOnSingleClickListener
import common.setOnThrottledClickListener
import databinding.FragmentNewCardBinding
import app.ui.messages.FunctionObserver
import app.ui.messages.MessageHelper
import app.payment.PaymentCardDetails
import app.allpayments2.AllPaymentsViewModel
import app.allpayments2.AllPaymentsViewModelFactory
import java.util.Calendar

/**
 * Fragment for adding a new credit/debit card payment method in All Payments screen.
 */
class NewCardFragment : Fragment() {


    /**
     * Assigned in onCreateView and read by every other method, so none of them may run before the
     * view is inflated.
     */
    lateinit var binding: FragmentNewCardBinding

    /**
     * Scoped to the host activity rather than this fragment, so its cached card meta and payment
     * state are shared with anything else the activity shows. The factory casts the activity to
     * AllPaymentsActivity, so hosting this fragment in another activity throws ClassCastException
     * on first use, which happens during onViewCreated.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            AllPaymentsViewModelFactory(requireActivity() as AllPaymentsActivity)
        )
            .get(AllPaymentsViewModel::class.java)
    }

    /**
     * Read from the arguments in onCreate and passed to payWithNewCard. If the fragment is created
     * with no arguments it is never set, and reading it when paying throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cardPPId: String

    companion object {
        /**
         * Bundle key shared by newInstance, which writes the id, and onCreate, which reads it
         * back.
         */
        private const val CARD_PAYMENT_PARTNER_ID = "card_payment_partner_id"

        /**
         * The id is stored in the arguments Bundle rather than a field, so it is still there when
         * the system recreates the fragment and onCreate runs again.
         */
        fun newInstance(ppId: String): NewCardFragment {
            val fragment = NewCardFragment()
            val args = Bundle()
            args.putString(CARD_PAYMENT_PARTNER_ID, ppId)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Sets up the formatters, text listeners and touch listeners of the card fields
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun CardViews() {
        with(binding.layoutCard) {
            // Separators go after 4, 9 and 14 characters, so 16 digits become the 19-character
            // form "dddd dddd dddd dddd" that the proceed check expects.
            addCardNumberFormatter(intArrayOf(4, 9, 14), etCardNumber)
            // A slash goes after the two month digits, giving MM/YY in five characters.
            addExpiryFormatter(intArrayOf(2), etExpiryOn)
            etNameOnCard.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The name error is cleared only when the text reaches exactly three
                    // characters, the minimum the proceed check accepts.
                    if (s != null && s.length == 3) binding.layoutCard.tilNameOnCard.error = ""
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
            etCvv.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Three characters is the CVV minimum used by the proceed check, so any longer
                    // entry also clears the error.
                    if (s != null && s.length >= 3) binding.layoutCard.tilCvv.error = ""
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

            // An empty field returns false and leaves the touch to default handling. With text
            // present, the touch is consumed, the cursor is forced to the end and the keyboard is
            // shown, so edits happen at the end of the text, where the formatters measure its
            // length.
            etCardNumber.setOnTouchListener { _, _ ->
                if (etCardNumber.text.isNullOrEmpty()) {
                    etCardNumber.isClickable = true
                    false
                } else {
                    etCardNumber.isClickable = true
                    etCardNumber.setSelection(etCardNumber.text?.length ?: 0)
                    etCardNumber.requestFocus()
                    ViewUtils2.showKeyboard(this@NewCardFragment)
                    true
                }
            }
            etExpiryOn.setOnTouchListener { _, _ ->
                if (etExpiryOn.text.isNullOrEmpty()) {
                    etExpiryOn.isClickable = true
                    false
                } else {
                    etExpiryOn.isClickable = true
                    etExpiryOn.setSelection(etExpiryOn.text?.length ?: 0)
                    etExpiryOn.requestFocus()
                    ViewUtils2.showKeyboard(this@NewCardFragment)
                    true
                }
            }
        }
    }

    /**
     * Sets up the back, proceed and info click handlers and the keyboard actions
     */
    fun init() {
        // Hides any open keyboard, then opens it on the card number field so typing can start at
        // once.
        ViewUtils2.hideKeyboard(this)
        KeyboardUtils.showKeyboard(requireContext(), binding.layoutCard.etCardNumber)
        with(binding) {
            backArrowIv.setOnSingleClickListener {
                activity?.let { KeyboardUtils.hideKeyboard(it) }
                activity?.onBackPressed()
            }

            layoutCard.btnProceed.setOnThrottledClickListener(1000L) {
                with(binding.layoutCard) {
                    // Every field is checked and its error set or cleared before returning, so one
                    // press shows all problems together instead of only the first.
                    var containsErrors = false
                    // 19 characters is 16 digits plus the three spaces the formatter inserts;
                    // anything shorter fails here.
                    if (etCardNumber.text.toString().length < 19) {
                        tilCardNumber.error = getString(R.string.card_no_invalid_error)
                        containsErrors = true
                    } else {
                        tilCardNumber.error = ""
                    }
                    // expiryParts is reused when building NewCardDetails. Reaching that point
                    // requires validateExpiry to have parsed a second part, so expiryParts[1]
                    // exists whenever the payment block runs.
                    val expiryParts = etExpiryOn.text.toString().split("/")
                    // A date without the "/" has no second part, which reads as an empty year and
                    // so as an invalid date.
                    if (etExpiryOn.text.toString().length < 5) {
                        tilExpiryOn.error = getString(R.string.invalid_date)
                        containsErrors = true
                    } else if (!validateExpiry(expiryParts[0], expiryParts.getOrElse(1) { "" })) {
                        tilExpiryOn.error = getString(R.string.invalid_date)
                        containsErrors = true
                    } else {
                        tilExpiryOn.error = ""
                    }
                    if (etCvv.text.toString().length < 3) {
                        tilCvv.error = getString(R.string.invalid_cvv)
                        containsErrors = true
                    } else {
                        tilCvv.error = ""
                    }
                    if (etNameOnCard.text.toString().length < 3) {
                        tilNameOnCard.error = getString(R.string.invalid_name)
                        containsErrors = true
                    } else {
                        tilNameOnCard.error = ""
                    }

                    // Nothing is sent while any field is invalid; the errors set above stay
                    // visible.
                    if (containsErrors)
                        return@setOnThrottledClickListener

                    KeyboardUtils.hideKeyboard(requireActivity())
                    // The meta cached from the last lookup is required. If none is held, for
                    // example after clearCardMeta ran because the number dropped below seven
                    // characters, the press ends silently with no error shown.
                    val cardMetaDetails = viewModel.getCardMetaDetails()
                    if (cardMetaDetails == null) {
                        return@setOnThrottledClickListener
                    }

                    trackCardMeta(cardMetaDetails)

                    // The block goes to runWhenReady rather than running inline. It reads the
                    // field texts when it runs, while expiryParts and cardMetaDetails keep the
                    // values captured at the press.
                    viewModel.runWhenReady {
                        // The formatter's spaces are stripped from the number, and the expiry is
                        // passed as separate month and year strings.
                        val cardDetails = NewCardDetails(
                            etCardNumber.text.toString().replace(" ", ""),
                            expiryParts[0],
                            expiryParts[1],
                            etCvv.text.toString()
                        )
                        viewModel.payWithNewCard(cardDetails, cardPPId, cardMetaDetails)
                    }
                }
            }

            // Opens the CVV help popup anchored at the info icon, handing it the view lifecycle
            // and the cvv_info text.
            binding.layoutCard.ivInfo.setOnSingleClickListener {
                PaymentInfoPopUp(
                    binding.root.context,
                    viewLifecycleOwner.lifecycle,
                    PaymentUiInfo(
                        "http://cdn.example/images/production/cvv_info_png.png",
                        null,
                        getString(R.string.cvv_info)
                    )
                ).show(binding.layoutCard.ivInfo)
            }

            // Masks the CVV input
            with(binding.layoutCard) {
                etCvv.transformationMethod = MaskingTransformationMethod()
            }

            binding.layoutCard.let {
                // The keyboard's done action walks the fields in order: card number, expiry, CVV,
                // name, and on the name field it presses proceed. Returning true marks the action
                // handled, while false leaves other actions to default handling.
                it.etCardNumber.setOnEditorActionListener { _, i, _ ->
                    if (i == EditorInfo.IME_ACTION_DONE
                    ) {
                        it.etExpiryOn.requestFocus()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
                it.etExpiryOn.setOnEditorActionListener { _, i, _ ->
                    if (i == EditorInfo.IME_ACTION_DONE
                    ) {
                        it.etCvv.requestFocus()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
                it.etCvv.setOnEditorActionListener { _, i, _ ->
                    if (i == EditorInfo.IME_ACTION_DONE
                    ) {
                        it.etNameOnCard.requestFocus()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
                it.etNameOnCard.setOnEditorActionListener { _, i, _ ->
                    if (i == EditorInfo.IME_ACTION_DONE
                    ) {
                        // callOnClick runs the listener set on proceed above, so the same
                        // validation applies as for a tap.
                        it.btnProceed.callOnClick()
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
            }
        }
    }

    /**
     * Sets up standard observers for the view model
     */
    private fun observeViewModel() {
        // Both observers use viewLifecycleOwner, so they are dropped when the view is destroyed
        // and re-added with the next view instead of piling up on the fragment.
        viewModel.getCardMetaResult().observe(viewLifecycleOwner, FunctionObserver(::handleRequestResult))

        // Every payment state hides the keyboard. Only Success clears the form and the icon, and
        // through hideCardIconView also clears the cached card meta.
        viewModel.getPaymentState().observe(viewLifecycleOwner, FunctionObserver {
            ViewUtils2.hideKeyboard(this)
            if (it is AllPaymentsViewModel.AllPaymentsListItem.Success) {
                clearAllFields()
                hideCardIconView()
            }
        })
    }

    /**
     * Handle a card meta detail fetch callback
     */
    private fun handleRequestResult(result: RequestResult<*>) {
        // Loading disables proceed, and only handleCardSuccess turns it back on, so the button
        // stays off until a lookup returns usable meta.
        when (result) {
            is RequestResult.Loading -> showLoading()
            is RequestResult.Success -> handleCardSuccess(result)
            is RequestResult.Error -> handleCardError(result)
        }
    }

    /**
     * Disable proceeding while the card meta lookup is in progress
     */
    private fun showLoading() {
        binding.layoutCard.btnProceed.isEnabled = false
    }

    /**
     * Handle a successful card meta lookup
     */
    private fun handleCardSuccess(successResult: RequestResult.Success<*>) {
        (successResult.data as? CardMetaResponse)?.let { cardMetaResponse ->
            if (cardMetaResponse.success && !cardMetaResponse.metaDetails.type.isBlank()) {
                // Reached only for a CardMetaResponse whose success flag is true and whose type is
                // non-blank. The white colour undoes the red applied by an earlier failed lookup.
                binding.layoutCard.btnProceed.isEnabled = true
                applyTextColor(
                    binding.layoutCard.etCardNumber,
                    ContextCompat.getColor(requireContext(), R.color.white)
                )
                binding.layoutCard.tilCardNumber.error = ""

                // If the image exists we'll show it
                cardMetaResponse.metaDetails.img?.let { iconUrl ->
                    with(binding.layoutCard.ivCardType) {
                        visibility = View.VISIBLE
                        ImageLoader.loadImage(context, this, iconUrl, R.drawable.bg_transparent)
                    }
                }
                // Returning skips the invalid-number handling below. When img is null, the icon
                // keeps whatever visibility it already had.
                return
            }
        }

        // Reached when the data is not a CardMetaResponse, success is false or the type is blank.
        // Proceed stays disabled from showLoading.
        binding.layoutCard.tilCardNumber.error = getString(R.string.card_no_invalid_error)
        binding.layoutCard.etCardNumber.let {
            applyTextColor(it, ContextCompat.getColor(requireContext(), R.color.red_200))
        }
    }

    /**
     * Handle a failure for a card meta data request
     */
    private fun handleCardError(errorResult: RequestResult.Error<*>) {
        // Proceed stays disabled after any failed lookup until a later lookup succeeds.
        binding.layoutCard.btnProceed.isEnabled = false

        // An IllegalArgumentException, or a message containing "Bad status code 404", is treated
        // as an unknown card number and shown on the field. Any other error becomes a message,
        // worded for a server or network problem depending on isConnected.
        if (errorResult.error is IllegalArgumentException || (errorResult.error
                .message?.contains("Bad status code 404") == true)
        ) {
            binding.layoutCard.tilCardNumber.error = getString(R.string.card_no_invalid_error)
            binding.layoutCard.etCardNumber.let {
                applyTextColor(it, ContextCompat.getColor(requireContext(), R.color.red_200))
            }

        } else {
            // The keyboard is hidden only on this message path; an invalid-number error leaves it
            // open so the number can be corrected.
            ViewUtils2.hideKeyboard(this)
            if (requireContext().isConnected()) {
                onServerError(getString(R.string.server_error_occurred))
            } else {
                onNetworkError()
            }
        }
    }

    /**
     * Apply color overrides for specific edit text fields
     */
    private fun applyTextColor(editText: EditText, color: Int) {
        editText.setTextColor(color)
    }

    /**
     * Hide the icon that appears next to the card number once we detect a valid card
     */
    private fun hideCardIconView() {
        with(binding.layoutCard) {
            // INVISIBLE rather than GONE keeps the icon's space reserved in the layout. Clearing
            // the cached meta means a proceed press needs a fresh lookup first.
            ivCardType.visibility = View.INVISIBLE
            viewModel.clearCardMeta()
        }
    }

    /**
     * Clear all card input fields
     */
    private fun clearAllFields() {
        with(binding.layoutCard) {
            // Clearing the number runs its formatter with empty text, which also hides the icon,
            // restores the white colour and clears the field's error.
            etCardNumber.text?.clear()
            etCvv.text?.clear()
            etExpiryOn.text?.clear()
            etNameOnCard.text?.clear()
            // Proceed starts disabled for the next card until a new lookup succeeds.
            btnProceed.isEnabled = false
        }
    }

    /**
     * Track a new filled payment card detail
     */
    private fun trackCardMeta(cardMetaDetails: CardMetaResponse.CardMetaDetails) {
        // Only type, bank and brand from the card meta go into the event; no field text is
        // included.
        val event = PaymentCardDetailsFilledEvent(
            PaymentCardDetails(
                type = cardMetaDetails.type,
                bank = cardMetaDetails.bank,
                brand = cardMetaDetails.brand
            )
        )

        // activity is null once the fragment is detached, and is passed on as it is.
        Analytics.trackEvent(event, context = activity)
    }

    /**
     * Inflate the layout for new card input
     * @see AllPaymentsActivity
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The layout comes from the payment module's R class, not the resource_module R imported
        // above.
        binding = DataBindingUtil.inflate(
            inflater, com.dornerio.tbapp.payment.R.layout.fragment_new_card, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set binding, which all three setup calls depend on.
        init()
        CardViews()
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A Bundle without the key fails here, when the fragment is created, rather than later
            // at payment time.
            cardPPId = it.getString(CARD_PAYMENT_PARTNER_ID) ?: throw IllegalArgumentException("Card Payment Partner Missing")
        }
    }

    /**
     * Show a message when there is no network connection
     */
    private fun onNetworkError() {
        MessageHelper.showMessage(
            requireContext(), getString(R.string.network_not_found)
        )
    }

    /**
     * Show an error message to the user in the case of a server error
     */
    private fun onServerError(message: String) {
        MessageHelper.showMessage(requireContext(), message)
    }

    /**
     * Checks that an MM/YY expiry date is valid and not in the past
     */
    private fun validateExpiry(month: String, year: String): Boolean {
        // Calendar.MONTH is zero-based, so currentMonth + 1 below is the month as 1 to 12. The
        // two-digit year is compared with the four-digit current year minus 2000.
        Calendar.getInstance().get(Calendar.YEAR).also { currentYear ->
            Calendar.getInstance().get(Calendar.MONTH).let { currentMonth ->
                try {
                    // Months outside 1 to 12, such as "00" or "13", fail. Non-numeric text throws
                    // NumberFormatException and is caught below.
                    if (month.toInt() > 12 || month.toInt() < 1) {
                        return false
                    }
                    // A later year is valid whatever the month, and an earlier year is invalid: if
                    // currentYear - 2000 is N, year N+1 passes and N-1 fails.
                    if (year.toInt() > (currentYear - 2000)) {
                        return true
                    } else if (year.toInt() < (currentYear - 2000)) {
                        return false
                    } else if (year.toInt() == (currentYear - 2000)) {
                        // In the current year the month must be the current one or later, so a
                        // card expiring this month is still accepted. An earlier month falls
                        // through to the false at the end.
                        if (month.toInt() >= (currentMonth + 1)) {
                            return true
                        }
                    }
                } catch (e: Exception) {
                    // Any parse failure yields false instead of reaching the text watcher or click
                    // handler that called this.
                    e.printStackTrace()
                    return false
                }
            }
        }
        return false
    }

    /**
     * Adds a formatter to the card number input that inserts separators and looks up the card meta
     */
    private fun addCardNumberFormatter(
        skipPositions: IntArray, editText: EditText
    ) {
        // Set by onTextChanged before afterTextChanged runs for the same edit, so the formatter
        // knows whether the change removed text.
        var isDeleting = false
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Inserts a space at these positions, or drops the last character while deleting
                s?.let {
                    // Typing example: after the fourth digit, "dddd" becomes "dddd " and the
                    // cursor moves to the end. The next separators follow at lengths 9 and 14.
                    if (skipPositions.contains(it.length)) {
                        if (!isDeleting) {
                            // setText re-enters this watcher with the longer text. The added
                            // separator moves the length off a skip position, so the nested call
                            // adds nothing more.
                            editText.setText(it.toString() + " ")
                            editText.setSelection(editText.text.length)
                        } else {
                            editText.setText("${s.substring(0, s.length - 1)}")
                            editText.setSelection(editText.text.length)
                        }
                    }

                    // The first seven characters, "dddd dd", become a six-digit key once the space
                    // is removed. The lookup is sent again on every edit while the text is at
                    // least seven long.
                    if (it.length >= 7) {
                        viewModel.fetchCardMeta(
                            s.toString().substring(0, 7).replace(" ", "")
                        )
                    } else if (it.length < 7) {
                        // Below seven characters an earlier lookup no longer applies: the icon and
                        // cached meta are cleared, and the field returns to white with no error.
                        hideCardIconView()
                        applyTextColor(
                            binding.layoutCard.etCardNumber,
                            ContextCompat.getColor(requireContext(), R.color.white)
                        )
                        binding.layoutCard.tilCardNumber.error = ""
                    }

                    // Clear the error when the field is empty or the full number matches the fetched card meta
                    if (it.isEmpty()) {
                        binding.layoutCard.tilCardNumber.error = ""
                    } else if (it.length == 19 && viewModel.getCardMetaDetails()?.id == s.toString()
                            .substring(0, 7).replace(" ", "")
                    ) {
                        // A full 19-character number clears the error only when the cached meta id
                        // equals the same six-digit key sent to fetchCardMeta.
                        binding.layoutCard.tilCardNumber.error = ""
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // An edit that removes more than it inserts counts as deleting; a single backspace
                // gives before 1 and count 0.
                isDeleting = before > count // User is deleting text
            }
        })
    }

    /**
     * Add a format listener for credit card expiration date
     */
    private fun addExpiryFormatter(
        skipPositions: IntArray, editText: EditText
    ) {
        // Gives the anonymous TextWatcher an explicit reference to the fragment for the
        // validateExpiry call.
        val scope = this
        var isDeleting = false
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Inserts a / at these positions, or drops the last character while deleting
                s?.let {
                    // Typing the second month digit turns "12" into "12/"; length 2 is the only
                    // skip position.
                    if (skipPositions.contains(it.length)) {
                        if (!isDeleting) {
                            editText.setText(it.toString() + "/")
                            editText.setSelection(editText.text.length)
                        } else {
                            editText.setText("${s.substring(0, s.length - 1)}")
                            editText.setSelection(editText.text.length)
                        }
                    }

                    // Partial dates show no error. The date is judged only once all five MM/YY
                    // characters are present, by the same validateExpiry the proceed check uses.
                    if (it.isEmpty() || it.length < 5) {
                        binding.layoutCard.tilExpiryOn.error = ""
                    } else if (it.length == 5) {
                        editText.text.toString().split("/").apply {
                            // Five characters without the "/" give one part: an empty year, so
                            // an invalid date.
                            if (!scope.validateExpiry(this[0], getOrElse(1) { "" })) {
                                binding.layoutCard.tilExpiryOn.error = getString(R.string.invalid_date)
                            } else {
                                binding.layoutCard.tilExpiryOn.error = ""
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Same deletion test as the card number formatter, tracked separately for this
                // field.
                isDeleting = before > count // User is deleting text
            }
        })
    }

}
