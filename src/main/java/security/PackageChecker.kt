package security

import android.content.pm.PackageManager
import com.dornerio.tbapp.payment.PaymentModule

/**
 * While a payment screen is open (between start and stop) checks that the paying package is the
 * installed one. A package's result is kept until clearCache.
 */
class PackageChecker private constructor() {

    private val started = HashSet<String>()
    private val verified = HashMap<String, Boolean>()

    fun start(packageManager: PackageManager, packageName: String) {
        started.add(packageName)
    }

    /** False outside a start/stop pair or for a package the package manager does not know. */
    fun verify(packageManager: PackageManager, packageName: String): Boolean =
        packageName in started &&
            verified.getOrPut(packageName) { PaymentModule.checkPackage(packageManager, packageName) }

    fun stop(packageManager: PackageManager, packageName: String) {
        started.remove(packageName)
    }

    fun clearCache(packageManager: PackageManager, packageName: String) {
        verified.remove(packageName)
    }

    companion object {
        val instance by lazy { PackageChecker() }
    }
}
