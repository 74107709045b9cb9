/*
 * Shows one exam category with its title and subtitle. bind makes the whole row and its next
 * button post an ExamCategoryClickedEvent with the bound SuperGroup on the default EventBus. The
 * companion inflates the onboarding module's data-bound layout.
 */
package viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.onboarding.bindings.ExamCategoryItemBinding
import com.dornerio.tbapp.models.common.SuperGroup
import de.greenrobot.event.EventBus
import syritor.ExamCategoryClickedEvent

/** One exam category (title and the exams it holds); a tap posts ExamCategoryClickedEvent. */
class ExamCategoryViewHolder(
    private val context: Context,
    private val binding: ExamCategoryItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): ExamCategoryViewHolder {
            val binding = DataBindingUtil.inflate<ExamCategoryItemBinding>(
                inflater, com.dornerio.tbapp.onboarding.R.layout.exam_category_item, viewGroup, false
            )
            return ExamCategoryViewHolder(context, binding)
        }
    }

    fun bind(superGroup: SuperGroup) {
        binding.titleTv.text = superGroup.properties.title
        binding.subtitleTv.text = superGroup.subTitle
        // Set to visible on every bind, so the button shows even if a recycled row had it hidden.
        binding.nextButton.visibility = View.VISIBLE
        // One listener is shared by the button, the inner layout and the root, so a tap on any of
        // them posts the same event with this row's SuperGroup.
        val click = View.OnClickListener { EventBus.getDefault().post(ExamCategoryClickedEvent(superGroup)) }
        binding.nextButton.setOnClickListener(click)
        binding.rootLayout.setOnClickListener(click)
        binding.root.setOnClickListener(click)
    }
}
