/*
 * Shows the drawer's question list and answer counters, fed by LiveData from two view models. On
 * view creation it gets the shared CytaNoViewModel and its own CytaNoDrawerViewModel, then
 * registers observers. A successful CytaNoResponses result builds a new DrawerQuestionAdapter,
 * stats fill the counter views, and englishToggle switches the adapter's bookmark flag and rebinds
 * every row. A question selected in the drawer view model is copied into the shared
 * practiceQuestions, and the close icon fires the shared refreshEvents. Every view lookup uses
 * `!!`, so these steps only run while the fragment's view exists.
 */
package cytano.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.galteno.CytaNoViewModel
import app.galteno.SelectViewModelProvider
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.models.course.cytaNoQuestionsResponses.CytaNoQuestionsStats
import com.dornerio.tbapp.network.RequestResult

/**
 * Drawer showing the question list and answer stats. Data comes from the activity-scoped
 * CytaNoViewModel, and row selection goes through this fragment's own view model.
 */
class CytaNoDrawerFragment : Fragment() {

    /**
     * Set in initViewModels. Until then, every `?.` call on it does nothing.
     */
    private var viewModel: CytaNoDrawerViewModel? = null
    private var adapter: DrawerQuestionAdapter? = null
    var sharedViewModel: CytaNoViewModel? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.course_practice_drawer_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Order matters: observers need both view models to exist, and the close-button lookup needs
     * the view, which exists by onViewCreated.
     */
    private fun init() {
        initViewModels()
        observeViewModels()
        setupCloseButton()
    }

    private fun initViewModels() {
        sharedViewModel =
            SelectViewModelProvider.obtainActivityViewModel(
                this.requireActivity()
            )

        val viewModelFactory = CytaNoViewModelFactory(
            this.requireContext()
        )
        // Scoped to this fragment, so this drawer view model is kept across configuration changes
        // and is not the shared one.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(
            CytaNoDrawerViewModel::class.java
        )
    }

    private fun observeViewModels() {
        sharedViewModel?.let {
            // Observers are bound to viewLifecycleOwner, so they go away with the view, and a
            // recreated view does not stack duplicate observers. Null values are skipped.
            it.requestResult.observe(viewLifecycleOwner, { result ->
                if (result != null) {
                    handleResult(result)
                }
            })

            it.questionsStats.observe(viewLifecycleOwner, { stats ->
                if (stats != null) {
                    showStats(stats)
                }
            })

            it.englishToggle.observe(viewLifecycleOwner, { result ->
                if (result != null) {
                    updateBookmarkMode(result)
                }

            })
        }

        viewModel?.let {
            // selectedQuestion is nullable here. If it is null, no selection observer is
            // registered.
            it.selectedQuestion?.observe(viewLifecycleOwner, { question ->
                if (question != null)
                    updateSelectedQuestion(question)
            })
        }
    }

    fun onQuestionUpdated(cytaNoQuestion: CytaNoQuestion) {
        refreshQuestionItem(cytaNoQuestion)
    }

    /**
     * The row position is derived from the question number, so question 5 refreshes row 4. This
     * relies on the list being ordered by number starting at 1. It does nothing before the first
     * adapter exists.
     */
    private fun refreshQuestionItem(updatedQuestion: CytaNoQuestion) {
        val questionNumber = updatedQuestion.questionNumber
        adapter?.notifyItemChanged(questionNumber - 1)
    }

    private fun updateBookmarkMode(result: Boolean) {
        // The flag only changes how rows render, so every row is rebound with
        // notifyDataSetChanged.
        adapter?.setShowBookmarks(result)
        adapter?.notifyDataSetChanged()
    }

    private fun handleResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> {
                onLoading()
            }
            is RequestResult.Success -> {
                handleSuccess(result)
            }
            is RequestResult.Error -> {
                handleError(result)
            }
        }
    }

    /**
     * Only a CytaNoResponses success fills the list. Other success models are ignored.
     */
    private fun handleSuccess(result: RequestResult.Success<*>) {
        when (result.model) {
            is CytaNoResponses -> showResponses(result.model as CytaNoResponses)
            else -> {
            }
        }
    }

    private fun handleError(error: RequestResult.Error<*>) {
        error.throwable
    }

    private fun onLoading() {

    }

    private fun showResponses(cytaNoResponses: CytaNoResponses) {
        populateList(cytaNoResponses)
    }

    /**
     * Each successful response builds a new adapter, which takes its bookmark mode from the
     * current toggle value.
     */
    private fun populateList(response: CytaNoResponses) {
        val layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // Results arrive through observers tied to the view lifecycle, so the view is present when
        // this runs.
        view?.findViewById<RecyclerView>(R.id.course_practice_drawer_questions_rv)!!
            .layoutManager = layoutManager
        // If the drawer view model is missing, adapter becomes null and the list shows nothing.
        adapter = viewModel?.let { DrawerQuestionAdapter(requireContext(), it) }
        // Applies the current toggle before the first bind. If the toggle has no value yet, the
        // adapter keeps its default of true.
        sharedViewModel?.englishToggle?.value?.let { adapter?.setShowBookmarks(it) }
        // toList() hands the ListAdapter a new list instance for diffing.
        adapter?.submitList(response.questionsResponse.cytaNoQuestions.toList())
        view?.findViewById<RecyclerView>(R.id.course_practice_drawer_questions_rv)!!
            .adapter = adapter
    }

    private fun showStats(stats: CytaNoQuestionsStats) {
        view?.findViewById<TextView>(R.id.skipped_count_tv)!!
            .text = stats.skippedQuestionCount.toString()
        view?.findViewById<TextView>(R.id.correct_count_tv)!!
            .text = stats.correctQuestionCount.toString()
        // The partial row appears only for a non-zero count. For example, 0 hides both views, and
        // 3 shows them with the text "3".
        if (stats.partialCorrectQuestionCount != 0) {
            view?.findViewById<TextView>(R.id.partial_tv)!!
                .visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.partial_count_tv)!!
                .visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.partial_count_tv)!!
                .text = stats.partialCorrectQuestionCount.toString()
        } else {
            view?.findViewById<TextView>(R.id.partial_tv)!!
                .visibility = View.GONE
            view?.findViewById<TextView>(R.id.partial_count_tv)!!
                .visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.incorrect_count_tv)!!
            .text = stats.wrongQuestionCount.toString()
    }

    private fun setupCloseButton() {
        view?.findViewById<ImageView>(R.id.course_practice_drawer_close_iv)!!
            .setOnClickListener {
                // A tap only fires the shared refreshEvents. Nothing in this fragment hides the
                // drawer itself.
                sharedViewModel?.refreshEvents?.call()
            }
    }

    private fun updateSelectedQuestion(question: CytaNoQuestion?) {
        // Copies the drawer's selection into the shared view model, so observers of that view
        // model get the chosen question.
        sharedViewModel?.practiceQuestions?.value = question
    }


}
