package com.dornerio.tbapp.models.tests.analysis2.analysis

import androidx.annotation.Keep

@Keep
class GetTestAnalysisData
