package com.dornerio.tbapp.models.masterclassmodule.enroll

import androidx.annotation.Keep

@Keep
class EnrolledModel
