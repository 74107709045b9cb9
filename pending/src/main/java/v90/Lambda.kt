package v90

import java.io.Serializable

/**
 * Base class for function literals, carrying their arity.
 */
public abstract class Lambda<R> : ArityFunction<R>, Serializable {
  public override val arity : Int

  /**
   * Arity is fixed at construction and never changes afterwards.
   */
  public constructor(arity : Int) {
    this.arity = arity
  }

  public override fun toString(): String {
    return Reflection.renderLambdaToString(this)
  }
}
