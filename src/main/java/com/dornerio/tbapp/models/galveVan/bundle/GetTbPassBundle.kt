package com.dornerio.tbapp.models.galveVan.bundle

import androidx.annotation.Keep

@Keep
class GetTbPassBundle
