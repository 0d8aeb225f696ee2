/*
 * Both a and b take a position; a returns an ImageViewLoadFactory and b returns a Boolean.
 */
package net.lanrorel.mojito.loader

import net.lanrorel.mojito.interfaces.ImageViewLoadFactory

interface MultiContentLoader {
    fun a(position: Int): ImageViewLoadFactory
    fun b(position: Int): Boolean
}
