/*
 * Holds six contact and address strings, each non-null and starting empty.
 */
package app.payment

class CourseDetailsAttributes {

    var city: String = ""
    var name: String = ""
    var email: String = ""
    var phone: String = ""
    var address: String = ""
    var pincode: String = ""
}
