/*
 * Shows Classe items through CustomGroupItemViewHolder and diffs submitted lists with
 * ClassDiffCallback. Every position reports the holder's layout as its view type.
 * onCreateViewHolder builds the holder for that type and passes it the screen name, and
 * onBindViewHolder fills it with the item.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.customGroups.Classe
import app.select.holders.CustomGroupItemViewHolder

class ClassesAdapter(private val context: Context, private val fromScreen: String) : ListAdapter<Any, RecyclerView.ViewHolder>
    (ClassDiffCallback()) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A row whose item is not a Classe is left without a bind.
        if (holder is CustomGroupItemViewHolder && item is Classe) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            // Any other view type yields null, and the !! then throws a NullPointerException.
            CustomGroupItemViewHolder.layoutRes -> CustomGroupItemViewHolder.create(inflater, parent, fromScreen)
            else -> null
        }!!
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        return if (getItem(position) is Classe) CustomGroupItemViewHolder.layoutRes else CustomGroupItemViewHolder.layoutRes
    }
}
