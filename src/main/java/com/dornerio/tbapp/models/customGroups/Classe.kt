package com.dornerio.tbapp.models.customGroups

import androidx.annotation.Keep

@Keep
class Classe {
    var course: Any? = null
}
