package com.dornerio.tbapp.models.masterclassmodule

import androidx.annotation.Keep
import kotlin.reflect.KClass

/**
 * A free-form row of a course dashboard, drawn as the kind of view [view] names (a text, a
 * button, a card or an image) with [text] and [imageUrl]; tapping it opens the entity [entityId].
 */
@Keep
class StyleableViewModel(
    private val view: KClass<*> = Any::class,
    var text: String = "",
    var imageUrl: String = "",
    var entityId: String = ""
) {
    var reviews: Any? = null

    fun getView(): KClass<*> = view
}
