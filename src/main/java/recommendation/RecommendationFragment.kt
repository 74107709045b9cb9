/*
 * Shows recommendations for one test. It reads the test id and type from the "start_params"
 * argument. onViewCreated sets up the observer, the list, its decoration and the click handling,
 * and every onResume starts a new fetch. Each RequestResult from the view model's LiveData then
 * either shows the progress bar, fills the list, or shows a message. A server error is also logged
 * as an analytics event.
 */
package recommendation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.attempted.IxbeVexNotesViewModel
import app.viewmodel2.ViewModelFactory
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.android.ui.activities.recommendation.RecommendationActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.network.RequestResult
import app.ui.messages.MessageHelper
import com.dornerio.tbapp.network.NetworkUtils
import retrofit2.HttpException

class RecommendationFragment : BaseFragment() {
    /**
     * Assigned in initRV. initClickListeners reads it, so initRV must run first or the lateinit
     * access throws.
     */
    lateinit var adapter: QuestionDiffCallback

    /**
     * Created on first access through the factory, and the same instance is reused for as long as
     * the fragment's ViewModelStore keeps it.
     */
    private val viewModel: RecommendationViewModel by viewModels {
        ViewModelFactory(RecommendationViewModel::class) {
            RecommendationViewModel(
                recommendationRepo = IxbeVexNotesViewModel(resources)
            )
        }
    }

    /**
     * Stays empty when no usable start_params were passed. In that case fetchRecommendations does
     * nothing and the screen never loads.
     */
    private var testId = ""
    private var type = ""

    val languageInfo: MutableList<String> = mutableListOf()

    companion object {
        fun newInstance(bundle: Bundle): RecommendationFragment = RecommendationFragment().apply {
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.recommendation_fragment, container, false)
    }

    /**
     * Fetching here rather than once means every return to the fragment emits Loading again. That
     * hides the list until the new result arrives.
     */
    override fun onResume() {
        super.onResume()
        fetchRecommendations()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * readArguments must run before onResume fetches, and onViewCreated always runs before
     * onResume. The order here also keeps initRV ahead of initClickListeners.
     */
    private fun init() {
        readArguments()
        observeResults()
        initRV()
        initClickListeners()
        initNetworkContainer()
    }

    private fun initClickListeners() {
        // Cleared first because init runs again whenever the view is recreated while the fragment
        // instance survives, and that would otherwise append duplicate languages.
        languageInfo.clear()
        languageInfo.add("English")
        languageInfo.add("Hindi")
        adapter.setOnTestClickListener {
            // Opens the quiz for the clicked item, passing its selectedExam and id with fixed
            // empty strings and the "All Quizzes" label.
            DailyQuizAttemptActivity.start(requireContext(), languageInfo as ArrayList<String>, it.selectedExam, it.id, "", "", "All Quizzes")
        }
    }

    private fun initRV() {
        adapter = QuestionDiffCallback(requireContext(), "Recommendation")
        view?.findViewById<RecyclerView>(R.id.recommendation_rv)!!.addItemDecoration(ItemSpacingDecoration(requireContext()))
        view?.findViewById<RecyclerView>(R.id.recommendation_rv)!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        view?.findViewById<RecyclerView>(R.id.recommendation_rv)!!.adapter = adapter
    }

    private fun dispatchResult(result: RequestResult<*>) {
        when (result) {
            is RequestResult.Loading -> onLoading()
            is RequestResult.Success -> onSuccess(result)
            is RequestResult.Error -> handleError(result)
        }
    }

    /**
     * The branch depends on connectivity at the moment the error is handled, not on the exception
     * type. An HttpException received while offline therefore shows the network message and posts
     * no analytics event.
     */
    private fun handleError(error: RequestResult.Error<*>) {
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            onServerError(error.throwable)
        } else {
            onNetworkError(error.throwable)
        }
    }

    private fun onLoading() {
        showLoading()
    }

    private fun onNetworkError(throwable: Throwable) {
        MessageHelper.showMessage(requireContext(), getString(R.string.network_not_found))
    }

