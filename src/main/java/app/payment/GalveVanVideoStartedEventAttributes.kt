/*
 * Holds the fields of one video-start record as mutable properties with no behaviour.
 */
package app.payment

class GalveVanVideoStartedEventAttributes {
    var entityID: String? = ""
    var screen: String? = ""
    var clickText: String? = ""
    var label: String? = ""
    var target: String? = ""
    var entityName: String? = ""
    var type: String? = ""

    /**
     * These order fields are non-null and start empty, unlike the nullable fields above.
     */
    var orderId: String = ""
    var productName: String = ""
    var status: String = ""
    var couponCode: String = ""
    var amount: String = ""
    var deliveryDate: String = ""
    var notes: String = ""
}
