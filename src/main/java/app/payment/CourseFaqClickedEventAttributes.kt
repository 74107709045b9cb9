package app.payment

/**
 * Quantity is the only numeric field and starts at 0. The rest start empty.
 */
class CourseFaqClickedEventAttributes {

    var name: String = ""
    var code: String = ""
    var quantity: Int = 0
    var category: String = ""
    var description: String = ""

    var imageUrl: String = ""
}
