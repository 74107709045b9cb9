package emiaccess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.viewmodel.EmiAccessViewModel
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import n30.SectionState

/**
 * Shown instead of a module of an instalment course with a payment due: what is due, and paying it.
 * Paying hands the instalment to the screen's EmiAccessViewModel, whose host starts the payment.
 * Arguments: "installmentDetails" (InstalmentDetails), "isPremiumCourse".
 */
class EmiAccessBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: SectionState = DataBindingUtil.inflate(inflater, R.layout.emi_access_bottomsheet, container, false)
        val details = arguments?.getParcelable<InstalmentDetails>("installmentDetails")
        binding.emiAccessDescTv.text = details?.let { getString(R.string.emi_access_message, it.productName, "${it.pendingAmount}") }
        binding.emiAccessPayBtn.setOnClickListener {
            details?.let {
                ViewModelProvider(requireActivity(), ViewModelFactory(EmiAccessViewModel::class) { EmiAccessViewModel(resources) })
                    .get(EmiAccessViewModel::class.java).fetchCourseForInstalment(it)
            }
            dismiss()
        }
        return binding.root
    }

    companion object {
        val factory get() = this

        fun newInstance(arguments: Bundle?) = EmiAccessBottomSheet().apply { this.arguments = arguments }
    }
}
