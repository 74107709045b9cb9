/*
 * Shows saved chapters in a RecyclerView. It diffs submitted lists with SavedItemDiffCallback and
 * binds each row through SavedItemChapterViewHolder, passing along the shared QuestionListener.
 */
package app.saved.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.base.QuestionListener
import com.dornerio.tbapp.models.savedItems.SavedItemChapter

class SavedItemChapterAdapter(private val viewModel: QuestionListener) : ListAdapter<Any, RecyclerView.ViewHolder>(SavedItemDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The list is typed Any, but both casts here are unchecked, so submitted lists must hold
        // only SavedItemChapter items.
        val item = getItem(position)
        (holder as SavedItemChapterViewHolder).bind(item as SavedItemChapter, viewModel)
    }

    /**
     * viewType is not read, so every row gets the same holder type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder{
        val layoutInflater = LayoutInflater.from(parent.context)
        return SavedItemChapterViewHolder.create(layoutInflater, parent)
    }
}
