package v90

/**
 * A declaration container backed by a Java class.
 */
public interface ClassContainer : ca0.c_2 {
    /**
     * The Java class whose declarations this container exposes.
     */
    public val jClass: Class<*>
}
