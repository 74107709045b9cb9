package com.dornerio.tbapp.models.tests.unenrolledTargets

import androidx.annotation.Keep

@Keep
class TargetResponseData
