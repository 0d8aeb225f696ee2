/*
 * Declares an empty final class that holds no state or behavior.
 */
package app.placeholder;

public final class PlaceholderC {
}
