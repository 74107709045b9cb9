/*
 * Runs a saved-lessons screen whose content lives in one fragment container, starting with
 * ZalsaTixSubjectFragment and replacing it with a search fragment when needed. A toolbar
 * SearchView sends queries to ZalsaTixSharedViewModel. Its width switches between a zero-dp width
 * with the title hidden and WRAP_CONTENT with the title shown. Both the toolbar arrow and the
 * system back press go through handleBackPress, which acts on whichever fragment currently fills
 * the container. Delete requests arrive over EventBus while the activity is started, and each one
 * opens a confirmation dialog.
 */
package com.dornerio.tbapp.saved_module.saved_notes.zalsaTix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.events.vault.EventSavedSavedItem
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.saved_module.R
import com.dornerio.tbapp.ui.R as UiR
import app.common.ViewHelper
import app.common.ViewUtils2
import de.greenrobot.event.EventBus
import savedbinding.ActivitySavedLessonsBinding
import saveddialogs.DeleteItemDialogBuilder
import app.norrario.SavedItemsSharedViewModel
import app.zalsatix.SavedLessonSearchFragment
import app.zalsatix.ZalsaTixListFragment
import app.zalsatix.ZalsaTixSharedViewModel
import app.zalsatix.ZalsaTixSubjectFragment
import app.saved.viewholders.SavedViewModelFactory
import search.LifecycleQueryTextListener

class ZalsaTixActivity : BaseActivity() {

    /**
     * Set in onCreate before init runs; the id of subjectContainer is how every method finds the
     * current fragment.
     */
    lateinit var binding: ActivitySavedLessonsBinding
    /**
     * Both view models are obtained with ViewModelProvider(this), so they are scoped to this
     * activity and live across configuration changes.
     */
    private lateinit var savedItemsSharedViewModel: SavedItemsSharedViewModel
    private lateinit var zalsaTixSharedViewModel: ZalsaTixSharedViewModel

    /**
     * On the subject screen this pushes a fresh search fragment onto the back stack under
     * "SavedLessonSearchFragment". On any other fragment it only widens the search view in place,
     * giving it a zero-dp width that ConstraintLayout treats as match-constraints.
     */
    private fun onSearchClicked(search_params: ConstraintLayout.LayoutParams, it: View) {
        val fragment = supportFragmentManager.findFragmentById(binding.subjectContainer.id)
        if(fragment is ZalsaTixSubjectFragment){
            hideTitle()
            findViewById<SearchView>(UiR.id.action_search).queryHint =
                getString(com.dornerio.tbapp.resource_module.R.string.search)
            supportFragmentManager.beginTransaction().replace(
                binding.subjectContainer.id,
                SavedLessonSearchFragment.newInstance(Bundle())
            ).addToBackStack("SavedLessonSearchFragment").commit()
        }else{
            hideTitle()
            search_params.width = ViewHelper.dpToPxSystem(0)
            findViewById<SearchView>(UiR.id.action_search).layoutParams = search_params
        }
    }

    /**
     * Clears the query and sets initialLoading before acting on the current fragment. On the
     * search fragment only the title is restored. Elsewhere an empty query for subjectId is sent
     * to reload the unfiltered list. Returning false lets SearchView carry out its own default
     * close handling as well.
     */
    private fun onSearchClosed(search_params: ConstraintLayout.LayoutParams, subjectId: String): Boolean {
        findViewById<TextView>(UiR.id.title_tv).visibility = View.VISIBLE
        zalsaTixSharedViewModel.searchQuery.value = null
        zalsaTixSharedViewModel.initialLoading.value = true
        search_params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        findViewById<SearchView>(UiR.id.action_search).layoutParams = search_params
        val fragment = supportFragmentManager.findFragmentById(binding.subjectContainer.id)
        if(fragment is SavedLessonSearchFragment){
            setTitle(getString(com.dornerio.tbapp.resource_module.R.string.search))
        }else {
            zalsaTixSharedViewModel.searchZalsaTix("", subjectId)
        }
        return false
    }

