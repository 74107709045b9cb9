/*
 * ViewModel factory that builds one PaymentRepository and one PaymentAnalyticsTracker per factory.
 * It hands both to each BasePaymentViewModel it creates, whatever class is requested.
 */
package com.dornerio.tbapp.payment

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PaymentViewModelFactory(context: Context) : ViewModelProvider.NewInstanceFactory() {

    private val repository: PaymentRepository = PaymentRepository(context.resources)
    private val analyticsTracker = PaymentAnalyticsTracker(context)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BasePaymentViewModel(repository, analyticsTracker) as T
    }

}
