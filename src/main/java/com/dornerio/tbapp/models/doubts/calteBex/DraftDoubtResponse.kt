package com.dornerio.tbapp.models.doubts.calteBex

import androidx.annotation.Keep

@Keep
class DraftDoubtResponse
