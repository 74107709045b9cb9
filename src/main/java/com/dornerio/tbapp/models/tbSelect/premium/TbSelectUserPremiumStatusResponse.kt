package com.dornerio.tbapp.models.tbSelect.premium

import androidx.annotation.Keep

@Keep
class TbSelectUserPremiumStatusResponse
