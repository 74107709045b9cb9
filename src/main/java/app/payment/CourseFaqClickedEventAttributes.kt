/*
 * Holds the fields of one FAQ click as mutable properties with no behaviour.
 */
package app.payment

class CourseFaqClickedEventAttributes {
    var productID: String? = ""
    var productName: String? = ""
    var position: Int = 0
    var productType: String? = ""
    var screen: String? = ""
    var target: String? = ""

    /**
     * Unlike the fields above, these are non-null, so assigning null to them does not compile.
     */
    var name: String = ""
    var code: String = ""
    var quantity: Int = 0
    var category: String = ""
    var description: String = ""

    var imageUrl: String = ""
    var courseId: String? = ""
    var courseName: String? = ""
    var courseType: String? = ""
}
