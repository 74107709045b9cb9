/*
 * Wraps one optional childInfo ChildPage, null unless the constructor or a setter supplies it.
 */
package com.dornerio.tbapp.models.examPages.childInfo

import androidx.annotation.Keep

@Keep
class ImportantLinksResponse(var data: ChildPage? = null)
