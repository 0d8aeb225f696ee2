/*
 * Builds the core container's component list. When PatchDispatcher reports isSupported, its result
 * replaces the list entirely. Otherwise the list starts with StmCoreComponent,
 * StmPreviewVideoComponent and StmRoomConfigComponent. The two audio-scene components are appended
 * only when the config flag xxqAudioSceneSwitch is true, and the flag defaults to false.
 */
package com.ixrovio.streaming.room.corecontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

class StmCoreContainer : BaseContainer() {
    override fun components(): MutableList<Class<out BaseComponent>> {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1534, 0)
        if (patchResult.isSupported) {
            return patchResult.result as MutableList<Class<out BaseComponent>>
        }
        AppMethodBeat.i(82417)
        val isAudioSceneOpen = ConfigService
            .getInstance()
            .getBoolean("xxqAudioSceneSwitch", false)
        val components =
            mutableListOf<Class<out BaseComponent>>(
                StmCoreComponent::class.java, StmPreviewVideoComponent::class.java,
                StmRoomConfigComponent::class.java
            )
        // With the flag off, for example when no config value exists, the list holds three
        // entries; with it on, it holds five, with the main audio-scene component before the decor
        // one.
        if (isAudioSceneOpen) {
            components.add(StmAudioSceneMainComponent::class.java)
            components.add(StmAudioSceneDecorComponent::class.java)
        }
        val result = components.apply { AppMethodBeat.o(82417) }
        return result
    }
}
