/*
 * Holds one lazily built IMojitoConfig behind a process-wide instance. getConfig creates a
 * DefaultMojitoConfig on the first call and returns that same object afterwards.
 */
package net.lanrorel.mojito

import net.lanrorel.mojito.impl.DefaultMojitoConfig
import net.lanrorel.mojito.interfaces.IMojitoConfig

class MojitoLoader {

    private var config: IMojitoConfig? = null

    fun getConfig(): IMojitoConfig {
        return config ?: DefaultMojitoConfig().also { config = it }
    }

    private object SingletonHolder {
        val instance = MojitoLoader()
    }

    companion object {
        val instance = SingletonHolder.instance
    }

}
