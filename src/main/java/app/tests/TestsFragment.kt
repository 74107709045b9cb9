/*
 * Shows a tab's tests in a RecyclerView built in code. onViewCreated takes exam_id and exam_name
 * from the required arguments, gets ExamScreenViewModel through the IxbeVexNotesViewModel factory,
 * attaches a private TestTabAdapter, observes testTabLiveData and then calls fetchTestTabList.
 * Only successful results are submitted to the list. The adapter maps each item's class to a view
 * type, each view type to a holder, and binds each holder according to its class.
 */
package app.tests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.attempted.SectionRepo
import app.examscreen.ExamScreenViewModel
import app.examscreen.IxbeVexNotesViewModel
import app.series.TestSeriesSectionViewHolder
import app.testseries.ExploreDiffCallback
import calvevio.CalveVioCardViewHolder
import com.dornerio.tbapp.models.testSeries.explore.TestSeriesExploreSectionTitle
import com.dornerio.tbapp.models.testSeries.explore.ViewCalveVioCard
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.network.RequestResult
import explore.TestSeriesExploreSectionTitleViewHolder

/**
 * The exam screen's "Tests" tab page: ExamScreenViewModel's test tab list for the exam id and name the exam
 * screen passes its tabs (section titles, test rows, and after the recently attempted tests the card that
 * opens all of them). Rows of other kinds draw empty.
 */
class TestsFragment : Fragment() {

    /**
     * The root view is the list itself, which is why onViewCreated can cast it to RecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was created without a bundle; a missing exam_id
        // or exam_name becomes an empty string.
        val args = requireArguments()
        val viewModel = ViewModelProvider(this, IxbeVexNotesViewModel(resources))[ExamScreenViewModel::class.java]
        val adapter = TestTabAdapter(args.getString("exam_id").orEmpty(), args.getString("exam_name").orEmpty())
        (view as RecyclerView).adapter = adapter
        viewModel.testTabLiveData.observe(viewLifecycleOwner) { if (it is RequestResult.Success) adapter.submitList(it.data) }
        viewModel.fetchTestTabList(args.getString("exam_id").orEmpty(), args.getString("exam_name").orEmpty())
    }

    /**
     * ExploreDiffCallback compares the mixed items; examId and examName are used only by the card
     * that opens the attempted tests.
     */
    private class TestTabAdapter(private val examId: String, private val examName: String) :
        ListAdapter<Any, RecyclerView.ViewHolder>(ExploreDiffCallback()) {

        /**
         * One SectionRepo per adapter, shared by every test row holder this adapter creates.
         */
        private val repository = SectionRepo()

        /**
         * An item that is not a title, a test or an attempted-tests card gets OTHER and is drawn
         * as an empty view.
         */
        override fun getItemViewType(position: Int) = when (getItem(position)) {
            is TestSeriesExploreSectionTitle -> TITLE
            is TestSeriesSectionTest -> TEST
            is ViewCalveVioCard -> ATTEMPTED_CARD
            else -> OTHER
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TITLE -> TestSeriesExploreSectionTitleViewHolder.create(parent.context, inflater, parent)
                TEST -> TestSeriesSectionViewHolder.createHolder(parent.context, inflater, parent, null, repository)
                ATTEMPTED_CARD -> CalveVioCardViewHolder.create(inflater, parent, false, examId, examName)
                else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Holders of the fallback type match no branch and stay empty.
            when (holder) {
                is TestSeriesExploreSectionTitleViewHolder -> holder.bind(getItem(position) as TestSeriesExploreSectionTitle)
                is TestSeriesSectionViewHolder -> holder.bindItem(getItem(position), position)
                is CalveVioCardViewHolder -> holder.bind(getItem(position) as ViewCalveVioCard)
            }
        }
    }

    companion object {
        private const val TITLE = 0
        private const val TEST = 1
        private const val ATTEMPTED_CARD = 2
        private const val OTHER = 3

        /**
         * The arguments are a copy of the given bundle, so later changes the caller makes to its
         * own bundle do not reach the fragment.
         */
        fun newInstance(bundle: Bundle) = TestsFragment().apply {
            arguments = Bundle(bundle).apply {
            }
        }
    }
}
