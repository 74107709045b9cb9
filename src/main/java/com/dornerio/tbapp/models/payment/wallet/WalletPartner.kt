/*
 * Immutable record pairing a wallet action with its payment method; shouldLink is false unless
 * passed.
 */
package com.dornerio.tbapp.models.payment.wallet

data class WalletPartner(
    val action: String,
    val paymentMethod: String,
    val sdkPresent: String?,
    val shouldLink: Boolean = false
)
