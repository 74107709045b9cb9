/*
 * Holds watch-time fields; timeDuration is a nullable string, while elapsedMillis is a Long
 * starting at 0.
 */
package app.payment

class WatchTimeAttributes {
    var productId: String? = ""
    var productName: String? = ""
    var timeDuration: String? = ""

    var sessionId: String = ""
    var userId: String = ""
    var elapsedMillis: Long = 0L
}
