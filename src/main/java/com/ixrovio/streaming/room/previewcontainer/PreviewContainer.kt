/*
 * Chooses which preview component classes this streaming container uses, based on the room type in
 * its intent data. It also exposes the container's inherited mComponents list. A supported patch
 * result replaces either answer outright and skips the trace enter and exit pair.
 */
package com.ixrovio.streaming.room.previewcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.streaming.room.StmContainer
import com.ixrovio.streaming.room.previewcontainer.room.AudioPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.room.PCPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.room.ScreenPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.room.StmDialogCameraPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.room.VideoPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.roundroom.RoundRoomPreviewComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class PreviewContainer : StmContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2528, 0)
        if (patchResult.isSupported) {
            return patchResult.result as MutableList<Class<out BaseComponent>>
        }

        AppMethodBeat.i(95563)
        // Only a room type equal to RoomType.NORMAL.type gets the five normal previews. Null
        // intent data, or any other room type, gets just the round room preview.
        val components: MutableList<Class<out BaseComponent>> = if (getIntentData()?.roomType == RoomType.NORMAL.type) {
            mutableListOf(
                VideoPreviewComponent::class.java,
                AudioPreviewComponent::class.java,
                ScreenPreviewComponent::class.java,
                PCPreviewComponent::class.java,
                StmDialogCameraPreviewComponent::class.java
            )
        } else {
            mutableListOf(
                RoundRoomPreviewComponent::class.java
            )
        }
        AppMethodBeat.o(95563)
        return components
    }

    fun getComponents(): ArrayList<BaseComponent> {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 2528, 1)
        if (patchResult.isSupported) {
            return patchResult.result as ArrayList<BaseComponent>
        }

        AppMethodBeat.i(95564)
        // This is the same list object the container holds, not a copy, so any change a caller
        // makes is seen by the container.
        val components = mComponents
        AppMethodBeat.o(95564)
        return components
    }


}
