/*
 * Adds page-placement, start, resume, animation and entity-position state to a module row.
 */
package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import android.content.Context
import androidx.annotation.Keep
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** A quiz row of a purchased course, also shown on the select, next-activity and daily-plan pages. */
@Keep
class QuizItemViewType(
    var isOnNextActivityPage: Boolean = false,
    var isOnSelectPage: Boolean = false,
    shouldVisible: Boolean = false,
    var isOnDailyPlanPage: Boolean = false,
    cta: String = "",
    var shouldStart: Boolean = false,
    var isNonLiveLesson: Boolean = false,
    var shouldShowResumeText: Boolean = false,
    var shouldWaitInAnimation: Boolean = false,
    var entityPos: Int? = 0,
) : ModuleItemViewType() {
    /**
     * shouldVisible and cta are plain parameters, so init copies them into the inherited
     * properties.
     */
    init {
        this.shouldVisible = shouldVisible
        this.cta = cta
    }
    /**
     * Prefixes the coming_soon string and ": " only when selvoLiaModuleBundle?.isComingSoon is
     * true, and a null bundle or a null or false flag returns title unchanged.
     */
    override fun getTitle(context: Context): String =
        if (selvoLiaModuleBundle?.isComingSoon == true) context.getString(R.string.coming_soon) + ": " + title else title
}
