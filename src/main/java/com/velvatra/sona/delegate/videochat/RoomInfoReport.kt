/*
 * Reports stream ids that differ between the video chat plugin and a stream callback.
 * reportStreamChanges checks the room's config and AudioDataTracker, gathers the plugin's ids
 * through getRemoteStreamIds, keeps only the one-sided differences and passes them to
 * postRoomInfo, which calls SonaApi only if either side is non-empty.
 */
package com.velvatra.sona.delegate.videochat

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.api.SonaApi
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.delegate.internal.AudioDataTracker
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.videochat.VideoChatPlugin

/**
 * @描述：上报当前主播能加载到的流
 */
class RoomInfoReport(private val roomDriver: RoomDriver, private val plugin: VideoChatPlugin) {
    companion object {
        /**
         * JvmStatic lets Java call this as a static method; AudioMonitorTask calls it from its
         * Runnable.
         */
        @JvmStatic
        fun runReport(report: RoomInfoReport, state: Int, streamList: MutableList<String>?) {
            AppMethodBeat.i(92427);
            report.reportStreamChanges(state, streamList);
            AppMethodBeat.o(92427);
        }
    }

    /**
     * @param streamList 回调结果流id
     * @描述 上报当前主播能加载到的流
     */
    fun reportStreamChanges(state: Int, streamList: MutableList<String>?) {
        AppMethodBeat.i(92413);
        val roomData = roomDriver.acquire(SonaRoomData::class.java)
        // Nothing is reported without room data, a stream config and a non-empty supplier, when
        // the supplier is not ZEGO, or when the room has no AudioDataTracker or its audioEnabled
        // is false.
        if (roomData?.streamConfig == null || TextUtils.isEmpty(roomData.streamConfig?.supplier)) {
            AppMethodBeat.o(92413);
            return
        }
        val useZego = StreamSupplierEnum.ZEGO.supplierName == roomData.streamConfig?.supplier
        if (!useZego) {
            AppMethodBeat.o(92413);
            return
        }
        val audioTracker = roomDriver.acquire(AudioDataTracker::class.java)
        if (audioTracker == null || !audioTracker.audioEnabled) {
            AppMethodBeat.o(92413);
            return
        }
        // A non-null streamList is modified in place by the removeAll below, so the caller's list
        // loses the ids the plugin also has.
        val checkStreamIds: MutableList<String> = streamList ?: ArrayList()
        val userStreamIds: MutableList<String>? = getRemoteStreamIds()
        // With no plugin ids, every callback id is reported as a check id.
        if (userStreamIds == null || userStreamIds.isEmpty()) {
            postRoomInfo(roomData.roomId, state, ArrayList(), checkStreamIds)
            AppMethodBeat.o(92413);
            return
        }
        // copyIds keeps the unpruned plugin list, so the removeAll below also drops shared ids.
        // Example: plugin [a, b] and callback [b, c] give user [a] and check [c].
        val copyIds: MutableList<String> = ArrayList(userStreamIds)
        val iterator: MutableIterator<String> = userStreamIds.iterator()
        while (iterator.hasNext()) {
            if (checkStreamIds.contains(iterator.next())) {
                iterator.remove()
            }
        }
        checkStreamIds.removeAll(copyIds)
        postRoomInfo(roomData.roomId, state, userStreamIds, checkStreamIds);
        AppMethodBeat.o(92413);
    }

    /**
     * @描述 获取当前主播能加载到的streamId
     */
    private fun getRemoteStreamIds(): MutableList<String>? {
        AppMethodBeat.i(92417);
        val streamIds = plugin.getStreams()
        // Returns null when the plugin has no streams; empty ids are skipped, so the returned list
        // may still be empty.
        if (!streamIds.isNullOrEmpty()) {
            val ids = ArrayList<String>()
            for (stream in streamIds) {
                if (!TextUtils.isEmpty(stream.streamId)) {
                    ids.add(stream.streamId)
                }
            }
            AppMethodBeat.o(92417);
            return ids
        }
        AppMethodBeat.o(92417);
        return null
    }

    /**
     * @描述 当前主播能加载到的streamId接口上报
     */
    private fun postRoomInfo(
        roomId: String,
        state: Int,
        userStreamIds: MutableList<String>,
        checkStreamIds: MutableList<String>
    ) {
        AppMethodBeat.i(92418);
        if (userStreamIds.isEmpty() && checkStreamIds.isEmpty()) {
            AppMethodBeat.o(92418);
            return
        }
        SonaApi.reportStreamError(roomId, state, userStreamIds, checkStreamIds)
            .subscribeWith(ApiSubscriber<Int?>())
        AppMethodBeat.o(92418);
    }
}
