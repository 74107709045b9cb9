/*
 * Runs the saved-videos screen: a subject fragment is attached as the root, a subject click
 * arriving over EventBus pushes a list fragment and wires the toolbar SearchView to that subject,
 * and tapping search on the root pushes a search fragment. Queries go to CyroLiaSharedViewModel,
 * and the latest query text is kept in its toastMessage. Back presses first send any queued video
 * removals, then branch on the top fragment: collapse the search, or reset the shared state and
 * pop. Both view models are scoped to this activity, and events are received only between onStart
 * and onStop.
 */
package com.dornerio.tbapp.android.navdrawer.vault.videos

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.events.vault.EventSavedSavedItem
import com.dornerio.tbapp.models.events.vault.EventSubjectGridItemClick
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.R as UiR
import de.greenrobot.event.EventBus
import app.cyrolia.CyroLiaSharedViewModel
import app.cyrolia.SharedViewModelFactory
import gn.SavedVideoSearchFragment
import gn.CyroLiaListFragment
import gn.CyroLiaSubjectFragment
import search.LifecycleQueryTextListener as LifecycleQueryListener
import app.norrario.SavedItemsSharedViewModel
import app.common.ViewHelper
import app.common.ViewUtils2
import s20.DeleteItemDialogs
import xv.CyroLiaBinding

class CyroLiaActivity : BaseActivity() {
    lateinit var binding: CyroLiaBinding
    private lateinit var savedItemsSharedViewModel: SavedItemsSharedViewModel
    private lateinit var cyroLiaSharedViewModel: CyroLiaSharedViewModel

    companion object

    /**
     * Returns to the unfiltered view: both view models are reset, the query text is cleared, and
     * savedEntities is republished as a successful result, so observers of questionsResult get the
     * full saved list again.
     */
    private fun resetVideosState() {
        cyroLiaSharedViewModel.resetState()
        savedItemsSharedViewModel.resetSavedItems()
        cyroLiaSharedViewModel.toastMessage.value = null
        cyroLiaSharedViewModel.questionsResult.value =
            RequestResult.Success(cyroLiaSharedViewModel.savedEntities)
        val toolbarTitle = findViewById<TextView>(UiR.id.title_tv)
        toolbarTitle.visibility = View.VISIBLE
        toolbarTitle.text = getString(R.string.saved_videos_title)
    }

    /**
     * View models come first because commitNow runs the root fragment's lifecycle before
     * returning, so both fields are already assigned by then.
     */
    private fun init() {
        initViewModel()
        initFragment()
        setupToolbar()
    }

