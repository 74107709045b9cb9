/*
 * Fills a navigation-drawer list from two activity-scoped view models and passes bookmark events
 * from EventBus on to one of them. After the view exists, the fragment gets both view models,
 * builds the adapter with them, and then observes a list from each. Each new non-empty list
 * replaces the adapter's contents, so the drawer shows whichever source emitted last. EventBus
 * registration happens in onStart and lasts until onDestroy, so events still arrive while the
 * fragment is stopped.
 */
package com.dornerio.tbapp.test.solutions.drawer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.tests.solutions.questionsResponse.saved.SavedQuestionBookmarkUnbookmarkEvent
import com.dornerio.tbapp.test.R
import databinding.FragmentSolutionNavDrawerBinding
import de.greenrobot.event.EventBus
import app.welnonex.navdrawer.NavDrawerAdapter
import reattempt.question.ReAttemptQuestionsSharedViewModel
import tests.solutions.ui.TestSolutionSharedViewModel

class TestSolutionNavDrawerFragment : BaseFragment() {

    lateinit var binding : FragmentSolutionNavDrawerBinding

    private lateinit var adapter : NavDrawerAdapter

    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var testSolutionSharedViewModel : TestSolutionSharedViewModel

    lateinit var reAttemptQuestionsSharedViewModel : ReAttemptQuestionsSharedViewModel

    /**
     * Order matters here: the adapter needs both view models, and the observers need the adapter,
     * because LiveData delivers a value it already holds as soon as it is observed.
     */
    private fun init(){
        initViewModels()
        initAdapter()
        initViewModelObservers()
    }

    private fun initAdapter(){
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = context?.let { NavDrawerAdapter(reAttemptQuestionsSharedViewModel, testSolutionSharedViewModel) }!!
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = linearLayoutManager
    }

    private fun  initViewModelObservers(){
        // Both observers feed the same adapter and use the view's lifecycle, so they are removed
        // when the view is destroyed even if the fragment survives.
        reAttemptQuestionsSharedViewModel.navDrawerItems.observe(viewLifecycleOwner, {
            submitAdapterList(it)
        })

        testSolutionSharedViewModel.questionList.observe(viewLifecycleOwner,{
            submitAdapterList(it)
        })
    }

    private fun initViewModels() {
        // Scoping to requireActivity() returns the same instances that the host activity and its
        // other fragments get.
        reAttemptQuestionsSharedViewModel = ViewModelProvider(requireActivity()).get(ReAttemptQuestionsSharedViewModel::class.java)
        testSolutionSharedViewModel = ViewModelProvider(requireActivity()).get(TestSolutionSharedViewModel::class.java)
    }

    /**
     * A null or empty list is ignored, so the previous contents stay visible; for example, an
     * empty emission after a 10-item list still shows the 10 items.
     */
    private fun submitAdapterList(list: List<Any>?) {
        if(!list.isNullOrEmpty()){
            adapter.submitList(list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_solution_nav_drawer, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, which matches this event
     * type to the subscriber.
     */
    fun onEventMainThread(savedQuestionBookmarkUnbookmarkEvent: SavedQuestionBookmarkUnbookmarkEvent){
        reAttemptQuestionsSharedViewModel.savedQuestionBookmarkEvent(savedQuestionBookmarkUnbookmarkEvent)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the fragment returns to the foreground while registration
        // persists, and EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    companion object
}
