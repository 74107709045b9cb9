/*
 * Pairs a text label with a list of untyped, nullable items.
 */
package app.payment

import java.util.ArrayList

class ItemListHolder {
    var label = ""
    var items: List<Any?> = ArrayList<Any>()
}
