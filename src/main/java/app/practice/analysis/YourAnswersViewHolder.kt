/*
 * Shows the learner's answers as a grid inside a nested RecyclerView. On the first bind the holder
 * creates its CoursePracticeAnswersAdapter and a GridLayoutManager sized from the question count.
 * Later binds reuse both and only submit the new question list.
 */
package app.practice.analysis

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import answers.CoursePracticeAnswersAdapter
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.course.practice.viewTypes.CytaNoAnalysisYourAnswersViewType
import cytano.CytaNoAnalysisViewModel
import databinding.CoursePracticeYourAnswersBinding

class YourAnswersViewHolder(
    private val context: Context,
    private val binding: CoursePracticeYourAnswersBinding
): RecyclerView.ViewHolder(binding.root) {

    var adapter: CoursePracticeAnswersAdapter? = null
        private set

    private fun submitYourAnswers(t: CytaNoAnalysisViewModel?, type: CytaNoAnalysisYourAnswersViewType) {
        // The adapter is built once, from the first bind's view model and type. Later binds keep
        // those constructor arguments and change only the list, through submitList.
        if (adapter == null)
            adapter = CoursePracticeAnswersAdapter(context, t, type)

        val questions = type.cytaNoResponses.questionsResponse.cytaNoQuestions
        with (binding.answersRecyclerView) {
            if (layoutManager == null) {
                // The span count is fixed from the first bind's question count. A later list of a
                // different size keeps that span count.
                layoutManager = GridLayoutManager(context, Common.getGridSpanCount(context, questions.size))
                Common.getGridSpanCount(context, questions.size)
            }

            // Inside with, this.adapter is the RecyclerView's adapter; the qualified name reaches
            // the holder's own property.
            if (this.adapter == null)
                this.adapter = this@YourAnswersViewHolder.adapter
        }
        adapter?.submitList(questions)
    }

    fun bind(
        t: CytaNoAnalysisViewModel?,
        viewType: CytaNoAnalysisYourAnswersViewType
    ) {
        submitYourAnswers(t, viewType)
    }


}
