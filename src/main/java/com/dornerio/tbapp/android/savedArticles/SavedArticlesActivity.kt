/*
 * Shows saved blog articles in a fragment, optionally narrowed to the category ids passed in.
 * start packs an opened-from-URL flag and the category list into the intent. onCreate checks the
 * intent, then builds the layout, toolbar and fragment, and logs a "Blog Saved" screen view. The
 * opened-from-URL flag changes back navigation so that it goes to DashboardActivity instead of
 * taking the normal path.
 */
package com.dornerio.tbapp.android.savedArticles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.repo.repositories.SavedArticlesRepository
import fo.SavedArticlesFragment
import fo.SavedArticlesPresenter
import helpers.DialogHelper
import app.common.ViewHelper

class SavedArticlesActivity : BaseActivity() {

    companion object {
        /**
         * Extra key for the opened-from-URL flag; start writes it and onBackPressed reads it, both
         * through getFromUrlKey.
         */
        private const val fromUrlKey = "FROM_URL"

        fun getFromUrlKey(): String {
            return fromUrlKey
        }

        /** [categoryIds]: the blog categories whose articles show (all when empty), as the saved-articles filter returns them. */
        fun start(context: Context, isOpenedFromUrl: Boolean, categoryIds: ArrayList<String> = arrayListOf()) {
            val intent = Intent(context, SavedArticlesActivity::class.java)
            intent.putExtra(getFromUrlKey(), isOpenedFromUrl)
            // "CATEGORY_IDS" is spelled out again in initFragment and must stay identical, or
            // initFragment reads null and falls back to an empty list.
            intent.putStringArrayListExtra("CATEGORY_IDS", categoryIds)
            context.startActivity(intent)
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(com.dornerio.tbapp.login.R.id.toolbar_actionbar) as Toolbar

        val title = getString(R.string.saved_articles)
        val overflowTitle: String = ""
        ViewHelper.configureToolbar(toolbar, title, overflowTitle)
            .setOnClickListener { view: View -> onToolbarNavigationClick(this, view) }
        setSupportActionBar(toolbar)
    }

    private fun onToolbarNavigationClick(activity: com.dornerio.tbapp.android.savedArticles.SavedArticlesActivity, view: View?) {
        activity.onBackPressed()
    }

    private fun initFragment() {
        var fragment: SavedArticlesFragment? =
            supportFragmentManager.findFragmentById(R.id.frameLayout) as SavedArticlesFragment?
        if (fragment == null) {
            fragment = SavedArticlesFragment.Companion.create()
            DialogHelper.addFragment(this, R.id.frameLayout, fragment)
        }
        // A missing category extra becomes an empty list through orEmpty, so the presenter always
        // receives a non-null list.
        SavedArticlesPresenter(this, SavedArticlesRepository.Companion.getInstance(), fragment, intent.getStringArrayListExtra("CATEGORY_IDS").orEmpty())
    }

    override fun onBackPressed() {
        // Defaults to false, so an intent without the flag takes the normal back path; when true,
        // back opens DashboardActivity and finishes this activity.
        if (intent.getBooleanExtra(getFromUrlKey(), false)) {
            val intent = android.content.Intent(
                this@SavedArticlesActivity,
                com.dornerio.tbapp.android.DashboardActivity::class.java
            )
            startActivity(intent)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the intent fails validation, onCreate stops right after super, so no layout,
        // toolbar or fragment is set up and no screen view is tracked.
        if (!Common.isValidIntent(this, this.intent)) {
            return
        }
        setContentView(R.layout.activity_fragment_container)
        setupToolbar()
        initFragment()
        Analytics.track(ScreenViewEvent("Blog Saved"), this)
    }
}
