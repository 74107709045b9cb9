package com.dornerio.tbapp.models.tests.asm.asmStatus

import androidx.annotation.Keep

@Keep
class GetASMStatusResponse
