/*
 * Fetches lessons for the repository's exam id, asking for the combined type string
 * "live,upcoming" in one call.
 */
package testpromotion

import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel

suspend fun masterclassLessonsFetch(
    promotionRepository: PromotionRepository
): LessonsModel = promotionRepository.lessonsApiClient().getAllLessonsByTargetId(
    targetId = promotionRepository.examId(),
    lessonType = "live,upcoming"
)
