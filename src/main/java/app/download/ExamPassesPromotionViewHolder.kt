package app.download

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.exam.examPasses.ExamPassesPromotion

/** The exam passes' promotion row (videos and tests). Its model carries no fields to show, so binding sets nothing on the row. */
class ExamPassesPromotionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(@Suppress("UNUSED_PARAMETER") item: ExamPassesPromotion) {
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            ExamPassesPromotionViewHolder(inflater.inflate(R.layout.exam_pass_video_test_item, parent, false))
    }
}
