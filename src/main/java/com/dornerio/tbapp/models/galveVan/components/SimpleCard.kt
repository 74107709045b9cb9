package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class SimpleCard(
    var id: String = "",
    var localId: String = "",
    var chapterId: String = "",
    var chapterName: String = "",
    var desc: String = "",
    var type: String = "",
    var index: Int = 0,
    var serialNumber: Int = 0,
    var title: String = chapterName,
    var subtitle: String = "",
    var buttonTitle: String = "",
    var subLocation: String = "",
    var eventName: String = "",
    var subId: String = "",
    var resId: String = "",
    var subTitle: String = desc,
    var targetActivity: String = "",
    var _id: String = "",
    var examName: String = "",
    var groupTitle: String = "",
    var onScreen: String = "",
    var screen: String = "",
    var status: String = "",
    // A chapter card built with its subject's subId (or, as the continue and search cards are, localId) opens that subject's chapter;
    // a card built with chapterName and desc shows them as its title and subtitle.
    var subjectId: String = subId.ifEmpty { localId },
    var searchId: String = "",
    var searchTerm: String = "",
    var category: String = ""
)
