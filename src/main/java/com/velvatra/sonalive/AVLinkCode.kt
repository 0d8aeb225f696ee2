/*
 * Declares an internal class with only an empty companion object.
 */
package com.velvatra.sonalive

internal class AVLinkCode {
    companion object
}
