/*
 * A type with no members, held through shrinking by @Keep.
 */
package com.dornerio.tbapp.models.tbSelect.response

import androidx.annotation.Keep

@Keep
class MyClassesData
