package app.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.exam.examEntitiesResponse.PracticeSection

/** A practice chapter of the exam. Its model carries no fields to show, so binding sets nothing on the row. */
class ExamPracticeChapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(@Suppress("UNUSED_PARAMETER") item: PracticeSection) {
    }

    companion object {
        fun create(@Suppress("UNUSED_PARAMETER") context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            ExamPracticeChapterViewHolder(inflater.inflate(R.layout.exam_item_practice_chapter, parent, false))
    }
}
