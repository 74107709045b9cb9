/*
 * Sets a subheading row's text from Subheading.getTitleString, resolved with the context passed in
 * at construction rather than the item view's context.
 */
package app.course.holders

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.courses.allcourses.Subheading
import databinding.SubheadingBinding

class SubheadingViewHolder(
    private val binding: SubheadingBinding,
    private val context: Context,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: Subheading) {
        binding.subTitle.text = title.getTitleString(context)
    }
}
