package events

/** A click on a page the student reached from search: where it was, when, and what was clicked. */
data class SearchClickEvent(
    val screenName: String,
    val timeStampInEpoch: Long,
    val className: String,
    val superGroup: String,
    val userTime: Long,
    val userTimeOffSetInMinutes: Int,
    val slug: String,
    val clickLabelDataId: String,
    val clickLabelOg: String,
    val clickLabelCustom: String,
    val entityChapterSlug: String,
    val userId: String?,
    val appVersion: String
)
