/*
 * Adds title, date and checkbox views to the inflated row in code, once per holder. Each bind
 * fills them from a BlogPost. A tap opens BlogPostActivity with the post's fields and "search" as
 * the source. The checkbox shows the LocalBlogStore bookmark state, and a toggle updates both the
 * local store and BlogApi.
 */
package results

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.blog.BlogPostActivity
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.volley.BlogApi
import storage.LocalBlogStore

/** An article search result: title and date open the post; the box saves it to the vault. */
class BlogViewHolder(private val root: LinearLayout) : RecyclerView.ViewHolder(root) {

    private val title = TextView(root.context).also { root.addView(it) }
    private val date = TextView(root.context).also { root.addView(it) }
    private val saved = CheckBox(root.context).also { root.addView(it) }

    fun bind(blog: BlogPost, blogStore: LocalBlogStore, blogApi: BlogApi) {
        title.text = blog.title
        date.text = blog.date
        root.setOnClickListener {
            BlogPostActivity.open(root.context, blog.id, blog.title, blog.categoryId, blog.content, "",
                blog.date, "search", "", null, blog.slug)
        }
        // The old listener is removed before the checked state is set, so rebinding a recycled row
        // does not save or delete the previous post.
        saved.setOnCheckedChangeListener(null)
        saved.isChecked = blogStore.bookmark(blog.id)
        saved.setOnCheckedChangeListener { _, checked ->
            if (checked) { blogStore.save(blog); blogApi.bookmark(blog) } else { blogStore.delete(blog.id); blogApi.removeBookmark(blog) }
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            BlogViewHolder(inflater.inflate(R.layout.search_blog_item, parent, false) as LinearLayout)
    }
}
