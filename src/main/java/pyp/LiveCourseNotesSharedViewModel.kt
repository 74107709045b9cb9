/*
 * Creates its own PreviousYearPaperViewModel, requests the previous-year data and, on success,
 * gathers the targets of every PypTrendingExamsResponse in the result into one list. Each row
 * shows an exam's title and paper count and opens that exam's year-wise papers screen on tap. Each
 * success installs a new adapter instead of updating the old one.
 */
package pyp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.pyp_submodule.IndividualYearWisePaperActivity
import app.pyp.PreviousYearPaperViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.common.pyp.PypTrendingExamsResponse
import com.dornerio.tbapp.models.common.pyp.Target
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.PreviousYearPaperRepo

/** Previous-year papers home: the trending exams, each with how many papers it has. */
class LiveCourseNotesSharedViewModel : Fragment() {

    private lateinit var viewModel: PreviousYearPaperViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_pyp_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.pyp_exams_rv)
        val progress = view.findViewById<View>(R.id.pyp_progress)
        val error = view.findViewById<TextView>(R.id.pyp_error)
        list.layoutManager = LinearLayoutManager(requireContext())
        // The factory supplies the repository that the view model's constructor needs.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                PreviousYearPaperViewModel(PreviousYearPaperRepo()) as T
        }).get(PreviousYearPaperViewModel::class.java)
        viewModel.previousYearResult.observe(viewLifecycleOwner) { result ->
            progress.visibility = View.GONE
            when (result) {
                is RequestResult.Success -> {
                    // Only PypTrendingExamsResponse entries count, and one with null data adds
                    // nothing. For example, responses with 3 and 2 targets give 5 exams.
                    val exams = result.data.filterIsInstance<PypTrendingExamsResponse>()
                        .flatMap { it.data?.targets.orEmpty() }
                    // A fresh adapter replaces the old one, so the whole list redraws on each
                    // success.
                    list.adapter = ExamAdapter(exams)
                    error.visibility = if (exams.isEmpty()) View.VISIBLE else View.GONE
                    // The text is set on each success because an earlier error may have left its
                    // own message in this view.
                    error.setText(R.string.pyp_no_exams)
                }
                is RequestResult.Error -> {
                    // The list keeps its last adapter, so an error after a success shows the
                    // message alongside the earlier exams.
                    error.visibility = View.VISIBLE
                    error.text = result.error.message
                }
                else -> Unit
            }
        }
        viewModel.getPreviousYearPaperData()
    }

    /**
     * Holds the fixed list it was built with; it is never updated in place, so no diffing is
     * needed.
     */
    private class ExamAdapter(private val exams: List<Target>) : RecyclerView.Adapter<ExamHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ExamHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_pyp_home_exam, parent, false)
        )

        override fun onBindViewHolder(holder: ExamHolder, position: Int) = holder.bind(exams[position])

        override fun getItemCount() = exams.size
    }

    private class ExamHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.pyp_exam_title)
        private val count: TextView = view.findViewById(R.id.pyp_exam_count)

        fun bind(exam: Target) {
            title.text = exam.properties.title
            // A missing pypCount shows as 0 papers.
            count.text = itemView.context.getString(R.string.pyp_papers_count, exam.stats.pypCount?.count ?: 0)
            // An exam opens on its papers by year.
            itemView.setOnClickListener {
                IndividualYearWisePaperActivity.start(it.context, exam.id, exam.properties.title)
            }
        }
    }

    companion object {
        fun newInstance() = LiveCourseNotesSharedViewModel()
    }
}
