/*
 * Holds one row made of an image and a single text, inflated from the content-included single row
 * layout and then filled by bind, in the same way as the double row holder.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.ImageTextSingleRow
import com.dornerio.tbapp.select.R
import app.course.databinding.SingleRowBinding

class ImageTextSingleRowViewHolder(private val binding: SingleRowBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): app.course.viewholders.ImageTextSingleRowViewHolder {
            val binding =
                    DataBindingUtil.inflate<SingleRowBinding>(
                            inflater,
                            R.layout.course_selling_content_included_single_row,
                            viewGroup,
                            false
                    )
            return app.course.viewholders.ImageTextSingleRowViewHolder(binding)
        }
    }

    fun bind(imageTextSingleRow: ImageTextSingleRow) {
        binding.image.setImageResource(imageTextSingleRow.imageId)
        // setText accepts either a CharSequence or a string resource id, so which overload runs
        // depends on the declared type of text.
        binding.text.setText(imageTextSingleRow.text)
    }

}
