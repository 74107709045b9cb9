/*
 * Turns lesson, practice and chapter data fetched through GalveVanApi into flat lists of card and
 * title objects for list screens, plus label, progress and message strings built from string
 * resources. Each suspend loader switches to ioDispatcher, awaits one service call and hands the
 * response to a builder that appends title items and cards in display order. The lessons-tab and
 * practice-tab builders also rebuild chapterTopics and practiceTopics, recording where each
 * section starts in the returned list. The visible-topic and single-line-card getters read those
 * lists, so they reflect only the most recent tab load and should be read after it finishes.
 */
package app.subject2

import android.content.res.Resources
import android.util.Log
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.HorizontalCard
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.ScreenTitle2
import com.dornerio.tbapp.models.galveVan.components.SingleLineCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import com.dornerio.tbapp.models.galveVan.request.SectionRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.Chapter
import com.dornerio.tbapp.models.galveVan.response.ChapterResponse
import com.dornerio.tbapp.models.galveVan.response.Lesson
import com.dornerio.tbapp.models.galveVan.response.LessonListResponse
import com.dornerio.tbapp.models.galveVan.response.Practice
import com.dornerio.tbapp.models.galveVan.response.SectionDetailsResponse
import com.dornerio.tbapp.models.galveVan.response.SectionResponse
import com.dornerio.tbapp.models.galveVan.response.Topic
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import api.EntityService
import app.network.api.GalveVanApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

/**
 * Resources is used only to look up display strings for labels and messages; retrofit and
 * ioDispatcher are inherited from BaseRepository.
 */
class ChapterRepository(val resources: Resources): BaseRepository(){
    private val galveVanService = retrofit.create(GalveVanApi::class.java)
    private val entityService = retrofit.create(EntityService::class.java)
    /**
     * Section jump targets for the lessons tab, rebuilt by every addChapterLessonsToList call and
     * exposed only through visibleChapterTopics.
     */
    private val chapterTopics = ArrayList<Topic>()
    /**
     * Public and mutable; unwrapPracticeSections clears and refills it, so readers see the topics
     * of the last practice load only.
     */
    val practiceTopics = ArrayList<Topic>()

    /**
     * The async block is awaited at once, so this runs as one sequential call on ioDispatcher; the
     * result is the date-grouped item list from buildAttemptedLessonItems.
     */
    suspend fun getAttemptedLessons(): List<Any> = withContext(ioDispatcher) {
        val lessonListDeffered: Deferred<BaseResponse<LessonListResponse>> = async {
            galveVanService.getAttemptedLessons()
        }

        val lessonListResponse = lessonListDeffered.await()

        buildAttemptedLessonItems(lessonListResponse)
    }

    /**
     * Returns the raw response as is; unlike the tab loaders it builds no items and leaves both
     * topic lists alone.
     */
    suspend fun getChapter(subjectId: String, chapterId: String): BaseResponse<ChapterResponse>  = withContext(ioDispatcher) {
        val chapterDeffered: Deferred<BaseResponse<ChapterResponse>> = async {
            galveVanService.getChapterDetails(
                subjectId,
                chapterId
            )
        }

        return@withContext chapterDeffered.await()
    }

    /**
     * Besides returning the items, this replaces chapterTopics, so chapterSingleLineCards and
     * visibleChapterTopics are only meaningful after it completes.
     */
    suspend fun getChapterPageLessonsTabData(
        req: SectionRequest,
        superCategoryName: String
    ): List<Any> =
        withContext(ioDispatcher) {
            val deferredLessons = async { fetchSections(req) }
            val sectionResponse = deferredLessons.await()

            buildSectionLessonItems(sectionResponse, superCategoryName)
        }

    /**
     * Besides returning the items, this replaces practiceTopics, which practiceSingleLineCards and
     * visiblePracticeTopics read.
     */
    suspend fun getChapterPagePracticeTabData(
        req: SectionRequest
    ): List<Any> = withContext(ioDispatcher) {
        val deferred = async { fetchPracticeSections(req) }
        unwrapPracticeSections(deferred.await())
    }

