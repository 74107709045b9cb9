package app.common

import android.text.TextUtils
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * A collection of boilerplated methods that serve as an Utility which cannot be overridden, extended, or inherited.
 */
class HelperHolder {
    companion object Helpers {
        /**
         * This method extracts the last 10 digits from the full mobile number.
         * An empty string is returned if the number is empty or shorter than 10 characters.
         */
        fun extractLastTenDigits(fullMobile: String): String {

            // An empty number returns early, so substring below never runs on it.
            if (TextUtils.isEmpty(fullMobile))
                return ""

            return try {
                val lastTenDigits: String

                val fullMobileLength = fullMobile.length

                // Numbers shorter than 10 characters make the start index negative; substring then
                // throws, and the catch returns "". Example: "001234567890" (12 chars) gives
                // substring(2, 12) = "1234567890".
                lastTenDigits = fullMobile.substring(fullMobileLength - 10, fullMobileLength)

                lastTenDigits

            } catch (exception: Exception) {
                ""
            }
        }

        /**
         * This method rounds a double value to one decimal place using the given rounding mode.
         * 0.0 is returned if the formatted value cannot be parsed back.
         */
        fun roundToOneDecimal(number  : Double,
                              roundingMode: RoundingMode = RoundingMode.CEILING) : Double? {
            return try {
                // "#.#" keeps at most one decimal and drops a trailing zero. With CEILING, 2.31
                // formats as "2.4" and parses back to 2.4. Never returns null despite the nullable
                // type.
                val decimalFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT))
                decimalFormat.roundingMode = roundingMode
                decimalFormat.format(number).toDouble()
            } catch (e : Exception) {
                0.0
            }
        }


    }

}
