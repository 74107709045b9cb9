package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep

@Keep
class Target
