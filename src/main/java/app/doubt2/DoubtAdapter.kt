/*
 * Shows a list of items in a RecyclerView and picks a layout for each item by its type. Chapter
 * items get the chapter row, which DoubtChapterViewHolder builds and binds with the adapter's
 * subject and listener, while every other item is mapped to the subject layout. List changes are
 * diffed by DoubtDiffCallback.
 */
package app.doubt2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.doubt.DoubtActionListener
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.models.dnd.DoubtChapterItem
import com.dornerio.tbapp.models.dnd.DoubtSubjectItem

class DoubtAdapter(private val listener: DoubtActionListener, private val subject: DoubtSubjectItem) : ListAdapter<Any, RecyclerView.ViewHolder>(DoubtDiffCallback()) {
    override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)

        // The layout resource ID doubles as the view type, so onCreateViewHolder switches on the
        // same values this method returns.
        return when (item) {
            is DoubtChapterItem -> R.layout.doubt_chapter_item
            else -> R.layout.doubt_subject_item
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is DoubtChapterViewHolder -> holder.bind(item as DoubtChapterItem,subject, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.doubt_chapter_item -> DoubtChapterViewHolder.Factory.create(layoutInflater, parent)
            else -> null
        }!!
    }
}
