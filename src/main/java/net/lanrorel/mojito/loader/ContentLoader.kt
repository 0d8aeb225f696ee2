package net.lanrorel.mojito.loader

/**
 * Loads the content of one page of the viewer; ImageViewLoadFactory.a() hands one out.
 */
interface ContentLoader
