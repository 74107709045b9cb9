package v90

/**
 * A function value with an arity.
 */
public interface ArityFunction<R> : i90.c_2<R> {
  /**
   * Number of parameters the function takes.
   */
  public val arity: Int
}
