/*
 * Hosts course search. Launcher.start packs a CourseSearchBundle under "pageBundle", and the
 * activity reads it back for the fragment, the search request, analytics and sharing. A submitted
 * query is stored on CourseSearchViewModel and sent as a CourseSearchRequest. Every emission of
 * that view model's loading LiveData also calls submitSearch. Sharing asks SelvoLiaViewModel for
 * the course name, and its RequestResult stream drives the progress dialog and the share dialog.
 */
package com.dornerio.tbapp.android.courseSearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SearchEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.course.search.CourseSearchBundle
import com.dornerio.tbapp.models.course.search.CourseSearchRequest
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.ResourcesRepository
import app.coursesearch.CourseSearchFragment
import app.coursesearch.CourseSearchViewModel
import app.coursesearch.CourseSearchViewModelFactory
import databinding.CourseSearchBinding
import selvolia.SelvoLiaViewModel
import app.payment.StringTriple
import helpers.DialogHelper

class CourseSearchActivity : BaseActivity() {

    companion object Launcher {

        private val TAG: String = CourseSearchActivity::class.java.simpleName

        fun start(context: Context, startParams: CourseSearchBundle) {
            val bundle = Bundle()
            bundle.putParcelable("pageBundle", startParams)
            val intent = Intent(context, CourseSearchActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    lateinit var binding: CourseSearchBinding
    private var searchQuery: String? = null
    private lateinit var courseSearchViewModel: CourseSearchViewModel
    private lateinit var selvoLiaViewModel: SelvoLiaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before init and setupSearchView, because both reach into its toolbar
        // views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_course_search)

        init()
        setupSearchView()
        // On recreation the FragmentManager restores the earlier fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            initFragment()
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun showShareMenu(view: View) {
        val popUp = PopupMenu(this, view)
        popUp.inflate(R.menu.menu_course_share)
        val searchItem = popUp.menu.findItem(R.id.action_search)
        // The menu resource also holds a search action; hiding it leaves share as the only choice.
        searchItem.isVisible = false
        popUp.setOnMenuItemClickListener(this::onShareMenuItemSelected)
        popUp.show()
    }

    private fun onShareClicked(view: View) {
        showShareMenu(view)
    }

    private fun onSearchStateChanged(isActive: Boolean) {
        // isActive is not read, so any loading emission reruns the search with the query currently
        // stored on the view model.
        submitSearch()
    }

    private fun onShareMenuItemSelected(item: MenuItem?): Boolean {
        // Ids other than share_course are still reported as handled by returning true.
        when (item!!.itemId) {
            R.id.share_course -> shareCourse()
        }

        return true
    }

    private fun onPurchasedCoursesResult(result: RequestResult<*>) {
        handleResult(result)
    }

    private fun setupSearchView() {
        binding.toolbarActionbar.toolbarTexts.searchView.visibility = View.VISIBLE
        binding.toolbarActionbar.toolbarTexts.searchView.requestFocus()
        binding.toolbarActionbar.toolbarTexts.searchView.setSearchTextSize(14F)
    }

    private fun hideLoading() {
        hideProgressDialog()
    }

    private fun showLoading() {
        showProgressDialog(getString(R.string.loading))
    }

    /**
     * Success opens the share dialog, Loading shows the progress dialog and Error only hides it;
     * other RequestResult types are ignored.
     */
    private fun handleResult(result: RequestResult<*>) {

        if (result is RequestResult.Success<*>) {
            handleShareResult(result)
        } else if (result is RequestResult.Loading) {
            showLoading()
        } else if (result is RequestResult.Error) {
            hideLoading()
        }
    }

    private fun handleShareResult(result: RequestResult.Success<*>) {
        // The success payload must be a String, or the cast throws ClassCastException.
        val courseName = result.data as String
        Common.showShareDialog(
            false,
            this,
            getCourseBundle()?.courseName,
            courseName
        )
        hideProgressDialog()
    }

    private fun submitSearch() {
        // A missing bundle or course id becomes an empty id rather than stopping the request.
        val course = getCourseBundle()?.courseId ?: ""

        val displayString = courseSearchViewModel.searchQuery

        // With the bundle id "c1" and the query "algebra", the request is built as ("c1",
        // "algebra", "", "en", moduleListBundle).
        val searchRequest = CourseSearchRequest(
            course,
            displayString,
            "",
            "en",
            getCourseBundle()?.moduleListBundle
        )

        courseSearchViewModel.searchCourses(searchRequest)
        trackSearchEvent()
    }

    private fun trackSearchEvent() {
        // Empty queries are still searched but are not tracked.
        if (courseSearchViewModel.searchQuery.isNotEmpty()) {
            val attributes = StringTriple()
            // A course id of "c1" gives the screen "SelectCourseInternal - c1"; a null id is
            // rendered as "null".
            attributes.setScreen("SelectCourseInternal - ${getCourseIdFromIntent()}")
            attributes.setSearchTerm(courseSearchViewModel.searchQuery)
            attributes.setSearchType("enterKey")
            val event = SearchEvent(attributes)
            Analytics.trackEvent(event, this)
        }
    }

    private fun init() {
        // The view models must exist before the observers and listeners that reference them are
        // attached.
        initViewModel()
        initViewModelObservers()
        setupListeners()
    }

    private fun initFragment() {
        val startParams = intent?.getParcelableExtra<CourseSearchBundle>("pageBundle")

        DialogHelper.addFragment(
            this,
            binding.flMainContainer.id,
            CourseSearchFragment.newInstance(startParams)
        )
    }

    private fun initViewModel() {
        val repo = ResourcesRepository(resources)

        // ViewModelProvider returns the same instance across configuration changes, so the factory
        // and repository are only used the first time.
        courseSearchViewModel = ViewModelProvider(
            this,
            CourseSearchViewModelFactory(TBApplication.getInstance(), repo)
        ).get(CourseSearchViewModel::class.java)

        selvoLiaViewModel = ViewModelProviders.of(this).get(SelvoLiaViewModel::class.java)
    }

    private fun initViewModelObservers() {
        courseSearchViewModel.loading.observe(this, this::onSearchStateChanged)
        selvoLiaViewModel.requestResult.observe(this, this::onPurchasedCoursesResult)
    }

    private fun getCourseIdFromIntent(): String? {
        return intent?.getParcelableExtra<CourseSearchBundle>("pageBundle")?.courseId
    }

    private fun shareCourse() {
        // A course id is required here; without one, the !! throws NullPointerException.
        val courseId = getCourseBundle()?.courseId!!
        selvoLiaViewModel.fetchCourseName(courseId)
    }

    private fun getCourseBundle(): CourseSearchBundle? {
        return intent?.getParcelableExtra<CourseSearchBundle>("pageBundle")
    }

    private fun setupListeners() {
        binding.toolbarActionbar.ivBackArrow.setOnClickListener(this::onBackClicked)
        binding.toolbarActionbar.toolbarTexts.ivMore.setOnClickListener(this::onShareClicked)

        binding.toolbarActionbar.toolbarTexts.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String?): Boolean {
                Log.d("onQueryTextChange", "query - $query")
                // Null queries are skipped entirely, and returning false lets the SearchView run
                // its default submit handling as well.
                query?.let {
                    searchQuery = query
                    courseSearchViewModel.searchQuery = query
                    submitSearch()

                    // Clearing focus after each submit takes input focus away from the query
                    // field.
                    binding.toolbarActionbar.toolbarTexts.searchView.clearFocus()
                }

                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                Log.d("onQueryTextChange", "newText - $newText")
                return false
            }
        })
    }

    /**
     * Looks up the SearchView's inner EditText by the id search_src_text; the cast fails if no
     * such view is found.
     */
    fun SearchView.setSearchTextSize(size: Float) {
        (this.findViewById(R.id.search_src_text) as EditText).textSize = size
    }
}
