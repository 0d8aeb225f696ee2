/*
 * Declares an empty class with an empty companion object.
 */
package net.lanrorel.mojito.tools

class MojitoConstant {
    companion object
}
