/*
 * Builds and fills the full-width "view all" row. create inflates item_view_all_full_width through
 * data binding and wraps it, and bind sets the localized label and shows or hides it by whether
 * the page is embedded.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemViewAllFullWidthBinding
import com.dornerio.tbapp.select.R

/** "View all" row under the suggested courses of the select page; an embedded page shows none. */
class ViewAllCoursesViewHolder(val binding: ItemViewAllFullWidthBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(isEmbedded: Boolean) {
        binding.viewAllText.text = itemView.context.getString(R.string.view_all)
        // GONE rather than INVISIBLE, so on an embedded page the label takes up no space.
        binding.viewAllText.visibility = if (isEmbedded) View.GONE else View.VISIBLE
    }

    companion object {
        val layoutId = R.layout.item_view_all_full_width

        fun create(inflater: LayoutInflater, parent: ViewGroup): ViewAllCoursesViewHolder {
            val binding: ItemViewAllFullWidthBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
            return ViewAllCoursesViewHolder(binding)
        }
    }
}
