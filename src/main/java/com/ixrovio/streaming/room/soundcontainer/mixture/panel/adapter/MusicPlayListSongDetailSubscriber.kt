/*
 * Receives a song-detail response, casts it to MusicSimpleInfo and publishes it to MusicPlayList,
 * first as the songDetail value and then through the handle callback if one is set.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.bean.MusicSimpleInfo
import com.velvatra.avenger.base.PatchDispatcher

class MusicPlayListSongDetailSubscriber : XxqResultSubscriber<Any>() {

    fun handleSongDetail(model: MusicSimpleInfo?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(model), this, false, 3008, 0).isSupported) return
        AppMethodBeat.i(98458)
        // The base success handling runs before the result is published.
        super.onSuccesses(model)
        MusicPlayList.songDetail.value = model
        MusicPlayList.handle?.invoke(model)
        AppMethodBeat.o(98458)
    }

    public override fun onSuccesses(model: Any?) {
        AppMethodBeat.i(98459)
        handleSongDetail(model as MusicSimpleInfo?)
        AppMethodBeat.o(98459)
    }

}
