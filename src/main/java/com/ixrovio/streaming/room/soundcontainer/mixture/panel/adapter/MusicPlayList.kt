/*
 * Process-wide singleton holding the background-music queue, the current index and the play mode.
 * setList and playNext choose an index; the private play marks that song as playing, cancels any
 * earlier detail request and fetches the song's details through StreamApi. Each play also sets
 * handle to a callback that posts details to currentMusicInfo and the play listener. deleteMusic
 * raises stopSignal when the playing song goes, and release clears the request, the list and the
 * state.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter

import androidx.lifecycle.MutableLiveData
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.MusicInfo
import com.ixrovio.streaming.data.bean.MusicSimpleInfo
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * 背景音乐播单：当前页的歌曲列表、播放模式与当前歌曲；取到歌曲详情后交给播放回调
 */
object MusicPlayList {

    val instance: MusicPlayList get() = this

    /** 播放模式，modelState 为存储与 Doric 使用的值 */
    enum class PlayMode(val modelState: String) {
        LIST("0"), SINGLE("1"), RANDOM("2");

        companion object {
            /**
             * Unknown or null states fall back to LIST, e.g. "2" gives RANDOM and "9" gives LIST.
             */
            fun from(state: String?): PlayMode = values().firstOrNull { it.modelState == state } ?: LIST
        }
    }

    val songDetail = MutableLiveData<MusicSimpleInfo?>()
    val currentMusicInfo = MutableLiveData<MusicSimpleInfo?>()
    /**
     * Set to true when deleteMusic removes the song that is playing.
     */
    val stopSignal = MutableLiveData<Boolean?>()
    var handle: ((MusicSimpleInfo?) -> Unit)? = null

    private var onPlayListener: ((MusicSimpleInfo?) -> Unit)? = null
    private var referer: String? = null
    private var musicList: ArrayList<MusicInfo>? = null
    /**
     * -1 means nothing is selected, and getCurrentPlayMusicId then returns null.
     */
    private var currentIndex = -1
    private var model = PlayMode.LIST
    private var disposable: Disposable? = null

    fun setOnPlayListener(listener: (MusicSimpleInfo?) -> Unit) {
        onPlayListener = listener
    }

    fun getListType(): String? = referer

    fun getCurrentPage(): String? = referer

    fun setReferer(referer: String?) {
        this.referer = referer
    }

    /** 新播单：播放其中标记为播放中的歌曲，没有则播第一首 */
    fun setList(list: ArrayList<MusicInfo>?) {
        musicList = list
        // A null or empty list is stored but nothing plays, and the old index stays.
        if (list.isNullOrEmpty()) return
        // E.g. flags false, true, false play index 1; with no flagged song, -1 is raised to 0.
        play(list.indexOfFirst { it.isPlay }.coerceAtLeast(0))
    }

    fun getMusicList(): ArrayList<MusicInfo>? = musicList

    fun addMusicList(list: List<MusicInfo>?) {
        list ?: return
        // Appends to the existing list object, so the current index still points at the same song.
        musicList = (musicList ?: arrayListOf()).apply { addAll(list) }
    }

    fun addMusic(music: MusicInfo) {
        musicList = (musicList ?: arrayListOf()).apply { add(music) }
    }

    fun deleteMusic(musicId: String?) {
        val list = musicList ?: return
        val index = list.indexOfFirst { it.musicId == musicId }
        if (index < 0) return
        list.removeAt(index)
        // Removing the current song clears the index and raises stopSignal; removing an earlier
        // song shifts the index down so it still points at the same song.
        if (index == currentIndex) {
            currentIndex = -1
            stopSignal.value = true
        } else if (index < currentIndex) {
            currentIndex--
        }
    }

    fun getCurrentPlayMusicId(): String? = musicList?.getOrNull(currentIndex)?.musicId

    fun getModel(): PlayMode = model

    fun getPlayModel(): PlayMode = model

    fun restoreMode(state: String) {
        model = PlayMode.from(state)
    }

    fun updatePlayMode(state: String?) {
        model = PlayMode.from(state)
    }

    /** 按播放模式播下一首：单曲循环重播当前，随机任选，列表循环顺序播放 */
    fun playNext() {
        val size = musicList?.size ?: 0
        if (size == 0) return
        val next = when (model) {
            // With nothing selected, single mode starts at index 0.
            PlayMode.SINGLE -> currentIndex.coerceAtLeast(0)
            // Random can pick the current song again.
            PlayMode.RANDOM -> (0 until size).random()
            // E.g. index 2 of 3 wraps to 0, and from -1 it starts at 0.
            PlayMode.LIST -> (currentIndex + 1) % size
        }
        play(next)
    }

    private fun play(index: Int) {
        val list = musicList ?: return
        // Only the chosen song keeps isPlay true, so a later setList with these items starts from
        // it.
        list.forEachIndexed { i, music -> music.isPlay = i == index }
        currentIndex = index
        handle = { info ->
            currentMusicInfo.value = info
            onPlayListener?.invoke(info)
        }
        // Disposes the earlier detail request so a slow response for the old song cannot arrive
        // after the new one.
        disposable?.dispose()
        @Suppress("UNCHECKED_CAST")
        val detail = StreamApi.getMusicInfo(list[index].musicId) as Flowable<ResponseResult<Any>>
        disposable = detail.subscribeWith(MusicPlayListSongDetailSubscriber())
    }

    fun release() {
        disposable?.dispose()
        handle = null
        musicList = null
        currentIndex = -1
        // LiveData's setValue must run on the main thread, so release, deleteMusic and the handle
        // callback need that thread.
        currentMusicInfo.value = null
    }
}
