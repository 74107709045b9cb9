package constants

import app.config.LinkConfig

/** Constants the screens share. */
object Constants {
    /** Short link aliases by exam name, the same map the link settings keep. */
    val AliasMap = LinkConfig.AliasMap
}
