package app.course

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.demo.CourseDemoResponse
import com.dornerio.tbapp.models.course.demo.NextActivityData
import com.dornerio.tbapp.models.viewType.CourseDemoHeaderItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.*
import com.dornerio.tbapp.models.course.demo.RegisterModuleBody
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseRepository
import com.dornerio.tbapp.repo.repositories.StudentsRepo
import android.util.Log
import com.dornerio.tbapp.models.viewType.ModuleListViewType
import events.SearchClickEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch
import modules.ModuleTypes

/**
 * A course page's own requests: registering the student for one of the course's modules (a demo
 * class, a lesson reminder). [courseId] is the course the page shows.
 */
class CourseViewModel(val resources: Resources, val courseId: String) : ViewModel() {

    private val studentsRepo = StudentsRepo()

    val registerModuleResponseMLD = MutableLiveData<RequestResult<Any>>()

    fun postRegisterModule(body: RegisterModuleBody) {
        registerModuleResponseMLD.value = RequestResult.Loading("")
        viewModelScope.launch {
            registerModuleResponseMLD.value = try {
                RequestResult.Success(studentsRepo.registerModule(body).apply { moduleId = body.mid })
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }

    private val nextActivity = MutableLiveData<NextActivityData?>()

    fun nextActivityData(): LiveData<NextActivityData?> = nextActivity
    fun getNextActivityData() = nextActivityData()

    /**
     * The module after [moduleId] in the free demo of course [courseId], in the demo's order with
     * the student's progress; null when it is the last one or the demo can't be read.
     */
    fun fetchNextActivity(moduleId: String, courseId: String) {
        viewModelScope.launch {
            val repo = CourseRepository(resources)
            nextActivity.value = try {
                repo.getNextActivity(repo.getCourseDemo(courseId), moduleId, repo.getStudentClassProgress(courseId), courseId)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun loadNextActivity(moduleId: String, courseId: String) = fetchNextActivity(moduleId, courseId)

    private val disposables = CompositeDisposable()

    /** The course's share link: Loading, then Success with the link, or Error. */
    val statusResult = MutableLiveData<RequestResult<Any>>()

    /** The course's free demo modules with the student's progress, as a [ModuleListViewType]. */
    val getModuleList = MutableLiveData<RequestResult<Any>>()

    fun loadCourse(courseId: String) {
        statusResult.value = RequestResult.Loading("")
        disposables.add(CourseRepository(resources).getClassUrls(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ statusResult.value = RequestResult.Success(it) }, { statusResult.value = RequestResult.Error(it) }))
    }

    /** Once the course's page has its course, its demo modules load ([recentEntity]: mark the last one seen). */
    fun onCourseLoaded(courseId: String, recentEntity: Boolean) {
        disposables.add(CourseRepository(resources).getCourseDemoWithProgress(courseId, recentEntity)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getModuleList.value = RequestResult.Success(ModuleListViewType(demoRows(courseId, it[0] as CourseDemoResponse))) },
                { getModuleList.value = RequestResult.Error(it) }))
    }

    /**
     * The demo list: its header, then one row per demo module in the order given, open (active) once
     * the module's date ([SectionModule.dateToConsider]) is not after the reply's time.
     */
    private fun demoRows(courseId: String, demo: CourseDemoResponse): List<Any> {
        val now = DateUtils.parseServerDate(demo.curTime)
        return listOf<Any>(CourseDemoHeaderItemViewType()) + demo.data.sectionModule.mapNotNull { module ->
            val entity = demo.data.entities[module.id] ?: return@mapNotNull null
            val bundle = SelvoLiaModuleBundle().apply {
                this.courseId = courseId
                moduleId = module.id
                moduleType = module.type
                moduleName = entity.name
                sectionId = module.sectionId
                secondCourseId = courseId
                isDemo = true
            }
            val moduleDate = DateUtils.parseServerDate(module.dateToConsider)
            val active = !moduleDate.after(now)
            // The screen a tap opens, as the demo rows' holders tag the rows they bind.
            bundle.clickTag = when (entity.type) {
                "Live Class" -> ModuleTypes.liveClassKey
                "Doubt Class" -> ModuleTypes.doubtKey
                "Video" -> ModuleTypes.videoClassKey
                "Notes" -> ModuleTypes.notesKey
                "Quiz" -> if (active) ModuleTypes.dailyQuizAttemptKey else ModuleTypes.dailyQuizAttemptAltKey
                "Test" -> if (active) ModuleTypes.testQuestionsKey else ModuleTypes.testQuestionsAltKey
                "Practice" -> ModuleTypes.practiceKey
                else -> ModuleTypes.lessonKey
            }
            // Shown as "date | time", the form the demo rows split.
            val date = DateUtils.formatDate(moduleDate) + " | " + DateUtils.formatDate(moduleDate, "hh:mm a")
            when (entity.type) {
                "Live Class" -> UnpurchasedLiveClassItemViewType().apply { selvoLiaModuleBundle = bundle; isActive = active; this.date = date
                    startTime = module.startTime; endTime = entity.endTime.orEmpty(); curTime = demo.curTime }
                "Doubt Class" -> UnpurchasedDoubtClassItemViewType(entity.name, date, bundle, active)
                "Video" -> UnpurchasedVideoLessonItemViewType(entity.name, date, bundle, isDateVisible = true, isActive = active)
                "Notes" -> UnpurchasedNotesItemViewType(entity.name, date, bundle, active)
                "Quiz" -> UnpurchasedQuizItemViewType(entity.name, date, bundle, active)
                "Test" -> UnpurchasedTestItemViewType(entity.name, date, bundle, isDateVisible = true, isActive = active)
                "Practice" -> UnpurchasedPracticeModuleItemViewType(entity.name, date, bundle, active)
                "Lesson" -> UnpurchasedLessonItemViewType().apply { selvoLiaModuleBundle = bundle }
                else -> null
            }?.apply { moduleTitle = entity.name }
        }
    }

    fun trackSearchClick(event: SearchClickEvent) {
        Log.d("CourseViewModel", "search click: $event")
    }

    override fun onCleared() {
        disposables.clear()
    }
}
