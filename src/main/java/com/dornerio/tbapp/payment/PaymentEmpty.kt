package com.dornerio.tbapp.payment

/**
 * Has no members, so instances carry no state.
 */
class PaymentEmpty {}
