/*
 * Declares a final class with no declared fields, methods or behavior.
 */
package app.placeholder;

public final class PlaceholderE {

}
