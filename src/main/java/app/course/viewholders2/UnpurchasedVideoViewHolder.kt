/*
 * Binds one video lesson row of the unpurchased module list and forwards taps to
 * CourseItemActions. bind sets the title, date, demo label and bundle. Once curTime passes
 * startTime, it greys the downloads label and shows metaData as the date. Downloadable items show
 * the download state view, with its own animator and button. Steps run in a fixed order, and the
 * last step overrides the download view's visibility for next-activity rows.
 */
package app.course.viewholders2

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.setThrottledClickListener
import app.course.databinding.UnpurchasedVideoItemBinding
import app.downloads.DownloadStateAnimator
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedVideoLessonItemViewType
import com.dornerio.tbapp.resource_module.R

class UnpurchasedVideoViewHolder(val binding: UnpurchasedVideoItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(
        clickListener: CourseItemActions,
        videoLessonItemViewType: UnpurchasedVideoLessonItemViewType,
    ) {
        binding.tvModuleTitle.text = videoLessonItemViewType.getTitle(itemView.context)
        binding.tvModuleDate.text = videoLessonItemViewType.date

        binding.setBundle(videoLessonItemViewType.selvoLiaModuleBundle)
        // Hides the date when isDateVisible is false.
        if (videoLessonItemViewType.isDateVisible) {
            binding.tvModuleDate.visibility = View.VISIBLE
        } else {
            binding.tvModuleDate.visibility = View.GONE
        }

        if (videoLessonItemViewType.selvoLiaModuleBundle.isDemo) {
            binding.tvDemo.visibility = View.VISIBLE
        } else {
            binding.tvDemo.visibility = View.GONE
        }

        val startTime = videoLessonItemViewType.startTime
        val curTime = videoLessonItemViewType.curTime

        if (startTime != null && curTime != null) {
            // Example: startTime 500 and curTime 900 give a grey bordered downloads label and
            // metaData in the date field.
            if (curTime > startTime) {
                binding.tvDownloads.setTextColor(Color.parseColor("#89959b"))
                binding.tvDownloads.setBackgroundResource(R.drawable.bg_blue_grey_border)
                binding.tvModuleDate.text = videoLessonItemViewType.metaData
            }
        }

        // The current item keeps its grey background and has its row click removed. Other rows
        // forward the bundle through a throttled click.
        if (videoLessonItemViewType.isCurrentEntity) {
            binding.itemCl.setBackgroundResource(R.drawable.bg_user_background_grey)
            binding.itemCl.setOnClickListener(null)
        } else {
            if (videoLessonItemViewType.isForNextActivity) {
                binding.itemCl.setPadding(0, 16, 0, 16)
            }
            binding.itemCl.setThrottledClickListener {
                clickListener.onItemClicked(videoLessonItemViewType.selvoLiaModuleBundle)
            }
        }

        if (videoLessonItemViewType.availableForDownload) {
            binding.downloadStateView.visibility = View.VISIBLE
            // The download button forwards the same bundle as the row click, so onItemClicked gets
            // the same argument from either tap.
            binding.bindDownloadButton.setOnClickListener { clickListener.onItemClicked(videoLessonItemViewType.selvoLiaModuleBundle) }
        } else {
            binding.downloadStateView.visibility = View.GONE
        }

        if (videoLessonItemViewType.availableForDownload) {
            // A new DownloadStateAnimator is created and attached to downloadStateView on every
            // bind of a downloadable item.
            val downloadAnimator = DownloadStateAnimator()
            downloadAnimator.bind(binding.downloadStateView)
        }
        // This runs after the download branch. For next-activity rows it hides downloadStateView
        // even when availableForDownload showed it, and shows the faded image instead.
        if (videoLessonItemViewType.isForNextActivity) {
            binding.imgFreeDemo.visibility = View.VISIBLE
            binding.downloadStateView.visibility = View.GONE
            binding.imgFreeDemo.alpha = 0.6f
        } else {
            binding.imgFreeDemo.visibility = View.GONE
        }
    }

}
