/*
 * One process-wide instance over a private preferences file. Each setter writes a single string
 * key in the background with apply, and nothing here reads the values back.
 */
package ecard

import android.content.Context
import android.content.SharedPreferences

/** The e-card coupon a student is redeeming and the products picked for it, kept across screens. */
class EcardPreferences private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("ecard_prefs", Context.MODE_PRIVATE)

    fun setCouponCode(couponCode: String) = prefs.edit().putString("coupon_code", couponCode).apply()

    fun setSelectedProducts(products: String) = prefs.edit().putString("selected_products", products).apply()

    companion object {
        // Volatile, together with the second null check inside synchronized, keeps two threads
        // from building separate instances.
        @Volatile private var instance: EcardPreferences? = null

        fun getInstance(context: Context): EcardPreferences =
            instance ?: synchronized(this) {
                // Keeps the application context, so the instance does not hold on to an activity.
                instance ?: EcardPreferences(context.applicationContext).also { instance = it }
            }
    }
}
