package com.dornerio.tbapp.models.norraRio.api.savedItems

import androidx.annotation.Keep

@Keep
class SavedEntityListData
