package app.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.exam.examPasses.ExamPassesTitleHeader

/** The exam passes' title row. Its model carries no fields to show, so binding sets nothing on the row. */
class ExamPassesTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(@Suppress("UNUSED_PARAMETER") item: ExamPassesTitleHeader) {
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            ExamPassesTitleViewHolder(inflater.inflate(R.layout.exam_pass_title_item, parent, false))
    }
}
