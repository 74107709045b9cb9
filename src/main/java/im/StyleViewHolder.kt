package im

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.masterclassmodule.StyleableViewModel
import lessons2.LessonsExploreSharedViewModel

/**
 * A row drawn from a [StyleableViewModel]. Tapping a row that names an entity hands its id to the
 * lessons screen's shared view model, which opens it.
 */
internal abstract class StyleViewHolder(view: View, private val listener: LessonsExploreSharedViewModel?) :
    RecyclerView.ViewHolder(view) {

    fun bind(item: StyleableViewModel) {
        show(item)
        itemView.setOnClickListener(
            if (item.entityId.isEmpty()) null else View.OnClickListener { listener?.setEntityId(item.entityId) }
        )
    }

    protected abstract fun show(item: StyleableViewModel)
}
