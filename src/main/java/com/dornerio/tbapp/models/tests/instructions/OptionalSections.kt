package com.dornerio.tbapp.models.tests.instructions

import androidx.annotation.Keep

@Keep
class OptionalSections
