/*
 * Shows a bottom sheet whose whole view is a RecyclerView. The view model loads the terms and
 * publishes a request result, and each success result swaps in a new adapter over its data,
 * rendering every item as text through TermsViewHolder.
 */
package payment.referral

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ixmezo.viewmodel.ReferralTermsViewModel
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.network.RequestResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import payment.adapters.TermsViewHolder

/** Sheet listing the referral programme's terms and conditions, one bulleted row each. */
class ReferralTermsBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * The factory hands the view model this fragment's resources, and the view model is scoped to
     * the fragment, so it outlives configuration changes.
     */
    private val viewModel: ReferralTermsViewModel by viewModels {
        ViewModelFactory(ReferralTermsViewModel::class) { ReferralTermsViewModel(resources) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.termsLiveData.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success) (view as RecyclerView).adapter = TermsAdapter(result.data as List<*>)
        }
        // The fetch runs only on a first creation; after recreation the kept view model's live
        // data replays its last result to the new observer.
        if (savedInstanceState == null) viewModel.fetchTermsAndConditions()
    }

    private class TermsAdapter(private val terms: List<*>) : RecyclerView.Adapter<TermsViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TermsViewHolder.create(LayoutInflater.from(parent.context), parent)

        /**
         * Each term is shown through toString, so a null entry appears as the text null.
         */
        override fun onBindViewHolder(holder: TermsViewHolder, position: Int) = holder.bind(terms[position].toString())

        override fun getItemCount() = terms.size
    }

    companion object {
        const val TAG = "ReferralTermsBottomSheetFragment"

        fun show(fragmentManager: FragmentManager) = ReferralTermsBottomSheetFragment().show(fragmentManager, TAG)
    }
}
