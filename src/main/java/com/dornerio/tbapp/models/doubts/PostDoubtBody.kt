/*
 * The request body for posting a doubt: the target entity, subject, product, the doubt's details
 * and the selected tags, with every field optional.
 */
package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class PostDoubtBody(
    var entityId: String? = null,
    var subjectId: String? = null,
    var entityType: String? = null,
    var details: PostDoubtDetails? = null,
    var doubt: PostDoubtDoubt? = null,
    var tags: Any? = null,
    var productId: String? = null,
    var selectedDoubtTagList: ArrayList<SelectedDoubtTag>? = null
)
