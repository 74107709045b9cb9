/*
 * Holds the details of one course click as mutable properties with no behaviour of its own.
 * Callers set the fields one by one and read them back. Every string starts empty and every count
 * starts at 0.
 */
package app.payment

class CourseClickEventBuilder {
    var screen: String? = ""
    var productID: String? = ""
    var productName: String? = ""
    var position: Int = 0
    var productType: String? = ""
    var category: String? = ""
    var clickText: String? = ""
    var entityID: String? = ""
    var entityName: String? = ""
    var productCost: String? = ""
    var productValue: String? = ""

    var teacherName: String? = ""
    var batchName: String? = ""
    var subjectName: String? = ""
    var topicName: String? = ""

    /**
     * Unlike position and attempts, these counts are Int?, so null can be stored even though each
     * starts at 0.
     */
    var maxSeats: Int? = 0
    var currency: String? = ""
    var rating: Int? = 0
    var startTime: String? = ""
    var endTime: String? = ""
    var timezone: String? = ""

    var attempts: Int = 0

    companion object
    var productId: String? = ""
    var courseType: String? = ""
    var action: String? = ""
    var screenName: String? = ""
}
