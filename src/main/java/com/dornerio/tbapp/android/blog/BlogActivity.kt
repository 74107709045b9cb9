/*
 * Hosts the blog screen. onCreate sets the layout, then init configures the toolbar before
 * attaching a BlogFragment, so the support action bar already exists when the options menu is
 * built. The options menu opens one of three screens as a new activity: search, the selected
 * exam's category articles, or the saved-articles filter.
 */
package com.dornerio.tbapp.android.blog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import blogviews.BlogFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.blogCategoryArticles.BlogCategoryArticlesActivity
import com.dornerio.tbapp.android.blogSearch.BlogSearchActivity
import com.dornerio.tbapp.android.savedArticlesFilter.SavedArticlesFilterActivity
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import helpers.DialogHelper
import app.common.ViewHelper

class BlogActivity : BaseActivity() {


    companion object {

        /**
         * Stores currentTab in the extras under the key "currentTab" and launches with no options
         * bundle.
         */
        fun start(context: Context, currentTab: String) {
            val intent = Intent(context, BlogActivity::class.java)
            val args = Bundle()
            args.putString("currentTab", currentTab)
            intent.putExtras(args)
            ContextCompat.startActivity(context, intent, null)
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blog_activity)
        init()
    }

    private fun init() {
        this.setupToolbar()
        this.initFragment()
    }

    private fun setupToolbar() {
        val toolbar = this.findViewById<Toolbar>(com.dornerio.tbapp.login.R.id.toolbar_actionbar)
        toolbar.inflateMenu(R.menu.blog)

        // The click listener goes on the view that configureToolbar returns, and it maps a tap to
        // back navigation.
        ViewHelper.configureToolbar(toolbar, this.getString(R.string.blog_title), "")
                .setOnClickListener { this.onBackPressed() }


        // Registering the toolbar as the support action bar makes onCreateOptionsMenu and
        // onOptionsItemSelected apply to it.
        this.setSupportActionBar(toolbar)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.blog, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the three handled ids; any other id goes to the superclass and its
        // result is returned.
        when (item.itemId) {
            R.id.blog_search -> BlogSearchActivity.start(this)
            // When no exam is selected, an empty string is passed as the target id instead of
            // null.
            R.id.blog_exam_articles -> BlogCategoryArticlesActivity.startForTargetId(this, MySharedPreferences.getSelectedExam() ?: "")
            R.id.blog_saved_filter -> startActivity(Intent(this, SavedArticlesFilterActivity::class.java))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun initFragment() {
        // After a configuration change the fragment manager restores the existing fragment, so
        // checking first avoids adding a second BlogFragment to the container.
        var fragment = this.supportFragmentManager.findFragmentById(R.id.fragment_container_fl) as BlogFragment?
        if (fragment == null) {
            fragment = BlogFragment()
            DialogHelper.addFragment(this, R.id.fragment_container_fl, fragment)
        }
    }

}
