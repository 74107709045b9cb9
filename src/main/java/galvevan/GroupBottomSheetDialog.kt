/*
 * Shows a GroupBundle as a bottom sheet, with its title in a text view and its components in a
 * vertical RecyclerView fed by GalveVanAdapter. newInstance stores the bundle and the radio-click
 * callback in fields. onCreateView then inflates the binding. onViewCreated sets the title, layout
 * and spacing, wires the close button, attaches the adapter and submits the list, in that order.
 * Every one of those steps reads the binding, so it must already exist.
 */
package galvevan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.models.galveVan.SimpleRadioCallback
import com.dornerio.tbapp.models.galveVan.bundle.GroupBundle
import com.dornerio.tbapp.resource_module.R
import fenvovan.GroupBottomSheetDialogBinding
import bradelin.GalveVanViewModel

class GroupBottomSheetDialog :
    BottomSheetDialogFragment() {

    companion object {
        /**
         * The bundle and callback are stored in fields, not in arguments, so they are set only when
         * the sheet is built through newInstance; a sheet the system re-creates closes itself.
         */
        fun newInstance(
            groupBundle: GroupBundle?,
            viewModel: GalveVanViewModel,
            simpleRadioClickCallBack: (studyItem: SimpleRadioCallback) -> Unit?,
        ): GroupBottomSheetDialog {
            return GroupBottomSheetDialog().apply {
                this.groupBundle = groupBundle
                this.simpleRadioClickCallBack = simpleRadioClickCallBack
            }
        }
    }

    /**
     * When null, the title is never set and the adapter receives a null list, so no rows appear.
     */
    private var groupBundle: GroupBundle? = null
    private lateinit var simpleRadioClickCallBack: (studyItem: SimpleRadioCallback) -> Unit?

    lateinit var binding: GroupBottomSheetDialogBinding
    /**
     * Assigned in setUpRecyclerView and stays null if onViewCreated dismisses early.
     */
    var adapter: GalveVanAdapter? = null
        private set

    private fun initViews() {
        // With a null bundle, the title, the layout manager and the spacing are all skipped.
        groupBundle?.let {
            //Bind values to UI values here...
            binding.titleTextView.text = it.title
            binding.itemsRecyclerView.layoutManager =
                LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            binding.itemsRecyclerView.addItemDecoration(SpacingItemDecoration(requireContext()))
        }
    }

    private fun setUpRecyclerView() {
        // The parent fragment manager is passed, so link holders get the manager that hosts this
        // sheet.
        adapter = GalveVanAdapter(
            fragmentManager = parentFragmentManager,
            simpleRadioClickCallBack = simpleRadioClickCallBack
        )
        binding.itemsRecyclerView.adapter = adapter
        adapter?.submitList(groupBundle?.list)
    }

    private fun setData() {
        // Runs after setUpRecyclerView, so adapter is already set here.
        groupBundle?.let {
            adapter?.submitList(it.list)
        }
    }

    private fun initListeners() {
        binding.closeButton.setOnClickListener { dismiss() }
    }

    /**
     * The dialog is built with the style returned here.
     */
    override fun getTheme(): Int = R.style.BottomSheetInverseColorDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DataBindingUtil.inflate(inflater,
            com.dornerio.study_module.R.layout.group_bottom_sheet_dialog,
            container,
            false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the system re-creates has no bundle or callback, so it closes; the toolbar title
        // opens it again.
        if (!::simpleRadioClickCallBack.isInitialized) return dismiss()
        initViews()
        initListeners()
        setUpRecyclerView()
        setData()
    }
}
