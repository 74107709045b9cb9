/*
 * Shows one numbered cell per CytaNoQuestion, and each cell's look is left entirely to
 * QuestionCircleBinder.applyQuestionStyle. Cells match by question id and rebind when data-class
 * equality finds a change.
 */
package answers

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.cytano.QuestionCircleBinder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisYourAnswersViewType
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil
import cytano.CytaNoAnalysisViewModel

/** The analysis screen's answer grid: one numbered circle a question, coloured by how it was answered. */
class CoursePracticeAnswersAdapter(
    private val context: Context,
    private val viewModel: CytaNoAnalysisViewModel?,
    private val type: CytaNoAnalysisYourAnswersViewType
) : ListAdapter<CytaNoQuestion, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<CytaNoQuestion>() {
    override fun areItemsTheSame(oldItem: CytaNoQuestion, newItem: CytaNoQuestion) = oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: CytaNoQuestion, newItem: CytaNoQuestion) = oldItem == newItem
}) {
    // One util instance is shared by every bind.
    private val util = CytaNoQuestionUtil()

    // An anonymous holder is enough, because the inflated root is the TextView that the bind casts
    // itemView to.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.course_practice_answer_item, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every cell gets the same true flag and the shared util; only the question changes.
        QuestionCircleBinder.applyQuestionStyle(
            context, holder.itemView as TextView, getItem(position), true, util
        )
    }
}
