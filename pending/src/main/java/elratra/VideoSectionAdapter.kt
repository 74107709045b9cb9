/*
 * Feeds a RecyclerView from a mixed list of LiveVideo, PopularVideo and Category items, diffed by
 * VideoSectionDiffCallback. getItemViewType maps each item class to a type number,
 * onCreateViewHolder turns that number into a holder, and onBindViewHolder picks the bind call
 * from both the holder class and the item class. Live and popular items share one title-row holder
 * and differ only in the title string and the flag passed to bind. Categories get their own
 * holder, and clicks go to the VideoClickListener given at construction.
 */
package elratra

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import videosection.VideoSectionViewHolder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.exam.elraTra.models.LiveVideo
import com.dornerio.tbapp.models.exam.elraTra.models.PopularVideo
import com.dornerio.tbapp.models.exam.videoCategoryResponse.Category
import exam.videos.VideoSectionDiffCallback
import videocategory.CategoryViewHolder
import videoclick.VideoClickListener

class VideoSectionAdapter(private val context: Context, private val clickListener: VideoClickListener) : ListAdapter<Any, RecyclerView.ViewHolder>(
    VideoSectionDiffCallback()
) {

    /**
     * The header and live types build the same layout and holder class, so the two numbers only
     * keep the types apart for view recycling.
     */
    private val viewTypeHeader = 0
    private val liveVideoViewType = 1
    /**
     * Widened to public so code outside the adapter can read the item at a position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // The category type reuses its layout resource id, a large generated value that cannot
        // clash with 0 or 1. Unknown item classes fall back to 0 and get a VideoSectionViewHolder
        // that nothing binds, because the inner when below has no branch for them.
        return when (getItem(position)) {
            is LiveVideo -> liveVideoViewType
            is PopularVideo -> viewTypeHeader
            is Category -> R.layout.exam_video_category_item
            else -> viewTypeHeader
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is VideoSectionViewHolder -> {
                when (item) {
                    is LiveVideo -> {
                        holder.bind(
                            context.getString(R.string.live_videos_titl3e),
                            item.liveVideoList,
                            false,
                            item.curTime,
                            clickListener
                        )
                    }
                    is PopularVideo -> {
                        holder.bind(
                            context.getString(R.string.latest_videos_title),
                            item.popularVideoList,
                            true,
                            item.curTime,
                            clickListener
                        )
                    }
                }
            }
            is CategoryViewHolder -> {
                holder.bind(item as Category)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        var holder: RecyclerView.ViewHolder? = null
        when (viewType) {
            viewTypeHeader -> {
                val v = layoutInflater.inflate(R.layout.layout_video_section_title, parent, false)
                holder = VideoSectionViewHolder(v)
            }
            liveVideoViewType -> {
                val v = layoutInflater.inflate(R.layout.layout_video_section_title, parent, false)
                holder = VideoSectionViewHolder(v)
            }
            R.layout.exam_video_category_item -> {
                holder = CategoryViewHolder.create(layoutInflater, parent)
            }

        }
        return holder!!
    }


}
