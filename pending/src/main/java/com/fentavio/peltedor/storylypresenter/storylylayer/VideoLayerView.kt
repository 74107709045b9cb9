/*
 * Shows a full-screen video layer by stacking a thumbnail image, a video texture surface and a
 * replay/next overlay, in that drawing order. The thumbnail is loaded with Glide just before the
 * first draw. The seek and playback methods forward to the nullable player and do nothing while it
 * is null. A self-reposting main-thread task reports time and adds up elapsed session time in 200
 * ms steps. release cancels pending posts, releases the player and resets the size and state
 * fields. The lateinit layer and callbacks must be assigned before the first draw or the first
 * callback use.
 */
package com.fentavio.peltedor.storylypresenter.storylylayer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.view.doOnPreDraw
import com.fentavio.peltedor.R
import com.fentavio.peltedor.data.PeltedorGroupItem
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.PeltedorLayerItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.exoplayer2.e0_2
import databinding.PostScreenBinding
import app.peltedor.ui.OverlayView

/**
 * The constructor takes item arguments, so this view can only be created in code and never
 * inflated from XML; the lint warning is suppressed for that reason.
 */
@SuppressLint("ViewConstructor")
internal class VideoLayerView(
    context: Context,
    val peltedorItem: PeltedorItem,
    val peltedorGroupItem: PeltedorGroupItem
) : OverlayView(context) {

    /**
     * Layers
     */
    internal lateinit var peltedorLayer: PeltedorLayerItem

    /**
     * Events
     */
    internal lateinit var onCompleted: () -> Unit
    internal lateinit var onVideoReady: (duration: Int) -> Unit
    internal lateinit var onSessionTimeUpdated: (timeMs: Long) -> Unit
    /**
     * Both values are null whenever player is null, because the tick passes player?.Q() and
     * player?.c() straight through.
     */
    internal lateinit var onTimeUpdated: (currentMs: Long?, totalMs: Long?) -> Unit
    internal lateinit var onBufferStart: () -> Unit
    internal lateinit var onBufferEnd: () -> Unit
    internal lateinit var onReplayClicked: () -> Unit
    internal lateinit var onNextClicked: (automatic: Boolean) -> Unit

    private val thumbnailView: ImageView
    private val textureView: VideoTextureView
    private val replayOverlay: ReplayOverlay

    private var player: e0_2? = null
    private var videoState: Int = 1
    /**
     * A value of -1 means the size is not yet known; VideoTextureView measures normally until both
     * values are positive.
     */
    private var videoWidth: Int = -1
    private var videoHeight: Int = -1

    /*
     * Session Duration
     */
    private inner class TimeUpdateTask : Runnable {
        /**
         * Reports time on every tick but adds to elapsedMillis only while isPlaying, so session
         * time counts ticks rather than reading a clock; five playing ticks give 1000 ms. The task
         * reposts itself, so it keeps running until release removes it.
         */
        override fun run() {
            onTimeUpdated(player?.Q(), player?.c())
            player?.run {
                if (isPlaying) {
                    elapsedMillis += 200L
                    onSessionTimeUpdated(elapsedMillis)
                }
            }
            timerHandler.postDelayed(this, 200L)
        }
    }

    private var elapsedMillis: Long = 0
    /**
     * A separate handler is kept for the post screen so that removeCallbacksAndMessages(null)
     * clears only its messages and leaves the timer alone.
     */
    private val timerHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val timerRunnable: Runnable by lazy { TimeUpdateTask() }
    private val postScreenHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    init {
        thumbnailView = ImageView(context).apply {
            setBackgroundColor(Color.BLACK)
            isEnabled = false
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        textureView = VideoTextureView(context).apply {
            isEnabled = false
        }
        replayOverlay = ReplayOverlay(context)

        layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        addView(thumbnailView, FrameLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        })
        addView(textureView, FrameLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        })
        addView(replayOverlay, FrameLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        })

        // peltedorLayer is lateinit and can't be read during init, so it must be set before the
        // first draw or this throws.
        this.doOnPreDraw {
            // When sourceType's ordinal is 1, the URL is built from the group's base URL plus the
            // layer path; for any other ordinal, the layer's full thumbnailUrl is used.
            val uri =
                    if (peltedorLayer.sourceType.ordinal == 1) {
                        peltedorGroupItem.mediaBaseUrl + peltedorLayer.thumbnailPath
                    } else peltedorLayer.thumbnailUrl

            // Using the application context ties the request to the application's lifetime rather
            // than to an activity.
            Glide.with(context.applicationContext)
                .load(uri)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(thumbnailView)
        }
    }

    override fun seekToPercent(percent: Int) {
        player?.run {
            // Maps the percent onto c(): 25 with c() of 60000 gives 15000. Percent is not clamped.
            val timeMs = (percent * 0.01 * c()).toLong()
            val seekToPosition = timeMs
            seekTo(seekToPosition)
        }
    }

    override fun release() {
        // Ticks and post-screen messages are cancelled first, so no queued callback runs against
        // the player after it is released.
        timerHandler.removeCallbacks(timerRunnable)
        postScreenHandler.removeCallbacksAndMessages(null)
        if (player?.isPlaying == true) {
            player?.stop()
        }
        player?.release()
        player = null
        videoWidth = -1
        videoHeight = -1

        elapsedMillis = 0

        replayOverlay.visibility = View.GONE
        videoState = 1
        thumbnailView.visibility = View.INVISIBLE
    }

    override fun pause() {
        player?.l(false)
    }

    override fun play() {
        player?.l(true)
    }

    override fun rewind() {
        player?.run {
            // Steps back 10000 and clamps at 0, so Q() of 4000 seeks to 0.
            seekTo(Math.max(Q() - 10000, 0))
        }
    }

    override fun fastForward() {
        player?.run {
            // Steps forward 10000 and clamps at c(), so Q() 55000 with c() 60000 seeks to 60000.
            seekTo(Math.min(Q() + 10000, c()))
        }
    }

    inner class ReplayOverlay(context: Context) : RelativeLayout(context) {
        init {
            // Inside this apply, visibility, setBackgroundColor and addView resolve to this
            // RelativeLayout, not the binding, so the whole overlay starts hidden and dimmed with
            // the inflated root centred.
            val binding = PostScreenBinding.inflate(LayoutInflater.from(context )).apply {
                visibility = View.GONE
                setBackgroundColor(Color.parseColor("#B3000000"))
                addView(root, LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    addRule(CENTER_IN_PARENT)
                })
                // Replay notifies the listener, drops pending post-screen messages, hides the
                // overlay, seeks to 0 and calls l(true).
                stVodReplay.setOnClickListener {
                    onReplayClicked.invoke()
                    postScreenHandler.removeCallbacksAndMessages(null)
                    visibility = View.GONE
                    player?.seekTo(0L)
                    player?.l(true)
                }
                stVodNext.setOnClickListener {
                    postScreenHandler.removeCallbacksAndMessages(null)
                    onNextClicked.invoke(true)
                }
                stVodReplay.apply {
                    text = context.resources.getString(R.string.st_vod_replay_button_text)
                }
                stVodNext.apply {
                    text = context.resources.getString(R.string.st_vod_next_button_text)
                }
            }
        }
    }

    inner class VideoTextureView(context: Context) : TextureView(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Aspect-fits the video inside the smaller of the spec size and the parent's measured
            // size. Comparing cross products as Long avoids Int overflow; for example, available
            // 1080x1920 with a 1920x1080 video gives 1080*1080 <= 1920*1920, so the height becomes
            // 1080*1080/1920 = 607.
            if (videoWidth > 0 && videoHeight > 0) {
                val availableWidth = Math.min(MeasureSpec.getSize(widthMeasureSpec), this@VideoLayerView.measuredWidth)
                val availableHeight = Math.min(MeasureSpec.getSize(heightMeasureSpec), this@VideoLayerView.measuredHeight)

                var resultWidth = availableWidth
                var resultHeight = availableHeight

                if (availableWidth.toLong() * videoHeight <= availableHeight.toLong() * videoWidth) {
                    resultHeight = (availableWidth * (videoHeight.toDouble() / videoWidth.toDouble())).toInt()
                } else {
                    resultWidth = (availableHeight * (videoWidth.toDouble() / videoHeight.toDouble())).toInt()
                }

                setMeasuredDimension(resultWidth, resultHeight)
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
