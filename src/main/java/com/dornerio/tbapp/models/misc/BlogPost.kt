package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class BlogPost {
    var _id: String = ""
    var completeContent: Any? = null
    var content: Any? = null
    var date: String = ""
    var categoryId: String = ""
    var id: String = ""
    var searchId: String? = null
    var searchPage: String? = null
    var index: Int = 0
    var saved: Any? = null
    var saved_time: String = ""
    var slug: String = ""
    var status: String = ""
    var title: String = ""
    var ttid: String = ""
    var word_count: Int = 0
}
