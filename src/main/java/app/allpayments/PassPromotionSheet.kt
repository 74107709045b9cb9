/*
 * Shows a bottom sheet for one pass, which the user cannot dismiss by back press or outside tap.
 * The sheet lists the pass's rules, shows its prize image, and has a buy button labelled with the
 * pass title. The pass comes from newInstance. Once the view exists, the sheet takes the parent
 * fragment's CouponPassViewModel and then fills the recycler and buttons. Pressing buy reports the
 * pass id to that shared view model before the sheet closes.
 */
package app.allpayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import app.databinding.ConfirmationBinding

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.resource_module.R

import app.pass.CouponPassViewModel

import app.images.loadImage

import app.adapters.PassRulesAdapter

import app.decorations.PrizeItemDecoration

class PassPromotionSheet : BottomSheetDialogFragment() {
    companion object {
        /**
         * The pass is stored in a field, not in arguments, so it is set only when the sheet is
         * built through newInstance; a sheet the system re-creates closes itself.
         */
        fun newInstance(pass: TBPass): PassPromotionSheet {
            return PassPromotionSheet().apply {
                passInfo = pass
            }
        }
    }

    lateinit var binding: ConfirmationBinding
    lateinit var viewModel: CouponPassViewModel
    lateinit var adapter: PassRulesAdapter

    lateinit var passInfo: TBPass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AllPaymentSheetDialog)
        // Back presses and taps outside the sheet do not close it, so only the buy and close
        // buttons dismiss it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            com.dornerio.tbapp.payment.R.layout.pass_promotion_know_more_fragment,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system re-creates has no pass, so it closes. After a rotation the parent
        // shows the clicked pass's sheet again from its retained view model.
        if (!::passInfo.isInitialized) return dismiss()
        initViewModel()
        setupContent()
    }

    private fun initViewModel() {
        // Scoped to the parent fragment, so the sheet must be shown as a child fragment, or
        // requireParentFragment throws. The parent sees the calls made in onBuyClicked on the same
        // instance.
        viewModel = ViewModelProvider(requireParentFragment())[CouponPassViewModel::class.java]
    }

    private fun initAdapter() {
        adapter = PassRulesAdapter()
    }

    /**
     * The adapter must exist before the recycler is given it and before loadRules submits to it,
     * so initAdapter runs first.
     */
    private fun setupContent() {
        initAdapter()
        setupPrizeRecycler()
        loadRules()
        setupButtons()
    }

    private fun setupButtons() {
        // The image loads only when both prizeIcon and its max are non-null. Otherwise prizeMax
        // keeps whatever the layout gives it.
        passInfo.testPassOffersMetadata.prizeIcon?.let {
            it.max?.let {
                binding.prizeMax.loadImage(it)
            }
        }
        val ctaText = getString(R.string.buy_pass_cta)
        // Only the literal token {pass_name} is replaced. If the string read "Buy {pass_name}" and
        // the title were "Gold", the button would show "Buy Gold". A string without the token is
        // shown unchanged.
        binding.btnBuy.text = ctaText.replace(
            "{pass_name}",
            passInfo.title
        )

        binding.btnBuy.setOnClickListener {
            onBuyClicked(it)
        }
        binding.btnClose.setOnClickListener {
            onKnowMoreCloseClicked(it)
        }
    }

    private fun onBuyClicked(view: View) {
        // The pass id is handed to the view model before onKnowMoreClicked and before the sheet
        // closes, so the parent can act on that id.
        viewModel.filterDisplayedByPass(passInfo._id)
        viewModel.onKnowMoreClicked()
        dismiss()
    }

    private fun onKnowMoreCloseClicked(view: View) {
        dismiss()
    }

    private fun setupPrizeRecycler() {
        binding.rvOfferRules.apply {
            layoutManager = LinearLayoutManager(this@PassPromotionSheet.context)
            adapter = this@PassPromotionSheet.adapter
            // The divider decoration is added only when the fragment has a context. Without one,
            // the list shows with no decoration.
            this@PassPromotionSheet.context?.let {
                addItemDecoration(PrizeItemDecoration(it))
            }
        }
    }

    private fun loadRules() {
        val rules = passInfo.testPassOffersMetadata.rules
        adapter.submitList(rules)
    }
}
