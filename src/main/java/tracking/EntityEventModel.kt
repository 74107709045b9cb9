package tracking

import androidx.annotation.Keep

/** The body of an entity-click event posted to the tracker. */
@Keep
class EntityEventModel
