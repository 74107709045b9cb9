/*
 * Binds the question statistics row of the practice analysis list. bind hands the stats object to
 * the data-binding layout and runs the pending bindings at once. It then shows or hides three
 * views together, the partial-correct count, its label and an included view, according to the
 * practice's containMAMCQ flag.
 */
package app.practice.analysis

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisStatsViewType
import cytano.CytaNoAnalysisViewModel
import databinding.CoursePracticeQuestionStatsBinding

class StatsViewHolder(context: Context, private val binding: CoursePracticeQuestionStatsBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        t: CytaNoAnalysisViewModel?,
        viewType: CytaNoAnalysisStatsViewType
    ) {

        binding.setQuestionsStats(viewType.cytaNoResponses.questionsStats)
        // This applies the new stats immediately rather than on the next frame.
        binding.executePendingBindings()
        setPartialCorrectVisibility(viewType.cytaNoResponses)

    }

    private fun setPartialCorrectVisibility(cytaNoResponses: CytaNoResponses) {
        // Both branches set all three views, so a recycled row never keeps the previous item's
        // visibility.
        if (cytaNoResponses.practiceInfoResponse.data.practice.containMAMCQ) {
            itemView.findViewById<TextView>(R.id.partial_correct_count_tv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.partial_correct_tv).visibility = View.VISIBLE
            itemView.findViewById<View>(R.id.include5).visibility = View.VISIBLE
        }
        else {
            itemView.findViewById<TextView>(R.id.partial_correct_count_tv).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.partial_correct_tv).visibility = View.GONE
            itemView.findViewById<View>(R.id.include5).visibility = View.GONE
        }
    }
}
