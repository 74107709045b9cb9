package com.dornerio.tbapp.android.blog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.common.ViewHelper
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.params.BlogPostActivityParams

/**
 * One blog article: its title in the toolbar, date and reading length, and the article's HTML.
 * Opened with the article's params, or by a link whose last path segment is the article's slug.
 */
class BlogPostActivity : BaseActivity() {

    companion object {
        private const val PARAMS = "blog_post_params"

        fun start(context: Context, params: BlogPostActivityParams) {
            context.startActivity(Intent(context, BlogPostActivity::class.java).putExtra(PARAMS, params))
        }

        /** Numbers arrive as text (a word count of 850 is "850"); text that is no number counts as 0. */
        fun open(
            context: Context, id: String, title: String, categoryId: String, content: Any?, wordCount: String,
            date: String, previousActivity: String, ttid: String, categoryName: String?, slug: String
        ) = start(
            context,
            BlogPostActivityParams(id, title, categoryId, content?.toString() ?: "", wordCount.toIntOrNull() ?: 0,
                date, previousActivity, ttid, categoryName ?: "", slug)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_post)
        val params = intent.getParcelableExtra<BlogPostActivityParams>(PARAMS)
        val title = params?.title ?: intent.data?.lastPathSegment ?: getString(R.string.blog_title)

        val toolbar = findViewById<Toolbar>(com.dornerio.tbapp.login.R.id.toolbar_actionbar)
        ViewHelper.configureToolbar(toolbar, title, params?.categoryName ?: "").setOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)

        params?.let {
            findViewById<TextView>(R.id.blog_post_meta_tv).text =
                getString(R.string.blog_post_meta, Common.formatDate(it.date), it.wordCount / WORDS_PER_MINUTE + 1)
            findViewById<WebView>(R.id.blog_post_wv).loadDataWithBaseURL(null, it.content, "text/html", "utf-8", null)
        }
    }

    private val WORDS_PER_MINUTE = 200
}
