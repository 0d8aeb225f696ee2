/*
 * Fetches one singer's playlists and publishes them on playlists for observers; the subscription
 * is passed to register from RxViewModel, and a failed request publishes null rather than keeping
 * the previous list.
 */
package com.elralix.chatroom.ui.singer

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.Playlist
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class SingerSongViewModel(application: Application) : RxViewModel(application) {
    val playlists = MutableLiveData<List<Playlist>>()

    fun loadSongs(singerId: String?) {
        // A null or empty id sends no request and leaves playlists unchanged.
        if (TextUtils.isEmpty(singerId)) {
            return
        }
        register(ChatRoomApi.getPlaylists(singerId).subscribeWith(object : ApiSubscriber<List<Playlist>>() {
            override fun handleData(songs: List<Playlist>?) {
                playlists.value = songs
            }

            override fun handleError(t: Throwable?) {
                playlists.setValue(null)
            }
        }))
    }
}
