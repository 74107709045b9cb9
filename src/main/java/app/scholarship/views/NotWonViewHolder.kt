/*
 * Holds the row shown when no reward was won. The Factory inflates its layout through data binding
 * and passes the root view to RecyclerView.ViewHolder.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import databinding.ScholarshipCoursePromotionTextNotwonBinding

/**
 * The binding is a plain constructor parameter, not a property, so only the root view is kept, as
 * itemView.
 */
class NotWonViewHolder (binding: ScholarshipCoursePromotionTextNotwonBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(){

    }
    companion object Factory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): NotWonViewHolder {
            // Inflated unattached, since RecyclerView adds item views to the parent on its own.
            val binding = DataBindingUtil.inflate<ScholarshipCoursePromotionTextNotwonBinding>(
                inflater,
                R.layout.scholarship_course_promotion_text_notwon, viewGroup ,false)
            return NotWonViewHolder(binding)
        }

    }
}
