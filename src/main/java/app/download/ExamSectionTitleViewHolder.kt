package app.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2

/** The title row above a section of exams, tests or courses. */
class ExamSectionTitleViewHolder(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.section_title_tv)

    fun bind(item: SectionTitleViewType2) {
        title.text = item.getTitle(context)
        itemView.findViewById<View>(R.id.view_all_tv).visibility = View.GONE
    }

    companion object ViewHolderFactory {
        val layoutId = R.layout.exam_item_section_title

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            ExamSectionTitleViewHolder(context, inflater.inflate(layoutId, parent, false))
    }
}
