package com.dornerio.tbapp.payment

/**
 * What the payment-success dialog shows: a transaction line, the button's text and an info line;
 * each is left out of the dialog while null.
 */
class PaymentEmpty {
    var transactionMessage: String? = null
    var buttonText: String? = null
    var infoText: String? = null
}
