package com.dornerio.tbapp.android.modulelist

import androidx.annotation.Keep

/** The data of a class's sections answer (ModuleListResponse); it holds no fields. */
@Keep
class DataList
