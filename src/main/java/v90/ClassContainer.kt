package v90

/**
 * A declaration container backed by a Java class.
 */
public interface ClassContainer : kotlin.reflect.KDeclarationContainer {
    /**
     * The Java class whose declarations this container exposes.
     */
    public val jClass: Class<*>
}
