/*
 * Shows one class logo inside a custom group row and opens that class's page when the logo is
 * tapped. `create` inflates the layout and passes the screen name through to the holder. `bind`
 * loads the logo through `ImageLoader.resolveUrl` and routes taps to the companion's
 * `onItemClick`. That handler starts `VelviRaActivity` with the course `_id` and the holder's
 * `fromScreen`.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.customGroups.Classe
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import app.common.ImageLoader
import bindings.CustomGroupItemBinding

class CustomGroupItemViewHolder(
    val binding: CustomGroupItemBinding,
    val fromScreen: String
) : RecyclerView.ViewHolder(binding.root) {
    companion object Factory {
        val layoutRes = R.layout.tbselect_custom_groups_item

        fun create(
            inflater: LayoutInflater,
            parent: ViewGroup,
            fromScreen: String
        ): CustomGroupItemViewHolder {
            val binding: CustomGroupItemBinding = DataBindingUtil.inflate(
                inflater, layoutRes, parent, false
            )
            return CustomGroupItemViewHolder(binding, fromScreen)
        }


        /**
         * Uses the holder's `fromScreen` and the root view's context, so it works for whichever
         * holder is passed in.
         */
        private fun onItemClick(
            item: Classe,
            holder: CustomGroupItemViewHolder,
            view: View
        ) {

            VelviRaActivity.start(
                holder.binding.root.context,
                item.course.`_id`,
                fromScreen = holder.fromScreen
            )
        }
    }

    fun bind(item: Classe) {
        ImageLoader.loadImage(
            itemView.context,
            binding.courseIv,
            ImageLoader.resolveUrl(
                item.course.courseLogo
            )
        )

        // Only the logo image responds to taps, not the rest of the row.
        binding.courseIv.setOnClickListener {
            onItemClick(item, this, it)
        }


    }

}
