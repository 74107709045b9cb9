package intentextensions

import android.content.Intent

/** True when the intent carries an extra under [key], whatever its value. */
fun Intent.hasKey(key: String): Boolean = extras?.containsKey(key) == true
