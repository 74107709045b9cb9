/*
 * Holds four non-null shipment tracking strings, each starting empty.
 */
package app.payment

class ShipmentInfo {

    var carrier: String = ""
    var trackingId: String = ""
    var status: String = ""
    var eta: String = ""
}
