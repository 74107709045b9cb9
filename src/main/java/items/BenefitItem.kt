package items

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** One reason to take the scholarship test: its title, line and icon; the first and last close the card. */
data class BenefitItem(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    @DrawableRes val icon: Int,
    val isFirst: Boolean = false,
    val isLast: Boolean = false
)
