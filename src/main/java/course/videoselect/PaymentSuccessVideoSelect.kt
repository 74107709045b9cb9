/*
 * Immutable data class carrying a single success flag.
 */
package course.videoselect

data class PaymentSuccessVideoSelect(
    val isSuccessful: Boolean
)