    /**
     * skip and limit are passed through unchanged, so paging is controlled entirely by the
     * caller's SectionRequest.
     */
    private suspend fun fetchSections(req: SectionRequest): BaseResponse<SectionResponse> =
        galveVanService.getChapterSections(
            subjectId = req.subjectId,
            chapterId = req.chapterId,
            isStudentFilter = req.isStudentFilter,
            skip = req.skip,
            limit = req.limit
        )

    private suspend fun fetchPracticeSections(req: SectionRequest):
            BaseResponse<SectionResponse> = galveVanService.getPracticeSections(
        subjectId = req.subjectId,
        chapterId = req.chapterId,
        isStudentFilter = req.isStudentFilter,
        skip = req.skip,
        limit = req.limit
    )

    private fun buildAttemptedLessonItems(
        lessonListResponse: BaseResponse<LessonListResponse>
    ): List<Any> {
        val items = mutableListOf<Any>()
        addAttemptedLessonsToList(lessonListResponse, items)
        return items
    }

    private fun buildSectionLessonItems(
        sectionResponse: BaseResponse<SectionResponse>,
        superCategoryName: String
    ): List<Any> {
        val items = mutableListOf<Any>()
        addChapterLessonsToList(sectionResponse, items, superCategoryName)
        return items
    }

    private fun unwrapPracticeSections(
        sectionResponse: BaseResponse<SectionResponse>
    ): List<Any> {
        // Cleared first so a reload replaces the previous topics instead of appending to them.
        practiceTopics.clear()
        val items = mutableListOf<Any>()
        // count tracks the index each item will get in items, so topic positions and card
        // topicIndex values point into the returned list. Example: section A with two practices
        // puts its title at 0 and cards at 1 and 2, so the next section's title gets 3.
        var count = 0
        // Sections whose practices list is null or empty add nothing at all and do not advance
        // count.
        sectionResponse.data?.sections?.forEach { section ->
            if ((section.practices?.size ?: 0) > 0) {

                // A section without properties gets no title and no topic, but its practice cards
                // are still added.
                section.properties?.let { properties ->
                    items.add(LandingScreenTitle(properties.title))
                    practiceTopics.add(Topic(name = properties.title, position = count++))
                }

                section.practices?.forEach { practice ->
                    val lanneVexCard = LanneVexCard(
                        practice.id,
                        title = practice.title.orEmpty(),
                        packageTitle = practice.chapterTitle,
                        questionsWithCompleted = getPracticeQuestionLabel(practice),
                        correctNess = practice.accuracy.toString(),
                        speedNess = practice.speed,
                        accuracyStage = practice.accuracyStage,
                        speedStage = practice.speedStage,
                        studentImages = practice.studentImages,
                        questionCount = practice.quesCount,
                        correctQuestions = practice.completedQuestionsCount,
                        imageUrl = practice.iconUrl.toString(),
                        description = practice.description.orEmpty(),
                        sectionId = section.id,
                        sectionTitle = practice.sectionTitle.orEmpty(),
                        completedStudentCount = practice.completedStudentCount ?: 0
                    )
                    // Cards advance count as well, which keeps the next title's topic position
                    // equal to its index in items.
                    lanneVexCard.topicIndex = count++
                    items.add(lanneVexCard)
                }
            }
        }
        return items
    }



