package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep

@Keep
class ASMTestQuestionHeader
