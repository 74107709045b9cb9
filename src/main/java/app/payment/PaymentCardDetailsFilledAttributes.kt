/*
 * Holds immutable card type, bank and brand values, each defaulting to empty.
 */
package app.payment

data class PaymentCardDetailsFilledAttributes(
        val ppCardType : String ="",
        val ppCardBank : String ="",
        val ppCardBrand : String = ""
)
