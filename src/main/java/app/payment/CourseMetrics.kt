/*
 * Holds one course's counts, texts and tags as mutable properties with no behaviour.
 */
package app.payment

class CourseMetrics {

    var lessonCount: Int = 0
    var durationMinutes: Int = 0
    var sortOrder: Int = 0
    var title: String = ""
    var subtitle: String = ""

    var authorName: String = ""
    var publisherName: String = ""
    var coverUrl: String = ""
    var language: String = ""
    var category: String = ""
    var slug: String = ""
    /**
     * The element type is Any, so entries of any kind can be added; each instance starts with its
     * own empty list.
     */
    var tags: ArrayList<Any> = ArrayList()
}
