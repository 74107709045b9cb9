/*
 * Creates its data source when the view is made, loads the first page, and loads again each time
 * the scroll listener reports the end of the list. The offset it passes is the count of rows
 * shown. Every load replaces the adapter's list with what the data source returns and sets the
 * progress, error and empty views from the outcome.
 */
package com.dornerio.tbapp.android.ui.activities.jallaRix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attempted.tests.JallaRixAdapter
import com.dornerio.tbapp.R
import com.razorpay.PaymentData
import kotlinx.coroutines.launch
import pagination.EndlessScrollListener
import um.JallaRixDataSource

/**
 * The student's attempted tests (or quizzes, when the launch bundle says isQuiz), newest first, a
 * page at a time; an empty list shows the empty state. A completed payment reloads the list.
 */
class JallaRixFragment : Fragment() {

    private val adapter = JallaRixAdapter()
    private lateinit var dataSource: JallaRixDataSource
    /**
     * False when the fragment has no arguments or they lack isQuiz.
     */
    private val isQuiz get() = arguments?.getBoolean("isQuiz") ?: false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_attempted_live_test, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dataSource is lateinit and assigned only here, so load must not run before
        // onViewCreated.
        dataSource = JallaRixDataSource(requireContext(), "")
        view.findViewById<RecyclerView>(R.id.testlist_rv).apply {
            val rows = LinearLayoutManager(context)
            layoutManager = rows
            adapter = this@JallaRixFragment.adapter
            // Nearing the end of the list loads the next page; the data source gives back the whole list so far.
            addOnScrollListener(object : EndlessScrollListener(rows) {
                // The page number is unused; the offset is the number of items already in the
                // adapter.
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView?) = load(totalItemsCount.toLong())
            })
        }
        load()
    }

    private fun load(offset: Long = 0) {
        val root = requireView()
        root.findViewById<View>(R.id.progress_bar_container).visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val tests = try {
                dataSource.load(offset, isQuiz).tests
            } catch (e: Exception) {
                // An exception hides the spinner and shows the error view, but leaves the current
                // list and the empty view as they were.
                root.findViewById<View>(R.id.progress_bar_container).visibility = View.GONE
                root.findViewById<View>(R.id.empty_state_error_container).visibility = View.VISIBLE
                return@launch
            }
            root.findViewById<View>(R.id.progress_bar_container).visibility = View.GONE
            root.findViewById<View>(R.id.empty_state_error_container).visibility = View.GONE
            root.findViewById<View>(R.id.empty_state).visibility = if (tests.isEmpty()) View.VISIBLE else View.GONE
            adapter.submitList(tests)
        }
    }

    fun onPaymentSuccess(razorpayPaymentID: String?, paymentData: PaymentData?) {
        // Reloads only while the view exists, since load calls requireView. The reload starts
        // again from offset 0.
        if (view != null) load()
    }

    companion object {
        fun newInstance(extras: Bundle) = JallaRixFragment().apply { arguments = extras }
    }
}
