/*
 * Shows one category's blog articles. The extras set by start or startForTargetId become the
 * ArticlesFragment's arguments, and the fragment is paired with a QuestionPagerAdapter over
 * BlogRepo. The screen-view event includes the target id when one is present. Back navigation
 * returns to the dashboard when the launch came from there.
 */
package com.dornerio.tbapp.android.blogCategoryArticles

import android.content.Context
import android.content.Intent
import android.os.Bundle
import blogarticles.ArticlesFragment
import blogarticles.QuestionPagerAdapter
import blogpresenters.ArticleKeys
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.repo.repositories.BlogRepo
import helpers.DialogHelper

class BlogCategoryArticlesActivity : BaseActivity() {

    companion object {
        /**
         * A null context starts nothing and fails silently, because of the early return below.
         */
        fun start(context: Context?, name: String, ttid: String, flag: Boolean, fromdashboard : Boolean) {
            if (context == null) return
            val intent = Intent(context, BlogCategoryArticlesActivity::class.java)
            // Each extra is keyed through ArticlesFragment's own key functions, so fromExtras
            // reads back the same names.
            intent.putExtra(ArticlesFragment.keyName(), name)
            intent.putExtra(ArticlesFragment.keyTtid(), ttid)
            intent.putExtra(ArticlesFragment.keyFlag(), flag)
            intent.putExtra(ArticlesFragment.keyFromDashboard(), fromdashboard)
            context?.startActivity(intent)
        }

        fun startForTargetId(context: Context,targetId : String) {
            val intent = Intent(context, BlogCategoryArticlesActivity::class.java)
            // Fixed defaults fill name, ttid and both flags, so the same extras as start are
            // present, plus the target id.
            intent.putExtra(ArticlesFragment.keyName(), "")
            intent.putExtra(ArticlesFragment.keyTtid(), "")
            intent.putExtra(ArticlesFragment.keyFlag(), false)
            intent.putExtra(ArticlesFragment.keyFromDashboard(),false)
            intent.putExtra(ArticlesFragment.keyTargetId(),targetId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_category_articles)

        val fragment: ArticlesFragment = initFragment()
        // Built only after initFragment because it takes the fragment, whether that fragment was
        // restored or newly added.
        QuestionPagerAdapter(this, BlogRepo(), fragment)

        if(intent.getStringExtra(ArticleKeys.targetIdKey)!=null) {
            // Only a null extra falls back to the plain name. For example, target id "ssc" logs
            // "Blog Specific Category - ssc", and an empty id logs "Blog Specific Category - ".
            val variable = "Blog Specific Category - "+ intent.getStringExtra(ArticleKeys.targetIdKey)
            Analytics.logEvent(ScreenViewEvent(variable), this)
        } else
            Analytics.logEvent(ScreenViewEvent("Blog Specific Category"), this)
    }

    private fun initFragment(): ArticlesFragment {
        var fragment: ArticlesFragment? = supportFragmentManager.findFragmentById(R.id.frameLayout) as ArticlesFragment?
        if (fragment == null) {
            fragment = ArticlesFragment.fromExtras(intent.extras)
            DialogHelper.addFragment(this, R.id.frameLayout, fragment)
        }
        return fragment!!
    }

    override fun onBackPressed() {
        // A dashboard launch opens DashboardActivity and finishes this one, instead of returning
        // to whatever is below it in the task.
        if (intent.getBooleanExtra(ArticlesFragment.keyFromDashboard(), false)) {
            startActivity(Intent(this, DashboardActivity::class.java))
            finish()
        } else super.onBackPressed()
    }
}
