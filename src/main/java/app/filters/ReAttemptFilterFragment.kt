/*
 * Shows the attempt-status filters in a bottom sheet, backed by a view model shared at activity
 * scope. Once the view exists it fetches that view model, wires the adapter, observes the filter
 * list and availability, asks the view model to initialise both, and then attaches the button and
 * switch listeners. Checkbox rows report to the view model as they change, while the switch value
 * is held here and sent only on apply.
 */
package app.filters

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.test.R
import reattempt.question.ReAttemptQuestionsSharedViewModel
import databinding.FragmentAttemptStatusFiltersBinding

class ReAttemptFilterFragment : BottomSheetDialogFragment() {

    lateinit var binding: FragmentAttemptStatusFiltersBinding
    lateinit var reAttemptQuestionsSharedViewModel: ReAttemptQuestionsSharedViewModel
    /**
     * Last value reported by the switch listener; sent to the view model only in onApplyClick.
     */
    private var filterChecked: Boolean = false
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: ReAttemptFilterAdapter

    companion object {

        fun newInstance() = ReAttemptFilterFragment().apply { arguments = Bundle() }
    }

    private fun setupListeners() {
        binding.cancelButton.setOnClickListener { onCancelClick(it) }
        binding.actionButtons.applyButton.setOnClickListener { onApplyClick(it) }
        binding.actionButtons.resetButton.setOnClickListener { onResetClick(it) }
        binding.switchContainer.filterSwitch.setOnCheckedChangeListener { buttonView, isChecked -> onFilterCheckedChanged(buttonView, isChecked) }
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onApplyClick(view: View) {
        reAttemptQuestionsSharedViewModel.updateSwitchState(filterChecked)
        reAttemptQuestionsSharedViewModel.onApplyFiltersClicked()
        dismiss()
    }

    private fun onResetClick(view: View) {
        // Reset does not send filterChecked, so a switch change made in the sheet is dropped.
        reAttemptQuestionsSharedViewModel.clearFilters()
        dismiss()
    }

    private fun onFilterCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        filterChecked = isChecked
    }

    private fun setupInitialState() {
        reAttemptQuestionsSharedViewModel.initAllFilters()
        reAttemptQuestionsSharedViewModel.initAvailablility()
        if (reAttemptQuestionsSharedViewModel.isAttemptDataPresent()) {
            binding.switchContainer.root.visibility = View.GONE
        }
    }

    private fun initViewModel() {
        // Scoped to the activity, so fragments of the same activity get this same instance and its
        // filter state.
        reAttemptQuestionsSharedViewModel =
                ViewModelProvider(requireActivity()).get(ReAttemptQuestionsSharedViewModel::class.java)
    }

    private fun observeData() {
        reAttemptQuestionsSharedViewModel.allFilters.observe(viewLifecycleOwner) { onFilterListChanged(it) }
        reAttemptQuestionsSharedViewModel.isAvailable.observe(viewLifecycleOwner) {onSwitchStateChanged(it)}
    }

    private fun onFilterListChanged(listData: List<Any>?) {
        // Null or empty lists are ignored, so the adapter keeps showing its previous list.
        if (!listData.isNullOrEmpty()) {
            adapter.submitList(listData)
        }
    }

    private fun onSwitchStateChanged(isChecked : Boolean) {
        // Setting isChecked in code fires the switch listener once it is attached, which also
        // copies the value into filterChecked.
        binding.switchContainer.filterSwitch.isChecked = isChecked
    }

    private fun init() {
        // The view model must exist before the adapter is built with it, and the adapter must be
        // assigned before an observer can call submitList on it.
        initViewModel()
        initAdapter()
        observeData()
        setupInitialState()
        setupListeners()
    }

    private fun initAdapter() {
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = context?.let { ReAttemptFilterAdapter(reAttemptQuestionsSharedViewModel) }!!
        // view is non-null here because init runs from onViewCreated.
        view?.findViewById<RecyclerView>(R.id.filters_rv)?.adapter = adapter
        view?.findViewById<RecyclerView>(R.id.filters_rv)?.layoutManager = linearLayoutManager
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The sheet's container behind this view is then made transparent, so only the inflated
        // layout's own background is drawn.
        super.onActivityCreated(savedInstanceState)
        (requireView().parent as View).setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_solution_attempt_status_filters,
            container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

}
