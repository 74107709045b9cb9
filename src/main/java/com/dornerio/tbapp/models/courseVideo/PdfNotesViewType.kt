package com.dornerio.tbapp.models.courseVideo

import androidx.annotation.Keep

/** A PDF note row on the video screen. */
@Keep
class PdfNotesViewType {
    var title: String = ""
    var url: String = ""
    var language: String = ""
}
