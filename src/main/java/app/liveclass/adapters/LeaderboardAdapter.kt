/*
 * Shows a list of Ranker entries in one of two data-bound row layouts, chosen by the
 * topLeaderboard flag, which stays fixed for the adapter's lifetime. getItemViewType returns a
 * layout resource id that depends only on that flag. onCreateViewHolder inflates that same id
 * through DataBindingUtil and wraps the binding, together with the context, in the matching view
 * holder. Binding passes the Ranker at each position to whichever holder was created, and rows are
 * diffed with LeaderboardDiffCallback.
 */
package app.liveclass.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.liveclass.viewholders.QuestionLeaderboardViewHolder
import app.liveclass.viewholders.TopLeaderboardViewHolder
import com.jaltetia.liveclasspolling.R
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker
import app.liveclass.databinding.ItemClassTopLeaderboardBinding
import app.liveclass.databinding.ItemQuestionLeaderboardBinding

class LeaderboardAdapter(
    private val ctx: Context,
    private val topLeaderboard: Boolean = false
) : ListAdapter<Ranker, RecyclerView.ViewHolder>(LeaderboardDiffCallback()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ranker = getItem(position)
        when (holder) {
            is QuestionLeaderboardViewHolder -> {
                holder.bind(ranker)
            }
            is TopLeaderboardViewHolder -> {
                holder.bind(ranker)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val option = getItem(position)
        return if (topLeaderboard)
            // Every row in one adapter gets the same type, so with topLeaderboard true all rows
            // use the top layout and share one recycling pool.
            R.layout.item_class_top_leaderboard
        else
            R.layout.item_question_leaderboard
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_question_leaderboard -> {
                // The viewType is itself the layout id, so it is passed straight to inflate.
                // Attach is false because RecyclerView adds the view to the parent itself.
                QuestionLeaderboardViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        viewType,
                        parent,
                        false
                    ) as ItemQuestionLeaderboardBinding,
                    ctx
                )
            }
            R.layout.item_class_top_leaderboard -> {
                TopLeaderboardViewHolder(
                    DataBindingUtil.inflate(
                        inflater,
                        viewType,
                        parent,
                        false
                    ) as ItemClassTopLeaderboardBinding,
                    ctx
                )
            }
            else -> {
                null!!
            }
        }
    }

}
