/*
 * Declares an empty final class with no members, state or logic.
 */
package app.placeholder;

public final class PlaceholderZ {

}
