package app.renbetix

/** What the post-payment screens share: the expiry of the user's pass, once the info screen has read it. */
object RenbeTixState {
    private var passExpiryDate = ""

    fun getTbPassExpiryDate(): String = passExpiryDate

    fun setTbPassExpiryDate(expiryDate: String) {
        passExpiryDate = expiryDate
    }
}