    private fun addAttemptedLessonsToList(
        lessonListResponse: BaseResponse<LessonListResponse>,
        list: MutableList<Any>
    ) {
        // Nothing is added when data is null or its lessons list is null or empty.
        lessonListResponse.data?.takeIf {
            !it.lessons.isNullOrEmpty()
        }?.let { lessonListResponse ->
            val lessons = arrayListOf<Lesson>()

            // Mutates each lesson, storing a formatted attempt date that is the grouping key
            // below, so this loop must run before groupBy.
            lessonListResponse.lessons?.forEach { lesson ->
                val convertedDate = DateUtils.parseDate(lesson.attemptDate)
                lesson.attemptDateString = DateUtils.formatDate(convertedDate)
            }

            lessons.addAll(lessonListResponse.lessons.orEmpty())

            // groupBy keeps keys in first-appearance order, so date headers follow the order of
            // lessons in the response; lessons whose date string is null share one group.
            val groupedLessons = lessons.groupBy {
                it.attemptDateString
            }
            Log.d("SPEED", "addAttemptedLessonsToList: DATALIST $groupedLessons")

            // With a single date group no header is shown and cards come straight from lessons in
            // response order; otherwise each group gets a ScreenTitle2 header followed by its
            // cards.
            if(groupedLessons.size == 1) {
                lessonListResponse.lessons.orEmpty().mapNotNull { lesson -> createVerticalCard(lesson, "viewAllCompleted")}.forEach { list.add(it) }
            } else {
                for(categoryLesson in groupedLessons) {
                    list.add(ScreenTitle2(categoryLesson.key.orEmpty()))
                    Log.d("SPEED", "addAttemptedLessonsToList: ITEM $categoryLesson")
                    categoryLesson.value.forEach {
                        val verticalCard = createVerticalCard(it, "viewAllCompleted")
                        verticalCard?.let { card -> list.add(card) }
                    }
                }
            }
        }
    }

    private fun addChapterLessonsToList(
        sectionResponse: BaseResponse<SectionResponse>,
        list: MutableList<Any>,
        superCategoryName: String
    ) {
        // Cleared on every call so the topics describe only this response.
        chapterTopics.clear()
        // sectionsSize counts every returned section, including ones without lessons, and decides
        // below whether titles and topics are added at all.
        val sectionResp = sectionResponse.data?.takeIf { (it.sections?.size ?: 0) > 0 }

        val sectionsSize = sectionResp?.sections?.size ?: 0
        // count is the list index where a section's title slot sits: it grows by one for that slot
        // plus one per lesson. Example with two sections of three and two lessons: first title at
        // 0, lessons 1 to 3, count becomes 4, so the second topic's position is 4.
        var count = 0
        sectionResp?.sections?.forEach { section ->
            if ((section.lessons?.size ?: 0) > 0) {
                // className stays empty for a single-section chapter, so its cards carry no class
                // name and no topic is recorded.
                var className = ""
                if (sectionsSize > 1) {
                    //multi section
                    section.properties?.let { properties ->
                        className = properties.title
                        list.add(LandingScreenTitle(className))
                    }
                    // The topic is recorded even when properties is null, in which case its name
                    // is empty and no title item was added.
                    chapterTopics.add(Topic(name = className, position = count))
                }
                Log.d("ChapterRepository", "$count = $className")
                section.lessons?.forEach { lesson ->
                    val card = createVerticalCard(lesson, "AllChapters")
                    card?.className = className
                    card?.examName = superCategoryName
                    card?.let { list.add(it) }
                    Log.d("ChapterRepository", "$count = ${card?.title}")

                }

                count += 1 + (section.lessons?.size ?: 0)

            }
        }
    }

    /**
     * Falls back to the first id in accessObject.galveVanSectionIds, and to "" when that list is
     * empty or absent.
     */
    private fun getLessonSectionId(lesson: Lesson): String  = if (lesson.sectionId.isEmpty()) {
        val id = lesson.accessObject?.galveVanSectionIds?.let { if (it.size > 0) { it[0].id } else { "" } }
        id ?: ""
    } else { lesson.sectionId }

    /**
     * Builds one SingleLineCard per visible topic; the list is empty unless the last lessons load
     * produced at least two topics.
     */
    val chapterSingleLineCards: List<Any>
        get() {
            val list = arrayListOf<Any>()
            visibleChapterTopics.forEach { topic ->
                list.add(SingleLineCard(topic.id, topic.name, topic.position))
            }
            return list
        }

