/*
 * Mutable holder of one PDF's path or Uri, its name and language, its target, and its test, with
 * flags for rating, language switching and unlocking.
 */
package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class PdfBundleData {
    var absolutePath: String = ""
    var alreadyRated: Boolean = false
    var canTestUnlock: Boolean = false
    var deepLink: String = ""
    /**
     * The only nullable field; the others default to empty, false or a fresh Test.
     */
    var fileURI: android.net.Uri? = null
    var isTestAvailable: Boolean = false
    var language: String = ""
    var pdfName: String = ""
    var shouldShowChangeLanguage: Boolean = false
    var targetID: String = ""
    var targetTitle: String = ""
    var testInfo: com.dornerio.tbapp.models.misc.Test = com.dornerio.tbapp.models.misc.Test()
}
