/*
 * Dialog fragment where the user types a coupon code, or gets one prefilled, to apply to one item.
 * The item's id and type arrive as parcelable arguments built by newInstance. The code goes to an
 * activity-scoped apply view model, whose results come back through LiveData. A successful
 * response is handed to the activity's shared coupon view model before the dialog closes.
 */
package com.dornerio.tbapp.payment.applyCoupon

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.Keep
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import utils.onDebouncedClick
import app.coupon.CouponApplyViewModel
import coupon.CouponSharedViewModel
import app.ui.messages.MessageHelper
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.repo.repositories.CouponRepo
import kotlinx.android.parcel.Parcelize
import kotlinx.android.synthetic.main.dilaog_coupon_code.*
import livedata.toLiveData

class CouponCodeApplyDialogFragment : DialogFragment() {

    /**
     * Scoped to the activity, so the host screen can read the response set here after this dialog
     * is gone.
     */
    private lateinit var couponSharedViewModel: CouponSharedViewModel
    private lateinit var couponCodeApplyViewModel: CouponApplyViewModel
    private val viewModel: CouponApplyViewModel by viewModels {
        ViewModelFactory(CouponApplyViewModel::class) {
            CouponApplyViewModel(
                CouponRepo()
            )
        }
    }

    private fun initViewModel() {

        couponSharedViewModel = ViewModelProvider(requireActivity()).get(
            CouponSharedViewModel::class.java

        )

        // This instance does the applying and observing, and it is also activity-scoped, so it
        // outlives the dialog.
        couponCodeApplyViewModel = ViewModelProvider(
            requireActivity(), ViewModelFactory(CouponApplyViewModel::class) {
                CouponApplyViewModel(
                    CouponRepo()
                )
            }).get(CouponApplyViewModel::class.java)


    }

    private fun initViewModelObservers() {
        // Observing with viewLifecycleOwner stops delivery once the dialog's view is destroyed.
        couponCodeApplyViewModel.result.toLiveData().observe(viewLifecycleOwner) {
            handleResult(it)
        }
    }

    private fun initViews() {
        registerListeners()
        prefillCouponCode()
    }

    private fun registerListeners() {
        coupon_code_button.onDebouncedClick {
            // Emptiness is checked on the raw text, and spaces are stripped only afterwards, so
            // "SAVE 10" is sent as "SAVE10".
            if (redeem_coupon_code_et.text.toString().isNotEmpty()) {
                applyCouponCode(
                    redeem_coupon_code_et.text.toString()
                        .replace(" ", "")
                )
            } else {
                Toast.makeText(
                    requireActivity(), "Enter coupon code!", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun applyCouponCode(couponCode: String) {
        val couponCodeExtras = getCouponCodeExtras()
        // Without arguments there is no item to apply the code to, so nothing is sent.
        if (couponCodeExtras != null) {
            couponCodeApplyViewModel.applyCoupon(
                couponCode, couponCodeExtras.itemId,
                couponCodeExtras.itemType
            )
        }
    }

    private fun prefillCouponCode() {
        val couponCodeExtras = getCouponCodeExtras()
        // An empty prefilled code, the default, leaves the field blank and sends no request.
        if (couponCodeExtras != null && couponCodeExtras.preFilledCouponCode.isNotEmpty()) {
            setProgressVisible(true)
            redeem_coupon_code_et.setText(couponCodeExtras.preFilledCouponCode)
            applyCouponCode(couponCodeExtras.preFilledCouponCode)
        }
    }

    private fun handleResult(result: RequestResult<Any?>) {
        if (result is RequestResult.Loading) {
            showLoading()
        } else if (result is RequestResult.Success<*>) {
            // The success payload must be a CouponCodeResponse, and any other type makes the cast
            // throw.
            onCouponApplied(result.data as CouponCodeResponse)
        } else if (result is RequestResult.Error) {
            showError(result.exception)
        }
    }

    private fun showError(e: Throwable) {
        MessageHelper.showLongToast(
            requireContext(),
            e.localizedMessage
        )
    }

    private fun onCouponApplied(response: CouponCodeResponse) {
        // The response reaches the host through the shared view model, and then the dialog closes.
        couponSharedViewModel.setCouponResponse(response)
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater
            .inflate(R.layout.dilaog_coupon_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews, because applying a prefilled code there uses the lateinit
        // couponCodeApplyViewModel.
        initViewModel()
        initViews()
        initViewModelObservers()
    }

    @Keep
    @Parcelize
    data class CouponCodeExtras(
        val itemId: String, val itemType: String, val preFilledCouponCode: String = ""
    ) : Parcelable

    fun getCouponCodeExtras(): CouponCodeExtras? {
        // Reads the key that newInstance writes, and returns null when the fragment was created
        // without it.
        return arguments?.getParcelable(
            "COUPON_EXTRAS"
        )
    }

    private fun showLoading() {}

    fun setProgressVisible(visible: Boolean) {}

    companion object {
        /**
         * Passing the extras through the arguments bundle keeps them when the system re-creates
         * the fragment.
         */
        fun newInstance(couponCodeExtras: CouponCodeExtras): CouponCodeApplyDialogFragment {
            val arguments = Bundle()
            val fragment = CouponCodeApplyDialogFragment()
            arguments.putParcelable("COUPON_EXTRAS", couponCodeExtras)
            fragment.arguments = arguments
            return fragment
        }
    }

}
