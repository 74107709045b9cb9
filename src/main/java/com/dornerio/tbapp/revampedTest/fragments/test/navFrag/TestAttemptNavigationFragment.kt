/*
 * Shows the attempt's questions in a vertical list, with buttons to submit the current section or
 * the whole test. All state comes from a TestAttemptSharedViewModel that is scoped to the host
 * activity. After the view is inflated, init gets the view model, sets up the list, registers
 * observers and wires the buttons. Each question result rebuilds the list and re-decides whether
 * the section button is visible. Timer-visibility events reload the current question's section,
 * and progress events hide the section button on the last section.
 */
package com.dornerio.tbapp.revampedTest.fragments.test.navFrag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setDebouncedClickListener
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.test.R
import livedata.wrapped
import navbinding.TestAttemptNavigationBinding
import questionnav.QuestionNavAdapter
import app.testattempt.TestAttemptSharedViewModel
import app.testsubmit.SubmitConfirmationDialog

class TestAttemptNavigationFragment : BaseFragment() {
    private lateinit var binding: TestAttemptNavigationBinding
    /**
     * Taken from the activity's ViewModelProvider, so other fragments under the same activity get
     * this same instance.
     */
    private lateinit var testAttemptSharedViewModel: TestAttemptSharedViewModel
    private lateinit var adapter: QuestionNavAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_test_attempt_navigation,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun onSectionIndexChanged(index: Int?) {
        updateSubmitVisibility(index)
    }

    /**
     * Treats index as a zero-based position among the section map's keys. With 3 sections, index 2
     * hides the button, while indices 0 and 1 leave it unchanged.
     */
    private fun updateSubmitVisibility(index: Int?) {
        // The section submit button is hidden once the last section is reached
        when {
            index != null && index == testAttemptSharedViewModel.getSectionDetailsMap().keys.size - 1 -> {
                binding.submitSectionTv.visibility = View.GONE
            }
        }
    }

    /**
     * initViewModel must come first, because initRV and the observers read the lateinit view model
     * and would throw before it is assigned.
     */
    private fun init() {
        initViewModel()
        initRV()
        observeViewModel()
        setupClickListeners()
    }

    private fun initRV() {
        binding.navRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        adapter = QuestionNavAdapter(testAttemptSharedViewModel)
        binding.navRecyclerView.adapter = adapter
    }

    private fun initViewModel() {
        testAttemptSharedViewModel =
            ViewModelProvider(requireActivity()).get(TestAttemptSharedViewModel::class.java)
    }

    /**
     * Compares the current question's section with the section stored under the map's first key,
     * in the map's own iteration order. Nothing happens if the question lookup returns null, and
     * an empty map makes first() throw.
     */
    private fun hideSubmitIfFirstSection() {
        testAttemptSharedViewModel.getQuestionDetails(
            testAttemptSharedViewModel.currentQuestionId
        )?.let {
            val currentSectionId = it.sectionNumber
            val hashMap = testAttemptSharedViewModel.getSectionDetailsMap()
            val firstSectionId = hashMap
                .get(
                    hashMap.keys
                        .first()
                )
            if (firstSectionId?.sectionNumber == currentSectionId) {
                binding.submitSectionTv.visibility = View.GONE
            }
        }
    }

    private fun setupClickListeners() {
        // Both buttons open the same dialog under the same tag. Only the boolean key in the
        // arguments tells the dialog which kind of submit was asked for.
        binding.submitSectionTv.setDebouncedClickListener {
            SubmitConfirmationDialog
                .newInstance(
                    Bundle()
                        .apply {
                            putBoolean("sectional_submit", true)
                        }
                )
                .show(
                    childFragmentManager,
                    "TestAttemptDetailsConfirmationFragment"
                )
        }
        binding.submitTestTv.setDebouncedClickListener {
            SubmitConfirmationDialog
                .newInstance(
                    Bundle().apply {
                        putBoolean("submit_test", true)
                    }
                )
                .show(
                    childFragmentManager,
                    "TestAttemptDetailsConfirmationFragment"
                )
        }
    }

    /**
     * Reloads the questions of the section that holds the current question. If that question
     * cannot be found, nothing is reloaded.
     */
    private fun syncCurrentSection() {
        testAttemptSharedViewModel.getQuestionDetails(
            testAttemptSharedViewModel.currentQuestionId
        )?.let {
            testAttemptSharedViewModel.loadSectionQuestions(it.sectionNumber)
        }
    }

    private fun observeViewModel() {
        // The Boolean value is ignored, so any emission, including false, triggers a section
        // reload.
        testAttemptSharedViewModel.timerVisibleLiveData.wrapped().observe(
            viewLifecycleOwner,
            this::onSectionsLoaded
        )

        testAttemptSharedViewModel.testQuestionsResult.wrapped().observe(
            viewLifecycleOwner,
            this::onQuestionsResult
        )
        // Each progress emission is passed through as a section index, so the last-section check
        // runs on every change.
        testAttemptSharedViewModel.progressLiveData.wrapped().observe(
            viewLifecycleOwner,
            this::onSectionIndexChanged,
        )
    }

    private fun onSectionsLoaded(t: Boolean?) {
        syncCurrentSection()
    }

    private fun onQuestionsResult(t: RequestResult<Any>?) {
        // Only a Success whose data is a MutableList is accepted here; other results are skipped
        // and other data fails the cast. toList() hands the adapter a separate list.
        val success = t as? RequestResult.Success<Any> ?: return
        val questions = (success.data as MutableList<Any>).toList()
        // A fresh adapter is attached for every result before the list is submitted
        binding.navRecyclerView.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        adapter = QuestionNavAdapter(testAttemptSharedViewModel)
        binding.navRecyclerView.adapter = adapter
        adapter.submitList(questions)

        // The order matters. The button is first shown for sectional submits and then may be
        // hidden again, so on the first section it stays hidden. Because this method never hides
        // it otherwise, a button hidden earlier stays hidden unless sectional submit is on.
        if (testAttemptSharedViewModel.isSectionalSubmit()) {
            binding.submitSectionTv.visibility = View.VISIBLE
        }
        hideSubmitIfFirstSection()
    }
}
