/*
 * A kept class with no fields or members.
 */
package com.dornerio.tbapp.models.courseVideo.reportVideo

import androidx.annotation.Keep

@Keep
class ReportVideoClickEventBus
