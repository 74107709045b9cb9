/*
 * Its companion factory inflates it from item_dashboard_style_button. StyleViewHolder.bind calls
 * show, then sets the row's tap.
 */
package im

import android.view.View
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.masterclassmodule.StyleableViewModel
import lessons2.LessonsExploreSharedViewModel

/** A styled row shown as a button carrying its text. */
internal class ButtonStyleViewHolder(view: View, listener: LessonsExploreSharedViewModel?) : StyleViewHolder(view, listener) {

    private val button: MaterialButton = view.findViewById(R.id.style_button)

    override fun show(item: StyleableViewModel) {
        button.text = item.text
        // The button takes the tap itself, so it passes the tap on to the row, whose listener
        // opens the entity.
        button.setOnClickListener { itemView.performClick() }
    }

    companion object {
        val factory = StyleRowFactory(R.layout.item_dashboard_style_button, ::ButtonStyleViewHolder)
    }
}
