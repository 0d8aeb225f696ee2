/*
 * Holds one process-wide onlyShow flag, true by default. The instance is created lazily, both
 * aliases return that same instance, and resetOnlyShow restores the default.
 */
package com.ixrovio.live.player.state

class PlayerStateRepository private constructor() {

    private var onlyShow = true

    fun isOnlyShow() = onlyShow

    fun setOnlyShow(onlyShow: Boolean) {
        this.onlyShow = onlyShow
    }

    fun resetOnlyShow() {
        onlyShow = true
    }

    companion object {
        val instance: PlayerStateRepository by lazy { PlayerStateRepository() }

        @get:JvmName("instanceLazyValue")
        val instanceLazy: PlayerStateRepository
            get() = instance

        fun getInstanceLazy(): PlayerStateRepository = instance
    }

}
