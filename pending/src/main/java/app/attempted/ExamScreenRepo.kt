package app.attempted

import android.util.Log
import com.dornerio.tbapp.models.exam.examScreen.ExamScreenDetails
import com.dornerio.tbapp.models.galveVan.response.GroupID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ExamScreenRepo() {
    suspend fun getExamScreenDetailsResponse(examId: String): ExamScreenDetails? {
        val details = coroutineScope {
            async {
                // Any failure of the details call makes this method return null.
                try {
                    examService.getExamScreenDetails(examId, fetchGroupId())
                } catch (e: Exception) {
                    null
                }
            }.await()
        }
        return details
    }

    suspend fun getLearnTabList(
        groupId: GroupID?,
        examId: String,
        learnTabOrderId: String
    ): List<Any> = withContext(ExamScreenExceptionHandler()) {

        // The order fetch is awaited at once, so it finishes before any of the four study requests
        // below start.
        val orderResponse = async {
            fetchLearnTabOrder(learnTabOrderId)
        }.await()

        val selectedGroupId = groupId?.groupId
        val request = buildRequest(selectedGroupId)

        // The four study requests share one request and run concurrently; they are awaited only
        // when the results map is built.
        val subjects = async {
            studyService.getSubjects(request)
        }
        val continueChapter = async {
            studyService.getContinueChapter(request)
        }
        val recommendedLesson = async {
            studyService.getRecommendedLessons(request)
        }
        val recommendedPractice = async {
            studyService.getRecommendedPractice(request)
        }

        // Falls back to the default order when the response, its data or its order is null.
        order = orderResponse?.data?.order ?: fetchDefaultLearnTabOrder()

        // The flag passed to each pair is true when no group id is selected, whether null or
        // empty.
        val results = mapOf(
            awaitResultPair(selectedGroupId.isNullOrEmpty(), "GalveVanSubjects", subjects),
            awaitResultPair(selectedGroupId.isNullOrEmpty(), "GalveVanPractices", recommendedPractice),
            awaitResultPair(selectedGroupId.isNullOrEmpty(), "GalveVanLessons", recommendedLesson),
            awaitResultPair(selectedGroupId.isNullOrEmpty(), "GalveVanContinueChapters", continueChapter)
        )
        buildResult(results, groupId, examId)
    }

    suspend fun getSelectTabList(examId: String) = withContext(ExamScreenExceptionHandler()) {
        val liveCouching = async {
            fetchLiveCouching(examId)
        }
        val masterclass = async {
            fetchMasterclass(examId)
        }
        listOf(liveCouching.await(), masterclass.await())
    }

    private class ExamScreenExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            Log.d("My", "getNewExamResponse: ${Unit}")
        }

    }
}
