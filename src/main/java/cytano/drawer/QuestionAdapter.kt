/*
 * Lists questions for the revamped drawer row through a ListAdapter diffed by CytaNoDiffCallback.
 * Each QuestionViewHolder gets the drawer view model for selection, the util and bookmark flag for
 * rendering, and the CytaNoResponses and NorraRioViewModel it needs to save or remove bookmarks.
 * The responses object is fixed at construction, so new practice data needs a new adapter.
 */
package cytano.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.CytaNoDiffCallback
import app.norrario.NorraRioViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil

/**
 * Every item is cast to CytaNoQuestion when bound, so the submitted list must hold only
 * questions. Any other type throws ClassCastException.
 */
class QuestionAdapter(
    private var context: Context,
    private var viewModel: CytaNoDrawerViewModel,
    private val cytaNoResponses: CytaNoResponses,
    private val norraRioSharedViewModel: NorraRioViewModel
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(CytaNoDiffCallback()) {
    private var util = CytaNoQuestionUtil()
    /**
     * Defaults to true. Changing it does not notify the list, so the caller must rebind rows.
     */
    private var showBookmarks = true

    fun setShowBookmarks(showBookmarks: Boolean) {
        this.showBookmarks = showBookmarks
    }


    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Every item maps to the same layout, so there is one view type.
        return when (val item = getItem(position)) {
            is CytaNoQuestion -> R.layout.practice_revamp_drawer_question_item
            else -> R.layout.practice_revamp_drawer_question_item
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
        // Only the revamp layout type creates a holder. Any other type gives null, and `!!` throws
        // a NullPointerException. getItemViewType never produces such a type.
        return when (viewType) {
            R.layout.practice_revamp_drawer_question_item ->
                QuestionViewHolder.create(context, layoutInflater, viewGroup)

            else -> null
        }!!

    }

    /**
     * Each bind passes the same responses and NorraRio view model to every row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is QuestionViewHolder -> holder.bind(
                viewModel,
                item as CytaNoQuestion,
                util,
                showBookmarks,
                cytaNoResponses,
                norraRioSharedViewModel
            )

        }
    }

}