    private fun handleBackPress() {
        // The title is reset to the saved-lessons text only when exactly two fragments are
        // attached.
        if (supportFragmentManager.fragments.size == 2)
            findViewById<TextView>(UiR.id.title_tv).text =
                getString(com.dornerio.tbapp.resource_module.R.string.saved_lessons_title)
        // Removed lesson ids are sent to the server before any navigation, so pending deletions
        // are flushed on every back press.
        if (!zalsaTixSharedViewModel.removedLessonIds.isNullOrEmpty())
            zalsaTixSharedViewModel.removeLessonIdsFromServer()
        val fragment = supportFragmentManager.findFragmentById(binding.subjectContainer.id)
        if (fragment is ZalsaTixListFragment) {
            // If the list fragment handles back itself or a query is active, this back press only
            // clears the search and stays on the screen. Otherwise the search is fully reset and
            // collapsed, and the activity's default back runs.
            if(fragment.canHandleBackPress() || (!zalsaTixSharedViewModel.searchQuery.value.isNullOrEmpty())){
                resetSearchAfterFragment(fragment)
            }else{
                resetSearchState()
                findViewById<SearchView>(UiR.id.action_search).onActionViewCollapsed()
                findViewById<SearchView>(UiR.id.action_search).isIconified = true
                clearSearchFocus()
                super.onBackPressed()
            }
        }else if (fragment is SavedLessonSearchFragment) {
                resetSearchState()
                val search_params = findViewById<SearchView>(UiR.id.action_search).layoutParams as ConstraintLayout.LayoutParams
                search_params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                findViewById<SearchView>(UiR.id.action_search).layoutParams = search_params
                Log.d(TAG, "backClickOperation: " + findViewById<SearchView>(UiR.id.action_search).isIconified)
                findViewById<SearchView>(UiR.id.action_search).onActionViewCollapsed()
                findViewById<SearchView>(UiR.id.action_search).isIconified = true
                clearSearchFocus()
                setTitle(getString(com.dornerio.tbapp.resource_module.R.string.saved_lessons_title))
                super.onBackPressed()
            } else {
                findViewById<SearchView>(UiR.id.action_search).onActionViewCollapsed()
                super.onBackPressed()
            }
    }

    /**
     * Besides clearing both view models' search state, this republishes the held zalsaTix
     * collection as a RequestResult.Success in savedLessonListResult, so the list result again
     * holds the unfiltered collection.
     */
    private fun resetSearchState() {
        zalsaTixSharedViewModel.resetAll()
        savedItemsSharedViewModel.clearSearch()
        zalsaTixSharedViewModel.searchQuery.value = null
        zalsaTixSharedViewModel.savedLessonListResult.value =
            RequestResult.Success(zalsaTixSharedViewModel.zalsaTix)
        findViewById<TextView>(UiR.id.title_tv).visibility = View.VISIBLE
        findViewById<TextView>(UiR.id.title_tv).text =
            getString(com.dornerio.tbapp.resource_module.R.string.saved_lessons_title)
    }

    /**
     * View models must exist before the fragment and listeners are set up, so this order is
     * required.
     */
    private fun init() {
        initViewModel()
        initFragment()
        setupListeners()
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction().add(binding.subjectContainer.id, ZalsaTixSubjectFragment.newInstance(), "ZalsaTixSubjectFragment").commit()
    }

    /**
     * ZalsaTixSharedViewModel needs SavedViewModelFactory because it is built with the activity's
     * resources.
     */
    private fun initViewModel() {
        savedItemsSharedViewModel = ViewModelProvider(this).get(SavedItemsSharedViewModel::class.java)
        val factory = SavedViewModelFactory(resources)
        zalsaTixSharedViewModel = ViewModelProvider(this, factory).get(ZalsaTixSharedViewModel::class.java)
    }

    private fun setupListeners() {
        findViewById<TextView>(UiR.id.title_tv).text =
            getString(com.dornerio.tbapp.resource_module.R.string.saved_lessons_title)
        findViewById<ImageView>(UiR.id.back_arrow_iv).setOnClickListener(::onBackArrowClicked)
    }

    private fun onBackArrowClicked(view: View) {
        handleBackPress()
    }

    /**
     * Collapses the search view and resets its width and the title like a normal close. It then
     * turns off the fragment's own back handling before calling its backClickOperation.
     */
    private fun resetSearchAfterFragment(fragment: Fragment) {
        savedItemsSharedViewModel.cancelSearch()
        zalsaTixSharedViewModel.searchQuery.value = null
        savedItemsSharedViewModel.searchClosed.value = true
        findViewById<SearchView>(UiR.id.action_search).onActionViewCollapsed()
        findViewById<TextView>(UiR.id.title_tv).visibility = View.VISIBLE
        zalsaTixSharedViewModel.searchQuery.value = null
        zalsaTixSharedViewModel.initialLoading.value = true
        val search_params = findViewById<SearchView>(UiR.id.action_search).layoutParams as ConstraintLayout.LayoutParams
        search_params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        findViewById<SearchView>(UiR.id.action_search).layoutParams = search_params
        clearSearchFocus()
        if (fragment is ZalsaTixListFragment) {
            fragment.setUpBackPressHandling(false)
            fragment.backClickOperation()
        } else if (fragment is SavedLessonSearchFragment) {
            fragment.setUpBackPressHandling(false)
            fragment.backClickOperation()
        }
    }

