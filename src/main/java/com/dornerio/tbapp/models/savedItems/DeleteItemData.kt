package com.dornerio.tbapp.models.savedItems

import androidx.annotation.Keep

@Keep
class DeleteItemData
