package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.deeplink2.UriViewModel
import com.dornerio.tbapp.select.R
import n30.ItemSelectPeltedorLayoutBinding

/**
 * The stories row of the select page; the page embedded in another screen hides it. Binding
 * fills no stories into it.
 */
class PeltedorViewHolder(val binding: ItemSelectPeltedorLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindPeltedorView(peltedorViewModel: UriViewModel, isEmbedded: Boolean) {
        itemView.visibility = if (isEmbedded) View.GONE else View.VISIBLE
    }

    companion object {
        val layoutId = R.layout.item_select_peltedor_layout

        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            PeltedorViewHolder(ItemSelectPeltedorLayoutBinding.inflate(inflater, parent, false))
    }
}
