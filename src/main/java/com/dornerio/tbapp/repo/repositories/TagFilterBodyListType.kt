/*
 * Captures the generic type List<TagFilterBody> in a Gson TypeToken so that Gson can deserialize
 * into that list type.
 */
package com.dornerio.tbapp.repo.repositories

import com.google.gson.reflect.TypeToken
import com.dornerio.tbapp.models.dnd.tag.TagFilterBody

class TagFilterBodyListType : TypeToken<List<TagFilterBody>>()
