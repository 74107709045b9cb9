/*
 * Supplies the fixed list of onboarding screens, each built from a drawable and two string
 * resource IDs: a highlight page first, three standard pages, then an enroll page last.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoarding
import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoardingEnrollView
import com.dornerio.tbapp.models.tbSelect.OnBoarding.OnBoardingHighLight
import com.dornerio.tbapp.resource_module.R

class OnBoardingRepository {

    fun getOnBoardingItems(): List<Any> {
        // Typed as Any because three model types share one list, so callers must check each
        // element's type; the order of the adds is the order returned.
        val onBoardingList = mutableListOf<Any>()

        val highlightItem = OnBoardingHighLight(
            R.drawable.ic_s_logo,
            R.string.tb_select,
            R.string.tb_select_heading
        )
        onBoardingList.add(highlightItem)

        val item1 = OnBoarding(
            R.drawable.interactive,
            R.string.interactive_class,
            R.string.interactive_class_heading
        )
        onBoardingList.add(item1)

        val item2 = OnBoarding(R.drawable.group_2, R.string.learning, R.string.learning_heading)
        onBoardingList.add(item2)

        val item3 = OnBoarding(
            R.drawable.group_8,
            R.string.your_doubts,
            R.string.your_doubts_heading
        )
        onBoardingList.add(item3)

        // Added last, making this the fifth and final element.
        val enrollView = OnBoardingEnrollView(
            R.drawable.ic_onboarding_6,
            R.string.dream_come_true,
            R.string.dream_come_true_heading,
        )
        onBoardingList.add(enrollView)


        return onBoardingList
    }

}
