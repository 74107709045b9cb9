/*
 * Builds the display lists for a subject screen's lessons and practice tabs from several parallel
 * API calls. Each list is a `List<Any>` that mixes `LandingScreenTitle` headings, cards and
 * summary objects in display order. The public suspend functions switch to `ioDispatcher`, start
 * their requests concurrently with `async`, and then hand the awaited responses to private
 * builders. Those builders append sections to one mutable list. The chapter, recommended and
 * continue fetches turn any exception into null, so a failed call drops its section instead of
 * failing the tab.
 */
package app.subject2

import android.content.res.Resources
import app.network.api.GalveVanApi
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.HorizontalCard
import com.dornerio.tbapp.models.galveVan.components.HorizontalParent
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.request.ChapterRequest
import com.dornerio.tbapp.models.galveVan.response.BaseResponse
import com.dornerio.tbapp.models.galveVan.response.ContinueChapterResponse
import com.dornerio.tbapp.models.galveVan.response.PracticeSummary
import com.dornerio.tbapp.models.galveVan.response.RecentLanneVexResponse
import com.dornerio.tbapp.models.galveVan.response.RecommendedLessonsResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.resource_module.R
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class SubjectRepository(val resources: Resources): BaseRepository() {
    /**
     * Created from the `retrofit` instance inherited from `BaseRepository`; every network call in
     * this class goes through it.
     */
    private val galveVanService = retrofit.create(GalveVanApi::class.java)
    /**
     * The `ChapterRepository` instance is used here only for its helpers that build labels and
     * horizontal cards.
     */
    private val cardMapper = ChapterRepository(resources)
    /**
     * The request is not wrapped in try/catch, so a network exception propagates to the caller
     * rather than becoming null.
     */
    suspend fun getSubject(subjectId: String) = withContext(ioDispatcher) {
        async { galveVanService.getSubjectDetails(subjectId) }.await()
    }

    suspend fun getSubjectPageLessonsTabData(
        request: ChapterRequest,
        examName: String
    ): List<Any> = withContext(ioDispatcher) {
        // All three requests start before any of them is awaited, so they run concurrently. Each
        // helper returns null on failure, so one failed call only removes its own section.
        val continueChapters = async { getContinueChapters(request) }
        val recommended = async { getRecommendedLessons(request) }
        val allChapters = async { getAllChapters(request) }

        // Sections are built in a fixed order: continue, then recommended, then all chapters.
        buildSubjectTabItems(continueChapters.await(), recommended.await(), allChapters.await(), examName)
    }

    suspend fun getPracticeData(request: ChapterRequest): List<Any> = withContext(ioDispatcher) {
        // The summary and recent calls are not guarded the way `getAllChapters` is. An exception
        // from either fails the surrounding `withContext`, so the whole practice tab fails, while
        // a chapters failure just yields null.
        val summary = async { galveVanService.getPracticeSummary(request.subjectId) }
        val recent = async { galveVanService.getRecentPractice(request.subjectId) }
        val chapters = async { getAllChapters(request) }

        buildPracticeItems(summary.await(), recent.await(), chapters.await())
    }

    private fun buildSubjectTabItems(
        continueChapters: BaseResponse<ContinueChapterResponse>?,
        recommended: BaseResponse<RecommendedLessonsResponse>?,
        allChapters: BaseResponse<ContinueChapterResponse>?,
        examName: String
    ): List<Any> {
        val items = mutableListOf<Any>()

        // Elvis binds tighter than `>`, so this reads as `(size ?: 0) > 0`. Null data or null
        // chapters give 0 and false, and three chapters give true.
        val hasContinueChapters = continueChapters?.data?.chapters
            ?.let { it.size} ?: 0 > 0
        if (hasContinueChapters) {
            addContinueSection(continueChapters, items, examName)
        }
        addRecommendedSection(recommended, items, examName)
        addAllChaptersSection(allChapters, items, examName)

        return items
    }

    private fun buildPracticeItems(
        summary: BaseResponse<PracticeSummary>,
        recent: BaseResponse<RecentLanneVexResponse>,
        allChapters: BaseResponse<ContinueChapterResponse>?
    ): List<Any> {
        val items = mutableListOf<Any>()

        // The summary object itself becomes a list item, and only when at least one attempt
        // exists. With `totalAttempts` of 0 the summary is hidden.
        summary.data?.let { summaryData ->
            if (summaryData.summary.totalAttempts > 0) {
                items.add(summaryData)
            }
        }

        recent.data?.practice?.let { practice ->
            val sectionPracticeCard = LanneVexCard(
                id = practice.id,
                sectionId = practice.sectionId ?: "",
                sectionTitle = practice.sectionTitle ?: "",
                title = practice.title ?: "",
                subject = practice.chapterTitle,
                solved = cardMapper.getPracticeQuestionLabel(practice),
                speed = practice.speed,
                accuracy = practice.accuracy.toString(),
                quesCount = practice.quesCount,
                completedQuestionsCount = practice.completedQuestionsCount,
                accuracyStage = practice.accuracyStage,
                speedStage = practice.speedStage,
                studentImages = practice.studentImages,
                iconUrl = practice.iconUrl.toString(),
                type = practice.type,
                completedStudentCount = practice.completedStudentCount ?: 0,
            )

            // Only the types "continue" and "next" get a heading above the card. Any other type
            // adds the card with no heading.
            if(practice.type == "continue"){
                items.add(LandingScreenTitle(resources.getString(R.string.continue_text)))
            }else if(practice.type == "next"){
                items.add(LandingScreenTitle(resources.getString(R.string.next_chapter)))
            }
            items.add(sectionPracticeCard)
        }

        // Unlike `addAllChaptersSection`, this heading is always added, even when the chapters
        // response is null or empty.
        items.add(LandingScreenTitle(resources.getString(R.string.all_chapters_title)))
        allChapters?.data?.chapters?.forEach { chapter ->
            val cardData = SimpleCard(
                id = chapter.id,
                subId = chapter.subId,
                resId = chapter.id,
                title = chapter.properties?.title ?: "",
                subTitle = cardMapper.getLanneVexLabel(chapter),
                targetActivity = "practice"
            )
            // chapters without questions are left out
            if(!(chapter.meta?.questionCount == 0)) {
                // A null `meta` or null `questionCount` compares unequal to 0, so those chapters
                // are kept.
                items.add(cardData)
            }
        }

        return items
    }

    private suspend fun getContinueChapters(request: ChapterRequest): BaseResponse<ContinueChapterResponse>? {
        // Any exception is swallowed and returned as null, which `buildSubjectTabItems` treats as
        // an absent continue section.
        return try {
            galveVanService.getRecentUserChapters(request.subjectId)
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun getRecommendedLessons(request: ChapterRequest): BaseResponse<RecommendedLessonsResponse>? {
        // Failure becomes null, and `addRecommendedSection` then adds nothing.
        return try {
            galveVanService.getRecommendedLessons(request.subjectId)
        } catch (e: Exception) {
            null
        }
    }

    private suspend fun getAllChapters(request: ChapterRequest): BaseResponse<ContinueChapterResponse>? {
        // Passes the request's filter and paging values straight through. Failure becomes null,
        // which removes the all-chapters section on the lessons tab.
        return try {
            galveVanService.getSubjectChapters(request.subjectId, request.isStudentFilter, request.skip, request.limit)
        } catch (e: Exception) {
            null
        }
    }

    private fun addContinueSection(
        continueChapters: BaseResponse<ContinueChapterResponse>?,
        items: MutableList<Any>,
        examName: String,
    ) {
        // The caller checks for a non-empty chapter list before calling this, so the heading is
        // never added alone here.
        continueChapters?.data?.let { data ->
            items.add(LandingScreenTitle(resources.getString(R.string.continue_text)))

            data.chapters?.forEach { chapter ->
                val cardData = SimpleCard(
                    id = chapter.id,
                    title = chapter.properties?.title ?: "",
                    subId = chapter.subId,
                    subTitle = cardMapper.getChapterLessonLabel(chapter),
                    resId = chapter.id,
                    type = "continue",
                )
                // These fields are set after construction rather than through the constructor, and
                // they tag each card with its source screen and exam.
                cardData.onScreen = "screen_subject"
                cardData.examName = examName
                items.add(cardData)
            }
        }
    }

    private fun addRecommendedSection(
        recommended: BaseResponse<RecommendedLessonsResponse>?,
        items: MutableList<Any>,
        examName: String
    ) {
        // The heading and row are added only when at least one lesson exists. If
        // `createHorizontalCard` returns null for every lesson, the heading and an empty row are
        // still added.
        recommended?.data?.let { data ->
            if (data.lessons != null && data.lessons!!.size > 0) {
                items.add(LandingScreenTitle(resources.getString(R.string.recommended_lessons_title)))

                val horizontalLessons = HorizontalParent()
                val lessonCards = ArrayList<HorizontalCard>()
                data.lessons?.forEach { lesson ->
                    val card = cardMapper.createHorizontalCard(
                        lesson = lesson,
                        action = "recommendedLessons",
                        screen = "screen_subject",
                        examName = examName,
                    )
                    if (card != null) {
                        lessonCards.add(card)
                    }
                }
                // All lesson cards go into a single `HorizontalParent`, so the whole row is one
                // entry in the outer list.
                horizontalLessons.lessonProperties = lessonCards

                items.add(horizontalLessons)
            }
        }
    }

    private fun addAllChaptersSection(
        allChapters: BaseResponse<ContinueChapterResponse>?,
        items: MutableList<Any>,
        examName: String
    ) {
        // The heading is added only when the chapter list is non-empty. Null data or zero chapters
        // leave this section out entirely.
        allChapters?.data?.let { data ->
            if (data.chapters?.size ?: 0 > 0) {
                items.add(LandingScreenTitle(resources.getString(R.string.all_chapters_title)))

                data.chapters?.forEach { chapter ->
                    val cardData = SimpleCard(
                        id = chapter.id,
                        title = chapter.properties?.title ?: "",
                        subId = chapter.subId,
                        subTitle = cardMapper.getChapterLessonLabel(chapter),
                        resId = chapter.id,
                    )
                    cardData.examName = examName
                    // chapters without lessons are left out
                    if(!(chapter.meta?.lessonCount == 0)) {
                        // As with `questionCount`, a null `meta` or null `lessonCount` is not
                        // equal to 0, so the chapter is still shown.
                        items.add(cardData)
                    }
                }
            }
        }
    }
}
