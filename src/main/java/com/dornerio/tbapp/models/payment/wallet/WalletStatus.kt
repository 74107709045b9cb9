/*
 * Immutable wallet state; as a data class, equality compares all five fields, and linked and
 * currentBalance default to false and zero.
 */
package com.dornerio.tbapp.models.payment.wallet

data class WalletStatus(
    val wallet: String,
    val token: String,
    val linked: Boolean = false,
    val currentBalance: Int = 0,
    val id: String
)
