/*
 * Binds one target row through its generated binding. The title is the properties title, or the
 * target's own title when that is empty. The logo loads through ImageLoader, and a remove icon
 * posts a RemoveTargetClickEvent carrying the target on the default EventBus.
 */
package target

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.dornerio.tbapp.models.common.Target
import databinding.LiveCourseNotesSharedViewModel
import de.greenrobot.event.EventBus
import event.RemoveTargetClickEvent

/** One of the student's exams: its logo and name, and a remove action the list's screen confirms. */
class TargetViewHolder(private val context: Context, private val binding: LiveCourseNotesSharedViewModel) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(target: Target) {
        binding.targetTitleTv.text = target.properties.title.ifEmpty { target.title }
        ImageLoader.loadImage(context, target.properties.logo, binding.targetLogoIv)
        // The listener is replaced on every bind, so a recycled row always posts the target it
        // currently shows.
        binding.removeTargetIv.setOnClickListener { EventBus.getDefault().post(RemoveTargetClickEvent(target)) }
    }

    companion object {
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): TargetViewHolder =
            TargetViewHolder(context, LiveCourseNotesSharedViewModel.inflate(inflater, parent, false))
    }
}
