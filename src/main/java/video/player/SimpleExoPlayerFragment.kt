/*
 * Plays one course video. The arguments' SimpleExoBundle supplies the ids the view model uses to
 * fetch module details. A successful result with a non-blank m3u8 URL builds a
 * LoadingStateHandler, starts playback after a short delay and starts a one-second watch timer.
 * Lifecycle callbacks share the controller, exoBundle and the cached moduleResponse: onPause
 * pauses and stops timers, onStop releases the player and posts progress, and onStart rebuilds
 * playback from the cached response when no controller exists. EventBus events drive progress
 * tracking and orientation switching between onStart and onDestroy.
 */
package video.player

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.security.ProviderInstaller
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.CourseVideoStartedEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenOrientationEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.CourseVideoScreenAttributes
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.course.CourseModuleResponse
import com.dornerio.tbapp.models.courseVideo.reportVideo.ReportVideoClickEventBus
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.video_module.R
import com.dornerio.video_module.videoPlayer.EventScreenSizeChange
import com.dornerio.video_module.videoPlayer.SimpleExoBundle
import com.dornerio.video_module.videoPlayer.VideoPlayerData
import databinding.SimpleExoPlayerFragmentBinding
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import playback.LoadingStateHandler
import playback.PlayPauseEvent
import playback.PlayerCallback
import app.payment.CourseVideoStartedAttributes
import helpers.DialogHelper
import video.player.viewmodel.VideoPlayerViewModel
import video.player.viewmodel.VideoPlayerViewModelFactory
import java.util.concurrent.TimeUnit

/**
 * A simple player fragment that only provides video playing functionality.
 * It relies on the communication with
 * [video.player.viewmodel.VideoPlayerViewModel] to fetch module details and
 * save user watch status.
 */
class SimpleExoPlayerFragment : BaseFragment() {

    companion object {
        /**
         * Arguments must hold a SimpleExoBundle under the key read in readBundleArguments, or
         * requestModuleDetails throws.
         */
        fun newInstance(bundleExtra: Bundle) = SimpleExoPlayerFragment().apply { arguments = bundleExtra }
    }

    private var binding: SimpleExoPlayerFragmentBinding? = null
    /**
     * Taken from exoBundle; when null, sendScreenSizeEvent sends nothing.
     */
    private var screenAttributes: CourseVideoScreenAttributes? = null

    private lateinit var viewModel: VideoPlayerViewModel

    /**
     * Holds the watch timer; it is cleared in onPause and disposed for good in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Null means no active player: initPlayer creates it and releasePlayer nulls it, so every use
     * goes through a safe call.
     */
    var controller: LoadingStateHandler? = null
        private set

    /**
     * Number of seconds current video has been watched.
     */
    var watchTime: Long = 0L

    var exoBundle: SimpleExoBundle? = null

