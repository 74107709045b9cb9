package course.video

import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.courseVideo.notes.NotesFragment
import app.liveclass.adapters.LeaderboardAdapter
import app.liveclass.adapters.OptionAdapter
import app.viewmodel.CoursePlayerViewModel
import chat.replay.ReplayChatFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.course.CourseModuleDetailsData
import com.dornerio.tbapp.models.course.NextActivity
import com.dornerio.tbapp.models.courseVideo.NextActivityDialogParams
import com.dornerio.tbapp.models.liveClassPolling.Option
import com.dornerio.tbapp.models.liveClassPolling.Que
import com.dornerio.tbapp.models.stateHandling.course.response.Entity
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.LivePollingRepo
import com.dornerio.video_module.videoPlayer.VideoPlayerData
import course.videoselect.VideoSelectFragment
import playback.LoadingStateHandler
import playback.PlayerCallback
import pollresult.LeaderboardInfo
import pollresult.NumericalResultState
import pollresult.StatResultCard
import prinovex.question.LivePollingViewModel
import java.util.concurrent.TimeUnit

/**
 * The video screen of one course entity (class, lesson or masterclass video): loads the entity
 * named by the launch extras through [CourseVideoViewModel], shows its title (also handed to the
 * activity through [CoursePlayerViewModel.title]), plays it once the view model says it may, or
 * says why it may not (enrol, buy, recording pending); a class not started yet says when it starts and, within its
 * last day, counts down to it; a live class whose stream does not start says it is coming soon. Below the player: the class's chat replay, when it
 * has one, and the student's notes on the video. A poll question of the class shows its options
 * under the title when the video reaches it (a live class's as it is published) until its time is up, a
 * numerical question an input for the answer; then the panel shows the result: right, wrong or skipped,
 * how the students answered and the question's leaderboard. Once the video has played to its end, a card offers
 * what comes next in the course; its tap hands it to the activity ([CoursePlayerViewModel.setNextActivityParams]), which opens it.
 */
class CourseVideoFragment : BaseFragment() {

    companion object {
        private const val PROJECTION = ""
        fun newInstance(bundle: Bundle) = CourseVideoFragment().apply { arguments = bundle }
    }

    lateinit var viewModel: CourseVideoViewModel
        private set
    private lateinit var sharedViewModel: CoursePlayerViewModel
    private lateinit var pollViewModel: LivePollingViewModel
    private val pollOptions = OptionAdapter()

    /** Where playback starts; set from the saved state before the player exists. */
    var seekPosition: Long = 0L
    var playerController: LoadingStateHandler? = null
        private set
    val playerPosition: Long? get() = playerController?.getCurrentPosition()
    var isPipMode = false
        private set
    val isPipPermissionGranted: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    val isTabletMode: Boolean
        get() = resources.configuration.smallestScreenWidthDp >= 600

    private val args get() = arguments ?: Bundle()
    /** When the screen opened: watching counts only after the remote presubmit delay from here. */
    private val startTime = System.currentTimeMillis()
    private var locked = false

