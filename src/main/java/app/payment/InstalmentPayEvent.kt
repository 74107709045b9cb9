package app.payment

/** A tap on the pending-instalment banner: which product, from where, how much is due and what was tapped. */
class InstalmentPayEvent(
    val productName: String,
    val productId: String,
    val screen: String,
    val pendingAmount: Double,
    val paymentAlertType: String,
    val action: String,
    val instalmentNumber: String
)
