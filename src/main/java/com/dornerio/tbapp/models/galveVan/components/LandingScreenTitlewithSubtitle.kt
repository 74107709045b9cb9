package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class LandingScreenTitlewithSubtitle
