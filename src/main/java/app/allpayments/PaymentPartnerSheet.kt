/*
 * Shows a bottom sheet listing the payment partners of one kind, "netbanking" or "wallet", that
 * sit past the top options, with a search field to filter them. The kind is read from the
 * arguments written by newInstance. The data comes from the activity-scoped AllPaymentsViewModel,
 * whose matching LiveData is both observed and read directly on each search edit. Every list
 * update takes cardItems from index getTopOptionSize to the end and submits that tail to
 * ExtraPPAdapter. filterCards further narrows the tail by title or short title and toggles the
 * no-results label.
 */
package app.allpayments

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.databinding.MorePaymentPartnerSheetBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.allPayments.activity.AllPaymentsActivity
import com.dornerio.tbapp.models.payment.PaymentMedium
import com.dornerio.tbapp.resource_module.R

import app.allpayments2.AllPaymentsViewModel
import app.allpayments2.AllPaymentsViewModelFactory

import app.util.PaymentMediumUtil

import app.common.ViewUtils2

import app.adapters.ExtraPPAdapter

class PaymentPartnerSheet : BottomSheetDialogFragment(), DialogInterface.OnShowListener {
    companion object {
        fun newInstance(paymentUiType: String): PaymentPartnerSheet {
            return PaymentPartnerSheet().apply {
                arguments = Bundle().apply {
                    putString(Companion.PAYMENT_UI_TYPE, paymentUiType)
                }
            }
        }

        private const val PAYMENT_UI_TYPE = "payment_ui_type"
    }

