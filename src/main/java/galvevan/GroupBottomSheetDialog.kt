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

class GroupBottomSheetDialog(
    private val groupBundle: GroupBundle?,
    viewModel: GalveVanViewModel,
    private val simpleRadioClickCallBack: (studyItem: SimpleRadioCallback) -> Unit?,
) :
    BottomSheetDialogFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: GroupBottomSheetDialogBinding
    var adapter: GalveVanAdapter? = null
        private set

    /**
     * With a null groupBundle the title, layout manager and decoration are all left unset.
     */
    private fun initViews() {
        groupBundle?.let {
            //Bind values to UI values here...
            binding.titleTextView.text = it.title
            binding.itemsRecyclerView.layoutManager =
                LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            binding.itemsRecyclerView.addItemDecoration(SpacingItemDecoration(requireContext()))
        }
    }

    private fun setUpRecyclerView() {
        adapter = GalveVanAdapter(
            fragmentManager = parentFragmentManager,
            simpleRadioClickCallBack = simpleRadioClickCallBack
        )
        binding.itemsRecyclerView.adapter = adapter
        // With a non-null bundle setData submits the same list again; ListAdapter ignores a
        // resubmitted identical list.
        adapter?.submitList(groupBundle?.list)
    }

    private fun setData() {
        groupBundle?.let {
            // adapter is null until setUpRecyclerView runs, and then this submit does nothing.
            adapter?.submitList(it.list)
        }
    }

    private fun initListeners() {
        binding.closeButton.setOnClickListener { dismiss() }
    }

    /**
     * This theme replaces the default bottom sheet dialog theme.
     */
    override fun getTheme(): Int = R.style.BottomSheetInverseColorDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the dialog attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater,
            com.dornerio.study_module.R.layout.group_bottom_sheet_dialog,
            container,
            false)
        return binding.root
    }

    /**
     * Order matters: binding must exist before initViews, and the adapter must exist before
     * setData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListeners()
        setUpRecyclerView()
        setData()
    }
}
