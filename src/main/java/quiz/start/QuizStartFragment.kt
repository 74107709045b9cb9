/*
 * Shows a quiz start screen that launches the quiz attempt on its own after a short countdown
 * unless the user cancels. newInstance attaches a Bundle, and onViewCreated copies it into fields,
 * binds the name and metadata, and starts a progress animation and a 6-second CountDownTimer that
 * rewrites the "starting in" text each second. When a tick reports 1 second left, attemptPending
 * is set and the attempt starts 700 ms later if the fragment is still resumed. Tapping the card
 * starts it at once, and the cancel button posts LessonQuizAutoStartCancelled and finishes the
 * activity. onPause drops the timer, and onResume restarts it or re-posts the pending start.
 */
package quiz.start

import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.dornerio.tbapp.android.dailyquiz.attempt.DailyQuizAttemptActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.course.lesson.LessonQuizAutoStartCancelled
import com.dornerio.tbapp.models.course.lesson.LessonQuizStarted
import com.dornerio.tbapp.ui.R
import de.greenrobot.event.EventBus
import animation.ProgressBarAnimation

class QuizStartFragment : BaseFragment() {
    /**
     * Null while no countdown runs; the delayed start and onResume check it so only one timer
     * exists at a time.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by the 1-second tick and cleared by startQuizAttempt, so queued delayed starts that run
     * after the first see false and do nothing.
     */
    private var attemptPending = false
    private var quizId: String? = null
    private var courseId: String? = null
    private var secondCourseId: String? = null
    private var lessonId: String? = null
    private var courseName: String? = null
    private var quizName: String? = null
    private var quizMetadata: String? = null
    private var isFromPremiumCourse = false
    private var isFromMasterclass = false
    private var parentId: String? = null
    private var parentType: String? = null
    private var chapterTitle: String? = null
    private var fromExamScreen = false
    private var examName: String? = null

