/*
 * Sets a title row's text from TitleItem.getTitleString, using the context handed to the
 * constructor.
 */
package app.course.holders

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.viewType.TitleItem
import databinding.TitleBinding

class TitleViewHolder(private val binding: TitleBinding, private val context: Context) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(title: TitleItem) {
        binding.title.text = title.getTitleString(context)
    }

}