    val visibleChapterTopics: ArrayList<Topic>
        get() {
            // Fewer than two topics yields a fresh empty list; otherwise the live chapterTopics
            // list itself is returned, so later loads change what callers hold.
            return if (chapterTopics.size > 1) chapterTopics else arrayListOf()
        }

    /**
     * Returns null only for a null lesson. The category argument becomes the card's screen and the
     * screen argument becomes its activity.
     */
    fun createVerticalCard(
        lesson: Lesson?,
        action: String,
        type: String = "",
        category: String = "",
        screen: String = ""
    ): VerticalCard? {
        if (lesson == null) return null

        return VerticalCard(
            lessonId = lesson.id,
            sectionId = getLessonSectionId(lesson),
            chapterId = lesson.chapterId,
            subjectId = lesson.subjectId,
            title = lesson.properties?.name.orEmpty(),
            description = getLessonActivityLabel(lesson),
            imageUrl = lesson.properties?.iconUrl.orEmpty(),
            progress = getLessonProgress(lesson),
            groupTitle = lesson.groupTitle.orEmpty(),
            type = type,
            action = action,
            screen = category,
            activity = screen,
            isBookmarked = lesson.isSaved
        )
    }

    /**
     * Counts modules as the total and completedModulesCount as done, and returns an empty string
     * for a null lesson.
     */
    fun getLessonActivityLabel(lesson: Lesson?): String {
        if(lesson == null) return ""
        val questionCount = lesson.modules?.size ?: 0
        val correctQuestions = lesson.completedModulesCount
        // Singular wording is used only when both the total and the completed count are at most
        // one.
        val quesString = if (questionCount <= 1 && correctQuestions <= 1) { resources.getString(R.string.space_activity) } else { resources.getString(R.string.space_activities) }

        // Examples: 2 of 5 done gives "2/5" plus the plural text; 0 of 3 gives "3" plus plural; 0
        // modules and 0 done gives "0/0" plus the singular text.
        return if (correctQuestions > 0) {
            "${correctQuestions}/${questionCount}$quesString"
        } else {
            if(questionCount == correctQuestions) {
                "${correctQuestions}/${questionCount}$quesString"
            } else "${questionCount}$quesString"
        }
    }

    /**
     * Shows completed/total once any question is done, otherwise only the total; e.g. 4 of 20
     * gives "4/20" followed by a space and the qs string.
     */
    fun getPracticeQuestionLabel(chapter: Practice): String {
        val totalQuestionCount = chapter.quesCount
        val correctQuestions = chapter.completedQuestionsCount

        return if (correctQuestions > 0) {
            "${correctQuestions}/${totalQuestionCount} ${resources.getString(R.string.qs)}"
        } else {
            "${totalQuestionCount} ${resources.getString(R.string.qs)}"
        }
    }

    /**
     * Same pattern over chapter meta and summary, where a missing meta or summary counts as zero;
     * 0 of 15 gives "15" and the practice-question text.
     */
    fun getLanneVexLabel(chapter: Chapter): String {
        val totalQuestionCount = chapter.meta?.questionCount ?: 0
        val correctQuestions = chapter.summary?.completedQuestionCount ?: 0

        return if (correctQuestions > 0) {
            "${correctQuestions}/${totalQuestionCount} ${resources.getString(R.string.practice_question)}"
        } else {
            "${totalQuestionCount} ${resources.getString(R.string.practice_question)}"
        }
    }

