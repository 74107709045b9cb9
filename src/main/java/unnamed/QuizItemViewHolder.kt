/*
 * Binds one quiz row in a lesson list and can run an auto-start countdown that opens the quiz
 * module when it ends. bind first clears what the previous item left behind: the selection
 * observer, pending auto-start posts and any running countdown. It then fills the texts and click
 * handlers and may post a delayed auto-start. startAutoStartCountdown turns the action button into
 * a cancel button, animates a progress bar and runs a 4-second CountDownTimer. The countdown ends
 * by finishing, by the cancel button, by a selection change in VideoDownloadViewModel, by the
 * listener's autoStartShown flag, or by a rebind. The shared autoStarting flag records whether a
 * countdown is live.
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
import animation.ProgressBarAnimation
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.lesson.LessonAutoStartCancelledParams
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import com.dornerio.tbapp.models.viewType.ModuleItemViewType
import app.common.ToastUtils
import databinding.LessonItemQuizBinding
import app.download.VideoDownloadViewModel
import lessons2.LessonsExploreViewModel

class QuizItemViewHolder(
    context: Context,
    val binding: LessonItemQuizBinding,
    fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Both fields are set in bind, and the click handlers and timer callbacks read them with `!!`,
     * so those throw if they fire before bind.
     */
    private var quizItem: QuizItemViewType? = null
    private var listener: LessonsExploreViewModel? = null
    private val comingSoonText: String = itemView.context.getString(R.string.coming_soon)
    /**
     * Set when a countdown starts and cleared on finish, cancel or rebind. The observer and bind
     * check it to decide whether to tear a countdown down.
     */
    private var autoStarting = false
    var timer: CountDownTimer? = null
        private set
    /**
     * Kept so the next bind can remove it; without that, a recycled holder would stack observers
     * on the same LiveData.
     */
    private var selectedItemObserver: Observer<ModuleItemViewType?>? = null
    /**
     * Only auto-start runnables are posted here, so removeCallbacksAndMessages(null) in bind drops
     * every pending start at once.
     */
    private val autoStartHandler = Handler()

    fun bind(
        clickListener: LessonsExploreViewModel, quizModuleItemViewType: QuizItemViewType, videoDownloadViewModel: VideoDownloadViewModel, lifecycleOwner: LifecycleOwner) {
        selectedItemObserver?.let { videoDownloadViewModel.selectedItemLiveData.removeObserver(it) }
        // Any selection change during a countdown stops the timer, hides the progress bar and
        // restores the normal action button.
        val observer = Observer<ModuleItemViewType?> { lessonModuleItem ->
                    if (autoStarting) {
                        timer?.cancel()
                        binding.progressLayout.setVisibility(View.GONE)
                        bindActionButton()
                    }
                }
        selectedItemObserver = observer
        videoDownloadViewModel.selectedItemLiveData.observe(lifecycleOwner, observer)
        // Without this, a start posted for the previous item could launch a countdown on this one
        // after recycling.
        autoStartHandler.removeCallbacksAndMessages(null)
        this.listener = clickListener
        this.quizItem = quizModuleItemViewType
        // A countdown left from the item bound before stops, and the normal action button returns.
        if (autoStarting) {
            timer?.cancel()
            autoStarting = false
            binding.progressLayout.setVisibility(View.GONE)
            bindActionButton()
        }
        binding.titleText.setText(quizModuleItemViewType.getTitle(itemView.context))
        binding.getRoot().setEnabled(true)
        bindClickListener(true)
        binding.metaDataText.setText(quizModuleItemViewType.metaData)
        // entityPos is zero-based and shown one-based, so 0 displays "1". A null entityPos throws.
        binding.serialNumberText.setText((quizModuleItemViewType.entityPos!! + 1).toString())
        if (quizModuleItemViewType.selvoLiaModuleBundle?.isComingSoon == true) {
            binding.ctaText.setText(comingSoonText)
        } else {
            binding.ctaText.setText(quizModuleItemViewType.cta)
            // Items marked coming soon never schedule an auto-start.
            scheduleAutoStart(quizModuleItemViewType)
        }
        if (quizModuleItemViewType.selvoLiaModuleBundle!!.isLastEntity) {
            binding.connectorView.setVisibility(View.GONE)
        } else {
            binding.connectorView.setVisibility(View.VISIBLE)
        }
    }

    private fun bindActionButton() {
        bindClickListener(true)
        if (quizItem?.selvoLiaModuleBundle?.isComingSoon == true) {
            binding.ctaText.setText(comingSoonText)
        } else {
            binding.ctaText.setText(quizItem?.cta)
        }
        binding.actionIcon.setImageResource(R.drawable.ic_next_blue_rounded)
        binding.actionLayout.setOnClickListener { v: View -> this.onActionClicked(v) }
    }

    /**
     * Checks run in order: coming soon, then active and (not shouldStart or shouldShowLoader),
     * then a non-live lesson, then a CTA equal to the coming-soon text, then the access-when-live
     * fallback. Since every call here passes true, an active item always gets the start handler
     * even when shouldStart is set.
     */
    private fun bindClickListener(shouldShowLoader: Boolean) {
        if (quizItem?.selvoLiaModuleBundle!!.isComingSoon) {
            binding.itemLayout.setOnClickListener { v: View -> this.onComingSoonTextClicked(v) }
            return
        }
        if (quizItem!!.selvoLiaModuleBundle!!.isActive && (!quizItem!!.shouldStart || shouldShowLoader)) {
            binding.itemLayout.setOnClickListener { v: View -> this.onStartClicked(v) }
        } else if (quizItem!!.isNonLiveLesson && quizItem?.cta != comingSoonText) {
            binding.itemLayout.setOnClickListener { v: View -> this.onAccessWhenAvailableClicked(v) }
        } else if (quizItem!!.cta == comingSoonText) {
            binding.itemLayout.setOnClickListener { v: View -> this.onComingSoonClicked(v) }
        } else {
            binding.itemLayout.setOnClickListener { v: View -> this.onAccessWhenLiveClicked(v) }
        }
    }

    /**
     * Waits 8500 ms when the item must wait for an animation, otherwise 100 ms. Nothing is posted
     * when shouldStart is false.
     */
    private fun scheduleAutoStart(quizItemViewType: QuizItemViewType) {
        if (quizItemViewType.shouldStart ) {
            if (quizItemViewType.shouldWaitInAnimation) {
                autoStartHandler.postDelayed(Runnable { this.runAutoStartAfterAnimation() }, 8500)
            } else {
                autoStartHandler.postDelayed(Runnable { this.runAutoStart() }, 100L)
            }
        }
    }

    private fun runAutoStartAfterAnimation() {
        startAutoStartCountdown()
    }

    private fun runAutoStart() {
        startAutoStartCountdown()
    }

    private fun startAutoStartCountdown() {
        binding.actionIcon.setImageResource(R.drawable.ic_cross_dark_blue_blue_bg)
        autoStarting = true
        binding.actionLayout.setOnClickListener { v: View -> this.onAutoStartCancelClicked(v) }
        showProgressBar()
        // Runs for 4000 ms with roughly one tick per second. Each tick updates the text and aborts
        // if the listener reports autoStartShown.
        timer = object : CountDownTimer(4000, 1000) {
            override fun onFinish() {
                timer?.cancel()
                autoStarting = false
                if (listener != null && quizItem != null) {
                    // The bundle is flagged as auto-started before the module opens. The module is
                    // not opened if the listener has already shown an auto-start.
                    quizItem!!.selvoLiaModuleBundle!!.isFromAutoStart = true
                    if (!listener!!.autoStartShown) {
                        if (listener != null) {
                            listener!!.onModuleClicked(quizItem!!.selvoLiaModuleBundle!!)
                        }
                    }
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                updateCountdownText(millisUntilFinished)
                // listener is read with `!!`, so a tick with no listener throws.
                if (listener!!.autoStartShown) {
                    timer?.cancel()
                    autoStarting = false
                    binding.progressLayout.setVisibility(View.GONE)
                    bindActionButton()
                }
            }
        }.start()
    }

    private fun updateCountdownText(millisUntilFinished: Long) {
        // Whole seconds, truncated: 2999 ms remaining gives "2". At "0" the CTA text is left as it
        // was.
        val secondsRemaining = (millisUntilFinished / 1000).toString()
        if (secondsRemaining == "1") {
            Handler().postDelayed(Runnable { this.noOp() }, 200)
        }
        if (secondsRemaining == "0") {
            return
        }
        if (quizItem!!.shouldShowResumeText) {
            // The {time} placeholder in the string resource is replaced by the seconds left, for
            // example "2".
            binding.ctaText.setText(
                    itemView.context.getString(R.string.resuming_in).replace("{time}", secondsRemaining))
        } else {
            binding.ctaText.setText(
                    itemView.context.getString(R.string.starting_in).replace("{time}", secondsRemaining))
        }
    }

    private fun noOp() {

    }

    private fun onAutoStartCancelClicked(view: View) {
        timer?.cancel()
        autoStarting = false
        if (listener != null) {
            // The reported text is the current CTA, which during a countdown is the "starting
            // in"/"resuming in" text.
            listener!!.setAutoStartCancelled(LessonAutoStartCancelledParams("Quiz", binding.ctaText.getText().toString()))
        }
        binding.progressLayout.setVisibility(View.GONE)
        bindActionButton()
    }

    private fun showProgressBar() {
        binding.progressLayout.setVisibility(View.VISIBLE)
        // The bar runs from 0 to 15000 in 3000 ms, so it is full a second before the 4000 ms timer
        // ends.
        binding.progressBar.setMax(15000)
        val animation = ProgressBarAnimation(binding.progressBar, 0f, 15000f)
        animation.setDuration(3000)
        binding.progressBar.startAnimation(animation)
    }

    /**
     * Opens the module, then stops any countdown and hides the bar, but leaves the action button
     * as it was.
     */
    private fun onStartClicked(view: View) {
        if (listener != null) {
            listener!!.onModuleClicked(quizItem!!.selvoLiaModuleBundle!!)
        }
        autoStarting = false
        timer?.cancel()
        binding.progressLayout.setVisibility(View.GONE)

    }

    private fun onAccessWhenAvailableClicked(view: View) {
        ToastUtils.showToast(itemView.context, itemView.context.getString(R.string.access_when_available))
    }

    private fun onComingSoonTextClicked(view: View) {
        ToastUtils.showToast(itemView.context, comingSoonText)
    }

    private fun onAccessWhenLiveClicked(view: View) {
        ToastUtils.showToast(itemView.context, itemView.context.getString(R.string.access_when_live))
    }

    private fun onComingSoonClicked(view: View) {
        ToastUtils.showToast(itemView.context, "Will be available soon")
    }

    private fun onActionClicked(view: View) {
        // Opens the module through the listener. If quizItem or its bundle is null, the `!!`
        // throws.
        listener?.onModuleClicked(quizItem?.selvoLiaModuleBundle!!)
    }

    companion object Factory {
        fun create(
            context: Context,
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            fragmentManager: FragmentManager
        ): QuizItemViewHolder {
            // Inflates with attachToParent false, leaving the RecyclerView to add the row itself.
            return QuizItemViewHolder(
                    context,
                    DataBindingUtil.inflate(layoutInflater, layoutId, parent, false),
                    fragmentManager)
        }

        /**
         * Exposes the row's layout resource to callers outside the holder.
         */
        val layoutId: Int
            get() = LAYOUT_ID
        private val LAYOUT_ID = R.layout.lesson_item_quiz
    }
}
