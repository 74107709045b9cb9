package couponsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.coupon.CouponApplyViewModel
import app.pass.CouponPassViewModel
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.dynamicCoupons.DynamicCouponResponse
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DynamicCouponRepository
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import solveTor.DynamicCouponViewModelV2

/**
 * Sheet where the student enters a coupon code. The code is checked by [DynamicCouponViewModelV2]
 * for the purpose and item of the [DynamicCouponBundle] under "bundle" (a "direct_coupon" argument is
 * checked at once); each outcome is handed to the screen's own view model, and a valid coupon
 * closes the sheet. A sheet the system recreates (rotation, process restore) closes at once.
 */
class CouponBottomSheetFragment : BottomSheetDialogFragment() {

    private var onResult: ((RequestResult<Any?>) -> Unit)? = null
    private lateinit var couponViewModel: DynamicCouponViewModelV2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val codeInput = EditText(context).apply { hint = "Enter coupon code" }
        val message = TextView(context)
        val apply = Button(context).apply {
            text = "Apply"
            setOnClickListener { applyCode(codeInput.text.toString().replace(" ", "")) }
        }
        couponViewModel.applyResult.observe(viewLifecycleOwner) { result ->
            onResult?.invoke(result)
            when (result) {
                is RequestResult.Success -> dismiss()
                is RequestResult.Error -> message.text = NetworkUtils.getErrorMessage(context, result.exception)
                else -> Unit
            }
        }
        val offers = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        couponViewModel.couponsResult.observe(viewLifecycleOwner) { result ->
            offers.removeAllViews()
            ((result as? RequestResult.Success)?.data as? DynamicCouponResponse)?.data?.coupons?.forEach { coupon ->
                offers.addView(TextView(context).apply {
                    text = "${coupon.code}  ${coupon.shortDesc}"
                    setOnClickListener { codeInput.setText(coupon.code); applyCode(coupon.code) }
                })
            }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(codeInput)
            addView(apply)
            addView(message)
            addView(offers)
        }
    }

    /** Coupons are checked for pass [passId] from now on (the pass sheet's selection changed). */
    fun updatePassId(passId: String) {
        if (::couponViewModel.isInitialized) couponViewModel.dynamicCouponBundle.itemId = passId
    }

    /** Lists the coupons on offer for pass [passId]. */
    fun refreshCouponList(passId: String) {
        if (::couponViewModel.isInitialized) couponViewModel.getCoupons(passId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = requireArguments().getParcelable<DynamicCouponBundle>("bundle")!!
        couponViewModel = ViewModelProvider(
            this,
            ViewModelFactory(DynamicCouponViewModelV2::class) { DynamicCouponViewModelV2(DynamicCouponRepository(), bundle) }
        ).get(DynamicCouponViewModelV2::class.java)
        val directCoupon = arguments?.getString("direct_coupon")
        if (savedInstanceState == null && !directCoupon.isNullOrBlank()) applyCode(directCoupon)
        // Recreated by the system the sheet has no callback to the screen, so it closes rather
        // than take a coupon whose outcome would reach no one.
        if (onResult == null) dismiss()
    }

    private fun applyCode(code: String) {
        if (code.isEmpty()) return
        lastCode = code
        couponViewModel.applyCoupon(code)
    }

    /** The code last sent for checking, for the pass sheet's failure event. */
    private var lastCode = ""

    companion object {
        /** A valid coupon reprices [viewModel]'s passes; a refused one becomes its coupon error. */
        fun newPassInstance(bundle: Bundle, viewModel: CouponPassViewModel) =
            CouponBottomSheetFragment().apply {
                arguments = bundle
                onResult = { result ->
                    when (result) {
                        is RequestResult.Success -> (result.data as? CouponCodeResponse)
                            ?.let { viewModel.applyCoupon(it, it.couponCode ?: lastCode) }
                        is RequestResult.Error -> viewModel.onCouponFailed(result.exception, lastCode)
                        else -> Unit
                    }
                }
            }

        fun newInstance(bundle: Bundle, viewModel: CouponApplyViewModel) = newCourseInstance(bundle, viewModel)

        fun newInstance(bundle: Bundle, viewModel: CouponPassViewModel) = newPassInstance(bundle, viewModel)

        /** The outcome goes to [viewModel]'s result, as its own apply call would post it. */
        fun newCourseInstance(bundle: Bundle, viewModel: CouponApplyViewModel) =
            CouponBottomSheetFragment().apply {
                arguments = bundle
                onResult = { result -> viewModel.result.value = result }
            }
    }
}