    fun setIsFromPremiumCourse(isFromPremiumCourse: Boolean) {
        this.isFromPremiumCourse = isFromPremiumCourse
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(com.dornerio.tbapp.R.layout.fragment_quiz_start, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * readArguments must run first because bindQuizInfo and the later quiz launch read the fields
     * it fills.
     */
    private fun init() {
        readArguments()
        bindQuizInfo()
        initClickListeners()
        showProgressAnimation()
        scheduleCountdownStart()
    }

    private fun showProgressAnimation() {
        view?.findViewById<ProgressBar>(R.id.quiz_start_pb)?.visibility = View.VISIBLE
        // The bar's max matches the 15000 end value given to ProgressBarAnimation, which runs over
        // 5000 ms.
        view?.findViewById<ProgressBar>(R.id.quiz_start_pb)?.max = 15000
        val anim: Animation = ProgressBarAnimation(view?.findViewById(R.id.quiz_start_pb), 0f, 15000f)
        anim.setDuration(5000)
        view?.findViewById<ProgressBar>(R.id.quiz_start_pb)?.startAnimation(anim)
    }

    private fun scheduleCountdownStart() {
        // Handler() uses the calling thread's looper, here the main thread. After 100 ms the timer
        // starts only if the fragment is resumed and no timer exists, so calls from both init and
        // onResume still yield one timer.
        Handler().postDelayed({ if (isResumed && countDownTimer == null) startCountdown() }, 100)
    }

    private fun bindQuizInfo() {
        if (!quizName.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.quiz_name)
                ?.text = quizName
        }
        // A metadata value equal to the literal text "null" is treated as missing. INVISIBLE hides
        // the view but keeps its layout space.
        if (!quizMetadata.isNullOrEmpty() && quizMetadata != "null") {
            view?.findViewById<TextView>(R.id.quiz_meta_data_tv)
                ?.text = quizMetadata
        } else {
            view?.findViewById<TextView>(R.id.quiz_meta_data_tv)
                ?.visibility = View.INVISIBLE
        }
    }

    /**
     * Each value is copied only when its key is present, so fields already set through the public
     * setters keep their values if a key is absent. A string key that maps to null throws at !!.
     */
    private fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            if (bundle.containsKey("COURSE_ID")) {
                setCourseId(bundle.getString("COURSE_ID")!!)
            }
            if (bundle.containsKey("QUIZ_ID")) {
                setQuizId(bundle.getString("QUIZ_ID")!!)
            }
            if (bundle.containsKey("SECOND_COURSE_ID")) {
                setSecondCourseId(bundle.getString("SECOND_COURSE_ID")!!)
            }
            if (bundle.containsKey("QUIZ_METADATA")) {
                setQuizMetadata(bundle.getString("QUIZ_METADATA")!!)
            }
            if (bundle.containsKey("QUIZ_NAME")) {
                setQuizName(bundle.getString("QUIZ_NAME")!!)
            }
            if (bundle.containsKey("LESSON_ID")) {
                setLessonId(bundle.getString("LESSON_ID")!!)
            }
            if (bundle.containsKey("COURSE_NAME")) {
                setCourseName(bundle.getString("COURSE_NAME")!!)
            }
            if (bundle.containsKey("is_from_premium_course")) {
                setIsFromPremiumCourse(bundle.getBoolean("is_from_premium_course"))
            }
            if (bundle.containsKey("IS_FROM_MASTERCLASS")) {
                setIsFromMasterclass(bundle.getBoolean("IS_FROM_MASTERCLASS"))
            }
            if (bundle.containsKey("PARENT_TYPE")) {
                setParentType(bundle.getString("PARENT_TYPE")!!)
            }
            if (bundle.containsKey("PARENT_ID")) {
                setParentId(bundle.getString("PARENT_ID")!!)
            }
            if (bundle.containsKey("chapter_title")) {
                setChapterTitle(bundle.getString("chapter_title")!!)
            }
            if (bundle.containsKey("exam_name")) {
                setExamName(bundle.getString("exam_name")!!)
            }
            if (bundle.containsKey("FROM_EXAM_SCREEN")) {
                setFromExamScreen(bundle.getBoolean("FROM_EXAM_SCREEN"))
            }
        }
    }

    private fun initClickListeners() {
        view?.findViewById<TextView>(R.id.cancel_timer_button)?.setOnClickListener {
            // Finishing the activity ends the screen, so no countdown start follows the cancel.
            EventBus.getDefault().post(LessonQuizAutoStartCancelled())
            requireActivity().finish()
        }
        view?.findViewById<MaterialCardView>(R.id.button_cv)?.setOnClickListener {
            startQuizAttempt()
        }
    }

    private fun startCountdown() {
        // The timer ticks about every 1000 ms over 6000 ms. onFinish does nothing because the
        // 1-second tick already queues the start.
        countDownTimer = object : CountDownTimer(6000, 1000) {
            public override fun onTick(millis: Long) {
                updateCountdownText(millis)
            }

            public override fun onFinish() {}
        }
        (countDownTimer as CountDownTimer).start()
    }

    private fun updateCountdownText(millis: Long) {
        // Integer division truncates: 5990 ms gives "5", 1999 ms gives "1", and 999 ms gives "0".
        val secondsLeft = (millis / 1000).toString()
        // At "1", the cancel button is hidden, the start is marked pending, and it is queued 700
        // ms later. It only runs if the fragment is still resumed and nothing has already started
        // it.
        if (secondsLeft == "1") {
            view?.findViewById<TextView>(R.id.cancel_timer_button)?.visibility = View.GONE
            attemptPending = true
            Handler().postDelayed({ if (isResumed && attemptPending) startQuizAttempt() }, 700)
        }
        // A "0" tick leaves the previous text in place, so the screen never shows 0.
        if (secondsLeft != "0") {
            var newString = requireContext().getString(com.dornerio.tbapp.R.string.starting_in)
            // For example, with secondsLeft "3", each {time} in the starting_in string becomes 3.
            newString = newString.replace("{time}", secondsLeft)
            view?.findViewById<TextView>(R.id.starting_text_tv)?.text = newString
        }
    }

    private fun startQuizAttempt() {
        // Cleared first so that any delayed start still queued finds it false and skips a second
        // launch.
        attemptPending = false
        EventBus.getDefault().post(LessonQuizStarted())
        requireActivity().finish()
        // isFromMasterclass picks the launch path. The course path passes course ids, course name
        // and metadata; the masterclass path passes parent, chapter and exam fields. Both pass the
        // fixed string "Quiz Analysis".
        if (!isFromMasterclass) {
            DailyQuizAttemptActivity.startCourseQuiz(
                requireContext(),
                quizId,
                courseId,
                lessonId,
                secondCourseId,
                courseName,
                false,
                quizMetadata,
                quizName,
                "Quiz Analysis",
                isFromPremiumCourse
            )
        } else {
            DailyQuizAttemptActivity.startMasterclassQuiz(
                requireContext(),
                quizId,
                lessonId,
                parentId,
                parentType,
                "Quiz Analysis",
                chapterTitle,
                fromExamScreen,
                examName
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // A pending start that a pause interrupted is re-posted with the same 700 ms delay.
        // Otherwise a timer cleared by onPause is created afresh, so the count restarts from 6
        // seconds.
        if (attemptPending) {
            Handler().postDelayed({ if (isResumed && attemptPending) startQuizAttempt() }, 700)
        } else if (countDownTimer == null) {
            scheduleCountdownStart()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops further ticks, so no text update or auto-start is scheduled after the fragment is
        // paused; onResume starts the countdown again.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    fun setQuizId(quizId: String) {
        this.quizId = quizId
    }

    fun setCourseId(courseId: String) {
        this.courseId = courseId
    }

    fun setSecondCourseId(secondCourseId: String) {
        this.secondCourseId = secondCourseId
    }

    fun setLessonId(lessonId: String) {
        this.lessonId = lessonId
    }

    fun setCourseName(courseName: String) {
        this.courseName = courseName
    }

    fun setQuizName(quizName: String) {
        this.quizName = quizName
    }

    fun setQuizMetadata(quizMetadata: String) {
        this.quizMetadata = quizMetadata
    }

    fun setIsFromMasterclass(isFromMasterclass: Boolean) {
        this.isFromMasterclass = isFromMasterclass
    }

    fun setParentId(parentId: String) {
        this.parentId = parentId
    }

    fun setParentType(parentType: String) {
        this.parentType = parentType
    }

    fun setChapterTitle(chapterTitle: String) {
        this.chapterTitle = chapterTitle
    }

    fun setFromExamScreen(fromExamScreen: Boolean) {
        this.fromExamScreen = fromExamScreen
    }

    fun setExamName(examName: String) {
        this.examName = examName
    }

    companion object {
        /**
         * The bundle is only stored here; readArguments reads it in onViewCreated.
         */
        fun newInstance(bundle: Bundle): QuizStartFragment {
            val quizStartFragment = QuizStartFragment()
            quizStartFragment.arguments = bundle
            return quizStartFragment
        }
    }
}
