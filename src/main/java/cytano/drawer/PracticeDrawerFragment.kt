/*
 * Drives the practice drawer: a question list plus a collapsible filter panel. After the view
 * exists, init obtains the view models, registers observers, sets up the filter list and wires the
 * buttons, in that order. Question lists arrive from CytaNoViewModel as request results or
 * filtered results, and each one is shown through a newly built QuestionAdapter that receives the
 * drawer view model; its selectedQuestion events are forwarded into practiceQuestions. Filter taps
 * collect in the shared filterMap, and the apply button alternates between opening the panel and
 * committing it through filterEnabled.
 */
package cytano.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.galteno.CytaNoViewModel
import app.galteno.SelectViewModelProvider
import app.norrario.NorraRioViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoResponses
import com.dornerio.tbapp.network.RequestResult
import app.databinding.PracticeDrawerBinding

/**
 * Question and filter drawer. It shares CytaNoViewModel and NorraRioViewModel
 * with the activity, while the drawer view model is scoped to this fragment.
 */
class PracticeDrawerFragment : Fragment() {

    lateinit var  binding: PracticeDrawerBinding
    private lateinit var norraRioSharedViewModel: NorraRioViewModel
    private var questionAdapter: QuestionAdapter? = null
    var viewModel: CytaNoViewModel? = null
        private set
    private var filterAdapter: FilterAdapter? = null
    private var drawerViewModel: CytaNoDrawerViewModel?= null
    /**
     * The list last submitted to questionAdapter; refreshQuestion maps question numbers to row
     * positions through it, so it must be the list the adapter shows.
     */
    private lateinit var questionList: List<CytaNoQuestion>

    private fun showResponses(responses: CytaNoResponses) {
        updateAdapter(responses)
    }

    private fun setupRecyclerView() {
        binding.filterRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        // The adapter needs the activity's CytaNoViewModel for filterMap, so it is created only
        // once viewModel is set; rows arrive later through the filterData observer.
        filterAdapter = viewModel?.let { FilterAdapter(requireContext(), it) }
        binding.filterRecyclerView.adapter = filterAdapter
        drawerViewModel?.getFilterData(resources)
    }

    private fun setupClickListeners() {
        binding.applyFilterButton.setOnClickListener {
            applyFilter()
        }

        binding.cancelFilterButton.setOnClickListener {
            clearFilter()
        }
    }

    private fun updateAdapter(responses: CytaNoResponses) {
        binding.questionRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        questionAdapter = drawerViewModel?.let { QuestionAdapter(requireContext(), it, responses, norraRioSharedViewModel) }
        // A positive filterCount selects the filtered list even when it is empty, so filterCount 2
        // with no matches shows no rows instead of falling back to all questions.
        if (responses.filterCount > 0) {
            questionList = responses.filteredQuestionsResponse
            questionAdapter?.submitList(questionList)
        } else {
            questionList = responses.questionsResponse.cytaNoQuestions
            questionAdapter?.submitList(questionList)
        }
        binding.questionRecyclerView.adapter = questionAdapter
    }

    private fun observeViewModels() {
        viewModel?.let { viewModel ->
            viewModel.requestResult.observe(viewLifecycleOwner) {
                it?.let { handleResult(it) }
            }
            viewModel.filteredResult.observe(viewLifecycleOwner) { responses ->
                responses?.let {
                    // The empty-result message appears only when a filter is active and the
                    // filtered list is empty; it reads viewModel.responses rather than the emitted
                    // value.
                    if (viewModel.responses?.filterCount!! > 0 && viewModel.responses?.filteredQuestionsResponse?.isEmpty() == true) {
                        requireView().findViewById<TextView>(R.id.no_quesion_found_tv).visibility = View.VISIBLE
                    }else {
                        requireView().findViewById<TextView>(R.id.no_quesion_found_tv).visibility = View.GONE
                    }
                    // Assumes filteredResult always carries CytaNoResponses.
                    showResponses(responses as CytaNoResponses)
                }
            }

            viewModel.englishToggle.observe(viewLifecycleOwner) {
                it?.let { updateFilterState(it)}
            }
            // Posting or removing a question redraws only that question's row, looked up through
            // refreshQuestionItem.
            norraRioSharedViewModel.postedQid.observe(viewLifecycleOwner) { postedQuestionId ->
                refreshQuestionItem(postedQuestionId)
            }
            norraRioSharedViewModel.removedQuestionId.observe(viewLifecycleOwner) { removedQuestionId ->
                refreshQuestionItem(removedQuestionId)
            }
        }

        drawerViewModel?.let { drawerViewModel ->
            drawerViewModel.selectedQuestion.observe(viewLifecycleOwner) {
                it?.let { question ->
                    setSelectedQuestion(question)
                }
            }

            drawerViewModel.filterData.observe(viewLifecycleOwner) {
                submitFilterList(it)
            }
        }
    }

