/*
 * A kept class with no fields or members.
 */
package com.dornerio.tbapp.models.courseVideo.notes.models

import androidx.annotation.Keep

@Keep
class DownloadNotesEvent
