/*
 * Its companion factory inflates it from item_dashboard_style_card. StyleViewHolder.bind calls
 * show for the text, then sets the row's tap, so the whole card opens the entity.
 */
package im

import android.view.View
import android.widget.TextView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.masterclassmodule.StyleableViewModel
import lessons2.LessonsExploreSharedViewModel

/** A styled row shown as a card holding its text. */
internal class CardStyleViewHolder(view: View, listener: LessonsExploreSharedViewModel?) : StyleViewHolder(view, listener) {

    private val textView: TextView = view.findViewById(R.id.style_text_tv)

    override fun show(item: StyleableViewModel) {
        textView.text = item.text
    }

    companion object {
        val factory = StyleRowFactory(R.layout.item_dashboard_style_card, ::CardStyleViewHolder)
    }
}
