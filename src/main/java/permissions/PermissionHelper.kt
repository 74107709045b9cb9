/*
 * Passes permission checks to the permissions dispatcher's PermissionUtils: whether the context
 * holds the permissions, whether all results are granted, and whether to show a rationale.
 */
package permissions

import android.content.Context
import androidx.fragment.app.Fragment
import permissions.dispatcher.PermissionUtils

object PermissionHelper {

    fun hasPermissions(context: Context, vararg permissions: String): Boolean =
        PermissionUtils.hasSelfPermissions(context, *permissions)

    fun allGranted(vararg grantResults: Int): Boolean = PermissionUtils.verifyPermissions(*grantResults)

    fun shouldShowRationale(fragment: Fragment, vararg permissions: String): Boolean =
        PermissionUtils.shouldShowRequestPermissionRationale(fragment, *permissions)
}
