/*
 * Lists saved blog posts as plain text rows in a scrolling column that the presenter fills. The
 * presenter is attached from outside, and the fragment calls it only to start, stop and delete.
 */
package fo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.blog.BlogPostActivity
import com.dornerio.tbapp.models.misc.BlogPost

/** The saved articles: one row per article, a tap opens it (offline copy first), a long press removes it. */
class SavedArticlesFragment : Fragment() {

    companion object {
        fun create() = SavedArticlesFragment()
    }

    /**
     * Set by SavedArticlesPresenter's init; while it is null, nothing loads and long presses do
     * nothing.
     */
    var presenter: SavedArticlesPresenter? = null
    private lateinit var rows: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter?.start()
    }

    override fun onDestroyView() {
        // stop clears the presenter's subscriptions before the view goes, so a late result never
        // reaches the old rows.
        presenter?.stop()
        super.onDestroyView()
    }

    fun showArticles(posts: List<BlogPost>) {
        // Each call replaces the whole list, and an empty list leaves a single message row.
        // Padding values are raw pixels.
        rows.removeAllViews()
        if (posts.isEmpty()) rows.addView(TextView(requireContext()).apply { text = getString(R.string.no_saved_articles) })
        for (post in posts) {
            rows.addView(TextView(requireContext()).apply {
                text = post.title
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    // The full content is passed when present, else the shorter content;
                    // word_count is passed as a string.
                    BlogPostActivity.open(requireContext(), post.id, post.title, post.categoryId,
                        post.completeContent ?: post.content, "${post.word_count}", post.date, "Saved Articles",
                        post.ttid, null, post.slug)
                }
                // Returning true consumes the long press, so the click doesn't also fire.
                setOnLongClickListener { presenter?.delete(post); true }
            })
        }
    }

    fun showError(message: String?) {
        Toast.makeText(requireContext(), message ?: getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }
}
