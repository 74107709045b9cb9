/*
 * Shows quizzes in a RecyclerView built in code, fed by the view model's LiveData. Each successful
 * result replaces the whole list, and ListAdapter diffs it with ExploreDiffCallback. A
 * LivePanelWrapper row is drawn by LivePanelListViewHolder and every other row by
 * TestSeriesSectionViewHolder. Three live-test streams each open the emitted test through
 * LiveTestOpener.
 */
package app.quizzes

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
import app.series.TestSeriesSectionViewHolder
import app.testseries.ExploreDiffCallback
import com.dornerio.tbapp.android.ui.activities.quizzes.models.QuizzesDataResponse
import com.dornerio.tbapp.models.livePanel.model.LivePanelWrapper
import com.dornerio.tbapp.network.RequestResult
import livepanel.ui.LivePanelListViewHolder
import livepanel.ui.LiveTestOpener

/**
 * The quizzes page (home's quick access and the exam screen's "Quizzes" tab): the live quizzes as
 * one horizontal row, then one row per recommended quiz, from QuizzesViewModel.
 */
class QuizzesFragment : Fragment() {

    /**
     * Created on first use and scoped to this fragment, so it outlives a recreated view.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(QuizzesViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = QuizzesAdapter()
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on onCreateView returning this RecyclerView with a QuizzesAdapter; any other view
        // would throw on the cast.
        val adapter = (view as RecyclerView).adapter as QuizzesAdapter
        viewModel.quizzesResult.observe(viewLifecycleOwner) { result ->
            if (result is RequestResult.Success) {
                val data = result.data
                // Anything other than a QuizzesDataResponse must be a List, or the cast throws;
                // null entries are dropped before submitting.
                adapter.submitList(if (data is QuizzesDataResponse) data.itemList else (data as List<*>).filterNotNull())
            }
        }
        listOf(viewModel.startedLiveTests, viewModel.checkLiveTests, viewModel.viewResultLiveTests).forEach {
            it.observe(viewLifecycleOwner) { test -> LiveTestOpener.open(requireContext(), test) }
        }
        // Runs on every view creation, so each new view asks for data again.
        viewModel.fetchQuizzesData(null, false, false, false, false, "", "")
    }

    private inner class QuizzesAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(ExploreDiffCallback()) {

        /**
         * Handed to every live-panel row's bind, so all of them receive the same pool.
         */
        private val viewPool = RecyclerView.RecycledViewPool()
        private val repository = SectionRepo()

        /**
         * Only a LivePanelWrapper is LIVE; every other item, of whatever type, is drawn as a quiz
         * row.
         */
        override fun getItemViewType(position: Int) = if (getItem(position) is LivePanelWrapper) LIVE else QUIZ

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == LIVE) LivePanelListViewHolder.create(inflater, parent)
            else TestSeriesSectionViewHolder.createHolder(parent.context, inflater, parent, null, repository)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is LivePanelListViewHolder -> holder.bind(getItem(position) as LivePanelWrapper, viewModel, viewPool)
                is TestSeriesSectionViewHolder -> holder.bindItem(getItem(position), position)
            }
        }
    }

    companion object {
        private const val LIVE = 0
        private const val QUIZ = 1

        fun newInstance(bundle: Bundle, from: String) = QuizzesFragment().apply {
            // Copies the given bundle before adding from, so the caller's bundle is left
            // unchanged.
            arguments = Bundle(bundle).apply {
                putString("from", from)
            }
        }
    }
}