    private fun submitFilterList(list: ArrayList<Any>?) {
        filterAdapter?.submitList(list)
    }

    /**
     * Passes the toggle state to the adapter and rebinds every row, since the flag affects rows
     * already on screen.
     */
    private fun updateFilterState(enabled: Boolean) {
        questionAdapter?.setShowBookmarks(enabled)
        questionAdapter?.notifyDataSetChanged()
    }

    private fun refreshQuestionItem(questionId: String) {
        // The row is found by question number in the list currently shown, so filtered lists
        // refresh the matching row. Unknown ids are ignored.
        val question = viewModel?.responses?.questionsHashMap?.get(questionId) ?: return
        refreshQuestion(question)
    }

    private fun setSelectedQuestion(question: CytaNoQuestion) {
        viewModel?.practiceQuestions?.value = question
    }

    private fun handleResult(result: RequestResult<*>) {
        // Only a Success carrying CytaNoResponses changes the list; other success payloads are
        // ignored.
        when (result) {
            // Handle loading state
            is RequestResult.Loading -> showLoading()

            // Handle success state
            is RequestResult.Success -> handleSuccess(result)

            // Handle error state
            is RequestResult.Error -> handleError(result)
        }
    }

    private fun handleSuccess(success: RequestResult.Success<*>) {
        when (val data = success.data) {
            is CytaNoResponses -> {
                showResponses(data)
            }
        }
    }

    private fun handleError(e: RequestResult.Error<*>) {
        e.error
    }

    private fun showLoading() {
    }

    private fun refreshQuestion(question: CytaNoQuestion) {
        // onQuestionChanged and the observers can run before any list was shown; without this
        // guard, reading the lateinit list would throw.
        if (!::questionList.isInitialized) return
        // A question absent from the shown, possibly filtered, list gives -1, and nothing is
        // redrawn.
        val position = questionList.indexOfFirst { it.questionNumber == question.questionNumber }
        if (position >= 0) questionAdapter?.notifyItemChanged(position)
    }

    /**
     * Two-step toggle: the first press opens the panel and relabels the button "Apply"; the second
     * sets filterEnabled, hides the panel and labels the button with the selection count, for
     * example three filters give "Apply Filter (3)".
     */
    private fun applyFilter() {
        if (drawerViewModel?.filterApplied == true) {
            viewModel?.filterEnabled?.value = true
            binding.cancelFilterButton.visibility = View.GONE
            binding.filterRecyclerView.visibility =  View.GONE
            drawerViewModel?.filterApplied =   false
            if (viewModel?.filterMap?.size == 0) {
                binding.applyFilterText.text = ("Apply Filter")
            } else {
                binding.applyFilterText.text =  ("Apply Filter " + "(" + viewModel?.filterMap?.size + ")")
            }
        } else {
            binding.cancelFilterButton.visibility =  View.VISIBLE
            binding.filterRecyclerView.visibility =  View.VISIBLE
            binding.applyFilterText.text =  ("Apply")
            drawerViewModel?.filterApplied =   true
        }
    }

    /**
     * Closes the panel without touching filterEnabled or filterMap, so taps made in the panel stay
     * in filterMap and the label's count includes them.
     */
    private fun clearFilter() {
        binding.cancelFilterButton.visibility =   View.GONE
        binding.filterRecyclerView.visibility =  View.GONE
        if (viewModel?.filterMap?.size == 0) {
            binding.applyFilterText.text =  ("Apply Filter")
        } else {
            binding.applyFilterText.text =  ("Apply Filter " + "(" + viewModel?.filterMap?.size + ")")
        }
        drawerViewModel?.filterApplied = false
    }

    private fun init() {
        initViewModels()
        observeViewModels()
        setupRecyclerView()
        setupClickListeners()
    }

    private fun initViewModels() {
        viewModel = SelectViewModelProvider.obtainActivityViewModel(requireActivity())
        drawerViewModel = ViewModelProviders.of(this,
            CytaNoViewModelFactory(requireContext()))[CytaNoDrawerViewModel::class.java]

        norraRioSharedViewModel =
            ViewModelProvider(requireActivity())[NorraRioViewModel::class.java]
    }

    /**
     * Public entry for redrawing one question's row after it changed; it uses the same
     * question-number lookup as the observers.
     */
    fun onQuestionChanged(cytaNoQuestion: CytaNoQuestion) {
        refreshQuestion(cytaNoQuestion)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.practice_revamp_drawer_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init needs viewLifecycleOwner for its observers, so it runs here rather than in
        // onCreateView.
        init()
    }


}
