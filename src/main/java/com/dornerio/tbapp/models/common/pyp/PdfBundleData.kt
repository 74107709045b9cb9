package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class PdfBundleData {
    var absolutePath: String = ""
    var alreadyRated: Any? = null
    var canTestUnlock: Boolean = false
    var deepLink: String = ""
    var fileURI: String = ""
    var isTestAvailable: Boolean = false
    var language: String = ""
    var pdfName: String = ""
    var shouldShowChangeLanguage: Boolean = false
    var targetID: String = ""
    var targetTitle: String = ""
    var testInfo: Any? = null
}
