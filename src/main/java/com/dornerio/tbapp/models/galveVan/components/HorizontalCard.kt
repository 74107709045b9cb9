/*
 * Holds one horizontal card's ids, texts, image, progress and bookmark state; examName sits
 * outside the constructor, so it is set after building and is not a constructor argument.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class HorizontalCard(
    var lessonId: String = "",
    var sectionId: String = "",
    var chapterId: String = "",
    var subjectId: String = "",
    var groupTitle: String = "",
    var title: String = "",
    var mainTitle: String = "",
    var description: String = "",
    var imageUrl: String = "",
    var progress: Int = 0,
    var action: Any? = null,
    var screen: String = "",
    var isBookmarked: Boolean = false
) {
    var examName: String = ""
}
