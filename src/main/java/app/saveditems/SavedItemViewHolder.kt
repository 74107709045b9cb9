/*
 * Shows one saved blog post as a list row and makes tapping the row open that post. Factory.create
 * inflates the row through data binding without attaching it to the parent and wraps the binding
 * in a holder. bind then fills the title, relative time and image, and installs a click handler.
 * The handler opens BlogPostActivity, logs an analytics event and, when the row came from search,
 * posts a search event on the EventBus.
 */
package app.saveditems

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.common.setSafeClickListener
import config.LinkConfig
import app.databinding.ItemSavedItemListBinding
import analytics.SearchAnalyticsEvent
import app.common.ImageLoader
import com.bumptech.glide.request.RequestOptions
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent
import com.dornerio.tbapp.android.blog.BlogPostActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.misc.BlogPost
import de.greenrobot.event.EventBus

class SavedItemViewHolder(
    private val binding: ItemSavedItemListBinding,
    fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        private val layoutRes = R.layout.item_saved_item_list
        fun create(inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager): SavedItemViewHolder {
            val binding: ItemSavedItemListBinding =
                DataBindingUtil.inflate(inflater, getLayoutId(), parent, false)
            return SavedItemViewHolder(binding, fragmentManager)
        }

        fun getLayoutId() = layoutRes
    }


    /**
     * Call on every reuse of the holder, because all the views are set again here. When source is
     * left null, no search event is ever posted.
     */
    fun bind(savedItemData: BlogPost, source: String? = null) {
        bindItem(savedItemData)
        bindClickListener(savedItemData, source)
    }

    private fun bindClickListener(post: BlogPost, source: String?) {
        val context = binding.root.context

        binding.root.setSafeClickListener {
            // A null or empty lookup in titlesByTtid falls back to post.title. For example, a ttid
            // with no entry yields null, so post.title is passed as the last title argument.
            val blogUrl = LinkConfig.titlesByTtid[post.ttid]
            val title = if (TextUtils.isEmpty(blogUrl)) post.title else blogUrl
            // String templates turn the values into text, so a word_count of 850 is passed as
            // "850". The shared flag is always "1" from this screen.
            val wordCount: String = "${post.word_count}"
            val date: String = "${post.date}"
            val shared: String = "1"

            BlogPostActivity.open(
                context,
                post.id,
                post.title,
                post.categoryId,
                post.content,
                wordCount,
                date,
                shared,
                post.ttid,
                title,
                post.slug
            )

            Analytics.trackEvent(
                ShareInviteEvent(
                    "Saved Articles", "", "Article", ""
                ), context
            )

            // Only the exact string "search" posts the event; null or any other source skips it.
            if (source == "search")
                EventBus.getDefault()
                    .post(SearchAnalyticsEvent(post, "search_library_article_click"))
        }
    }

    private fun bindItem(post: BlogPost) {
        val context = binding.root.context

        binding.titleTv.setText(Common.formatText(post.title ?: context.getString(R.string.blog_title)))

        // An empty or non-numeric date such as "" or "abc" parses to 0, which sends it to the
        // saved-time fallback below.
        var timestamp = post.date.toLongOrNull() ?: 0L

        // Fall back to the saved time when the post has no date
        if (timestamp == 0L) {
            timestamp = post.saved_time?.toLong() ?: 0
        }
        var time_ago: String = Common.getTimeAgo(timestamp)

        binding.timeTv.setText(time_ago)

        // INVISIBLE hides the badge but keeps its layout space, so rows stay aligned.
        binding.badgeView.visibility = View.INVISIBLE
        // Every row gets the same article drawable with no transformation. The !! throws if the
        // drawable cannot be resolved.
        ImageLoader.load(
            binding.itemIv,
            ContextCompat.getDrawable(context, R.drawable.ic_article_item)!!,
            RequestOptions.noTransformation()
        )
    }
}
