package com.dornerio.tbapp.android.ui.activities.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.SearchView
import app.search.SearchesCategoryFragment
import app.search.SearchesCategoryTabFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.search.tabLayout.searchTab.SearchesCategoryBundle
import com.dornerio.tbapp.base.ui.activities.BaseActivity

/**
 * Search opened from a screen: each submitted query replaces the results page. From the test page
 * the results come as test tabs; elsewhere as matching exams.
 */
class SearchActivity : BaseActivity() {
    companion object {
        fun start(context: Context, screenName: String) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("screen_name", screenName)
            context.startActivity(intent)
        }
    }

    private val screenName: String
        get() = intent.getStringExtra("screen_name").orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
        val searchView = findViewById<SearchView>(R.id.search_view)
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query.isNullOrBlank()) return false
                showResults(query.trim())
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?) = false
        })
    }

    private fun showResults(query: String) {
        val page = if (screenName == "test_page") {
            SearchesCategoryFragment.newInstance(
                SearchesCategoryBundle(query, "", "AllResultsPage", "")
            )
        } else {
            SearchesCategoryTabFragment.newInstance(
                SearchesCategoryBundle(query, "targets", "IndividualTargetSearchPage", "")
            )
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container_fl, page)
            .commit()
    }
}
