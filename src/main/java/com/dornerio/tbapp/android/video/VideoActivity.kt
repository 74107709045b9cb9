/*
 * Plays a video and lists related items beneath it, fetching again whenever a new id arrives. init
 * runs from onCreate and again from onNewIntent. It reads the id from a deep link or the extras,
 * prepares the player fragment, list and retry buttons, creates the VideoViewModel once and calls
 * loadVideo. The view model's LiveData streams drive the screen: the loading flag switches between
 * progress bar and list, list events feed the adapter, errors pick a network or error empty state,
 * and play events start playback. A "video_click" callback through CourseDownloader lets a tapped
 * item switch videoId and reload.
 */
package com.dornerio.tbapp.android.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.common.ViewUtils
import app.deeplink.DeepLinkMatcher
import app.ixbevex.ui.IxbeVexAdapter
import app.video.VideoPlayerActivity
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import com.dornerio.tbapp.analytics.analytics_events.attributes.VideoStartAttributes
import util.CourseDownloader
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.network.NetworkUtils
import retrofit2.HttpException
import videos.VideoViewModel
import videos.VideoViewModelFactory
import com.dornerio.tbapp.ui.R as UiR

class VideoActivity : VideoPlayerActivity() {

    /**
     * There are two ways to launch: start passes optional analytics attributes, and
     * startWithExamId passes an exam id instead; parseIntent reads both keys.
     */
    companion object {
        fun start(context: Context, videoId: String, attributes: VideoStartAttributes?) {
            val intent = Intent(context, VideoActivity::class.java).apply {
                putExtra("video_id", videoId)
                putExtra("video_attribute", attributes)
            }
            context.startActivity(intent)
        }

        fun startWithExamId(context: Context, videoId: String, examId: String) {
            val intent = Intent(context, VideoActivity::class.java).apply {
                putExtra("video_id", videoId)
                putExtra("exam_id", examId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Bound in initFragment to the YouTube fragment already declared in the layout, then handed to
     * initPlayer.
     */
    lateinit var fragment: YouTubePlayerSupportFragment

    private lateinit var adapter: IxbeVexAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var viewModel: VideoViewModel
    /**
     * Filled by parseIntent on every init; videoId also changes when a list item is clicked.
     */
    private var videoAttributes: VideoStartAttributes? = null
    private var videoId: String = ""
    private var examId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        init()
    }

    override fun onStart() {
        super.onStart()
        registerVideoClickListener()
    }

    /**
     * Pairs with registerVideoClickListener, which onStart and init (from onCreate and
     * onNewIntent) run.
     */
    override fun onStop() {
        CourseDownloader.unregisterCallBack(this)
        super.onStop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // setIntent comes first so that parseIntent reads the new intent rather than the one that
        // launched the activity.
        init()
    }

    private fun init() {
        parseIntent()
        setupViews()
        // Checked before initViewModel creates the model, so observers attach only on the first
        // init; attaching them again from onNewIntent would deliver every event twice.
        val firstRun = !::viewModel.isInitialized
        initViewModel()
        if (firstRun) initViewModelObservers()
        loadVideo()
    }

    private fun loadVideo() {
        // Raising the loading flag shows the progress bar through the observer; showVideos lowers
        // it once a list arrives.
        viewModel.getLoadingState().value = true
        viewModel.fetchVideos(videoId, examId)
        // Writing the id back keeps getIntent in step with the video on screen, including one
        // chosen by a list click; because parseIntent clears the data URI, a later parse falls
        // back to this extra.
        getIntent().putExtra("video_id", videoId)
    }

    private fun setupViews() {
        initFragment()
        initPlayer(fragment, videoAttributes)
        setupRecyclerView()
        setupRetryButtons()
        registerVideoClickListener()
    }

    private fun initViewModel() {
        if (!::viewModel.isInitialized) {
            val viewModelFactory = VideoViewModelFactory(this)
            viewModel = ViewModelProviders.of(this, viewModelFactory).get(VideoViewModel::class.java)
        }
    }

    private fun parseIntent() {
        val dataUri = intent?.data
        examId = intent?.getStringExtra("exam_id").toString()
        // Tracking parameters are stripped before the URI is tested as a video dynamic link.
        val uri: Uri = Uri.parse(DeepLinkMatcher.stripUtmParams(dataUri.toString()))
        videoId = if (DeepLinkMatcher.isTbDynamicLinkForVideo(uri)) {
            isFromBrowser = true
            // For a link the second path segment is the id, so segments [a, b] give b; otherwise
            // the video_id extra is used, or an empty string when it is absent.
            uri.pathSegments[1]
        } else {
            intent.getStringExtra("video_id") ?: ""
        }
        videoAttributes = intent?.getParcelableExtra("video_attribute")
        // Clearing the data means a later parse of this same intent takes the extra path and picks
        // up the id that loadVideo stored.
        intent.data = null
    }

    private fun initFragment() {
        val fragment =
            supportFragmentManager.findFragmentById(R.id.youtube_player)
        // The layout must declare a YouTubePlayerSupportFragment with id youtube_player, or this
        // cast fails.
        this.fragment = fragment as YouTubePlayerSupportFragment
    }

    /**
     * A null value is ignored; true shows the progress bar and false shows the list.
     */
    private fun handleLoadingState(toShow: Boolean?) {
        toShow?.let {
            if (it) {
                showLoading()
            } else {
                showContent()
            }
        }
    }

    private fun registerVideoClickListener() {
        // The payload is cast to String and becomes the new videoId; the current player is
        // released before the fetch starts again.
        CourseDownloader.registerCallBack("video_click", this) {
            videoId = it as String
            player?.release()
            loadVideo()
        }
    }

    private fun handleErrorEvent(status: Throwable?) {
        status?.let {
            showError(it)
        }
    }

    private fun setupRecyclerView() {
        // Guarded so that onNewIntent reuses the adapter, layout manager and data observer instead
        // of stacking new ones.
        if (!::adapter.isInitialized) {
            adapter = IxbeVexAdapter()
            layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            findViewById<RecyclerView>(R.id.video_rv).layoutManager = layoutManager
            findViewById<RecyclerView>(R.id.video_rv).adapter = adapter
            // Added once with the adapter, and scrolls back to position 0 whenever items
            // are inserted.
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    layoutManager.smoothScrollToPosition(findViewById(R.id.video_rv), null, 0)
                }
            })
        }
        // Posted to the view's queue on each setup; turning off change animations avoids the
        // cross-fade when submitList updates items in place.
        findViewById<RecyclerView>(R.id.video_rv).post { disableItemAnimations() }
    }

