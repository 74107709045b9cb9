package app.util

import com.dornerio.tbapp.models.payment.PaymentMedium

/** The first few partners of a payment medium show on the checkout; the partner sheet lists the rest. */
object PaymentMediumUtil {
    private const val TOP_OPTIONS = 3

    fun getTopOptionSize(paymentMedium: PaymentMedium): Int = minOf(TOP_OPTIONS, paymentMedium.cardItems.size)
}
