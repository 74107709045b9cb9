/*
 * Blog search built in code: a one-line search box above a scrolling column of result titles.
 * Every edit of the box goes to the presenter, which SearchPresenter assigns at construction. The
 * presenter calls showResults, which rebuilds the rows, or showError. A query passed in the
 * arguments fills the box and so starts the first search.
 */
package blogsearch

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import blogpresenters.SearchPresenter
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.blog.BlogPostActivity
import com.dornerio.tbapp.models.misc.BlogPost

/** Blog search: a search box and the articles whose titles match; a tap opens the article. */
class SearchFragment : Fragment() {

    companion object {
        const val QUERY_KEY = "query"

        fun fromExtras(extras: Bundle?) = SearchFragment().apply { arguments = extras }
    }

    /**
     * Set by SearchPresenter's init; while null, typing searches nothing.
     */
    var presenter: SearchPresenter? = null
    private lateinit var queryView: EditText
    private lateinit var rows: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        queryView = EditText(context).apply { hint = getString(R.string.search_articles); setSingleLine() }
        rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(queryView)
            addView(ScrollView(context).apply { addView(rows) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each text change, character by character, starts a search; the presenter cancels the one
        // before.
        queryView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { presenter?.search(s?.toString().orEmpty()) }
        })
        // Set after the watcher is added, so the prefilled query runs a search at once.
        arguments?.getString(QUERY_KEY)?.let { queryView.setText(it) }
    }

    /**
     * Cancels any pending search so no result arrives after the view is gone.
     */
    override fun onDestroyView() {
        presenter?.stop()
        super.onDestroyView()
    }

    fun showResults(term: String, posts: List<BlogPost>) {
        rows.removeAllViews()
        // The "no articles" line appears only for a non-blank term, so clearing the box leaves the
        // list empty.
        if (posts.isEmpty() && term.isNotBlank()) rows.addView(TextView(requireContext()).apply { text = getString(R.string.no_articles_found) })
        for (post in posts) {
            rows.addView(TextView(requireContext()).apply {
                text = post.title
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    // Opens the post with "Blog Search" as its source and no category name.
                    BlogPostActivity.open(requireContext(), post.id, post.title, post.categoryId, post.content,
                        "${post.word_count}", post.date, "Blog Search", post.ttid, null, post.slug)
                }
            })
        }
    }

    fun showError(message: String?) {
        Toast.makeText(requireContext(), message ?: getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }
}
