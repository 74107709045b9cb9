package com.dornerio.tbapp.models.vault.savedNotes

import androidx.annotation.Keep

@Keep
class SavedNotesDataForUserLibrary
