/*
 * Makes the same lessons request as masterclassLessonsFetch, using the repository's exam id with
 * types "live,upcoming".
 */
package testpromotion

import com.dornerio.tbapp.models.masterclassmodule.mcLessons.LessonsModel

suspend fun scholarshipMasterclassLessonsFetch(
    promotionRepository: PromotionRepository
): LessonsModel = promotionRepository.lessonsApiClient().getAllLessonsByTargetId(
    targetId = promotionRepository.examId(),
    lessonType = "live,upcoming"
)
