/*
 * Shows a mixed list of section titles and Target items in one RecyclerView, with
 * YourExamsDiffCallback used to diff list updates. getItemViewType maps each item's class to a
 * layout resource id. onCreateViewHolder uses that id as the viewType to choose a holder, and
 * onBindViewHolder casts the item back according to the holder's type. getItem is made public so
 * that SectionItemDecoration can read items by position.
 */
package app.bravotix.di

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.download.ExamSectionTitleViewHolder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2
import target.TargetViewHolder

class YourExamsAdapter(private val context: Context) :
    ListAdapter<Any, RecyclerView.ViewHolder>(YourExamsDiffCallback(context)) {

    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Layout resource ids serve as view types, so every id returned here has to match a branch
        // in onCreateViewHolder.
        val viewHolder: Int = when (getItem(position)) {
            is SectionTitleViewType2 -> {
                R.layout.exam_item_section_title
            }

            is Target -> {
                R.layout.exam_selection_item_target
            }

            else -> {
                R.layout.exam_selection_item_title
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder that matches neither branch is left unbound.
        when (holder) {
            is ExamSectionTitleViewHolder -> {
                holder.bind(getItem(position) as SectionTitleViewType2)
            }

            is TargetViewHolder -> {
                holder.bind(getItem(position) as Target)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder? = when (viewType) {
            // Holders receive the adapter's constructor Context, while the inflater comes from the
            // parent's context.
            R.layout.exam_item_section_title -> ExamSectionTitleViewHolder.create(context,
                layoutInflater,
                parent)
            R.layout.exam_selection_item_target -> TargetViewHolder.create(context,
                layoutInflater,
                parent)
            else -> null
        }
        return viewHolder!!
    }
}
