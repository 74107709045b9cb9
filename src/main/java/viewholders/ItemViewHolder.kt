/*
 * Shows a recommended test's title; getLayout and create inflate the recommendation row from the
 * parent's context.
 */
package viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.Test

/** A recommended test or quiz: its title; a tap goes to [onClick]. */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(test: Test, onClick: ((Test) -> Unit)?) {
        itemView.findViewById<TextView>(R.id.titleTv).text = test.title
        // Set on every bind; when onClick is null, taps do nothing.
        itemView.setOnClickListener { onClick?.invoke(test) }
    }

    companion object {
        @JvmStatic
        fun getLayout() = R.layout.recommendation_item

        fun create(parent: ViewGroup) =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(getLayout(), parent, false))
    }
}
