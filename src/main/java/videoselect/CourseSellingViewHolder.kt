/*
 * Fills the course header of the video-select list from VelviRaInfo. The views are looked up once,
 * when the holder is built, and bind sets texts and visibility on every call. The close icon shows
 * only in compact mode, and a tap on it calls onCloseRequested on the listener.
 */
package videoselect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.setDebouncedClickListener
import app.listeners.VideoSelectClickListener
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.velviRa.VelviRaInfo

/**
 * The course row at the top of the video-select list: title, language and rating. In the compact
 * (landscape) list it carries a close icon that asks the screen to close.
 */
class CourseSellingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val close: View = view.findViewById(R.id.close_iv)
    private val title: TextView = view.findViewById(R.id.course_title_tv)
    private val language: TextView = view.findViewById(R.id.course_language_tv)
    private val rating: TextView = view.findViewById(R.id.course_rating_tv)

    fun bind(listener: VideoSelectClickListener, info: VelviRaInfo, compact: Boolean) {
        title.text = info.title
        language.text = info.lang
        // An empty language hides the view, so no blank line is left; a recycled holder shows it
        // again when the next course has one.
        language.visibility = if (info.lang.isEmpty()) View.GONE else View.VISIBLE
        rating.text = info.rating
        // Same rule as language: an empty rating string removes the view.
        rating.visibility = if (info.rating.isEmpty()) View.GONE else View.VISIBLE
        close.visibility = if (compact) View.VISIBLE else View.GONE
        // The listener is set on each bind, even when the icon is hidden. A debounced listener
        // ignores quick repeated taps.
        close.setDebouncedClickListener { listener.onCloseRequested() }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, context: Context): CourseSellingViewHolder =
            CourseSellingViewHolder(inflater.inflate(R.layout.video_select_course_item, parent, false))
    }
}
