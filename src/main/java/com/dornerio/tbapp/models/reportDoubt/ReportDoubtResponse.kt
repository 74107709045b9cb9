/*
 * Declares an empty response class with no properties to read.
 */
package com.dornerio.tbapp.models.reportDoubt

import androidx.annotation.Keep

@Keep
class ReportDoubtResponse
