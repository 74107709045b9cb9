/*
 * A flat card model with many optional fields, filled through named arguments. Its init block
 * copies values from alternate names into the names the card holders read, but only where the
 * target still holds its default (empty, zero or null). Order matters: quesCount and
 * completedQuestionsCount are filled before totalProgress and progress copy them. So a card built
 * with only questionCount = 40 and correctQuestions = 12 ends with totalProgress 40 and progress
 * 12. Changing a source field after construction does not reach the copied fields.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class LanneVexCard(
    var id: String = "",
    var sectionSlug: String = "",
    var sectionName: String = "",
    var chapterTitle: String = "",
    var chapterSubtitle: String = "",
    var practiceIcon: String = "",
    var accuracy: String = "",
    var speed: Float = 0f,
    var totalQuestion: Int = 0,
    var solvedQuestions: Int = 0,
    var accuracyStage: Int = 0,
    var speedStage: Int = 0,
    var studentImages: List<String>? = null,
    var sectionIcon: String = "",
    var isCompleted: Boolean = false,
    var subjectName: String = "",
    var showCompleted: Boolean = false,
    var btnText: String = "",
    var sectionId: String = "",
    var chapterId: String = "",
    var question: String? = null,
    var chapterTitleStage: String? = null,
    var quesCount: Int = 0,
    var completedQuestionsCount: Int = 0,
    var iconUrl: String = "",
    var completedStudentCount: Int = 0,
    var source: String = "",
    var title: String = "",
    var packageTitle: String = "",
    var questionsWithCompleted: String? = null,
    var correctNess: String = "",
    var speedNess: Float = 0f,
    var questionCount: Int = 0,
    var correctQuestions: Int = 0,
    var imageUrl: String = "",
    var description: String = "",
    var sectionTitle: String = "",
    var chapterCode: String = "",
    var chapterName: String = "",
    var questionText: String = "",
    var pendingQuestions: String = "",
    var lastPlayed: Double = 0.0,
    var solvedQuestion: Int = 0,
    var averageAccuracyStage: String? = null,
    var avgSpeedStage: String? = null,
    var subLocation: String = "",
    var studentCount: String = "",
    var slug: String = "",
    var subject: String? = null,
    var solved: String = "",
    var type: String = "",
    var _id: String = "",
    var category: String? = null,
    var examName: String = "",
    var groupName: String = "",
    var isFromExamScreen: Boolean = false,
    var progress: Int = 0,
    var searchId: String = "",
    var searchTerm: String = "",
    var status: String = "",
    var studentProfileImage: List<String>? = null,
    var subTitle: String = "",
    var topicIndex: Int = 0,
    var totalProgress: Int = 0
) {
    // The repositories fill a practice card under different names (correctNess, speedNess, imageUrl,
    // questionCount, correctQuestions, studentImages, the question label); the card holders read
    // accuracy, speed, iconUrl, progress of totalProgress, studentProfileImage and subTitle.
    init {
        if (accuracy.isEmpty()) accuracy = correctNess
        // A speed of exactly 0 counts as unset, so speedNess then replaces it.
        if (speed == 0f) speed = speedNess
        if (iconUrl.isEmpty()) iconUrl = imageUrl
        if (quesCount == 0) quesCount = questionCount
        if (completedQuestionsCount == 0) completedQuestionsCount = correctQuestions
        if (studentProfileImage == null) studentProfileImage = studentImages
        // Must come after the quesCount line: with quesCount 0 and questionCount 40, quesCount
        // becomes 40 first, then totalProgress becomes 40.
        if (totalProgress == 0) totalProgress = quesCount
        // Likewise reads completedQuestionsCount after it has taken correctQuestions, for example
        // 12.
        if (progress == 0) progress = completedQuestionsCount
        // Takes the first non-null of the three labels; solved is never null, so subTitle is never
        // null, though it may be empty.
        if (subTitle.isEmpty()) subTitle = questionsWithCompleted ?: question ?: solved
    }
}
