package com.dornerio.tbapp.android.modulelist

import com.dornerio.tbapp.models.ixbeVex.modulesList.Sections
import l80.n
import za0.f_2
import za0.s_2
import za0.t

interface ModuleListService {

    /**
     * Class sections come from the v1 path; product sections below use v2.2.
     */
    @f_2("api/v1/classes/{productId}/sections")
    fun getModuleList(
        @s_2("productId") id: String,
        @t("sections")  section:String
    ): n<ModuleListResponse>

    /**
     * This path starts with a slash, unlike the one above.
     */
    @f_2("/api/v2.2/products/{productId}/sections")
    fun getSections(
        @s_2("productId") productId: String,
        @t("filters") filters:String,
        @t("subjects") subjects:String,
        @t("moduleTypes") moduleTypes:String
    ): n<Sections>


}
