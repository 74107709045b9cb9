/*
 * Loads one pass product by id and hands it to the payment screen, showing a spinner while the
 * request runs. newInstance packs the params into the fragment's arguments. onViewCreated observes
 * the view model's pass result and, on first creation only, asks it for the pass. Every result
 * except Loading closes the dialog: success opens AllPaymentsActivity when the response holds a
 * product, and an error shows its message as a toast.
 */
package com.dornerio.tbapp.android.ui.common.dialog.deeplinkPayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bindings.DeeplinkPaymentDialogBinding
import com.dornerio.tbapp.allPayments.activity.AllPaymentsActivity
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.models.passes.PassProductResponse
import com.dornerio.tbapp.models.payment.toPurchaseModel
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository
import com.dornerio.tbapp.repo.repositories.TbPassBottomSheetRepository
import deeplink.payment.DeeplinkPaymentViewModel

/**
 * Pays for one pass product named by id (a won coupon's product): loads the pass, then opens the
 * payment screen for it and closes. A pass that can't be loaded shows the error and closes.
 */
class DeeplinkPaymentDialog : DialogFragment() {

    /** [amount] is the reward won with the product, as the coupon's summary gives it. */
    data class DeeplinkPaymentDialogParams(val productId: String, val amount: String?)

    private lateinit var binding: DeeplinkPaymentDialogBinding

    /**
     * Built on first use. The provider is scoped to this fragment, so a recreated dialog gets the
     * same view model back, holding its loaded result, instead of a new one.
     */
    private val viewModel: DeeplinkPaymentViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                DeeplinkPaymentViewModel(TbPassBottomSheetRepository(), CourseModuleRepository()) as T
        })[DeeplinkPaymentViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DeeplinkPaymentDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle owner, so callbacks stop once the dialog's view is
        // destroyed.
        viewModel.passResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is RequestResult.Loading -> binding.progress.visibility = View.VISIBLE
                is RequestResult.Success -> {
                    binding.progress.visibility = View.GONE
                    val pass = (result.data as PassProductResponse).data.product
                    // A response without a product opens nothing; the dialog still closes below.
                    if (pass != null) {
                        startActivity(AllPaymentsActivity.createIntent(requireContext(), pass.toPurchaseModel()))
                    }
                    dismiss()
                }
                is RequestResult.Error -> {
                    binding.progress.visibility = View.GONE
                    MessageHelper.showToast(requireContext(), result.exception.message)
                    dismiss()
                }
            }
        }
        // Requests the pass only on first creation; after a recreation no second request is sent.
        if (savedInstanceState == null) {
            viewModel.getPass(requireArguments().getString(PRODUCT_ID).orEmpty())
        }
    }

    companion object {
        private const val PRODUCT_ID = "product_id"
        private const val AMOUNT = "amount"

        fun newInstance(params: DeeplinkPaymentDialogParams): DeeplinkPaymentDialog =
            DeeplinkPaymentDialog().apply {
                // Arguments survive recreation, which is why the id is read back from them rather
                // than kept in a field.
                arguments = Bundle().apply {
                    putString(PRODUCT_ID, params.productId)
                    putString(AMOUNT, params.amount)
                }
            }
    }
}
