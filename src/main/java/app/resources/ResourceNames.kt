/*
 * Formats a resource id as a reference such as @drawable/icon or @android:color/black. When no
 * Resources is given, or when the lookup fails, it falls back to the hex id, e.g. #7f010001.
 */
package app.resources

import android.content.res.Resources

object ResourceNames {
    private fun Int.hexId(): String {
        val id = this
        return "#${Integer.toHexString(id)}"
    }


    @JvmStatic
    fun Resources?.resourceDescriptionOrId(resId: Int): String {
        return try {
            resourceDescription(resId)
        } catch (ex: Resources.NotFoundException) {
            resId.hexId()
        }
    }

    @JvmStatic
    @Throws(Resources.NotFoundException::class)
    fun Resources?.resourceDescription(resId: Int): String {
        if (this == null) return resId.hexId()

        // The top byte of the id is the package, e.g. 0x7f0a0012 gives 0x7f. Package 0x7f is
        // written with no package name and no colon.
        val pkgid = resId.packageId()
        val pkgname = when (pkgid) {
            // application id
            0x7f -> ""

            else -> getResourcePackageName(resId)
        }

        val typename = getResourceTypeName(resId)
        val entryname = getResourceEntryName(resId)

        val sep1 = if (pkgid == 0x7f) "" else ":"
        val sep2 = "/"

        // The capacity is the exact output length, where the 1 counts the leading @.
        val sb = StringBuilder(
            1 +
                    pkgname.length +
                    sep1.length +
                    typename.length +
                    sep2.length +
                    entryname.length
        )
        sb.append("@")
        sb.append(pkgname)
        sb.append(sep1)
        sb.append(typename)
        sb.append(sep2)
        sb.append(entryname)
        return sb.toString()
    }

    /**
     * ushr shifts without sign, so ids with the high bit set still give a package in 0..255.
     */
    private fun Int.packageId() = (this ushr 24) and 0xff
}
