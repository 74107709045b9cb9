/*
 * Shows a mixed list of VideoInfo, Instructor, Entity and String items in a RecyclerView, where
 * each item's class picks a layout resource id that also serves as its view type. getItemViewType
 * maps an item to a layout, onCreateViewHolder inflates that layout and wraps it in the matching
 * holder, and onBindViewHolder casts the item back according to the holder's class. List updates
 * are diffed by IxbeVexDiffCallback.
 */
package app.ixbevex.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import viewholders.InstructorViewHolder
import viewholders.ShareViewHolder
import viewholders.TitleViewHolder
import viewholders.VideoInfoViewHolder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.ixbeVex.model.Instructor
import com.dornerio.tbapp.models.ixbeVex.model.VideoInfo

class IxbeVexAdapter :
    ListAdapter<Any, RecyclerView.ViewHolder>(IxbeVexDiffCallback()) {
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Items of any class not listed get the same share layout as Entity, so they reach a
        // ShareViewHolder.
        return when (getItem(position)) {
            is VideoInfo -> R.layout.item_video_info
            is Instructor -> R.layout.item_instructor_info
            is Entity -> R.layout.item_video_share_horizontal
            is String -> R.layout.item_video_title
            else -> R.layout.item_video_share_horizontal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class decides the cast. The cast matches because onCreateViewHolder built
        // this holder from the view type that getItemViewType derived from the item at the same
        // position.
        if (holder is VideoInfoViewHolder) {
            val videoInfo = getItem(position) as VideoInfo
            holder.bind(videoInfo)
        } else if (holder is InstructorViewHolder) {
            val instructor = getItem(position) as Instructor
            holder.bind(instructor)
        } else if (holder is ShareViewHolder) {
            val entity = getItem(position) as Entity
            holder.bind(entity)
        } else if (holder is TitleViewHolder) {
            val title = getItem(position) as String
            holder.bind(title)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself a layout resource id, so it is inflated directly. attachToRoot
        // is false because RecyclerView attaches the view itself.
        val holder = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Left uninitialized for an unknown viewType, so reading it then throws
        lateinit var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            R.layout.item_video_info -> {
                viewHolder = VideoInfoViewHolder(holder)
            }
            R.layout.item_video_share_horizontal -> {
                viewHolder = ShareViewHolder(holder)
            }
            R.layout.item_instructor_info -> {
                viewHolder = InstructorViewHolder(holder)
            }
            R.layout.item_video_title -> {
                viewHolder = TitleViewHolder(holder)
            }
        }
        return viewHolder
    }
}