    /**
     * Cached result of the last success, so onStart can restart playback without another request.
     */
    var moduleResponse: CourseModuleResponse? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered at attach, before any view exists, so back presses are handled for the
        // fragment's whole lifetime.
        registerBackPress()
    }

    /**
     * Registered with this fragment as lifecycle owner, so the callback goes away with it. In
     * landscape a back press switches to portrait; in portrait it goes on to the page.
     */
    private fun registerBackPress() {
        this.activity
            ?.onBackPressedDispatcher
            ?.addCallback(this, object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {
                    if (isLandScape) {
                        activity?.let { DialogHelper.setOrientation(it, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) }
                    } else {
                        // Disabling this callback first lets the dispatcher hand the press to the
                        // next enabled callback or to the activity default instead of re-entering
                        // this handler; it is re-enabled right after.
                        isEnabled = false
                        activity?.onBackPressedDispatcher?.onBackPressed()
                        isEnabled = true
                    }
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = DataBindingUtil
            .inflate(inflater, R.layout.simple_exo_player_fragment, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the bundle must be read before the request uses its ids.
        readBundleArguments()
        initViewModel()
        requestModuleDetails()

        setupListeners()
    }

    private fun readBundleArguments() = this.arguments?.let { bundle ->
        bundle.getParcelable<SimpleExoBundle>("video_player_bundle_new")?.let {
            exoBundle = it
            screenAttributes = exoBundle?.screenAttributes
        }
    }

    private fun applyBundleToPlayer() = exoBundle?.let {
        // Overrides the false defaults set when the controller was built; before initPlayer the
        // safe calls do nothing.
        controller?.ENABLE_PIP(it.enablePip)
        controller?.setEnableAutoZoom(it.enableAutoZoom)
    }

    private fun setupListeners() {

    }

    fun initViewModel() {
        // Scoped to this fragment, so the same view model instance is returned after configuration
        // changes.
        viewModel = ViewModelProvider(
            this,
            VideoPlayerViewModelFactory()
        )[VideoPlayerViewModel::class.java]
    }

    private fun requestModuleDetails() {
        // Each id is force-unwrapped, so a missing bundle or any null field throws
        // NullPointerException here.
        viewModel.getEntityDetails(
            exoBundle?.testId!!,
            exoBundle?.courseId!!,
            exoBundle?.apiEndPoint!!,
            exoBundle?.engagementId!!
        )
        // Observed with the view lifecycle, so the observer is dropped when the view is destroyed
        // and re-added with each new view.
        viewModel.getEntityDetailsResult().observe(viewLifecycleOwner, ::onResultChanged)
    }

    private fun onResultChanged(result: RequestResult<*>) {
        // Only Success reaches the player; Loading and Error leave the screen as it is.
        when (result) {
            is RequestResult.Loading -> { }
            is RequestResult.Success -> onModuleLoaded(result.data as CourseModuleResponse?)
            is RequestResult.Error -> { }
        }
    }

    /**
     * Called by EventBus on the main thread while registered; the position is null when no
     * controller exists.
     */
    fun onEventMainThread(eventPlayPause: PlayPauseEvent) {
        if (eventPlayPause.isPlaying) {
            viewModel.startProgressTracking(controller?.getCurrentPosition())
        } else viewModel.stopProgressTracking(controller?.getCurrentPosition())
    }

    fun onEventMainThread(event: EventScreenSizeChange) {
        // The event carries the orientation before the switch; landscape then goes to portrait and
        // portrait goes to SCREEN_ORIENTATION_USER.
        sendScreenSizeEvent(isLandScape)

        activity?.let {
            DialogHelper.setOrientation(
                it, if (isLandScape) {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_USER
                }
            )
        }
    }

    fun onEventMainThread(reportVideoClickEventBus: ReportVideoClickEventBus) {
        reportVideo("title")
    }

    private fun onModuleLoaded(moduleDetailResponse: CourseModuleResponse?) {
        val url = moduleDetailResponse?.data?.entity?.m3u8
        // Cached even when the URL is blank, so each onStart retries the same data.
        moduleResponse = moduleDetailResponse
        if (!url.isNullOrBlank()) {
            // A non-blank URL proves that data and entity exist, so these unwraps cannot fail.
            playVideo(moduleDetailResponse!!.data!!.entity!!.toVideoPlayerData())
            applyBundleToPlayer()
            // Each call adds a new interval counting from zero, so watchTime starts over with
            // every playback start.
            startWatchTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing and clearing timers stops the watch count while the fragment is not in front;
        // the player itself lives until onStop.
        controller?.pause()
        releaseResources()
    }

    private fun trackVideoView() {
        val data = moduleResponse?.data
        val entity = data?.entity
        // Names fall back from name to entityName to an empty string; course and target names come
        // only from the first list element and stay unset when the lists are empty.
        val attributes = CourseVideoStartedAttributes().apply {
            courseId = exoBundle?.courseId ?: ""
            engagementId = exoBundle?.engagementId ?: ""
            screen = "SimpleExoPlayer"
            moduleName = entity?.name ?: entity?.entityName ?: ""
            videoName = entity?.name ?: entity?.entityName ?: ""
            val courses = data?.entity?.courses
            if (!courses.isNullOrEmpty()) {
                courseName = courses[0]?.name ?: ""
            }
            val targets = entity?.target
            if (!targets.isNullOrEmpty()) {
                targetName = targets[0]?.title ?: ""
            }
            apiEndPoint = exoBundle?.apiEndPoint ?: ""
        }

        Analytics.track(CourseVideoStartedEvent(attributes), context)
    }

    private fun reportVideo(status: String) {

    }

    private fun initPlayer(playerData: VideoPlayerData) {
        val startVideoTime = playerData.startTime
        val currentTime = System.currentTimeMillis()

        // A controller is built only when none exists; because playVideo releases the old one
        // first, each call gets a fresh one with PiP and auto zoom off until applyBundleToPlayer
        // runs.
        if (controller == null) {
            controller = LoadingStateHandler(
                view, requireActivity().supportFragmentManager, playerData,
                requireActivity(),
            ).apply {
                ENABLE_PIP(false)
            }.apply {
                setEnableAutoZoom(false)
            }
            controller?.setPlayerCallback(object : PlayerCallback {
                override fun onConnectionLost() {
                    super.onConnectionLost()

                    Log.d("CONFIGDATA", "onConnectionLost")

                    controller?.showConnectionError()
                }

                override fun onConnectionBack() {
                    super.onConnectionBack()
                    Log.d("CONFIGDATA", "onConnectionBack")
                }

                override fun onCurrentPosition(currentPosition: Long?) {

                    Log.d("EXO_currentPosition", currentPosition.toString())

                }

                override fun onError(error: String?) {
                    super.onError(error)

                    Log.d("PLAYER_ERROR", error ?: "")
                }

                override fun onVolumeChanged(currentVolume: Int) {

                }

                override fun onPositionChanged(position: Long) {
                    this@SimpleExoPlayerFragment.onPositionChanged(position)
                    controller?.refreshProgress()
                }

            })

            // Runs once for each new controller, after its callback is set.
            installSecurityProvider(requireActivity())
        }
    }

    private fun installSecurityProvider(activity: Activity) {
        try {
            // Updates the device security provider through Google Play services; a repairable
            // failure asks for an error dialog, and a missing Play services is only logged.
            ProviderInstaller.installIfNeeded(requireContext())
        } catch (e: GooglePlayServicesRepairableException) {
            val errorCode = e.connectionStatusCode
            GooglePlayServicesUtil.getErrorDialog(errorCode, activity, 0)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.e("SecurityException", "Google Play Services not available.")
        }
    }

    private fun playVideo(playerData: VideoPlayerData) {
        // Releasing first means initPlayer always builds a new controller for the new data.
        releasePlayer()
        initPlayer(playerData)
        //RESUME PLAYER
        if (!(controller != null && controller!!.getPlaybackState() == PlaybackStateCompat.STATE_PLAYING)
            || !(controller != null && controller!!.getPlaybackState() == PlaybackStateCompat.STATE_PAUSED)
        ) {
            // The one-second wait runs in the lifecycle scope, so it is cancelled if the fragment
            // is destroyed first; the analytics event fires right after play is requested.
            lifecycleScope.launch {
                delay(1000)
                controller?.play(true)

                trackVideoView()
            }
        }
    }

    private fun sendScreenSizeEvent(fullScreen: Boolean) {
        // Stamps the current watch count onto the shared attributes object before tracking.
        val attributes = screenAttributes ?: return
        attributes.watchTime = watchTime.toString()
        Analytics.track(ScreenOrientationEvent(attributes, fullScreen), context)
    }

    private fun saveWatchState() {
        // Skipped when no bundle was read; it runs from onStop after the player has been released.
        exoBundle?.let {
            viewModel.postVideoModuleProgress(
                it.courseId,
                it.engagementId,
                it.testId,
                it.courseId,
                it.apiEndPoint
            )
        }
    }

    private fun startWatchTimer() {
        // Interval emits 0 after the first second, 1 after the next, and so on, delivered on the
        // main thread; after three seconds watchTime is 2.
        disposables.add(
            Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onTimerTick)
        )
    }

    private fun onTimerTick(newValue: Long?) {
        // A null tick leaves watchTime unchanged.
        newValue?.let { watchTime = it }
    }

    private fun releasePlayer() {
        controller?.release()
        // Nulling the controller makes onStart and initPlayer treat the player as gone and rebuild
        // it.
        controller = null
    }

    /**
     * Clearing keeps the CompositeDisposable usable, so timers added after onPause still run.
     */
    private fun releaseResources() {
        disposables.clear()
    }

    override fun onDestroy() {
        // Guarded because registration happens only in onStart, which may never have run.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Unlike clear, dispose makes the container reject any later additions.
        disposables.dispose()
        super.onDestroy()
    }

    override fun onStart() {
        // The guard keeps repeated onStart calls from registering the fragment twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onStart()
        // After onStop has released the player, a cached response restarts playback; on the first
        // start moduleResponse is still null, so playback waits for the request.
        if (controller == null) {
            moduleResponse?.let { onModuleLoaded(it) }
        }
    }

    override fun onStop() {
        releasePlayer()
        saveWatchState()
        super.onStop()
    }

    /**
     * watchProgress is scaled by 1,000, so 30 becomes a seekPosition of 30,000; isLive is false
     * when unknown.
     */
    private fun Entity.toVideoPlayerData() = VideoPlayerData(
        mediaUrl = m3u8,
        height = aspectRatio.height,
        width = aspectRatio.width,
        seekPosition = watchProgress * 1_000,
        isLive = isLiveNow ?: false,
        duration = duration,
    )

    fun onPositionChanged(position: Long) {

    }
}
