package app.payment

/** The card a student typed on the checkout, as its details lookup named it (never its number). */
class PaymentCardDetails(
    var type: String? = null,
    var bank: String? = null,
    var brand: String? = null
) {
    var ppCardType: String?
        get() = type
        set(value) { type = value }

    var ppCardBank: String?
        get() = bank
        set(value) { bank = value }
}