    /**
     * Added without a back-stack entry, so this fragment is the root and a back press on it
     * finishes the activity.
     */
    private fun initFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(
                binding.fragmentContainer.id,
                CyroLiaSubjectFragment.newInstance(),
                "CyroLiaSubjectFragment"
            )
            .commitNow()
    }

    private fun initViewModel() {
        savedItemsSharedViewModel =
            ViewModelProvider(this).get(SavedItemsSharedViewModel::class.java)
        val sharedViewModelFactory = SharedViewModelFactory(resources)
        cyroLiaSharedViewModel =
            ViewModelProvider(this, sharedViewModelFactory).get(CyroLiaSharedViewModel::class.java)
    }

    private fun setupToolbar() {
        findViewById<TextView>(UiR.id.title_tv).text = getString(R.string.saved_videos_title)
        findViewById<ImageView>(UiR.id.back_arrow_iv).setOnClickListener { handleBackPress() }
    }

    private fun handleBackPress() {
        // With the root plus one pushed screen, the list holds 2 fragments. Popping then returns
        // to the root, so the saved-videos title is restored first.
        if (supportFragmentManager.fragments.size == 2) {
            val toolbarTitle = findViewById<TextView>(UiR.id.title_tv)
            toolbarTitle.text = getString(R.string.saved_videos_title)
        }

        // Queued removals are sent on every back press, before any fragment-specific branch runs.
        val videoIdsToRemove = cyroLiaSharedViewModel.videoIdsToRemove
        if (!videoIdsToRemove.isNullOrEmpty()) {
            cyroLiaSharedViewModel.removeVideoIdsFromServer()
        }

        supportFragmentManager.findFragmentById(binding.fragmentContainer.id).let {
            when (it) {
                is CyroLiaListFragment -> {
                    // If search is expanded in list we shouldn't close the list but collapse the search instead
                    val shouldCollapseSearch = it.isSearchActive()

                    // toastMessage holds the last query text set by the listener in setupSearch.
                    // Example: after typing "abc", the value is "abc", so back collapses the
                    // search instead of leaving the list.
                    val noUndoOption = cyroLiaSharedViewModel.toastMessage.value.isNullOrEmpty()
                    if (shouldCollapseSearch || !noUndoOption) {
                        collapseSearchForFragment(it)
                    } else {
                        // Nothing is in search mode here, so the shared state is reset and the
                        // SearchView iconified before the list is popped.
                        resetVideosState()
                        val view: SearchView = findViewById(UiR.id.action_search)
                        view.onActionViewCollapsed()
                        view.isIconified = true
                        clearSearchFocus()
                        super.onBackPressed()
                    }
                }
                is SavedVideoSearchFragment -> {
                    // Leaving the search fragment always pops it. The SearchView first shrinks
                    // back to wrap_content and the saved-videos title returns.
                    resetVideosState()
                    val view: SearchView = findViewById(UiR.id.action_search)
                    // The cast expects the SearchView to sit in a ConstraintLayout. Width goes
                    // back to wrap_content after expandSearch or a search click set it to 0dp.
                    val params: ConstraintLayout.LayoutParams = view.layoutParams as ConstraintLayout.LayoutParams
                    params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                    view.layoutParams = params

                    Log.d(TAG, "backClickOperation: ${view.isIconified}")
                    view.onActionViewCollapsed()
                    view.isIconified = true
                    clearSearchFocus()
                    showTitle(getString(R.string.saved_videos_title))
                    super.onBackPressed()
                }
                else -> {
                    // Only the root subject fragment is left, so the back stack is empty and
                    // super.onBackPressed finishes the activity.
                    findViewById<SearchView>(UiR.id.action_search).onActionViewCollapsed()
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * System back and the toolbar arrow share one path, so queued removals are sent either way.
     * handleBackPress calls super.onBackPressed(), never this override.
     */
    override fun onBackPressed() { handleBackPress() }

    /**
     * Leaves search mode without popping. It clears the undo and query state, marks removal done
     * and the empty state visible, and shrinks the SearchView. Only the two listed fragment types
     * are told to leave search mode and refresh.
     */
    private fun collapseSearchForFragment(fragment: Fragment) {
        savedItemsSharedViewModel.clearUndoState()
        cyroLiaSharedViewModel.toastMessage.value = null
        savedItemsSharedViewModel.removeStatus.value = true
        val view: SearchView = findViewById(UiR.id.action_search)
        view.onActionViewCollapsed()
        findViewById<TextView>(UiR.id.title_tv).visibility = View.VISIBLE
        cyroLiaSharedViewModel.toastMessage.value = null
        cyroLiaSharedViewModel.emptyStateLive.value = true
        val params: ConstraintLayout.LayoutParams = view.layoutParams as ConstraintLayout.LayoutParams
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        view.layoutParams = params
        clearSearchFocus()
        when (fragment) {
            is CyroLiaListFragment -> {
                fragment.setSearchActive(false)
                fragment.refreshItems()
            }
            is SavedVideoSearchFragment -> {
                fragment.setSearchActive(false)
                fragment.refreshItems()
            }
        }
    }

    /**
     * Called on each subject click. The listeners are replaced each time, so they capture the
     * latest subjectId and the same params object.
     */
    fun setupSearch(subjectId: String) {
        val searchView = findViewById<SearchView>(UiR.id.action_search)
        searchView.onActionViewCollapsed()
        val params: ConstraintLayout.LayoutParams = searchView.layoutParams as ConstraintLayout.LayoutParams
        params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        searchView.layoutParams = params
        searchView.visibility = View.VISIBLE
        searchView.setOnQueryTextListener(
            LifecycleQueryListener(
                lifecycle
            ) { query ->
                query?.let {
                    val fragment = supportFragmentManager
                        .findFragmentById(binding.fragmentContainer.id)
                    cyroLiaSharedViewModel.toastMessage.value = query
                    if (fragment is SavedVideoSearchFragment) {
                        // In the search fragment an empty query runs no search. Elsewhere "" is
                        // searched too, which reloads the subject's items unfiltered.
                        if (query.isNotEmpty())
                            cyroLiaSharedViewModel.searchCyroLia(query, subjectId)
                    } else {
                        cyroLiaSharedViewModel.searchCyroLia(query, subjectId)
                    }
                }
            }
        )

        // On the root, tapping search pushes a search fragment onto the back stack. On any other
        // screen it only widens the SearchView in place.
        searchView.setOnSearchClickListener {
            supportFragmentManager.findFragmentById(binding.fragmentContainer.id)
                .let {
                    if (it is CyroLiaSubjectFragment) {
                        hideTitle()
                        findViewById<SearchView>(UiR.id.action_search).queryHint = getString(R.string.search)
                        supportFragmentManager
                            .beginTransaction()
                            .add(binding.fragmentContainer.id, SavedVideoSearchFragment.newInstance(Bundle()))
                            .addToBackStack("SavedVideoSearchFragment")
                            .commit()
                    } else {
                        hideTitle()
                        // In ConstraintLayout a 0dp width means match constraints, so the
                        // SearchView stretches across the space the hidden title left.
                        params.width = ViewHelper.dpToPxSystem(0)
                        findViewById<SearchView>(UiR.id.action_search).layoutParams = params
                    }
                }
        }

        // Undoes the expanded layout and clears the query. In the search fragment the title
        // becomes the search label; otherwise an empty search reloads the subject.
        searchView.setOnCloseListener {
            findViewById<TextView>(UiR.id.title_tv).visibility = View.VISIBLE
            cyroLiaSharedViewModel.toastMessage.value = null
            cyroLiaSharedViewModel.emptyStateLive.value = true
            params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            searchView.layoutParams = params
            val fragment = supportFragmentManager
                .findFragmentById(binding.fragmentContainer.id)

            if (fragment is SavedVideoSearchFragment) showTitle(getString(R.string.search))
            else cyroLiaSharedViewModel.searchCyroLia(
                "",
                subjectId
            )
            // Returning false lets SearchView also run its default close handling.
            false
        }
    }

    fun showTitle(title: String) {
        val textView = findViewById<TextView>(UiR.id.title_tv)
        textView.visibility = View.VISIBLE
        textView.text = title
    }

    fun clearSearchFocus() {
        findViewById<SearchView>(UiR.id.action_search).clearFocus()
    }

    /**
     * Same layout change as a search click on a pushed screen, followed by the helper's own step
     * for showing the view.
     */
    fun expandSearch() {
        val searchView = findViewById<SearchView>(UiR.id.action_search)
        val params: ConstraintLayout.LayoutParams = searchView.layoutParams as ConstraintLayout.LayoutParams
        hideTitle()
        params.width = ViewHelper.dpToPxSystem(0)
        searchView.layoutParams = params
        ViewUtils2.helper.showSearchView(this, searchView)
    }

    fun hideTitle() {
        findViewById<TextView>(UiR.id.title_tv).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding has to be set before init, because initFragment reads binding.fragmentContainer.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_saved_videos)
        init()
    }

    /**
     * EventBus calls this method through reflection by its name and delivers on the main thread,
     * hence the unused suppression. It opens the delete dialog for the clicked item, typed
     * "saved_video".
     */
    @Suppress("unused")
    fun onEventMainThread(event: EventSavedSavedItem.OnDeleteClick) {
        val dataBean = event.data
        DeleteItemDialogs.create(
            dataBean.id,
            dataBean.subjectIdsList,
            "saved_video"
        ).show(supportFragmentManager, "RemoveSavedItemDialogFragment")
    }

    /**
     * Registered before super.onStart and unregistered after super.onStop, so both handlers run
     * only while the activity is started.
     */
    override fun onStart() {
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    fun onEventMainThread(event: EventSubjectGridItemClick) {
        val subjectItem = event.item
        // Search is wired only when the subject has an id. The list fragment is pushed either way,
        // with id and title passed under "subject_id" and "subject_name".
        subjectItem.id?.let {
            setupSearch(it)
        }
        val cyroLiaListFragment = CyroLiaListFragment()
        val bundle = Bundle()
        bundle.putString("subject_id", subjectItem.id)
        bundle.putString("subject_name", subjectItem.title)
        cyroLiaListFragment.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .add(
                binding.fragmentContainer.id,
                cyroLiaListFragment
            )
            .addToBackStack("CyroLiaListFragment")
            .commit()
    }
}
