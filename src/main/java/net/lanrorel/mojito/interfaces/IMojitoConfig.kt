package net.lanrorel.mojito.interfaces

/**
 * The viewer's settings, handed out by MojitoLoader.getConfig().
 */
interface IMojitoConfig
