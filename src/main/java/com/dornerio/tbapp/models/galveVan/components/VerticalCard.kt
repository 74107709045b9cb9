/*
 * Holds a vertical card's ids, texts, image, progress, bookmark state and two untyped values;
 * className, examName and searchTerm are declared in the body, so callers assign them after
 * construction.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class VerticalCard(
    var lessonId: String = "",
    var sectionId: String = "",
    var chapterId: String = "",
    var subjectId: String = "",
    var title: String = "",
    var description: String = "",
    var imageUrl: String = "",
    var progress: Int = 0,
    var groupTitle: String = "",
    var type: String = "",
    var action: Any? = null,
    var screen: String = "",
    var activity: Any? = null,
    var isBookmarked: Boolean = false,
    var _id: String = "",
    var id: String = "",
    var searchId: String = "",
    var status: String = ""
) {
    var className: String = ""
    var examName: String = ""
    var searchTerm: String = ""
}
