package com.dornerio.tbapp.models.masterclassmodule.mcDetails

import androidx.annotation.Keep

@Keep
class SeriesDetailsModel {
    var details: Details = Details()
    var success: Boolean = false

    @Keep
    class Details {
        var masterclassSeries: MasterclassSeries = MasterclassSeries()
    }
}
