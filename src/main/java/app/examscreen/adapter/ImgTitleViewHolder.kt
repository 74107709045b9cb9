package app.examscreen.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel

/**
 * A section title of the exam page and home feed: its text (a link-style message in normal weight),
 * a "trending" tag when set; with headers off the row shows nothing.
 */
class ImgTitleViewHolder(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {
    private val titleTv: TextView = view.findViewById(R.id.title_tv)
    private val trendingTv: TextView = view.findViewById(R.id.trending_tv)

    fun bind(item: ImgTitleViewAllModel, showHeaders: Boolean = true) {
        itemView.visibility = if (showHeaders && item.title.isNotEmpty()) View.VISIBLE else View.GONE
        titleTv.text = item.title
        titleTv.setTypeface(null, if (item.isLinkMessage) Typeface.NORMAL else Typeface.BOLD)
        trendingTv.visibility = if (item.isTrending) View.VISIBLE else View.GONE
    }

    companion object {
        @get:JvmName("layoutResValue")
        val layoutRes: Int = R.layout.item_img_title_view_all

        @JvmStatic
        fun getLayoutRes(): Int = layoutRes

        @JvmStatic
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            ImgTitleViewHolder(context, inflater.inflate(layoutRes, parent, false))
    }
}
