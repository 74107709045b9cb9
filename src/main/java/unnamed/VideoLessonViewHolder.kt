/*
 * Binds one video lesson row of a RecyclerView: its title, download state, seen tick, thumbnail,
 * live tag, duration, connector and watch progress, and it sets what tapping the row and its
 * call-to-action does. bind stores the item and listener that the other methods read, then calls
 * scheduleAutoStart, which after a delay may run a four-second countdown that opens the module
 * unless it is stopped. The countdown ends when the timer finishes, when the user taps the cross
 * (cancelAutoStart) or the row (onAutoStartClick), when the listener reports autoStartShown, or
 * when the shared selected-item LiveData emits this row's id through ModuleObserver.
 * autoStartRunning, autoStartTimer and autoStartHandler are shared by all these paths, so each
 * path resets them before changing the CTA.
 */
package unnamed

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.models.course.lesson.LessonAutoStartCancelledParams
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.VideoLessonItemViewType
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import lessons2.LessonsExploreViewModel
import animation.ProgressBarAnimation
import app.common.ImageLoader
import app.common.ThemeUtils
import app.common.ToastUtils
import app.download.VideoDownloadViewModel
import modules.ModuleTypes
import sa0.DownloadStateAnimator
import su.VideoLessonBinding

class VideoLessonViewHolder(
    private val context: Context,
    val binding: VideoLessonBinding,
    fragmentManager: FragmentManager,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both fields are set in bind; bindClickListener and showCountdownText dereference videoItem
     * with !!, so neither may run before the first bind.
     */
    private var clickListener: LessonsExploreViewModel? = null
    private var videoItem: VideoLessonItemViewType? = null
    /**
     * Compared by equality with the item's cta to detect the coming-soon state, so the cta must
     * equal this localized string exactly.
     */
    private val comingSoonText: String = itemView.context.getString(R.string.coming_soon)
    /**
     * Replaced each time showAutoStartCountdown runs, and cancelled by scheduleAutoStart,
     * ModuleObserver, onAutoStartClick and cancelAutoStart.
     */
    var autoStartTimer: CountDownTimer? = null
        private set
    /**
     * True from the moment the countdown appears until it finishes or is cancelled; ModuleObserver
     * acts only while it is true.
     */
    private var autoStartRunning = false
    /**
     * One handler per holder, so that scheduleAutoStart can drop a delayed start still pending
     * from the previous item when the holder is rebound.
     */
    private val autoStartHandler = Handler()
    /**
     * Kept so that the next bind can detach it; otherwise a rebound holder would keep earlier
     * observers that react with a stale item.
     */
    private var moduleObserver: ModuleObserver<ModuleItemViewType>? = null

    companion object {
        val layoutRes = R.layout.lesson_item_video_class

        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup,
            fragmentManager: FragmentManager,
        ): VideoLessonViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val binding = DataBindingUtil.inflate<VideoLessonBinding>(inflater, layoutRes, parent, false)
            return VideoLessonViewHolder(context, binding, fragmentManager)
        }
    }

    fun bind(
        clickListener: LessonsExploreViewModel,
        videoItemViewType: VideoLessonItemViewType,
        videoDownloadViewModel: VideoDownloadViewModel,
        lifecycleOwner: LifecycleOwner,
    ) {
        // Each bind replaces this row's observer; when the selected item's id matches this row, a running
        // countdown is stopped and the normal CTA restored.
        moduleObserver?.let { videoDownloadViewModel.selectedItemLiveData.removeObserver(it) }
        moduleObserver = ModuleObserver<ModuleItemViewType>(videoItemViewType, this)
        videoDownloadViewModel.selectedItemLiveData.observe(lifecycleOwner, moduleObserver!!)

        this.clickListener = clickListener
        // videoItem must be set before bindClickListener and scheduleAutoStart run further down,
        // since both read it.
        videoItem = videoItemViewType

        binding.titleTv.text = videoItemViewType.getTitle(itemView.context)

        if (videoItemViewType.availableForDownload) {
            binding.downloadStateView.visibility = View.VISIBLE
            val mDownloadStateAnimator = DownloadStateAnimator()
            mDownloadStateAnimator.setDownloadState(
                binding.downloadStateView,
                videoItemViewType,
                videoItemViewType.downloadState,
                videoDownloadViewModel,
                false
            )
        } else {
            // INVISIBLE keeps the view's space in the layout, unlike GONE.
            binding.downloadStateView.visibility = View.INVISIBLE
        }

        if (videoItemViewType.isSeen) {
            val drawable = ThemeUtils.getAttrResId(this.context, R.attr.module_complete_tick)
            binding.statusIv.setImageResource(drawable)
            binding.lessonNumberTv.visibility = View.GONE
            binding.autoStartLayout.visibility = View.GONE
        } else {
            binding.statusIv.setImageDrawable(null)
            binding.lessonNumberTv.visibility = View.VISIBLE
        }

        binding.root.isEnabled = true
        // With show true, the auto-start branch of bindClickListener depends only on isActive and
        // whether the cta is the coming-soon text.
        bindClickListener(true)

        // Shows entityPos plus one, so an entityPos of 0 displays "1"; entityPos must be non-null.
        binding.lessonNumberTv.text = (videoItemViewType.entityPos!! + 1).toString()

        binding.ctaTv.text = videoItemViewType.cta
        val thumbnail = videoItemViewType.thumbnail
        // Both branches call scheduleAutoStart; only the backdrop source differs, with the bundled
        // placeholder used when the thumbnail is null or empty.
        if (thumbnail.isNullOrEmpty()) {
            binding.backdropIv.setImageResource(R.drawable.bg_video_thumb)
            scheduleAutoStart(videoItemViewType)
        } else {
            ImageLoader.loadImage(
                itemView.context,
                binding.backdropIv,
                thumbnail
            )
            scheduleAutoStart(videoItemViewType)
        }

        var liveNow = false
        // Case-sensitive match against the literal "Live Now"; liveNow later forces the watch
        // progress to 0.
        if (videoItemViewType.tag.equals("Live Now", false)) {
            binding.liveNowTag.visibility = View.VISIBLE
            binding.watchProgressBar.visibility = View.GONE
            binding.durationTv.visibility = View.INVISIBLE
            liveNow = true
        } else {
            binding.liveNowTag.visibility = View.GONE
            binding.watchProgressBar.visibility = View.VISIBLE
            binding.durationTv.visibility = View.VISIBLE
        }

        binding.durationTv.text = ModuleTypes.formatDuration(itemView.resources, videoItemViewType.duration)
        // The connector is hidden only for the bundle's last entity; selvoLiaModuleBundle must be
        // non-null.
        if (videoItemViewType.selvoLiaModuleBundle!!.isLastEntity) {
            binding.connectorView.visibility = View.GONE
        } else {
            binding.connectorView.visibility = View.VISIBLE
        }

        // Progress is set only when positive and not live; otherwise the bar is reset to 0.
        if (videoItemViewType.watchProgress > 0 && !liveNow) {
            binding.watchProgressBar.progress = videoItemViewType.watchProgress
        } else {
            binding.watchProgressBar.progress = 0
        }
    }

    /**
     * Restores the row after a countdown stops: the CTA text and next icon come back, and the
     * ctaLayout click changes from cancelAutoStart to handleModuleClick.
     */
    private fun bindDefaultCta() {
        bindClickListener(true)
        binding.ctaTv.text = videoItem?.cta
        binding.ctaIv.setImageResource(R.drawable.ic_next_blue_rounded)
        binding.ctaLayout.setOnClickListener { view: View? ->
            handleModuleClick(view)
        }
    }

    private fun handleModuleClick(view: View?) {
        if (null == clickListener) {
            return
        }
        clickListener!!.onModuleClicked(videoItem!!.selvoLiaModuleBundle!!)
    }

    class ModuleObserver<T> (
        private val item: VideoLessonItemViewType,
        private val holder: VideoLessonViewHolder,
    ) : Observer<T> {

        override fun onChanged(it: T) {
            // The emitted value is cast to ModuleItemViewType, so the LiveData must emit that
            // type; an id match has no effect unless this row's countdown is running.
            if ((it as ModuleItemViewType).id == item.id) {
                if (holder.autoStartRunning) {
                    holder.autoStartTimer?.cancel()
                    holder.binding.autoStartLayout.visibility = View.GONE
                    holder.bindDefaultCta()
                }
            }
        }
    }

    private fun showCountdownText(time: Long) {
        // Integer division truncates, so 2999 ms gives "2"; a value under 1000 gives "0", which is
        // skipped and leaves the previous text in place.
        val seconds = (time/1000).toString()
        if (seconds == "1"){
            Handler().postDelayed({

            }, 200)
        }

        if (seconds != "0") {
            // The "{time}" placeholder in the resource string is replaced literally, with a
            // case-sensitive match.
            val resumingString = if (videoItem!!.shouldShowResumeText) {
                itemView.context.getString(R.string.resuming_in).replace(
                    "{time}",
                    seconds,
                    false
                )
            } else {
                itemView.context.
                    getString(R.string.starting_in).replace(
                        "{time}",
                        seconds,
                        false

                    )
            }
            binding.ctaTv.text = resumingString
        }
    }

    /**
     * Picks the row's tap action in order: open the module via onAutoStartClick when active and
     * not coming soon, else the available-later toast for non-live lessons, else the coming-soon
     * toast, else the live-only toast.
     */
    private fun bindClickListener(show:Boolean) {
        val item = videoItem!!
        val selvoLiaModuleBundle = item.selvoLiaModuleBundle!!
        // Example: active, shouldStart true, show false and downloadState 1 fails this check and
        // falls through to a toast; every call in this class passes true.
        if (selvoLiaModuleBundle.isActive && (!item.shouldStart || show || item.downloadState == 2)) {
            if (item.cta != comingSoonText) {
                binding.lessonLayout.setOnClickListener {
                    this.onAutoStartClick(it)
                }
                return
            }
        }
        if (item.isNonLiveLesson && item.cta != comingSoonText) {
            binding.lessonLayout.setOnClickListener {
                this.showAvailableLaterToast(it)
            }
        } else {
            if (item.cta == comingSoonText) {
                binding.lessonLayout.setOnClickListener {
                    this.showComingSoonToast(it)
                }
            } else {
                binding.lessonLayout.setOnClickListener {
                    this.showLiveOnlyToast(it)
                }
            }
        }
    }

    private fun showLiveOnlyToast(view: View?) {
        ToastUtils.showToast(itemView.context, itemView.context.getString(R.string.access_when_live))
    }

    private fun onAutoStartClick(view: View?) {

        if (clickListener != null) {
            clickListener!!.onModuleClicked(videoItem!!.selvoLiaModuleBundle!!)
        }
        // Clearing the flag makes ModuleObserver ignore later emissions, and cancelling stops
        // onFinish from opening the module a second time.
        autoStartRunning = false
        autoStartTimer?.cancel()
        binding.autoStartLayout.visibility = View.GONE
    }

    private fun showAvailableLaterToast(v: View) {
        ToastUtils.showToast(itemView.context, itemView.context.getString(R.string.access_when_available))
    }

    private fun showComingSoonToast(view: View) {
        ToastUtils.showToast(itemView.context, "Will be available soon")
    }

    private fun startProgressAnimation() {
        binding.autoStartLayout.visibility = View.VISIBLE
        // The bar is animated from 0 up to its max of 15000 over 3000 ms, while the countdown
        // itself lasts 4000 ms.
        binding.autoStartProgressBar.max = 15000
        val anim = ProgressBarAnimation(
            binding.autoStartProgressBar,
            0f,
            15000f
        )
        anim.duration = 3000
        binding.autoStartProgressBar.startAnimation(anim)
    }
    private fun scheduleAutoStart(item: VideoLessonItemViewType) {
        // Clears a pending start and a running timer from the previous bind, so rebinding never
        // leaves two countdowns.
        autoStartHandler.removeCallbacksAndMessages(null)
        autoStartTimer?.cancel()
        autoStartRunning = false
        // No countdown when the item should not start, is coming soon, or has downloadState 2, the
        // same exceptions bindClickListener checks.
        if (!item.shouldStart || (item.cta == comingSoonText) || item.downloadState == 2) {
            binding.autoStartLayout.visibility = View.GONE
            binding.ctaIv.setImageResource(R.drawable.ic_next_blue_rounded)
        } else {
            // The countdown appears after 8500 ms when shouldWaitInAnimation is set, otherwise
            // after 100 ms.
            if (item.shouldWaitInAnimation) {
                autoStartHandler.postDelayed({
                    showAutoStartCountdown()
                }, 8500)
                return
            } else {
                autoStartHandler.postDelayed({
                    showAutoStartCountdown()
                }, 100)
            }
        }
    }

    private fun showAutoStartCountdown() {
         binding.ctaIv.setImageResource(R.drawable.ic_cross_dark_blue_blue_bg)
         autoStartRunning = true
         // While the countdown runs, the CTA shows a cross and tapping it cancels instead of
         // opening the module.
         binding.ctaLayout.setOnClickListener { view: View? ->
             cancelAutoStart(view)
         }
         startProgressAnimation()
         // Runs 4000 ms with ticks about every 1000 ms; onFinish opens the module only if listener
         // and item exist, the activity does not block auto-start, and autoStartShown is false.
         autoStartTimer = object : CountDownTimer(4000, 1000) {
             override fun onTick(time: Long) {
                 showCountdownText(time)
                 // Stop the countdown once auto-start has already been shown
                 if (clickListener!!.autoStartShown) {
                     autoStartTimer?.cancel()
                     binding.autoStartLayout.visibility = View.GONE
                     bindDefaultCta()
                 }
             }
             override fun onFinish() {
                 if (clickListener != null && videoItem != null) {
                     if (!LessonsExploreActivity.isAutoStartBlocked()) {
                         // fromAutoStart is set on the bundle before the autoStartShown check, so
                         // it is set even when no click follows.
                         videoItem!!.selvoLiaModuleBundle!!.fromAutoStart = true
                         if (!clickListener!!.autoStartShown) {
                             clickListener!!.onModuleClicked(videoItem!!.selvoLiaModuleBundle!!)
                         }
                     }
                 }
                 autoStartTimer?.cancel()
                 // Resetting the flag after the finish turns ModuleObserver into a no-op for this
                 // row.
                 autoStartRunning = false
             }
         }.start()
    }

    private fun cancelAutoStart(view: View?) {
        autoStartRunning=false
        autoStartTimer?.cancel()
        // Reports the cancellation with the current CTA text, which during the countdown holds the
        // string written by showCountdownText.
        clickListener?.setAutoStartCancelled(
            LessonAutoStartCancelledParams(
                "Video",
                binding.ctaTv.text.toString()
            )
        )
        binding.autoStartLayout.visibility = View.GONE
        bindDefaultCta()
    }
}
