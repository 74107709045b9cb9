/*
 * Shows masterclass lessons for one supergroup at a time, with a horizontal strip of supergroups
 * above them. onCreate builds the views and calls loadData. When the network is up, loadData asks
 * the view model for supergroups and starts observing it. A successful supergroup list picks a
 * default selection and builds the category adapter. Each selection change clears the lesson list
 * and asks for that supergroup's lessons, and lesson results drive the shimmer, the list and the
 * no-data view. The refreshNeeded flag is set when a lesson opens or a launched screen returns
 * RESULT_OK. It decides the result given on back press and whether a RefreshFragment event is
 * posted in onDestroy. EventBus registration lasts from onStart to onStop so that ViewMoreFlag
 * events reach onEventMainThread.
 */
package com.dornerio.tbapp.masterclass.ui.allSeries

import app.payment.AnalyticsEventBuilder2
import analyticsattributes.ScreenEventBuilder
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.AnalyticsClickEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.masterclass.R
import com.dornerio.tbapp.models.exam.examScreen.ClassToReload
import com.dornerio.tbapp.models.exam.examScreen.RefreshFragment
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.network.RequestResult
import de.greenrobot.event.EventBus
import adapters.ItemModelAdapter
import adapters.MasterclassHorizontalAdapter
import masterclass.MasterclassViewModel
import masterclass.MasterclassViewModelFactory
import masterclass.ViewMoreFlag
import masterclassbinding.AllSeriesBinding
import app.masterclass.MasterclassItemDecoration
import app.masterclass.MasterclassHelper.MasterclassUtils
import app.common.ViewHelper

class AllMasterclassSeriesActivity: BaseActivity() {
    companion object {
        private const val MESSAGE_CATEGORY_CHANGED = "CategoryChanged"
        private const val SUPERGROUP_ID_KEY = "supergroupID"
        private const val IS_SKILL_COURSE_KEY = "isSkillCourse"
        private const val REQUEST_CODE_ALL_SERIES = 110

        /**
         * The context is cast to Activity, so any other Context throws ClassCastException. The
         * result comes back through onActivityResult with REQUEST_CODE_ALL_SERIES.
         */
        fun start(context: Context, supergroupId: String? =null, isSkillCourse: Boolean = false) {
            val intent = Intent(context, AllMasterclassSeriesActivity::class.java)
            intent.putExtra(SUPERGROUP_ID_KEY, supergroupId)
            intent.putExtra(IS_SKILL_COURSE_KEY, isSkillCourse)
            (context as Activity).startActivityForResult(intent, REQUEST_CODE_ALL_SERIES)
        }
    }
    /**
     * Being lazy, the factory reads the skill-course extra only when the view model is first used.
     * ViewModelProvider hands back the same instance for this activity's scope.
     */
    val viewModel: MasterclassViewModel by lazy {
        ViewModelProvider(this, MasterclassViewModelFactory(isSkillCourse()))[MasterclassViewModel::class.java]
    }
    private var superGroups: List<MCSuperGroup>? = null
    lateinit var binding: AllSeriesBinding
    lateinit var adapterCategory: MasterclassHorizontalAdapter
    lateinit var adapter: ItemModelAdapter
    var selectedGroup: MCSuperGroup? = null
    var refreshNeeded = false

    private fun isSkillCourse(): Boolean {
        return if (intent.hasExtra(IS_SKILL_COURSE_KEY)) intent.getBooleanExtra(IS_SKILL_COURSE_KEY, false) else false
    }

