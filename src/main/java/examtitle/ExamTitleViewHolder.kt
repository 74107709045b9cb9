/*
 * Builds exam-title rows for a RecyclerView: create inflates the row layout through data binding
 * and wraps it in a holder, and bind later fills that row's title text from an ExamTitleViewType.
 */
package examtitle

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.targetFamilyResponse.ExamTitleViewType
import com.dornerio.tbapp.onboarding.R
import databinding.ExamSelectionItemTitleBinding

class ExamTitleViewHolder(
    context: Context,
    private val binding: ExamSelectionItemTitleBinding
) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * A holder can be bound again when its row is reused, so each call replaces the title shown
     * before.
     */
    fun bind(examTitleViewType: ExamTitleViewType) {
        binding.examTitleText.setText(examTitleViewType.examName)
    }

    companion object {

        fun create(
            context: Context,
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): ExamTitleViewHolder {
            // Passing false leaves the row unattached to viewGroup, because RecyclerView attaches
            // holder views itself.
            val binding: ExamSelectionItemTitleBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.exam_selection_item_title,
                viewGroup,
                false
            )

            return ExamTitleViewHolder(context, binding)
        }
    }

}
