/*
 * Shows Ranker entries in one data-bound row layout, each held by a RankerViewHolder.
 * onCreateViewHolder ignores viewType because the default type is the only one. It inflates the
 * layout through DataBindingUtil without attaching it to the parent and casts the binding to its
 * generated class. onBindViewHolder casts the holder back and binds the Ranker at that position,
 * and diffing uses RankerDiffCallback.
 */
package app.liveclass.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.jaltetia.liveclasspolling.R
import com.dornerio.tbapp.models.liveClassPolling.summary.Ranker
import app.liveclass.databinding.ItemClassLevelLeaderboardBinding
import app.liveclass.viewholders.RankerViewHolder

class TopLeaderboardAdapter : ListAdapter<Ranker, RecyclerView.ViewHolder>(RankerDiffCallback()) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val ranker = getItem(position)
        val rankerViewHolder = holder as RankerViewHolder
        rankerViewHolder.bind(ranker)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return RankerViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_class_level_leaderboard,
                parent,
                false
            ) as ItemClassLevelLeaderboardBinding
        )
    }
}
