package com.dornerio.tbapp.models.utils

import androidx.annotation.Keep

@Keep
class SerializeDeserializeUtil
