/*
 * Pairs a key with subject tags and items; the one-argument constructor starts items empty, the
 * secondary one takes them as given.
 */
package app.doubt

class SubjectFilter2(var key: String) {

    var subjectTags: String = ""
    var items: ArrayList<Any>? = ArrayList()

    constructor(key: String, subjectTags: String = "", items: ArrayList<Any>? = null) : this(key) {
        this.subjectTags = subjectTags
        this.key = key
        this.items = items
    }

    companion object {

    }

}
