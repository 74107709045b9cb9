package viewholders

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.ixbeVex.model.Entity

/** A video row with a share action: tapping it hands the video's name and id to the share sheet. */
class ShareViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(entity: Entity) {
        itemView.findViewById<TextView>(android.R.id.text1).text = entity.name
        itemView.setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "${entity.name} ${entity.videoId}")
            it.context.startActivity(Intent.createChooser(send, entity.name))
        }
    }
}
