/*
 * Holds an untyped module list, so each element needs a type check before use.
 */
package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep

@Keep
class PurchasedTodayLiveClasses(
    var moduleList: ArrayList<Any> = ArrayList()
)