    /**
     * Only lesson counts reach the result. Example: 2 of 6 gives "2/6" with plural text; 0 of 1
     * gives "1" with singular text.
     */
    fun getChapterLessonLabel(chapter: Chapter?): String {
        if(chapter == null) return ""
        val totalLessonCount = chapter.meta?.lessonCount ?: 0
        val correctLessons = chapter.summary?.completedLessonCount ?: 0
        val totalQuestionCount = chapter.meta?.questionCount ?: 0
        val correctQuestions = chapter.summary?.completedQuestionCount ?: 0
        val lessonString = if (totalLessonCount <= 1 && correctLessons <= 1) { resources.getString(R.string.space_lesson) } else { resources.getString(R.string.space_lessons) }

        return if (correctLessons > 0) {
            "${correctLessons}/${totalLessonCount}$lessonString"
        } else {
            "${totalLessonCount}$lessonString"
        }
    }

    /**
     * Joins a lesson part and a practice part, each present only when its total is above zero.
     * Example: 1 of 4 lessons and 0 of 10 questions gives "1/4" plus lessons text, " | ", then
     * "10" and the practice text.
     */
    fun getChapterSummaryLabel(chapter: Chapter?): String {
        if(chapter == null) return ""
        val totalLessonCount = chapter.meta?.lessonCount ?: 0
        val correctLessons = chapter.summary?.completedLessonCount ?: 0
        val totalQuestionCount = chapter.meta?.questionCount ?: 0
        val correctQuestions = chapter.summary?.completedQuestionCount ?: 0
        var meta = ""

        if(totalLessonCount > 0) {
            val lessonString = if (totalLessonCount <= 1 && correctLessons <= 1) {
                resources.getString(R.string.space_lesson)
            } else {
                resources.getString(R.string.space_lessons)
            }

            val lessonMeta: String = if (correctLessons > 0) {
                "${correctLessons}/${totalLessonCount}$lessonString"
            } else {
                "${totalLessonCount}$lessonString"
            }
            meta += lessonMeta
        }
        val practiceString = resources.getString(R.string.practice_question)
        // The separator is added only when a lesson part was written; with no lessons the result
        // starts directly with the practice part.
        if(totalQuestionCount > 0) {
            if(totalLessonCount > 0) {
                meta += " | "
            }

            meta += if (correctQuestions > 0) {
                "${correctQuestions}/${totalQuestionCount} $practiceString"
            } else {
                "${totalQuestionCount} $practiceString"
            }
        }
        return meta
    }

    /**
     * Like getChapterSummaryLabel but ignores completion and wraps each total in bold tags; e.g. 1
     * lesson and 12 questions gives a bold 1 with the singular lesson text, " | ", then a bold 12
     * and the practice text.
     */
    fun getChapterSummaryHtml(chapter: Chapter?): String  {
        if(chapter == null) return ""
        val totalLessonCount = chapter.meta?.lessonCount ?: 0
        val totalQuestionCount = chapter.meta?.questionCount ?: 0
        var meta = ""

        if(totalLessonCount > 0) {
            val lessonString = if (totalLessonCount <= 1) {
                resources.getString(R.string.space_lesson)
            } else {
                resources.getString(R.string.space_lessons)
            }

            val lessonMeta = "<b>${totalLessonCount}</b>$lessonString"
            meta += lessonMeta
        }
        val practiceString = resources.getString(R.string.practice_question)
        if(totalQuestionCount > 0) {
            // Checking for a non-empty meta is equivalent here to having written a lesson part.
            if(meta != "") {
                meta += " | "
            }

            meta += "<b>${totalQuestionCount}</b> $practiceString"
        }
        return meta
    }

