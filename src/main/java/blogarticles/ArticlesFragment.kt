/*
 * Lists one page of blog articles at a time in a scroll view it builds in code. The presenter is
 * set from outside: the QuestionPagerAdapter assigns itself when constructed. load() sends the
 * list's ids and the number of articles shown so far as the skip. The presenter calls back
 * showArticles, which appends rows, advances the count and decides whether "more" is shown. Until
 * the presenter is set, load does nothing.
 */
package blogarticles

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import blogpresenters.ArticleKeys
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.blog.BlogPostActivity
import com.dornerio.tbapp.models.misc.BlogPost

/**
 * A list of blog articles: of one category (flag set: ttid is the category id), of one topic (ttid is
 * a tti) or of one target. Tapping an article opens it; "more" loads the next page.
 */
class ArticlesFragment : Fragment() {

    companion object {
        fun keyName() = ArticleKeys.nameKey
        fun keyTtid() = ArticleKeys.ttidKey
        fun keyFlag() = ArticleKeys.flagKey
        fun keyFromDashboard() = ArticleKeys.fromDashboardKey
        fun keyTargetId() = ArticleKeys.targetIdKey

        /**
         * Null extras become an empty Bundle, so load always reads defaults rather than failing.
         */
        fun fromExtras(extras: Bundle?) = ArticlesFragment().apply { arguments = extras ?: Bundle() }
    }

    var presenter: QuestionPagerAdapter? = null
    private lateinit var rows: LinearLayout
    private lateinit var moreButton: Button
    /**
     * The number of articles shown so far, used as the next request's skip; after two full pages
     * it is 20.
     */
    private var loaded = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        moreButton = Button(inflater.context).apply {
            text = getString(R.string.view_more)
            visibility = View.GONE
            setOnClickListener { load() }
        }
        val column = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(rows)
            addView(moreButton)
        }
        return ScrollView(inflater.context).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Reset because each created view starts with empty rows, so the first load is again skip
        // 0.
        loaded = 0
        load()
    }

    /**
     * Stops the presenter's pending requests so no result arrives after the view is gone.
     */
    override fun onDestroyView() {
        presenter?.stop()
        super.onDestroyView()
    }

    private fun load() {
        val args = arguments ?: Bundle()
        val ttid = args.getString(keyTtid())
        val isCategory = args.getBoolean(keyFlag(), false)
        // The flag decides where ttid goes: with the flag set and ttid "c1", the call is (null,
        // "c1", targetId, loaded); without it, ttid goes first as the topic and the category is
        // null.
        presenter?.loadArticles(
            if (isCategory) null else ttid,
            if (isCategory) ttid else null,
            args.getString(keyTargetId()),
            loaded
        )
    }

    fun showArticles(posts: List<BlogPost>, firstPage: Boolean) {
        // Only the first page clears the rows; later pages append.
        if (firstPage) rows.removeAllViews()
        loaded += posts.size
        for (post in posts) {
            rows.addView(TextView(requireContext()).apply {
                text = post.title
                setPadding(48, 32, 48, 32)
                setOnClickListener {
                    // The source is fixed as "2", and the list's name argument falls back to an
                    // empty string.
                    BlogPostActivity.open(requireContext(), post.id, post.title, post.categoryId, post.content,
                        "${post.word_count}", post.date, "2", post.ttid, arguments?.getString(keyName()) ?: "", post.slug)
                }
            })
        }
        // A page shorter than PAGE_SIZE (10) means no more articles. A page of exactly 10 keeps
        // the button, and if the next tap returns an empty page, the button is hidden.
        moreButton.visibility = if (posts.size < QuestionPagerAdapter.PAGE_SIZE) View.GONE else View.VISIBLE
    }

    /**
     * Only a successful save shows the article's title; a false result shows nothing.
     */
    fun showBookmarked(post: BlogPost, saved: Boolean) {
        if (saved) Toast.makeText(requireContext(), post.title, Toast.LENGTH_SHORT).show()
    }

    fun showError(message: String?) {
        Toast.makeText(requireContext(), message ?: getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }
}
