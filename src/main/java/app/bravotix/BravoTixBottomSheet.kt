/*
 * Shows a bottom sheet that lists categories from a view model scoped to the activity, and applies
 * the filter when the sheet is closed. Once the view exists, init gets the view model, observes
 * its filtered list and sends it to the adapter, sets up the list, and asks the view model to
 * recompute the filtered list. Both the down icon and the minimize text apply the filter and then
 * dismiss the dialog. Because the view model belongs to the activity, the category state outlives
 * the sheet and is shared with any other user of that activity's instance.
 */
package app.bravotix

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.R

class BravoTixBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in initViewModel; reading it before init has run throws.
     */
    lateinit var bravoTixSharedViewModel: BravoTixSharedViewModel
    private var categoryAdapter: CategoryAdapter? = null

    private fun onMinimizeClicked(view: View) {
        bravoTixSharedViewModel.applyFilter()
        dialog?.dismiss()
    }

    private fun filterCategories() {
        bravoTixSharedViewModel.updateFilteredCategories()
    }

    /**
     * Uses a vertical list plus the spacing decoration, which pads only rows of the category view
     * type.
     */
    private fun setupRecyclerView() {
        (view?.findViewById<View>(R.id.exam_select_rv) as RecyclerView).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        (view?.findViewById<View>(R.id.exam_select_rv) as RecyclerView).addItemDecoration(CategorySpacingDecoration(requireContext()))
    }

    private fun observeCategories() {
        bravoTixSharedViewModel.filteredCategories.observe(viewLifecycleOwner, {
            submitCategories(it)
        })
    }

    private fun submitCategories(it: MutableList<Any>?) {
        categoryAdapter?.submitList(it)
    }

    private fun initAdapter() {
        categoryAdapter = CategoryAdapter()
        (view?.findViewById<View>(R.id.exam_select_rv) as RecyclerView).adapter = categoryAdapter
    }

    private fun initViewModel() {
        bravoTixSharedViewModel = ViewModelProviders.of(requireActivity()).get(BravoTixSharedViewModel::class.java)
    }

    private fun setClickListeners() {
        (view?.findViewById<View>(R.id.down_iv) as ImageView).setOnClickListener {
            onDownClicked(it)
        }
        (view?.findViewById<View>(R.id.minimize_tv) as TextView).setOnClickListener {
            onMinimizeClicked(it)
        }
    }

    /**
     * applyFilter launches on the view model's scope, which is tied to the activity, so dismissing
     * the sheet right away does not cancel the request.
     */
    private fun onDownClicked(view: View) {
        bravoTixSharedViewModel.applyFilter()
        dialog?.dismiss()
    }

    /**
     * initAdapter must run before filterCategories publishes the list, because submitCategories
     * drops any list that arrives while categoryAdapter is null; setupRecyclerView, initAdapter
     * and setClickListeners look up views, so init has to run after onCreateView.
     */
    fun init() {
        initViewModel()
        observeCategories()
        setupRecyclerView()
        initAdapter()
        setClickListeners()
        filterCategories()
    }

    /**
     * Clears the background of the container that holds the inflated layout, so only the layout's
     * own drawing shows.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (requireView().parent as View).setBackgroundColor(Color.TRANSPARENT)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.select_exam_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

}
