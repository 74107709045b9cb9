/*
 * Carries one mobile number string, which is empty by default.
 */
package com.dornerio.tbapp.models.velviRa

import androidx.annotation.Keep

@Keep
class RequestACallAlreadyRegisterd(var mobileNo: String = "")
