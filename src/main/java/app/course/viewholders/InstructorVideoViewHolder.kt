/*
 * Shows one instructor's first video as a card with a thumbnail and title, plus the instructor's
 * name. bind fills the card from the first entry of videoInfo and sets a click listener. A click
 * goes through the companion extension onVideoClicked to playVideo, which builds a
 * VideoPlayerBundle, passes it with the item view's context to the tracker, and then launches the
 * common video activity. Holders are reused, so bind clears the card when there is no video and an
 * earlier instructor's video is not left on screen.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.models.velviRa.VideoInfo
import com.dornerio.tbapp.select.R
import com.dornerio.video_module.commonVideo.CommonVideoActivity
import com.dornerio.video_module.videoPlayer.VideoPlayerBundle
import app.tracking.AnalyticsTracker
import app.common.ViewHelper
import app.util.ViewHolderSupport
import app.course.databinding.InstructorVideoItemBinding

class InstructorVideoViewHolder(private val context: Context,
                                private val binding: InstructorVideoItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Instance is created on construction and not kept
        ViewHolderSupport()
    }

    companion object {
        val layoutId
            get() = R.layout.tbselect_know_your_teachers_item

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): InstructorVideoViewHolder {
            val binding: InstructorVideoItemBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
            return InstructorVideoViewHolder(context, binding)
        }

        private fun InstructorVideoViewHolder.onVideoClicked(videoInfo: VideoInfo, view: View) {
            playVideo(videoInfo)
        }
    }

    /**
     * With an empty videoInfo list, the click listener, thumbnail and title are cleared.
     * The name line is always set.
     */
    fun bind(item: Instructor) {
        if (item.videoInfo.isNotEmpty()) {
            setVideoClickListener(item.videoInfo[0])
            loadThumbnail(item)
            binding.videoTitleTv.text = item.videoInfo[0].name
        } else {
            binding.videoCard.setOnClickListener(null)
            binding.videoThumbnailIv.setImageDrawable(null)
            binding.videoTitleTv.text = ""
        }

        binding.instructorNameTv.text = "By- ${item.name}"
    }

    /**
     * Called only from the non-empty branch of bind, so index 0 exists. When the thumbnail is
     * null, the image view is not changed.
     */
    private fun loadThumbnail(instructor: Instructor) {
        instructor.videoInfo[0].thumbnail?.let {
            ViewHelper.loadImageWithHttps(context, binding.videoThumbnailIv, it, placeholder = com.dornerio.tbapp.resource_module.R.drawable.ic_tb_logo_light)
        }
    }

    private fun playVideo(info: VideoInfo) {
        // Stays empty for any hosting medium other than "Youtube", so the bundle then carries an
        // empty videoId.
        var videoId = ""
        if (info.hostingMedium == "Youtube") {
            // The video id sits between the embed prefix and the player query string
            videoId = info.url.split(
                    "https://www.youtube.com/embed/",
                    "?autoplay=1&modestbranding=1&rel=0"
            )[1]
        }
        val videoPlayerBundle = VideoPlayerBundle(
                videoUrl = info.url,
                hostingMedium = info.hostingMedium,
                m3u8Url = info.m3u8,
                videoId = videoId
        )
        // The tracker receives the pair of the item view's context and the same bundle that is
        // used for the launch.
        val launchInfo = Pair(itemView.context, videoPlayerBundle)
        AnalyticsTracker.TestPromoNavigatorInstance.track(launchInfo)

        CommonVideoActivity.Companion.launchVideoActivity(context, videoPlayerBundle)
    }

    fun setVideoClickListener(videoInfo: VideoInfo) {
        binding.videoCard.setOnClickListener {
            onVideoClicked(videoInfo, it)
        }
    }
}