    /**
     * Each stage is handled only as 1, 2 or 3; any other value for either stage falls through to
     * an empty string. Accuracy stage 1 returns the same message for every speed stage.
     */
    fun getPerformanceMessage(accuracyStage: Int, speedStage: Int): String {
        if (accuracyStage == 3) {
            if (speedStage == 3) {
                return resources.getString(R.string.excellent_you_cleared_this_module)
            } else if (speedStage == 2) {
                return resources.getString(R.string.excellent_you_cleared_this_module_speed_can_be_improved)
            } else if (speedStage == 1) {
                return resources.getString(R.string.nice_try_accuracy_good_speed_slow)
            }
        } else if (accuracyStage == 2) {
            if (speedStage == 3) {
                return resources.getString(R.string.nice_try_accuracy_bad)
            } else if (speedStage == 2) {
                return resources.getString(R.string.nice_try_accuracy_bad_speed_slow)
            } else if (speedStage == 1) {
                return resources.getString(R.string.accuracy_bad_speed_slow)
            }
        } else if (accuracyStage == 1) {
            if (speedStage == 3) {
                return resources.getString(R.string.you_should_learn_concepted)
            } else if (speedStage == 2) {
                return resources.getString(R.string.you_should_learn_concepted)
            } else if (speedStage == 1) {
                return resources.getString(R.string.you_should_learn_concepted)
            }
        }
        return ""
    }


    /**
     * Unlike createVerticalCard, a null lesson is not accepted: it throws
     * UninitializedPropertyAccessException instead of returning null. chapterTitle fills both
     * groupTitle and mainTitle, and examName is set after construction.
     */
    fun createHorizontalCard(lesson: Lesson?, action: String, screen: String, examName: String = ""): HorizontalCard {
        val horizontalCard = lesson?.let {
            HorizontalCard(
                    lessonId = it.id,
                    sectionId = getLessonSectionId(lesson),
                    chapterId = lesson.chapterId,
                    subjectId = lesson.subjectId,
                    groupTitle = lesson.chapterTitle ?: "",
                    title = lesson.properties?.name ?: "",
                    mainTitle = lesson.chapterTitle ?: "",
                    description = getLessonActivityLabel(lesson),
                    imageUrl = lesson.properties?.iconUrl ?: "",
                    progress = getLessonProgress(lesson),
                    action = action,
                    screen = screen,
                    isBookmarked = lesson.isSaved
            ).apply { 
                this.examName = examName
             }
        }
        return horizontalCard ?: throw UninitializedPropertyAccessException("lateinit property horizontalCard has not been initialized")
    }

    val visiblePracticeTopics: ArrayList<Topic>
        get() {
            // Same rule as visibleChapterTopics: fewer than two topics shows no jump list,
            // otherwise the live practiceTopics list is returned.
            return if (practiceTopics.size > 1) practiceTopics else arrayListOf()
        }

    /**
     * Percentage of modules completed, rounded. Examples: 2 of 5 gives 40; 0 of 4 gives 0; a
     * lesson with no modules and none completed counts as 100; a null lesson gives 0.
     */
    fun getLessonProgress(lesson: Lesson?): Int {
        if(lesson == null) return 0
        val questionCount = lesson.modules?.size ?: 0
        val correctQuestions = lesson.completedModulesCount

        return if (correctQuestions > 0) {
            ((correctQuestions.toDouble() / questionCount) * 100).roundToInt()
        } else {
            if(questionCount == correctQuestions) {
                100
            } else 0
        }
    }


    /**
     * One SingleLineCard per visible practice topic, carrying its list position so the screen can
     * jump to that section.
     */
    val practiceSingleLineCards: List<Any>
        get() {
            val list = arrayListOf<Any>()
            visiblePracticeTopics.forEach { topic ->
                list.add(SingleLineCard(topic.id, topic.name, topic.position))
            }
            return list
        }

    /**
     * Awaited immediately like the other loaders; the response is returned without building any
     * items.
     */
    suspend fun getSectionDetails(sectionId: String): BaseResponse<SectionDetailsResponse> =
    withContext(ioDispatcher){
        async {
            galveVanService.getSectionDetails(sectionId)
        }.await()
    }


    /** The icon a practice set's card shows: the set's own icon. */
    fun getPracticeIcon(practice: com.dornerio.tbapp.models.galveVan.response.RecommendedPracticeResponse.Practice): String =
        practice.iconUrl.orEmpty()
}
