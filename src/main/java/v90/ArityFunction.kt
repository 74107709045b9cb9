package v90

/**
 * A function value with an arity.
 */
public interface ArityFunction<R> : kotlin.Function<R> {
  /**
   * Number of parameters the function takes.
   */
  public val arity: Int
}
