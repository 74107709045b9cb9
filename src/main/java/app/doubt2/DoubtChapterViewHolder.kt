/*
 * Inflates a chapter row through data binding and fills it from a DoubtChapterItem: the checkbox
 * state, a formatted title and the count. Checking the box reports the chapter and its subject
 * through one listener callback, and unchecking it reports them through another.
 */
package app.doubt2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.doubt.DoubtActionListener
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.models.dnd.DoubtChapterItem
import com.dornerio.tbapp.models.dnd.DoubtSubjectItem
import doubtbinding.DoubtChapterItemBinding
import textformat.TextFormatter

class DoubtChapterViewHolder(private val binding: DoubtChapterItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        fun create(layoutInflater: LayoutInflater, parent: ViewGroup): DoubtChapterViewHolder {
            val itemBinding = DataBindingUtil
                .inflate<DoubtChapterItemBinding>(layoutInflater, R.layout.doubt_chapter_item, parent, false)
            return DoubtChapterViewHolder(itemBinding)
        }
    }

    fun bind(item: DoubtChapterItem,subject: DoubtSubjectItem,listener: DoubtActionListener) {
        // Setting isChecked on the next line can fire the listener left over from an earlier bind;
        // because the tag already holds the new id, that old listener's comparison against its own
        // item fails and nothing is reported.
        binding.checkBox.tag = item.id
        binding.checkBox.isChecked = item.isSelected
        binding.titleText.text = item.title?.let { TextFormatter.format(it) }
        // A count of 5 is shown as "( 5 )".
        binding.countText.text = "( " + item.count.toString() + " )"
        binding.checkBox.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.tag == item.id) {
                if (isChecked) {
                    listener.onChapterSubjectDoubt(item, subject)
                } else {
                    listener.onChapterSubjectClick(item, subject)
                }
            }
        }
    }
}
