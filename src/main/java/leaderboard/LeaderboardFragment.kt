/*
 * Shows a test's leaderboard as a plain list. The fragment builds a bare RecyclerView and reads
 * the test id from its arguments. It loads the board in a coroutine tied to the view's lifecycle
 * and hands the flattened ranks to a private adapter. Each row uses the platform's two-line list
 * item: rank and name on top, marks out of total below. Without a test id nothing loads.
 */
package leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.leaderboard.LeaderBoardRankItem
import com.dornerio.tbapp.models.tests.leaderboard.LeaderBoardTop3Item
import com.dornerio.tbapp.repo.repositories.TestLeaderBoardRepo
import kotlinx.coroutines.launch

/** The leaderboard page of a test's analysis: the ranks of the test in "key_test_id", best first. */
class LeaderboardFragment : Fragment() {

    private val adapter = RankAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@LeaderboardFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A bundle with no "key_test_id" leaves the list empty, and newInstance does not check the
        // bundle.
        val testId = arguments?.getString("key_test_id") ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // A failed load leaves the page empty, as the other analysis pages do.
            val items = runCatching { TestLeaderBoardRepo().getLeaderBoardData(testId) }.getOrNull() ?: return@launch
            // The top three come grouped in one item; here every rank gets its own row.
            adapter.rows = items.flatMap { if (it is LeaderBoardTop3Item) it.topItems else listOf(it as LeaderBoardRankItem) }
            // The whole list is replaced at once, so every row is rebound rather than diffed.
            adapter.notifyDataSetChanged()
        }
    }

    private class RankAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows: List<LeaderBoardRankItem> = emptyList()

        override fun getItemCount() = rows.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            // For example, rank 3 with marks 45 and totalMarks 60 shows "#3" and the name on the
            // first line, and "45 / 60" on the second.
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = "#${row.rank}  ${row.name}"
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = "${row.marks} / ${row.totalMarks}"
        }
    }

    companion object {
        fun newInstance(args: Bundle): LeaderboardFragment = LeaderboardFragment().apply { arguments = args }
    }
}
