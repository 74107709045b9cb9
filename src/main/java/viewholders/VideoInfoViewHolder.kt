package viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.ixbeVex.model.VideoInfo

/** The playing video's name and how many times it was watched. */
class VideoInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(videoInfo: VideoInfo) {
        itemView.findViewById<TextView>(android.R.id.text1).text = videoInfo.name
        itemView.findViewById<TextView>(android.R.id.text2).text = "${videoInfo.viewCount} views"
    }
}
