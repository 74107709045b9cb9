package viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A section heading in the video page's list. */
class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(title: String) {
        itemView.findViewById<TextView>(android.R.id.text1).text = title
    }
}
