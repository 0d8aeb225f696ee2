/*
 * Declares a final class with no declared members, state or logic.
 */
package app.placeholder;

public final class PlaceholderB {
}
