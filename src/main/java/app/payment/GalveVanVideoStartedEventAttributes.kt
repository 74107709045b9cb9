package app.payment

/**
 * Every order field is a string, amount included, and each starts empty.
 */
class GalveVanVideoStartedEventAttributes {

    var orderId: String = ""
    var productName: String = ""
    var status: String = ""
    var couponCode: String = ""
    var amount: String = ""
    var deliveryDate: String = ""
    var notes: String = ""
}
