/*
 * Bottom sheet that lists one section's subsections and closes once a true value reaches the
 * shared subsectionSelected flag. newInstance stores the section number, selected subsection
 * number and title as arguments. onViewCreated reads them, takes the activity-scoped
 * TestSharedViewModel and observes the flag. It then builds the adapter with the view model as
 * click listener and fills it from the repository's subsections for that section.
 */
package app.syvivik

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.TestSharedViewModel
import databinding.OptionalSectionBinding

class SyviVikSheet : BottomSheetDialogFragment() {

    private lateinit var binding: OptionalSectionBinding
    private lateinit var viewModel: TestSharedViewModel
    private lateinit var adapter: SubsectionAdapter
    private var sectionSerialNumber = 0
    /**
     * Fallbacks apply only when no arguments bundle is set.
     */
    private var sectionTitle = "Your section"
    private var selectedSubSectionSerialNumber = -1

    companion object SheetFactory {
        private const val sectionSerialNumberKey = "section_serial_number"
        private const val selectedSubSectionSerialNumberKey = "selected_sub_section_serial_number"
        private const val sectionTitleKey = "optional_section_title"

        fun newInstance(section: Int, selectedSubSectionSerialNumber: Int, sectionTitle: String): SyviVikSheet {
            val args = Bundle()
            args.putInt(sectionSerialNumberKey, section)
            args.putInt(selectedSubSectionSerialNumberKey, selectedSubSectionSerialNumber)
            args.putString(sectionTitleKey, sectionTitle)
            val fragment = SyviVikSheet()
            fragment.arguments = args
            return fragment
        }

        private fun SyviVikSheet.dismissOnSignal(subSectionSelected: Boolean) {
            if (subSectionSelected) {
                dismiss()
                // Resetting to false stops the retained true value from reaching a later observer
                // of the same activity-scoped LiveData, which would dismiss a newly opened sheet
                // at once.
                viewModel.subsectionSelected.value = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_optional_test_section, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The parent is the container the sheet dialog wraps the inflated layout in, so the whole
        // sheet background becomes transparent.
        val bottomSheet = requireView().parent as View
        bottomSheet.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // Order matters: arguments must come first for the selected number, viewModel before
        // observing or building the adapter, and initRV before bindSectionData submits to the
        // adapter.
        readArguments()
        initViewModel()
        observeViewModel()
        initRV()
        bindSectionData()
    }

    private fun initRV() {
        binding.subsectionsRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The view model acts as the listener, so a tapped subsection goes straight to shared
        // state; the selected number stays fixed for this adapter.
        adapter = SubsectionAdapter(viewModel, selectedSubSectionSerialNumber)
        binding.subsectionsRecyclerView.adapter = adapter
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(requireActivity()).get(TestSharedViewModel::class.java)
    }

    private fun readArguments() {
        arguments?.let {
            // getInt returns 0 for a missing key, so a bundle without these keys yields 0, not the
            // field defaults.
            sectionSerialNumber = it.getInt(sectionSerialNumberKey)
            selectedSubSectionSerialNumber = it.getInt(selectedSubSectionSerialNumberKey)
            it.getString(sectionTitleKey)?.let { title ->
                sectionTitle = title
            }
        }
    }

    private fun bindSectionData() {
        binding.sectionTitleText.text = sectionTitle
        adapter.submitList(viewModel.testRepository.getSubsectionsBySection()[sectionSerialNumber])
        // Records the shown section in shared state for whatever handles the later subsection
        // pick.
        viewModel.currentSectionSerialNumber = sectionSerialNumber
    }

    private fun observeViewModel() {
        // With the fragment as owner, the observer lives until the fragment is destroyed, not only
        // while its view exists.
        viewModel.subsectionSelected.observe(this) { subSectionSelected ->
            dismissOnSignal(subSectionSelected)
        }
    }
}
