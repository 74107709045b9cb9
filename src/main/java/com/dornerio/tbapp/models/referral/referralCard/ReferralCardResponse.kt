/*
 * Nests a referral card's share text and image, its title, description and referral info under
 * data.card, and every level defaults to an empty instance.
 */
package com.dornerio.tbapp.models.referral.referralCard

import androidx.annotation.Keep

@Keep
data class ReferralCardResponse(
    var data: Data = Data()
) {
    data class Data(
        var card: Card = Card()
    ) {
        data class Card(
            var shareInfo: ShareInfo = ShareInfo(),
            var title: String = "",
            var description: String = "",
            var referralInfo: ReferralInfo = ReferralInfo()
        ) {
            data class ShareInfo(
                var image: String = "",
                var text: String = ""
            )

            /**
             * description holds lines of text, while tnc elements are untyped, so a reader has to
             * check each element's type before using it.
             */
            data class ReferralInfo(
                var title: String = "",
                var description: List<String> = emptyList(),
                var tnc: List<Any> = emptyList()
            )
        }
    }
}