    /** True while the entity waits on enrolment or a purchase: then the playlist selection stays put. */
    fun isLocked() = locked

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.course_video_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this, CourseVideoViewModelFactory(resources))[CourseVideoViewModel::class.java]
        sharedViewModel = ViewModelProvider(requireActivity())[CoursePlayerViewModel::class.java]
        pollViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                LivePollingViewModel(requireActivity().application, LivePollingRepo()) as T
        })[LivePollingViewModel::class.java]
        observe(view)
        observeNextActivity(view)
        observePoll(view)
        loadEntity()
    }

    private fun loadEntity() {
        val moduleId = args.getString("moduleId").orEmpty()
        val lessonId = args.getString("lesson_id").orEmpty()
        if (args.getBoolean("is_from_masterclass")) {
            viewModel.getEntityDetailsForMC(
                moduleId, args.getString("parent_id").orEmpty(), args.getString("parent_type").orEmpty(),
                PROJECTION, lessonId, args.getBoolean("is_from_lesson"), false
            )
        } else {
            viewModel.getEntityDetails(args.getString("courseId").orEmpty(), moduleId, PROJECTION, lessonId)
        }
    }

    private fun observe(view: View) {
        val title = view.findViewById<TextView>(R.id.course_video_title_tv)
        val state = view.findViewById<TextView>(R.id.course_video_state_tv)
        fun showState(text: String) {
            state.text = text
            state.visibility = View.VISIBLE
        }
        viewModel.entityDetailsState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is RequestResult.Success -> (result.data as? CourseModuleDetailsData)?.entity?.let { showTitle(title, it); showPanels(it) }
                is RequestResult.Error -> showState(getString(R.string.something_went_wrong))
                else -> Unit
            }
        }
        viewModel.messageResId.observe(viewLifecycleOwner) { showState(getString(it)) }
        viewModel.pendingEntity.observe(viewLifecycleOwner) { showState(getString(R.string.recording_will_be_available_soon)) }
        listOf(viewModel.enrollmentEntity, viewModel.premiumEntity, viewModel.globalPassEntity).forEach { gate ->
            gate.observe(viewLifecycleOwner) { locked = true; showState(getString(R.string.enroll_now)) }
        }
        // A class of a course the student has to buy lists the course to buy beside the player.
        viewModel.premiumEntity.observe(viewLifecycleOwner) {
            childFragmentManager.beginTransaction().replace(R.id.course_video_notes_fl, VideoSelectFragment.newInstance(args)).commit()
        }
        // A class not started yet: when it starts, and within its last day the countdown the view model runs.
        val timeLeft = view.findViewById<TextView>(R.id.course_video_time_left_tv)
        fun showStart(entity: Entity?) = entity?.let {
            showState(getString(R.string.starts_on).replace("{date}", DateFormatter.getFormattedDate(DateUtils.parseDate(it.startTime.ifEmpty { it.availableFrom })), false))
        }
        viewModel.upcomingEntity.observe(viewLifecycleOwner) { event ->
            showStart(event.peekContent())
            // More than a day ahead no countdown runs: the class loads again once it is a day away.
            event.getContentIfNotHandled()?.let { viewModel.startTimer(TimeUnit.MILLISECONDS.toSeconds(it.timeDiff) - TimeUnit.DAYS.toSeconds(1)) }
        }
        viewModel.timerFinished.observe(viewLifecycleOwner) { event -> event.getContentIfNotHandled()?.let { loadEntity() } }
        viewModel.startingSoonEntity.observe(viewLifecycleOwner) { event -> showStart(event.peekContent()) }
        viewModel.timeLeftText.observe(viewLifecycleOwner) {
            timeLeft.text = getString(R.string.starting_in).replace("{time}", it, false)
            timeLeft.visibility = View.VISIBLE
        }
        // A live class whose stream the checks never found started: it is coming soon, and the countdown stops.
        viewModel.comingSoonRes.observe(viewLifecycleOwner) { event -> timeLeft.visibility = View.GONE; showState(getString(event.peekContent())) }
        viewModel.liveStreamStarted.observe(viewLifecycleOwner) { started ->
            if (started) listOf(state, timeLeft).forEach { it.visibility = View.GONE }
        }
        viewModel.videoPlayerData.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { play(it) }
        }
    }

    private fun observeNextActivity(view: View) {
        val card = view.findViewById<View>(R.id.next_activity_name_cl)
        viewModel.nextActivityForPlayer.observe(viewLifecycleOwner) { next ->
            view.findViewById<TextView>(R.id.next_entity_tv).text = "${getString(R.string.next)}: ${next.type}\n${next.name}"
            card.visibility = View.VISIBLE
            card.setOnClickListener { viewModel.openNextActivity(args.getString("instance_from").orEmpty(), next.isVideoEnded) }
        }
        listOf(viewModel.nextActivityEvent, viewModel.nextVideoActivity).forEach { opened ->
            opened.observe(viewLifecycleOwner) { sharedViewModel.setNextActivityParams(nextActivityParams(it)) }
        }
    }

    private fun nextActivityParams(next: NextActivity) = NextActivityDialogParams().apply {
        entityType = next.type
        isFromNonCourseEntity = args.getBoolean("is_from_masterclass")
        courseId = args.getString("courseId").orEmpty()
        courseName = args.getString("course_name")
        moduleId = next.id
        moduleName = next.name
        lessonId = args.getString("lesson_id").orEmpty()
        parentId = args.getString("parent_id").orEmpty()
        parentType = args.getString("parent_type").orEmpty()
        isDemoLesson = next.isDemoClass
        isSkillCourse = args.getBoolean("isSkillCourse")
    }

    private fun observePoll(view: View) {
        val panel = view.findViewById<View>(R.id.course_video_poll_ll)
        val optionList = view.findViewById<RecyclerView>(R.id.course_video_poll_rv).apply { adapter = pollOptions }
        val input = view.findViewById<EditText>(R.id.course_video_poll_et)
        val submit = view.findViewById<View>(R.id.course_video_poll_submit_bt)
        val result = view.findViewById<TextView>(R.id.course_video_poll_result_tv)
        val leaderboard = LeaderboardAdapter(requireContext())
        val leaderboardList = view.findViewById<RecyclerView>(R.id.course_video_poll_leaderboard_rv).apply { adapter = leaderboard }
        fun show(vararg shown: View) {
            listOf(optionList, input, submit, result, leaderboardList).forEach { it.visibility = if (it in shown) View.VISIBLE else View.GONE }
            panel.visibility = View.VISIBLE
        }
        var question: Que? = null
        listOf(pollViewModel.mcqQuestion, pollViewModel.mamcqQuestion, pollViewModel.singleQuestion, pollViewModel.numericalQuestion).forEach { questions ->
            questions.observe(viewLifecycleOwner) { event ->
                // The player reports its time several times a second: a question already on screen keeps the student's ticks.
                event.getContentIfNotHandled()?.takeIf { it.id != question?.id || panel.visibility != View.VISIBLE }?.let {
                    question = it
                    pollOptions.submitList(it.en?.options.orEmpty().map { option -> option.copy() })
                    input.text.clear()
                    show(if (questions === pollViewModel.numericalQuestion) input else optionList, submit)
                }
            }
        }
        pollViewModel.emptyAnswerError.observe(viewLifecycleOwner) { input.error = getString(it) }
        submit.setOnClickListener {
            if (input.visibility == View.VISIBLE) return@setOnClickListener pollViewModel.submitNumericalAnswer(input.text.toString().trim(), 0)
            val options = pollOptions.currentList.filterIsInstance<Option>()
            val checked = options.indexOfFirst(Option::isChecked)
            if (checked < 0) return@setOnClickListener
            if (question?.type.equals("mamcq", true) || question?.type.equals("prinoVexMamcq", true)) {
                options.filter(Option::isChecked).forEach(pollViewModel::selectOption)
                pollViewModel.submitMamcqAnswers(checked)
            } else {
                pollViewModel.updateAnswerOptions(options[checked])
                pollViewModel.submitMcqAnswer(checked)
            }
        }
        pollViewModel.countdownEnd.observe(viewLifecycleOwner) { if (it) panel.visibility = View.GONE }
        fun showResult(card: StatResultCard?, stats: List<String>, info: LeaderboardInfo?) {
            card ?: return
            val myRank = info?.takeIf { it.showMyInfo }?.let { getString(R.string.live_poll_result_my_rank, it.rank, it.timeTaken.orEmpty()) }
            result.text = (listOf(getString(card.titleRes)) + stats + listOfNotNull(myRank)).joinToString("\n")
            leaderboard.submitList(info?.rankers)
            if (info?.rankers.isNullOrEmpty()) show(result) else show(result, leaderboardList)
        }
        // A numerical question's result comes on one of three: right, wrong or skipped.
        listOf(pollViewModel.numericalResult, pollViewModel.mamcqResult, pollViewModel.mcqResult).forEach { results ->
            results.observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let { showResult(it.resultCard, numericalStats(it), it.leaderboardInfo) }
            }
        }
        // A choice question's options carry a result card once its summary is in.
        listOfNotNull(pollViewModel.mcqOptionsData, pollViewModel.mamcqOptionsData).forEach { states ->
            states.observe(viewLifecycleOwner) { event ->
                event.peekContent()?.let { showResult(it.resultCard, optionStats(it.options), it.leaderboardInfo) }
            }
        }
        sharedViewModel.elapsedTime.observe(viewLifecycleOwner) { pollViewModel.onQuestionFetched(it) }
        // A live class's question waits until the screen says it is ongoing.
        pollViewModel.ongoingQuestion.observe(viewLifecycleOwner) { sharedViewModel.setOngoingQuestion(it.peekContent()) }
        sharedViewModel.ongoingQuestion.observe(viewLifecycleOwner) { event ->
            if (event.getContentIfNotHandled()?.isOngoing == true) pollViewModel.showPendingQuestion()
        }
    }

    private fun numericalStats(state: NumericalResultState): List<String> {
        val chart = state.audienceStatsChart.orEmpty()
        fun plain(value: Double) = if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
        return listOfNotNull(
            chart["RIGHT_ANS"]?.let { getString(R.string.live_poll_result_answer, plain(it)) },
            (state.answer ?: chart["WRONG_ANS"])?.let { getString(R.string.live_poll_result_your_answer, plain(it)) },
            (state.correctPercent ?: chart["RIGHT_AUDIENCE_NUM"])?.let { getString(R.string.live_poll_result_audience, it.toInt()) }
        )
    }

    private fun optionStats(options: List<Option>): List<String> =
        listOfNotNull(options.filter { it.isCorrect == true }.takeIf { it.isNotEmpty() }
            ?.let { right -> getString(R.string.live_poll_result_answer, right.joinToString { it.prompt.orEmpty() }) }) +
            options.map { getString(R.string.live_poll_result_option, it.prompt, it.percentage.toInt()) }

    private fun showTitle(title: TextView, entity: Entity) {
        val name = entity.name ?: entity.entityName ?: ""
        title.text = name
        sharedViewModel.title.value = name
    }

    private fun showPanels(entity: Entity) {
        if (childFragmentManager.findFragmentById(R.id.course_video_notes_fl) != null) return
        pollViewModel.parentId = args.getString("parent_id").orEmpty()
        pollViewModel.parentType = args.getString("parent_type").orEmpty()
        pollViewModel.lessonId = args.getString("lesson_id").orEmpty()
        pollViewModel.loadEntity(args.getString("moduleId").orEmpty(), entity.isLiveNow)
        val panels = childFragmentManager.beginTransaction()
        if (entity.hasChatReplay) {
            panels.replace(R.id.course_video_chat_fl, ReplayChatFragment.newInstance(entity.chatRoomId, entity.chatIsNotGeneratedYet == true))
        }
        panels.replace(R.id.course_video_notes_fl, NotesFragment.newInstance(args)).commit()
    }

    private fun play(data: VideoPlayerData) {
        if (seekPosition > 0) data.seekPosition = seekPosition
        playerController?.release()
        val container = requireView().findViewById<FrameLayout>(R.id.course_video_player_fl)
        playerController = LoadingStateHandler(container, childFragmentManager, data, requireActivity()).apply {
            setPlayerCallback(object : PlayerCallback {
                override fun onCurrentPosition(currentPosition: Long?) {
                    currentPosition?.let { onPositionChanged(it) }
                }

                override fun onVolumeChanged(currentVolume: Int) {}

                override fun onPositionChanged(position: Long) {
                    sharedViewModel.setElapsedTime(position)
                    // the class counts as done once watched far enough (minutes:seconds watched, duration in nanoseconds)
                    viewModel.updateProgress("${position / 60_000}:${position / 1000 % 60}", data.duration, startTime,
                        args.getString("moduleId").orEmpty(), args.getString("courseId").orEmpty(), false, args.getBoolean("is_from_masterclass"))
                }

                override fun onVideoEnded() {
                    viewModel.showNextActivity(args.getString("instance_from").orEmpty(), useNextActivity = false, fromGalveVan = false)
                }
            })
            play(true)
        }
    }

    fun pauseVideo() {
        playerController?.pause()
    }

    /** Closes the sheets (dialogs) this screen opened, e.g. a purchase sheet once payment is done. */
    fun dismissAllSheets() {
        childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
    }

    fun resetOrientationToPortrait() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun enterPipIfPossible() {
        if (isPipPermissionGranted && playerController != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        }
    }

    /** In picture-in-picture only the player stays visible. */
    fun onPictureInPictureChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        isPipMode = isInPictureInPictureMode
        val visibility = if (isInPictureInPictureMode) View.GONE else View.VISIBLE
        view?.let { root ->
            listOf(R.id.course_video_title_tv, R.id.course_video_chat_fl, R.id.course_video_notes_fl).forEach { root.findViewById<View>(it).visibility = visibility }
        }
    }

    override fun onDestroyView() {
        playerController?.release()
        playerController = null
        super.onDestroyView()
    }
}
