package com.dornerio.tbapp.android.modulelist

import androidx.annotation.Keep

/** The data of a class's sections answer (ModuleListResponse); nothing reads into it yet. */
@Keep
class DataList
