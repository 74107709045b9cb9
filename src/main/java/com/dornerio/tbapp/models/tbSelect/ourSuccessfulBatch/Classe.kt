/*
 * A type with no members, which @Keep holds through code shrinking.
 */
package com.dornerio.tbapp.models.tbSelect.ourSuccessfulBatch

import androidx.annotation.Keep

@Keep
class Classe
