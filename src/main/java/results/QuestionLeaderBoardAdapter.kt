/*
 * Acts as a ViewHolder. It adds name and description TextViews to the inflated row once and fills
 * them on each bind. A tap hands the entity's video id and the row's context to
 * YoutubeHelper.open.
 */
package results

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import youtube.YoutubeHelper

/** A video search result: its name and description; a tap plays it on YouTube. */
class QuestionLeaderBoardAdapter(private val root: LinearLayout) : RecyclerView.ViewHolder(root) {

    private val name = TextView(root.context).also { root.addView(it) }
    private val description = TextView(root.context).also { root.addView(it) }

    fun bind(entity: Entity, youtubeHelper: YoutubeHelper) {
        name.text = entity.name
        description.text = entity.description
        // An empty video id makes the tap do nothing. The listener is replaced on each bind, so a
        // recycled row plays its current video.
        root.setOnClickListener { if (entity.videoId.isNotEmpty()) youtubeHelper.open(root.context, entity.videoId) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            QuestionLeaderBoardAdapter(inflater.inflate(R.layout.search_video_item, parent, false) as LinearLayout)
    }
}
