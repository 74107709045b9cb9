package v90

/**
 * Reference to a Java class, used where Kotlin reflection is not available.
 */
public class ClassReference2(override val jClass: Class<*>, moduleName: String) : ClassContainer {

  /**
   * Equality and hash use only jClass; moduleName is neither stored nor compared.
   */
  override fun equals(other: Any?): Boolean =
          other is ClassReference2 && jClass == other.jClass

  override fun hashCode(): Int =
          jClass.hashCode()

  override fun toString(): String = "$jClass (Kotlin reflection is not available)"
}
