/*
 * A bottom sheet dialog that inflates the pay_in_parts_bottomsheet layout through data binding and
 * dismisses itself when either closeIv or understandCl is clicked. onCreateView assigns the
 * binding and onViewCreated then wires the click actions, so the binding is set before init runs.
 */
package app.velvalin.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import common.setClickAction
import databinding.PayInPartsBottomsheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.payment.R

class VelvaLinBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = VelvaLinBottomSheet()
    }

    /**
     * Assigned in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: PayInPartsBottomsheetBinding

    private fun setupCloseActions() = with(binding) {
        closeIv.setClickAction(action = {
            dismiss()
        })

        understandCl.setClickAction(action = {
            dismiss()
        })
    }

    fun init() {
        setupCloseActions()
    }

    /**
     * Makes the sheet's parent container transparent so only the inflated layout's own background
     * is drawn. requireView succeeds here because onCreateView has already returned the view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireView().parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.pay_in_parts_bottomsheet, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }
}
