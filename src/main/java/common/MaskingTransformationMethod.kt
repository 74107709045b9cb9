package common

import android.text.method.PasswordTransformationMethod

/** Shows each typed character as a dot (the card's CVV). */
class MaskingTransformationMethod : PasswordTransformationMethod()