    private fun getSupergroupId(): String? {
        return if (intent.hasExtra(SUPERGROUP_ID_KEY)) intent.getStringExtra(SUPERGROUP_ID_KEY) else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_all_series_actitivty_2
        )
        setupToolbar()
        setupRecyclerView()
        setupRetryButton()
        loadData()
        trackScreenView()
    }

    /**
     * A screen launched with REQUEST_CODE_ALL_SERIES that returns RESULT_OK clears the view
     * model's supergroup id. It also marks this screen as needing a refresh, so the refresh is
     * passed further up on back press.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_ALL_SERIES && resultCode == Activity.RESULT_OK) {
            viewModel.updateSupergroupId(null)
            refreshNeeded = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Subscribers to RefreshFragment are told to reload SELECT_FRAGMENT only when this screen
        // opened a lesson or received RESULT_OK.
        if (refreshNeeded) {
            EventBus.getDefault().post(RefreshFragment(ClassToReload.SELECT_FRAGMENT))
        }
    }

    /**
     * RESULT_OK is returned only when a lesson was opened or a child screen asked for a refresh,
     * as recorded in refreshNeeded.
     */
    override fun onBackPressed() {
        if (refreshNeeded)
            setResult(Activity.RESULT_OK)
        else setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Events posted while the activity is stopped are not delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = binding.toolbarLayout.findViewById(R.id.toolbar)
        val iconId = if (isSkillCourse()) com.dornerio.tbapp.resource_module.R.drawable.ic_tb_skill_mc_for_dark else com.dornerio.tbapp.resource_module.R.drawable.ic_tb_select_mc_for_dark
        ViewHelper.setupToolbarImage(toolbar, iconId).setOnClickListener { onBackPressed() }
    }

    private fun observeViewModel() {
        viewModel.superGroupsResult.observe(this, Observer { result ->
            this.handleSuperGroupsResult(result)
        })
        // The lesson list is emptied before the new supergroup id is sent, so lessons from the
        // previous supergroup are not shown under the new one. Each selection also logs a
        // CategoryChanged click event carrying the group's name.
        viewModel.selectedSuperGroup.observe(this, Observer { selected ->
            this.selectedGroup = selected
            adapter.submitList(null)
            viewModel.updateSupergroupId(selectedGroup?.id)

            trackEvent(selected.name, MESSAGE_CATEGORY_CHANGED)
        })

        viewModel.lessonsResult.observe(this, Observer { lessonsResult ->
            this.handleLessonsResult(lessonsResult)
        })

        viewModel.lessonSelected.observe(this, Observer { result ->
            if (result is RequestResult.Success) {
                val lessonSelected = result.data
                if (lessonSelected != null) {
                    viewModel.openLesson(this, lessonSelected)
                    refreshNeeded = true
                }
            }
        })
    }

    private fun handleSuperGroupsResult(superGroupsResult: RequestResult<List<MCSuperGroup>>) {
        // Loading and Error are deliberately no-ops, so the category strip keeps whatever it
        // showed before.
        when (superGroupsResult) {
            is RequestResult.Loading -> {
            }
            is RequestResult.Success -> this.handleSuperGroupsSuccess(superGroupsResult)
            is RequestResult.Error -> {
            }
        }
    }

    private fun handleLessonsResult(lessonsResult: RequestResult<List<Any>>) {
        // The shimmer runs only while Loading; Success and Error both stop it, but only Success
        // replaces the list.
        val isLoading = lessonsResult is RequestResult.Loading
        setShimmerVisible(binding.shimmer, isLoading)
        if (lessonsResult is RequestResult.Success) {
            this.showLessons(lessonsResult.data)
        }
    }

    private fun handleSuperGroupsSuccess(superGroupsResult: RequestResult.Success<List<MCSuperGroup>>) {
        // Any exception here, such as a null data or a failed cast, is swallowed, and the screen
        // keeps its previous state.
        try {
            val superGroups = superGroupsResult.data
            val updatableSuperGroups = superGroups as MutableList<MCSuperGroup>
            if (!updatableSuperGroups.isNullOrEmpty()) {
                this.superGroups = updatableSuperGroups
                // The default is chosen before the adapter is built because setupCategoryAdapter
                // passes selectedGroup to it, and selectedGroup changes only through the
                // selectedSuperGroup observer.
                selectDefaultSuperGroup()

                setupCategoryAdapter()
                adapterCategory.submitData(lifecycle, PagingData.from(updatableSuperGroups))
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * With groups [a, b]: intent id "b" selects b, an unknown id selects a, and no id selects a.
     * get(0) is reached only after the caller checked that the list is not empty.
     */
    private fun selectDefaultSuperGroup() {
        val fromBundle = getSupergroupId()
        val selected = viewModel.selectedSuperGroup
        if (!fromBundle.isNullOrEmpty()) {
            val group = superGroups?.firstOrNull { it.id == fromBundle }
            selected.value = group ?: superGroups?.get(0)
        } else {
            selected.value = superGroups?.get(0)
        }
    }

    private fun showLessons(result: List<Any>?) {
        // A null or empty list shows the no-data layout and hides the lesson list. A non-empty
        // list does the opposite.
        updateNoDataVisibility(result.isNullOrEmpty())
        adapter.submitList(result)
    }

    private fun updateNoDataVisibility(isError: Boolean) {
        binding.layoutNoData.root.visibility =  if(isError) View.VISIBLE else View.GONE
        binding.recyclerLesson.visibility = if(isError) View.GONE else View.VISIBLE
    }

    private fun setShimmerVisible(layout: ShimmerFrameLayout, visible: Boolean) {
        MasterclassUtils.setViewVisible(layout, visible)
        if (visible) {
            layout.startShimmer()
        } else {
            layout.stopShimmer()
        }
    }

    private fun setupRecyclerView() {
        adapter = ItemModelAdapter(this, viewModel, lifecycle)
        val recyclerView = binding.recyclerLesson
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        recyclerView.addItemDecoration(MasterclassItemDecoration(this))
    }

    private fun loadData() {
        // The no-data text is set and its image hidden before any fetch, so the empty state always
        // shows text only.
        binding.layoutNoData.noDataText.text = getString(com.dornerio.tbapp.resource_module.R.string.no_data_found)
        binding.layoutNoData.noDataImage.visibility = View.GONE
        binding.shimmer.setShimmer(MasterclassUtils.createShimmer())
        // Offline, neither the fetch nor the observers start; the retry button calls loadData
        // again.
        if (NetworkUtils.isNetworkAvailable(this)) {
            setNoNetworkVisible(true)
            viewModel.fetchSuperGroups(isSkillCourse())
            observeViewModel()
        } else {
            setNoNetworkVisible(false)
        }
    }

    private fun setupRetryButton() {
        binding.noNetwork.retryButton.setOnClickListener { loadData() }
    }

    /**
     * The no-network view gets the negation of the argument, so true hides it and false shows it.
     */
    private fun setNoNetworkVisible(visible:Boolean) {
        MasterclassUtils.setViewVisible(binding.noNetwork.root, visible.not())
    }

    private fun trackEvent(name: String, action: String) {
        Analytics.track(
            AnalyticsClickEvent(createAnalyticsEvent(name, action)),
            this
        )
    }

    private fun createAnalyticsEvent(name: String, action: String): AnalyticsEventBuilder2 {
        val event = AnalyticsEventBuilder2()
        event.setAction(action)
        event.setName(name)
        return event
    }

    private fun trackScreenView() {
        Analytics.track(
            ScreenViewEvent(createHomeScreenEvent().screenName),
            this
        )
    }

    /**
     * The screen name is "Home" whether or not this is the skill-course variant.
     */
    private fun createHomeScreenEvent(): ScreenEventBuilder {
        val screenViewEvent = ScreenEventBuilder()
        screenViewEvent.setScreenName("Home")
        return screenViewEvent
    }

    /**
     * Builds a new category adapter from the current selectedGroup, lays it out horizontally and
     * adds an item decoration to the category list. It runs on every non-empty supergroup result.
     */
    fun setupCategoryAdapter() {
        val recyclerView = binding.recyclerCategory
        val mcCategoriesList = selectedGroup
        adapterCategory = MasterclassHorizontalAdapter(this, viewModel, mcCategoriesList)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapterCategory
        recyclerView.addItemDecoration(MasterclassItemDecoration(this))
    }

    /**
     * EventBus delivers ViewMoreFlag events here on the main thread. Only a flag with isShown set
     * asks the view model for more items and logs a ViewMore click.
     */
    fun onEventMainThread(viewMoreFlag: ViewMoreFlag) {
        if (viewMoreFlag.isShown) {
            viewModel.onViewMoreClicked()
            val viewMore = getString(com.dornerio.tbapp.resource_module.R.string.view_more)
            trackEvent(viewMore, "ViewMore")
        }
    }
}
