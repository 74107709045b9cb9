/*
 * Carries an optional id and the name of the previous screen.
 */
package com.dornerio.tbapp.models.bundles

import androidx.annotation.Keep

@Keep
class StudySyriTorBundle(val id: String?, val prevScreen: String) {
    companion object {
        const val SCREEN_STUDY_LESSON = "study_lesson"
    }
}