    /**
     * Created on first use, from the host activity. The factory casts that activity to
     * AllPaymentsActivity, so the sheet can only be shown from that activity without a
     * ClassCastException.
     */
    private val viewModel: AllPaymentsViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            AllPaymentsViewModelFactory(requireActivity() as AllPaymentsActivity)
        )[AllPaymentsViewModel::class.java]
    }
    private lateinit var paymentUiType: String
    lateinit var binding: MorePaymentPartnerSheetBinding
    lateinit var extraPPAdapter: ExtraPPAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AllPaymentSheetDialog)
        // When arguments hold no type string, this throws at creation. When there is no arguments
        // bundle at all, paymentUiType stays unset and the first read of it fails later.
        arguments?.let {
            val payType = it.getString(PAYMENT_UI_TYPE) ?: throw IllegalArgumentException(
                "More Payment partner payment UI type missing, either netbanking or wallet required"
            )
            paymentUiType = payType
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            com.dornerio.tbapp.payment.R.layout.more_payment_partner_sheet,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observePaymentMedium()
    }

    override fun onShow(dialog: DialogInterface?) {
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupViews() {
        ViewUtils2.hideSoftKeyboard(this)
        binding.rvPaymentPartner.apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter gets the view model, the kind and the view lifecycle owner, so it can
            // work with the same shared data for as long as the view lives.
            extraPPAdapter = ExtraPPAdapter(
                viewModel = viewModel,
                paymentUiType = paymentUiType,
                lifecycleOwner = viewLifecycleOwner
            )
            setHasFixedSize(true)
            adapter = extraPPAdapter
        }
        // Touching the search field expands the sheet, so the list stays visible above the
        // keyboard.
        binding.btnSearch.setOnTouchListener { _, event ->
            onBottomSheetTouch(event)
        }
        binding.btnSearch.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // NO - OP
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // NO - OP
                }

                override fun afterTextChanged(s: Editable?) {
                    // Clearing the field restores the unfiltered tail from the current LiveData
                    // value. Any kind other than the two known strings gives null here, so nothing
                    // is submitted.
                    if (s == null || s.isEmpty()) {
                        val paymentMedium = when {
                            paymentUiType == "netbanking" -> {
                                viewModel.paymentMediumNB.value
                            }
                            paymentUiType == "wallet" -> {
                                viewModel.paymentMediumWallet.value
                            }
                            else -> null
                        }
                        paymentMedium?.let {
                            extraPPAdapter.submitList(
                                it.cardItems.toMutableList().subList(
                                    PaymentMediumUtil.getTopOptionSize(paymentMedium = it),
                                    it.cardItems.size
                                )
                            )
                        }
                    }
                    // Runs for every edit, including an empty one. An empty query matches every
                    // item, because contains("") is true, so clearing submits the full tail again
                    // and hides the no-results label.
                    if (this@PaymentPartnerSheet::extraPPAdapter.isInitialized) {
                        onSearchQueryChanged(s.toString())
                    }
                }
            }
        )
        binding.ivCancel.setOnClickListener {
            onCloseClicked(it)
        }
    }

    private fun onBottomSheetTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Looks up the sheet's container inside the dialog to reach its
                // BottomSheetBehavior. The !! means a missing container throws on the first touch.
                val dialog = dialog as BottomSheetDialog
                val bottomSheet: FrameLayout? = dialog.findViewById(
                    com.intercom.input.gallery.R.id.design_bottom_sheet
                )
                val behavior = BottomSheetBehavior.from(bottomSheet!!)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                binding.btnSearch.requestFocus()
            }
        }
        // Returning false leaves the event unconsumed, so the field still receives the touch and
        // handles focus and the cursor normally.
        return false
    }

    private fun onCloseClicked(view: View) {
        dismiss()
        // The keyboard is hidden after dismiss has been requested, so it does not stay open once
        // the sheet is gone.
        ViewUtils2.hideSoftKeyboard(this)
    }

    private fun observePaymentMedium() {
        // Only the LiveData matching the sheet's kind is observed. With any other kind, no list is
        // ever shown.
        if (paymentUiType == "netbanking") {
            viewModel.paymentMediumNB.observe(this) { paymentMedium ->
                onNetbankingMediumChanged(paymentMedium)
            }
        }

        if (paymentUiType == "wallet") {
            viewModel.paymentMediumWallet.observe(this) { paymentMedium ->
                onWalletMediumChanged(paymentMedium)
            }
        }
    }

    private fun onWalletMediumChanged(paymentMedium: PaymentMedium?) {
        paymentMedium?.let {
            showCards(it)
        }
    }

    private fun onNetbankingMediumChanged(paymentMedium: PaymentMedium?) {
        paymentMedium?.let {
            showCards(it)
        }
    }

    private fun showCards(paymentMedium: PaymentMedium) {
        // An empty cardItems list is skipped, so the adapter keeps its previous contents. For
        // example, with 10 items and a top-option size of 3, indices 3 to 9 (seven partners) are
        // submitted.
        if (paymentMedium.cardItems.size > 0) {
            extraPPAdapter.submitList(
                paymentMedium.cardItems.toMutableList().subList(
                    PaymentMediumUtil.getTopOptionSize(paymentMedium = paymentMedium),
                    paymentMedium.cardItems.size
                )
            )
        }
    }

    fun onSearchQueryChanged(query: String) {
        when {
            // Reads the current LiveData value directly rather than waiting for an update. If no
            // value has arrived yet, the query changes nothing.
            paymentUiType == "netbanking" -> {
                viewModel.paymentMediumNB.value?.let {
                    filterCards(query, it)
                }
            }
            paymentUiType == "wallet" -> {
                viewModel.paymentMediumWallet.value?.let {
                    filterCards(query, it)
                }
            }
        }
    }

    fun filterCards(query: String, paymentMedium: PaymentMedium) {
        // Searches only the same tail that showCards displays, so top options never appear in
        // results. This view of cardItems is filtered into a new list and not changed.
        val filteredList = paymentMedium.cardItems.subList(
            PaymentMediumUtil.getTopOptionSize(paymentMedium),
            paymentMedium.cardItems.size
        ).filter {
            // The match ignores case and checks both titles. For example, the query "ban" matches
            // a title "City Bank" or a short title "BANK".
            it.title.contains(query, true) or it.shortTitle.contains(query, true)
        }
        binding.apply {
            // The label shows exactly when the filtered list is empty, independent of whether the
            // adapter exists yet.
            tvNoResults.isVisible = filteredList.isEmpty()
        }
        if (this@PaymentPartnerSheet::extraPPAdapter.isInitialized) {
            extraPPAdapter.submitList(filteredList)
        }
    }
}
