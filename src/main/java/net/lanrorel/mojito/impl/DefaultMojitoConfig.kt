package net.lanrorel.mojito.impl

import net.lanrorel.mojito.interfaces.IMojitoConfig

/**
 * The settings MojitoLoader uses when none were given.
 */
class DefaultMojitoConfig : IMojitoConfig
