/*
 * Answer of an ASM status check: a success flag and a Data holding one flag.
 */
package com.dornerio.tbapp.models.tests.asm.asmStatus

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetASMStatusResponse(var success: Boolean = false, var data: Data = Data()) {
    /**
     * JSON key isASM maps to isAsm, which defaults to false.
     */
    @Keep
    data class Data(@SerializedName("isASM") var isAsm: Boolean = false)
}
