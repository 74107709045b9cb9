/*
 * Holds review text and product identity strings, all non-null and starting empty, as mutable
 * properties.
 */
package app.payment

class MasterclassLessonAttributes {

    var headline: String = ""
    var comment: String = ""
    var reviewerName: String = ""
    var reviewerCity: String = ""

    var productTitle: String = ""
    var productBrand: String = ""
    var productCategory: String = ""
    var productSku: String = ""
}