    /**
     * The error message is worked out from the throwable both for the user message and again
     * inside postServerError.
     */
    private fun onServerError(throwable: Throwable) {
        val message = NetworkUtils.getErrorMessage(requireContext(), throwable)
        MessageHelper.showMessage(requireContext(), message)
        postServerError(throwable)
    }

    /**
     * The list is hidden while loading, and both empty-state containers are hidden as well.
     */
    private fun showLoading() {
        view?.findViewById<RecyclerView>(R.id.recommendation_rv)!!.visibility = View.GONE
        view?.run {
            findViewById<View>(R.id.progress_bar_container).visibility = View.VISIBLE
            findViewById<View>(R.id.empty_state_no_network_container).visibility = View.GONE
            findViewById<View>(R.id.empty_state_error_container).visibility = View.GONE
        }
    }

    private fun hideLoading() {
        view?.findViewById<RecyclerView>(R.id.recommendation_rv)!!.visibility = View.VISIBLE
        view?.run {
            findViewById<View>(R.id.progress_bar_container).visibility = View.GONE
            findViewById<View>(R.id.empty_state_no_network_container).visibility = View.GONE
            findViewById<View>(R.id.empty_state_error_container).visibility = View.GONE
        }
    }

    private fun initNetworkContainer() {
    }

    private fun submitRecommendations(list: ArrayList<Any>) {
        adapter.submitList(list)
    }

    /**
     * hideLoading runs first so the list is visible when the adapter receives the new data.
     */
    private fun onSuccess(result: RequestResult.Success<*>) {
        hideLoading()
        submitRecommendations(result.data as ArrayList<Any>)
    }

    /**
     * Without an HttpException, errorCode and api keep their defaults. With one that has no raw
     * response, errorCode becomes -1.
     */
    private fun postServerError(e: Throwable) {
        val attrs = ErrorStateEventAttributes().apply {
            screen = Analytics.getCurrentScreenName()
            errorMsg = NetworkUtils.getErrorMessage(context, e)
            // getFileLineNo is called inside the inline apply block, so the frame it reads belongs
            // to postServerError, as its own comment describes.
            fileLineNo = getFileLineNo()
            setConstantAttributes(requireContext())
            if (e is HttpException) {
                errorCode = e.response()?.raw()?.code ?: -1
                api = e.response()?.raw()?.request?.url?.toUrl().toString()
            }
        }
        postErrorEvent(attrs, e)
    }

    /**
     * A missing key or a null parcelable leaves testId empty. A null type becomes an empty string.
     */
    private fun readArguments() {
        arguments?.let { bundle ->
            if (bundle.containsKey("start_params")) {
                bundle.getParcelable<RecommendationActivity.RecommendationStartParam>("start_params")?.let {
                    testId = it.testId
                    type = it.type ?: ""
                }
            }
        }
    }

    private fun fetchRecommendations() {
        if (testId.isNotEmpty()) viewModel.getRecommendationResponse(testId, type)
    }

    private fun observeResults() {
        // viewLifecycleOwner removes this observer when the view is destroyed. A recreated view
        // receives the last stored result immediately.
        viewModel.results.observe(viewLifecycleOwner) {
            dispatchResult(it)
        }
    }

    /**
     * On Android frames 0 and 1 are VMStack and getStackTrace and 2 is this method, so frame 3 is
     * the caller. Because apply
     * is inline, that caller is postServerError. Everything up to the first dot is dropped, so
     * "a.B" with method m at line N becomes "B.m():N".
     */
    private fun getFileLineNo(): String {
        // If the class name has no dot, indexOf returns -1 and substring(0) keeps the whole name.
        return Thread.currentThread().stackTrace[3].className.substring(
                Thread.currentThread().stackTrace[3].className.indexOf(".") + 1
        ) + "." + Thread.currentThread().stackTrace[3].methodName + "():" + Thread.currentThread().stackTrace[3].lineNumber
    }

}