    private fun disableItemAnimations() {
        findViewById<RecyclerView>(R.id.video_rv).let {
            val animator: RecyclerView.ItemAnimator? = it.itemAnimator
            (animator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    private fun initViewModelObservers() {
        viewModel.getLoadingState().observe(this, { handleLoadingState(it) })
        viewModel.getUpdatedVideoList().observe(this, { updateVideoList(it) })
        viewModel.getError().observe(this, { handleErrorEvent(it) })
        viewModel.getVideoList().observe(this, { handleListEvent(it) })
        viewModel.getPlayVideoEvent().observe(this, { onMessageReceived(it) })
    }

    private fun handleListEvent(videoList: ArrayList<Any>) {
        showVideos(videoList)
    }

    private fun showVideos(videos: ArrayList<Any>) {
        adapter.submitList(videos)
        // Submitting the list and then dropping the loading flag makes handleLoadingState swap the
        // progress bar for the list.
        viewModel.getLoadingState().value = false
    }

    private fun updateVideoList(videos: ArrayList<Any>?) {
        // The current videoId is recorded in the view model before the updated list is submitted.
        viewModel.setCurrentVideoId(videoId)
        adapter.submitList(videos)
    }

    private fun showLoading() {
        findViewById<View>(UiR.id.progress_bar_container).visibility = View.VISIBLE
        // The empty-state containers are looked up with safe calls, so the layout may leave them
        // out; the progress bar and list are looked up without them.
        findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.video_rv).visibility = View.GONE
    }

    private fun showContent() {
        findViewById<View>(UiR.id.progress_bar_container).visibility = View.GONE
        findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        findViewById<RecyclerView>(R.id.video_rv).visibility = View.VISIBLE
    }

    private fun showError(status: Throwable) {
        // With a connection, the failure is shown as an error state, toasted and logged to
        // analytics; without one, only the no-network state and a toast appear.
        if (NetworkUtils.isInternetAvailable(this)) {
            showErrorState(status)
        } else {
            showNoNetworkState()
        }
    }

    private fun showNoNetworkState() {
        findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.VISIBLE
        findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.GONE
        findViewById<View>(UiR.id.progress_bar_container).visibility = View.GONE
        ViewUtils.setupEmptyState(findViewById(UiR.id.empty_state_no_network_container))
        Common.showToast(this, getString(R.string.network_not_found))
    }

    /**
     * Both retry buttons sit inside their empty-state containers and share the id retry; each
     * calls reload, which sets loading to true and fetches again.
     */
    private fun setupRetryButtons() {
        findViewById<View>(UiR.id.empty_state_no_network_container)?.let {
            it.findViewById<TextView>(R.id.retry)?.let {
                it.setOnClickListener { view -> onRetryNoNetwork(view) }
            }
        }
        findViewById<View>(UiR.id.empty_state_error_container)?.let {
            it.findViewById<TextView>(R.id.retry)?.let {
                it.setOnClickListener { view -> onRetryError(view) }
            }
        }
    }

    private fun onRetryNoNetwork(view: View) {
        reload()
    }

    private fun showErrorState(status: Throwable) {
        findViewById<View>(UiR.id.empty_state_error_container)?.visibility = View.VISIBLE
        findViewById<View>(UiR.id.empty_state_no_network_container)?.visibility = View.GONE
        findViewById<View>(UiR.id.progress_bar_container).visibility = View.GONE
        ViewUtils.setupEmptyState(findViewById(UiR.id.empty_state_error_container))
        Common.showToast(this, NetworkUtils.getErrorMessage(this, status))
        logErrorEvent(status)
    }

    private fun reload() {
        loadVideo()
    }

    private fun onRetryError(view: View) {
        reload()
    }

    private fun onMessageReceived(message: String?) {
        showMessage(message)
    }

    /**
     * Null events are dropped; a message goes to the one-argument loadVideo, not to the
     * no-argument fetch above.
     */
    private fun showMessage(message: String?) {
        message?.let {
            loadVideo(it)
        }
    }

    private fun logErrorEvent(status: Throwable) {
        val errorStateEventAttributes = ErrorStateEventAttributes().apply {
            screen = Analytics.getCurrentScreenName()
            errorMsg = NetworkUtils.getErrorMessage(this@VideoActivity, status)
            fileLineNo = callerLocation
            setConstantAttributes(this@VideoActivity)
        }
        // For HTTP failures the request URL and status code come from the raw response; errorCode
        // is -1 when no response is attached.
        if (status is HttpException) {
            errorStateEventAttributes.api = status.response()?.raw()?.request?.url?.toUrl().toString()
            errorStateEventAttributes.errorCode = status.response()?.raw()?.code ?: -1
        }
        postErrorEvent(errorStateEventAttributes, status)
    }

    // Simple class name, method and line number of the calling frame.
    private val callerLocation: String
        private get() {
            val callerClassName = Thread.currentThread().stackTrace[3].className
            return (callerClassName.substring(callerClassName.lastIndexOf(".") + 1)
                    + "." + Thread.currentThread().stackTrace[3].methodName + "():"
                    + Thread.currentThread().stackTrace[3].lineNumber)
        }
}
