package com.velvatra.sona.component.internel.audio.zego

import android.text.TextUtils
import com.google.gson.Gson
import com.velvatra.sona.component.audio.AudioMusicPlayerLoadResult
import com.velvatra.sona.component.audio.IAudioMusicPlayerV2
import com.velvatra.sona.component.internel.audio.ZGRequestSong
import com.velvatra.sona.util.SonaLogger
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicDownloadCallback
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicEventHandler
import com.zego.zegoavkit2.copyrightedmusic.IZegoCopyrightedMusicRequestResourceCallback
import com.zego.zegoavkit2.copyrightedmusic.ZegoCopyrightedMusic
import java.util.concurrent.ConcurrentHashMap

/**
 * <p>版权音乐播放基类</p>
 *
 */
abstract class BaseCopyrightedMusicPlayer(val copyrightedMusic: ZegoCopyrightedMusic) :
    IAudioMusicPlayerV2 {
    /**
     * Filled only after a request returns a non-empty resource id; loadMusic reads it to skip the
     * request step on later loads of the same music id.
     */
    private val musicIdToResourceId: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()
    /**
     * Reverse of musicIdToResourceId, written in the same step; the progress handler uses it to
     * turn the SDK's resource id back into a music id.
     */
    private val resourceIdToMusicId: ConcurrentHashMap<String, String> = ConcurrentHashMap<String, String>()
    /**
     * Music ids that have already requested their resource again during the current load.
     */
    private val reRequestedMusicIds: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap<String, Boolean>()

    init {
        // Registered at construction, so progress for every download started by this player is
        // routed without any further setup.
        copyrightedMusic.setEventHandler(object : IZegoCopyrightedMusicEventHandler {
            override fun onDownloadProgressUpdate(resourceId: String?, progressRate: Float) {
                super.onDownloadProgressUpdate(resourceId, progressRate)
                // A null resource id is looked up as the empty key, and ids missing from the map
                // (for example after clearCache) are dropped silently.
                resourceIdToMusicId[resourceId?:""]?.let {
                    if (!TextUtils.isEmpty(it)){
                        onDownloadProgress(it ,progressRate)
                    }
                }
            }

            override fun onCurrentPitchValueUpdate(
                resourceID: String?,
                currentDuration: Int,
                pitchValue: Int,
            ) {
                // Pitch updates go to the default implementation and are otherwise not used here.
                super.onCurrentPitchValueUpdate(resourceID, currentDuration, pitchValue)
            }
        })
    }

    /**
     * 下载资源
     * [musicId] 歌曲Id
     * [resourceId] 资源 Id
     * [successCallback] 下载成功
     * [failCallback] 下载失败
     */
    private fun downloadResource(
        musicId: String,
        resourceType: Int,
        resourceId: String,
        successCallback: (musicId: String, resourceId: String?) -> Unit,
        failCallback: (musicId: String, arg:Int) -> Unit,
    ) {
        copyrightedMusic.download(resourceId, object : IZegoCopyrightedMusicDownloadCallback {
            override fun onDownloadCallback(errorCode: Int) {
                SonaLogger.reportMessage("download musicId = $musicId , resourceType = $resourceType , resourceId = $resourceId , errorCode = $errorCode")
                // 0 is success. 138200009 requests the resource again once, which stores a fresh
                // resource id and downloads it.
                if (errorCode == 0) {
                    successCallback(musicId, resourceId)
                } else if (errorCode == 138200009) {
                    // 该错误码下重新申请资源后再下载
                    if (reRequestedMusicIds.put(musicId, true) == null) {
                        // The new request overwrites musicIdToResourceId with the fresh id before
                        // downloading again.
                        requestResource(musicId, resourceType, successCallback, failCallback)
                    } else {
                        failCallback(musicId, errorCode)
                    }
                } else {
                    failCallback(musicId , errorCode)
                }
            }
        })
    }

    /**
     * Default does nothing; receives the SDK's progressRate unchanged, keyed by music id instead
     * of resource id.
     */
    open fun onDownloadProgress(musicId:String , progressRate:Float){

    }


    /**
     * 加载音乐
     *[musicId] 歌曲id
     *[resourceType] 资源类型
     * */
    fun loadMusic(
        musicId: String,
        resourceType: Int,
        successCallback: (musicId: String, resourceId: String?) -> Unit,
        failCallback: (musicId: String, arg:Int) -> Unit,
    ) {
        // Clears the retry flag so each loadMusic call gets its own single retry for 138200009.
        reRequestedMusicIds.remove(musicId)
        // 没有缓存的资源 id 时先申请资源
        if (TextUtils.isEmpty(musicIdToResourceId[musicId])) {
            // An empty or missing cached id means the resource has never been requested
            // successfully for this music id.
            requestResource(musicId, resourceType, successCallback, failCallback)
        } else {
            // On this cached path onMusicLoaded is not called, so the krc token is only reported
            // when a request actually runs.
            downloadResource(musicId , resourceType , musicIdToResourceId[musicId]?: "" , successCallback, failCallback)
        }
    }


    /**
     * Returns the live map rather than a copy, so callers can read or change the cache this class
     * uses.
     */
    fun getMusicIdToResourceId():ConcurrentHashMap<String ,String>{
        return musicIdToResourceId
    }

    fun getResourceIdToMusicId():ConcurrentHashMap<String ,String>{
        return resourceIdToMusicId
    }


    /**
     * Leaves reRequestedMusicIds untouched; after clearing, the next loadMusic requests again and
     * progress for in-flight downloads is no longer reported.
     */
    open fun clearCache() {
        musicIdToResourceId.clear()
        resourceIdToMusicId.clear()
    }


    /**
     * Called before the download starts, only after a successful request, with the krc token from
     * the reply.
     */
    open fun onMusicLoaded(loadResult: AudioMusicPlayerLoadResult){

    }

    /**
     * 申请资源
     *[musicId] 歌曲id
     *[resourceType] 资源类型
     * */
    private fun requestResource(
        musicId: String,
        resourceType: Int,
        successCallback: (musicId: String, resourceId: String?) -> Unit,
        failCallback: (musicId: String, arg:Int) -> Unit,
    ) {
        // Every request uses the Count billing mode and vendor 2; only the song id varies.
        val config = ZegoCopyrightedMusic.ZegoCopyrightedMusicRequestConfig()
        config.songID = musicId
        config.mode = ZegoCopyrightedMusic.ZegoCopyrightedMusicBillingMode.Count
        config.vendorID = ZegoCopyrightedMusic.ZegoCopyrightedMusicVendorID.ZegoCopyrightedMusicVendor2
        copyrightedMusic.requestResource(
            config,
            toResourceType(resourceType),
            object : IZegoCopyrightedMusicRequestResourceCallback {
                // errorCode is only logged; success or failure is decided from the resource string
                // and its parsed code.
                override fun onRequestResourceCallback(errorCode: Int, resource: String?) {
                    SonaLogger.reportMessage("requestResource musicId = $musicId & resource = $resource")
                    // -997 marks an empty or null reply.
                    if (TextUtils.isEmpty(resource)) {
                        failCallback(musicId, -997)
                    } else {
                        try {
                            val song = Gson().fromJson(resource, ZGRequestSong::class.java)
                            // A non-zero code from the parsed reply is passed to failCallback
                            // unchanged.
                            if (song.code != 0) {
                                failCallback(musicId, song.code)
                            } else {
                                // Only the first resource in the reply is used; a missing data,
                                // list or id gives an empty string and fails with -998.
                                val resourceId = song.data?.resources?.getOrNull(0)?.resourceId ?: ""
                                if (resourceId.isNotEmpty()) {
                                    musicIdToResourceId[musicId] = resourceId
                                    resourceIdToMusicId[resourceId] = musicId
                                    onMusicLoaded(AudioMusicPlayerLoadResult(musicId).apply {
                                        krcToken = song.data.krcToken
                                    })
                                    downloadResource(
                                        musicId,
                                        resourceType,
                                        resourceId,
                                        successCallback,
                                        failCallback
                                    )
                                } else {
                                    // -998 marks a reply with code 0 but no usable resource id.
                                    failCallback(musicId, -998)
                                }
                            }
                        } catch (e: Throwable) {
                            SonaLogger.reportMessage("requestResource e = ${e.message}")
                            failCallback(musicId, -999)
                        }
                    }
                }
            })
    }

    /**
     * 资源类型
     * [resourceType] 0：歌曲  1：伴奏  2：伴奏片段
     */
    private fun toResourceType(
        resourceType: Int,
    ): ZegoCopyrightedMusic.ZegoCopyrightedMusicResourceType {
        // Unknown values fall back to the full song, for example 5 maps to
        // ZegoCopyrightedMusicResourceSong.
        return when (resourceType) {
            0 -> ZegoCopyrightedMusic.ZegoCopyrightedMusicResourceType.ZegoCopyrightedMusicResourceSong
            1 -> ZegoCopyrightedMusic.ZegoCopyrightedMusicResourceType.ZegoCopyrightedMusicResourceAccompaniment
            2 -> ZegoCopyrightedMusic.ZegoCopyrightedMusicResourceType.ZegoCopyrightedMusicResourceAccompanimentClip
            else -> ZegoCopyrightedMusic.ZegoCopyrightedMusicResourceType.ZegoCopyrightedMusicResourceSong
        }
    }

    companion object

}
