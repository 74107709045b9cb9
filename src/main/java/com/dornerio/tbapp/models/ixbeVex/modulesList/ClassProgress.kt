package com.dornerio.tbapp.models.ixbeVex.modulesList

import androidx.annotation.Keep

@Keep
class ClassProgress