    /**
     * Makes the title visible as well as setting its text, since search may have hidden it.
     */
    fun setTitle(title: String) {
        findViewById<TextView>(UiR.id.title_tv).visibility = View.VISIBLE
        findViewById<TextView>(UiR.id.title_tv).text = title
    }

    /**
     * Each call collapses the search view, resets its width, shows it and installs fresh listeners
     * bound to subjectId.
     */
    fun setupSearch(subjectId: String) {
        findViewById<SearchView>(UiR.id.action_search).onActionViewCollapsed()
        val search_params = findViewById<SearchView>(UiR.id.action_search).layoutParams as ConstraintLayout.LayoutParams
        search_params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        findViewById<SearchView>(UiR.id.action_search).layoutParams = search_params
        findViewById<SearchView>(UiR.id.action_search).visibility = View.VISIBLE
        // Null text is ignored. On the search fragment, empty text only stores the query; for
        // example, clearing the field from "abc" to "" stores "" and sends no request. On other
        // fragments every text, including "", is sent with subjectId.
        findViewById<SearchView>(UiR.id.action_search).setOnQueryTextListener(
            LifecycleQueryTextListener(this@ZalsaTixActivity.lifecycle) {
                it?.let { queryText ->
                    val fragment = supportFragmentManager.findFragmentById(binding.subjectContainer.id)
                    zalsaTixSharedViewModel.searchQuery.value = queryText
                    // The search screen only queries for non-empty text
                    if(fragment is SavedLessonSearchFragment) {
                        if (queryText.isNotEmpty()) {
                            zalsaTixSharedViewModel.searchZalsaTix(queryText, subjectId)
                        }
                    } else { zalsaTixSharedViewModel.searchZalsaTix(queryText, subjectId) }
                }
            })
        // Both listeners capture the same search_params object, so changes to its width made by
        // one are seen by the other.
        findViewById<SearchView>(UiR.id.action_search).setOnSearchClickListener { onSearchClicked(search_params, it) }
        findViewById<SearchView>(UiR.id.action_search).setOnCloseListener { onSearchClosed(search_params, subjectId) }
    }

    fun clearSearchFocus() {
        findViewById<SearchView>(UiR.id.action_search).clearFocus()
    }

    /**
     * Same zero-dp widening as a search click on a non-subject fragment, but callable from outside
     * the activity.
     */
    fun expandSearchView() {
        val search_params = findViewById<SearchView>(UiR.id.action_search).layoutParams as ConstraintLayout.LayoutParams
        hideTitle()
        search_params.width = ViewHelper.dpToPxSystem(0)
        findViewById<SearchView>(UiR.id.action_search).layoutParams = search_params
        ViewUtils2.attach(this, findViewById<SearchView>(UiR.id.action_search))
    }

    fun hideTitle() {
        findViewById<TextView>(UiR.id.title_tv).visibility = View.GONE
    }

    /**
     * The system back press shares the toolbar arrow's path, so both behave alike.
     */
    override fun onBackPressed() { handleBackPress() }
    companion object {
        fun start(context: Context) {
            ContextCompat.startActivity(context, Intent(context, ZalsaTixActivity::class.java), null)
        }
    }

    /**
     * The binding is set before init because initFragment and handleBackPress read
     * binding.subjectContainer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_saved_lessons)
        init()
    }

    /**
     * Following the greenrobot EventBus naming convention, this handler runs on the main thread,
     * so the dialog can be shown directly. The dialog gets the item id, its subject ids and the
     * "saved_lesson" type.
     */
    fun onEventMainThread(event: EventSavedSavedItem.OnDeleteClick) {
        val data = event.data
        DeleteItemDialogBuilder.build(data.id, data.subjectIdsList, "saved_lesson")
            .show(supportFragmentManager, "RemoveSavedItemDialogFragment")
    }

    override fun onStart() {
        // Registering in onStart and unregistering in onStop means delete events are only
        // delivered while the activity is started.
        EventBus.getDefault().register(this)
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
