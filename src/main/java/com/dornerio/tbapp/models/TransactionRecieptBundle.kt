/*
 * Carries one required, non-null transaction id as a single object.
 */
package com.dornerio.tbapp.models

import androidx.annotation.Keep

@Keep
class TransactionRecieptBundle(val transId: String)
