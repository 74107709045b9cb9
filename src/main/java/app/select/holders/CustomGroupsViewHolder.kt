/*
 * Hosts a horizontal nested list of classes inside a row of a parent RecyclerView. Each holder
 * creates one `ClassesAdapter` and one item decoration when it is constructed. `bind` sets up the
 * nested list on first use and then, on every call, hands the new class list to that same adapter.
 * The context and `fromScreen` given to `create` go into the adapter.
 */
package app.select.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.customGroups.Classe
import com.dornerio.tbapp.select.R
import adapters.ClassesAdapter
import adapters.ClassesItemDecoration
import app.common.LinearSnapHelperAttacher
import bindings.CustomGroupsBinding

class CustomGroupsViewHolder(
    private val context: Context,
    private val binding: CustomGroupsBinding,
    private val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        val layoutRes = R.layout.tbselect_custom_groups

        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup,
            fromScreen: String
        ): CustomGroupsViewHolder {
            val binding: CustomGroupsBinding = DataBindingUtil.inflate(
                inflater, layoutRes, parent, false
            )
            return CustomGroupsViewHolder(context, binding, fromScreen)
        }
    }

    /**
     * Built in the property initializer from the constructor arguments, so each holder keeps a
     * single adapter for its whole life.
     */
    private val adapter = ClassesAdapter(context, fromScreen)
    private val itemDecoration = ClassesItemDecoration()

    fun bind(classes: List<Classe>) {
        // The null-adapter check limits setup to the first `bind` on this holder. Without it,
        // every rebind of a recycled holder would call `addItemDecoration` again and stack another
        // copy of the same spacing.
        if (binding.rvCustomGroups.adapter == null) {
            binding.rvCustomGroups.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            binding.rvCustomGroups.addItemDecoration(itemDecoration)

            LinearSnapHelperAttacher()
                .attachToRecyclerView(binding.rvCustomGroups)

            binding.rvCustomGroups.adapter = adapter
        }

        // Runs on every `bind`, including the first one, after setup has attached the adapter.
        adapter.submitList(classes)
    }
}
