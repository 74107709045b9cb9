/*
 * Ties a SearchView to one results container. Each non-blank submitted query is trimmed, wrapped
 * in a SearchesCategoryBundle and shown in a results fragment chosen by the "screen_name" extra,
 * replacing the last one. The activity registers with EventBus in onStart and unregisters in
 * onStop, so search analytics events reach it only in between. Each event goes to a
 * SearchViewModel built on first use from the screen name and resources.
 */
package com.dornerio.tbapp.android.ui.activities.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import analytics.SearchAnalyticsEvent
import app.search.SearchesCategoryFragment
import app.search.SearchesCategoryTabFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.search.tabLayout.searchTab.SearchesCategoryBundle
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import de.greenrobot.event.EventBus
import search.ResourceViewModelFactory
import search.SearchViewModel

/**
 * Search opened from a screen: each submitted query replaces the results page. From the test page
 * the results come as test tabs; elsewhere as matching exams. A result click posted while the screen
 * is started is sent to the search tracker.
 */
class SearchActivity : BaseActivity() {
    companion object {
        fun start(context: Context, screenName: String) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("screen_name", screenName)
            context.startActivity(intent)
        }
    }

    /**
     * Read from the intent on every use; a missing extra gives "", which takes the non test-page
     * branch in showResults.
     */
    private val screenName: String
        get() = intent.getStringExtra("screen_name").orEmpty()

    /**
     * Lazy, so the view model is only built when the first analytics event arrives, by which time
     * the intent is set.
     */
    private val searchViewModel: SearchViewModel by lazy {
        ViewModelProvider(this, ResourceViewModelFactory(screenName, resources))[SearchViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Null or blank returns false, leaving the SearchView's default handling;
                // otherwise the query is trimmed, e.g. "  maths " becomes "maths".
                if (query.isNullOrBlank()) return false
                showResults(query.trim())
                // Focus leaves the search field once results are shown, so the field is no longer
                // being edited.
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?) = false
        })
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls this on the main thread for each SearchAnalyticsEvent posted while the
     * activity is registered.
     */
    fun onEventMainThread(event: SearchAnalyticsEvent) {
        searchViewModel.trackSearchEvent(event)
    }

    private fun showResults(query: String) {
        // "test_page" gives SearchesCategoryFragment with an empty tab and "AllResultsPage"; any
        // other screen gives the tab fragment with "targets" and "IndividualTargetSearchPage". The
        // target id is empty in both.
        val page = if (screenName == "test_page") {
            SearchesCategoryFragment.newInstance(
                SearchesCategoryBundle(query, "", "AllResultsPage", "")
            )
        } else {
            SearchesCategoryTabFragment.newInstance(
                SearchesCategoryBundle(query, "targets", "IndividualTargetSearchPage", "")
            )
        }
        // replace drops the previous results page, and nothing goes on the back stack, so Back
        // leaves the screen instead of stepping through earlier queries.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_fl, page)
            .commit()
    }
}
