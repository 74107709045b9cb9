/*
 * Tells DiffUtil whether two rows of the LorsaTor list are the same item and whether their shown
 * content changed, so list updates rebind or animate only the rows that differ. BackViewType,
 * ExamTitleViewType, ExamSubTitleViewType and ExamSearchViewType act as single fixed rows: any two
 * of the same type match on both checks. SectionTitleViewType2, Target and
 * EnrolledSuperGroupsViewType use a key for identity and equals for content. Rows of different or
 * unlisted types never match. DiffUtil asks areContentsTheSame only for pairs that areItemsTheSame
 * already matched.
 */
package app.lorsator

import android.content.Context
import androidx.recyclerview.widget.DiffUtil

import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.BackViewType
import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.EnrolledSuperGroupsViewType
import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.ExamSearchViewType
import com.dornerio.tbapp.models.targetFamilyResponse.ExamSubTitleViewType
import com.dornerio.tbapp.models.targetFamilyResponse.ExamTitleViewType
import com.dornerio.tbapp.models.viewType.SectionTitleViewType2
import com.dornerio.tbapp.models.common.Target

/**
 * The context is needed only to resolve SectionTitleViewType2 titles in areItemsTheSame.
 */
class LorsaTorDiffCallback(private val context: Context) :
    DiffUtil.ItemCallback<Any>() {

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is BackViewType && newItem is BackViewType -> true

            oldItem is ExamTitleViewType && newItem is ExamTitleViewType -> true

            oldItem is ExamSubTitleViewType && newItem is ExamSubTitleViewType -> true

            oldItem is ExamSearchViewType && newItem is ExamSearchViewType -> true

            // Content checks rely on each type's equals, so a row counts as unchanged only when
            // equals holds for the old and new objects.
            oldItem is SectionTitleViewType2 && newItem is SectionTitleViewType2 -> {
                oldItem == newItem
            }

            oldItem is Target && newItem is Target -> {
                oldItem == newItem
            }

            oldItem is EnrolledSuperGroupsViewType && newItem is EnrolledSuperGroupsViewType -> {
                oldItem == newItem
            }

            else -> false
        }
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is BackViewType && newItem is BackViewType -> true

            oldItem is ExamTitleViewType && newItem is ExamTitleViewType -> true

            oldItem is ExamSubTitleViewType && newItem is ExamSubTitleViewType -> true

            oldItem is ExamSearchViewType && newItem is ExamSearchViewType -> true

            oldItem is SectionTitleViewType2 && newItem is SectionTitleViewType2 -> {
                // Sections are identified by their resolved title text, so two sections with the
                // same title are treated as the same row.
                oldItem.getTitle(context) == newItem.getTitle(context)
            }

            oldItem is Target && newItem is Target -> {
                // Targets are identified by _id, so a target whose enrollment changes keeps its
                // row and is only rebound when equals fails.
                oldItem._id == newItem._id
            }

            oldItem is EnrolledSuperGroupsViewType && newItem is EnrolledSuperGroupsViewType -> {
                // Any two enrolled-group blocks count as the same row, and any change inside one
                // shows up through the equals check in areContentsTheSame.
                true
            }

            else -> false
        }
    }
}
