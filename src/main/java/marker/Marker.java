/*
 * Declares a final marker class with no fields or methods.
 */
package marker;

public final class Marker {}
