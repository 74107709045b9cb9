/*
 * Declares a closed set of singleton keys, each fixing through T the value type it stands for:
 * GraphicsValue, Float or a List of ValueItem.
 */
package app.values

import app.graphics.GraphicsValue

/**
 * Sealed, so a `when` over these objects can be exhaustive; the objects hold no state and T only
 * ties each key to its value type at compile time.
 */
sealed class TypedValue2<T> {
    object ObjectValueA: TypedValue2<GraphicsValue>()
    object FloatValueB: TypedValue2<Float>()
    object ListValue: TypedValue2<List<ValueItem>>()
    object FloatValueD: TypedValue2<Float>()
    object FloatValueE: TypedValue2<Float>()
    object FloatValueF: TypedValue2<Float>()
    object FloatValueG: TypedValue2<Float>()
    object FloatValueH: TypedValue2<Float>()
    object ObjectValueI: TypedValue2<GraphicsValue>()
    object FloatValueJ: TypedValue2<Float>()
    object FloatValueK: TypedValue2<Float>()
    object FloatValueL: TypedValue2<Float>()
    object FloatValueM: TypedValue2<Float>()
    object FloatValueN: TypedValue2<Float>()
    object FloatValueO: TypedValue2<Float>()
    object FloatValueP: TypedValue2<Float>()
}
