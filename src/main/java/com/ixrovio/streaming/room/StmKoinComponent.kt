/*
 * Makes implementers resolve dependencies from the separate Koin instance held by StmKoinContext.
 */
package com.ixrovio.streaming.room

import org.koin.core.Koin
import org.koin.core.KoinComponent

interface StmKoinComponent : KoinComponent {

    override fun getKoin(): Koin {
        return StmKoinContext.getKoin()
    }

}
