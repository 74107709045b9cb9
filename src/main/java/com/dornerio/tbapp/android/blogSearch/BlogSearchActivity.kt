/*
 * Opens blog search. It puts a back arrow on the toolbar's navigation icon, attaches a
 * SearchFragment built from the launch extras, and pairs that fragment with a SearchPresenter over
 * BlogSearchRepository.
 */
package com.dornerio.tbapp.android.blogSearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import blogpresenters.SearchPresenter
import blogsearch.SearchFragment
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.repo.repositories.BlogSearchRepository
import com.dornerio.tbapp.ui.R
import helpers.DialogHelper

class BlogSearchActivity : BaseActivity() {

    companion object {
        fun start(context : Context) {
            val intent = Intent(context, BlogSearchActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.dornerio.tbapp.R.layout.activity_blog_search)
        this.setup()
    }

    private fun setup() {
        this.setupNavigationIcon()
        initFragment()
    }

    private fun setupNavigationIcon() {
        // The view id comes from the ui module's R, while the layout and drawable come from the
        // app's R, so both sets of ids must resolve in this layout.
        findViewById<ImageView>(R.id.toolbar_navigation_iv).setImageResource(com.dornerio.tbapp.R.drawable.ic_menu_back)
        findViewById<ImageView>(R.id.toolbar_navigation_iv).setOnClickListener {
            this.onBackPressed()
        }
    }

    private fun initFragment() {
        // A fragment restored after recreation is reused, so only one SearchFragment sits in
        // frameLayout.
        var fragment = this.supportFragmentManager.findFragmentById(com.dornerio.tbapp.R.id.frameLayout) as SearchFragment?
        if (fragment == null) {
            fragment = SearchFragment.fromExtras(intent.extras)
            DialogHelper.addFragment(this, com.dornerio.tbapp.R.id.frameLayout, fragment)
        }
        // Runs on every onCreate, so a restored fragment also gets a new presenter.
        SearchPresenter(this,BlogSearchRepository(),fragment!!)

    }
}
