/*
 * Shows one saved-items chapter as a plain TextView built in code. bind writes the label and
 * selection from the chapter model. A tap flips the model's flag, mirrors it on the view and tells
 * the listener which chapter id was tapped.
 */
package app.saved.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.base.QuestionListener
import com.dornerio.tbapp.models.savedItems.SavedItemChapter

/** A chapter chip of the saved filters: "Title (count)"; a tap selects the chapter, toggling it. */
class SavedItemChapterViewHolder(private val chip: TextView) : RecyclerView.ViewHolder(chip) {

    companion object {
        /**
         * The inflater is not used. The TextView is built directly, and its padding values are in
         * pixels.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            SavedItemChapterViewHolder(TextView(parent.context).apply { setPadding(32, 16, 32, 16) })
    }

    fun bind(chapter: SavedItemChapter, viewModel: QuestionListener) {
        // An empty count string shows the title alone, for example "Algebra" rather than "Algebra
        // ()".
        chip.text = if (chapter.count.isEmpty()) chapter.title else "${chapter.title} (${chapter.count})"
        chip.isSelected = chapter.isSelected
        chip.setOnClickListener {
            // The flag lives on the model object, so a rebind of the same instance keeps it. The
            // listener receives only the id, not the new state.
            chapter.isSelected = !chapter.isSelected
            chip.isSelected = chapter.isSelected
            viewModel.onChapterSelected(chapter.id)
        }
    }
}
