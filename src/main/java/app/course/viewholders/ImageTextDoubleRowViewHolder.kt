/*
 * Holds one row made of an image, a header and a description, inflated from the content-included
 * double row layout and then filled by bind.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.ImageTextDoubleRow
import com.dornerio.tbapp.select.R
import app.course.databinding.DoubleRowBinding

class ImageTextDoubleRowViewHolder(private val binding: DoubleRowBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Inflates without attaching to viewGroup, because the list attaches the item view itself
         * when it lays out the row.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): app.course.viewholders.ImageTextDoubleRowViewHolder {
            val binding =
                    DataBindingUtil.inflate<DoubleRowBinding>(
                            inflater,
                            R.layout.course_selling_content_included_double_row,
                            viewGroup,
                            false
                    )
            return app.course.viewholders.ImageTextDoubleRowViewHolder(binding)
        }
    }

    fun bind(imageTextDoubleRow: ImageTextDoubleRow) {
        // imageId is used as a drawable resource id. The header and description are copied to
        // their text views as they are.
        binding.image.setImageResource(imageTextDoubleRow.imageId)
        binding.header.text = imageTextDoubleRow.header
        binding.description.text = imageTextDoubleRow.description
    }

}
