/*
 * Bottom sheet that fills a title, highlight, description and button label from an optional
 * bundle, and runs a caller-supplied action when the button is tapped. onCreateView inflates the
 * layout into the lateinit binding, and onViewCreated then fills the views and wires the click, so
 * neither step may run before that inflate. A tap runs onCallBack first and then dismisses the
 * sheet.
 */
package lessons2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.galveVan.bundle.GetTbPassBundle
import passbinding.GetTbPassBottomSheetBinding

class GetTestbookPassBottomSheet(
    private val bundle: GetTbPassBundle?,
    val onCallBack: () -> Unit
) : BottomSheetDialogFragment() {

    lateinit var binding: GetTbPassBottomSheetBinding

    private fun initViews() {
        // With a null bundle nothing is filled, so the views keep what the layout sets.
        bundle?.let {
            binding.title.text = it.title
            // Blank text, whether empty or whitespace only, hides the view instead of showing an
            // empty line; the description below follows the same rule.
            if (it.highLightText.isBlank())
                binding.highLight.visibility = View.GONE
            else
                binding.highLight.text = it.highLightText

            if (it.description.isBlank())
                binding.description.visibility = View.GONE
            else
                binding.description.text = it.description

            binding.action.text = it.buttonAction
        }
    }

    private fun setupClickListeners() {
        binding.action.setOnClickListener { onConfirmClicked(it) }
    }

    private fun onConfirmClicked(view: View?) {
        onCallBack()
        dismiss()
    }

    override fun getTheme() = R.style.BottomSheetInverseColorDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.get_tb_pass_bottom_sheet, container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupClickListeners()
    }
}
