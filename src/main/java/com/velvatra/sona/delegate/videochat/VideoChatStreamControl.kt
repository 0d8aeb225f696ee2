/*
 * Turns JSON connection messages into plugin calls that mute or unmute streams and start or stop
 * the chat, each run inside a runnable posted to the room driver. Silent and receive messages
 * choose, from the room's stream supplier, whether stream ids or account ids are passed to
 * muteStream. Each successful mute is reported to the observer. Start and stop messages share the
 * silenced flag, which is set inside the posted runnables, so a stop only works once an earlier
 * start for this user has actually run.
 */
package com.velvatra.sona.delegate.videochat

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.data.StreamSupplierEnum
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.PluginCallback
import com.velvatra.sona.plugin.entity.SpeakEntity
import com.velvatra.sona.plugin.observer.VideoChatPluginObserver
import com.velvatra.sona.plugin.videochat.VideoChatPlugin
import com.velvatra.sona.util.SonaLogger

class VideoChatStreamControl(
    private val roomDriver: RoomDriver,
    private val pluginObserver: VideoChatPluginObserver,
    private val apiRegister: ApiRegister,
    private val plugin: VideoChatPlugin
) {
    /**
     * Written inside runnables posted to roomDriver and read by handleStopMessage on the calling
     * thread, hence volatile; it becomes true only after startChat and false only after stopChat.
     */
    @Volatile
    private var silenced: Boolean = false

    // Tencent rooms address streams by account id, other suppliers by stream id
    private fun silenceByProvider(streams: JSONArray?, accIds: JSONArray?, silent: Boolean) {
        // Missing room data or stream config means nothing is muted or unmuted at all.
        if (roomDriver.acquire(SonaRoomData::class.java)?.streamConfig != null) {
            val supplier = roomDriver.acquire(SonaRoomData::class.java)!!.streamConfig.supplier
            if (StreamSupplierEnum.TENCENT.supplierName == supplier) {
                silenceStreams(accIds, silent)
            } else {
                silenceStreams(streams, silent)
            }
        }
    }



    /**
     * A null list returns at once, and empty ids are skipped. Every other id gets its own posted
     * muteStream call, and success reports 1 or 0 with an entity holding only the stream id. For
     * example, silent=true on ["a",""] posts one muteStream("a", true) and reports 1.
     */
    private fun silenceStreams(streams: JSONArray?, silent: Boolean) {
        if (streams == null) return
        val size = streams.size
        // A size of 0 gives the empty range 0..-1, so the loop body never runs.
        for (i in 0..(size - 1)) {
            val streamId = streams.getString(i)
            if (!TextUtils.isEmpty(streamId)) {
                roomDriver.post(Runnable {
                    plugin.muteStream(streamId, silent, object : PluginCallback{
                        override fun onSuccess() {
                            val entity = SpeakEntity("","",streamId)
                            pluginObserver.onSilentSpeak(if(silent) 1   else 0,entity)
                        }

                        override fun onFailure(code: Int, reason: String) {
                            SonaLogger.logError("静音失败 code:${code}, reason:${reason}")
                        }
                    })
                })
            }
        }
    }

    /**
     * Only mute == 1 mutes; any other value unmutes, and the raw int is passed on to the observer
     * unchanged.
     */
    private fun silentStream(streamId: String, accId: String, uid: String, roomId: String, mute: Int) {
        var innerStreamId = streamId
        if (roomDriver.acquire(SonaRoomData::class.java)?.streamConfig != null) {
            val supplier = roomDriver.acquire(SonaRoomData::class.java)?.streamConfig!!.supplier
            if (StreamSupplierEnum.TENCENT.supplierName == supplier) {
                innerStreamId = accId
            }
        }
        // When the supplier swaps in accId, an empty accId skips the item even if streamId was
        // present.
        if (TextUtils.isEmpty(innerStreamId)) {
            return
        }
        roomDriver.post(Runnable {
            plugin.muteStream(innerStreamId, mute == 1, object : PluginCallback{
                override fun onSuccess() {
                    val entity = SpeakEntity(uid,roomId,innerStreamId)
                    pluginObserver.onSilentSpeak(mute,entity)
                }

                override fun onFailure(code: Int, reason: String) {
                    SonaLogger.logError("静音失败 code:${code}, reason:${reason}")
                }
            })
        })
    }



    /**
     * With fastjson, getIntValue gives 0 for an absent isMute, so such a message unmutes. A
     * missing streamList returns. A null entry in the list throws inside the loop, the catch takes
     * it, and any later items are not processed.
     */
    fun handleSilentMessage(message: ConnectionMessage) {
        if (message.message.isNullOrEmpty()) {
            return
        }
        try {
            val json = JSON.parseObject(message.message)
            val roomId = json.getString("roomId")
            val mute = json.getIntValue("isMute")
            val streamList = json.getJSONArray("streamList") ?: return
            val size = streamList.size
            for (i in 0..(size - 1)) {
                val item = streamList.getJSONObject(i)
                val streamId = item.getString("streamId")
                val accId = item.getString("accId")
                val uid = item.getString("uid")
                silentStream(streamId, accId, uid, roomId, mute)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * The local user must appear in "receive" to be unmuted or in "abort" to be muted. Receive is
     * checked first, so a user listed in both is unmuted. A user in neither list, or no local uid,
     * changes nothing.
     */
    fun handleReceiveMessage(message: ConnectionMessage) {
        if (TextUtils.isEmpty(message.message)) {
            return
        }
        try {
            val userId = roomDriver.acquire(UserData::class.java)?.uid
            if (userId.isNullOrEmpty()) {
                return
            }
            val json = JSON.parseObject(message.message)
            json.getString("roomId")
            val streamList = json.getJSONArray("streamList")
            val accIdList = json.getJSONArray("accIdList")
            // If only one list is present, the other is passed on as null, and silenceStreams
            // ignores it; a supplier that needs the missing list therefore mutes nothing.
            if (streamList == null && accIdList == null) {
                return
            }
            var receive = false
            val receiveList = json.getJSONArray("receive")
            if (receiveList != null && receiveList.isNotEmpty()) {
                val receiveListSize = receiveList.size
                for (i in 0..(receiveListSize - 1)) {
                    if (TextUtils.equals(userId, receiveList.getString(i))) {
                        receive = true
                        break
                    }
                }
            }
            if (receive) {
                silenceByProvider(streamList, accIdList, false)
                return
            }
            var abort = false
            val abortList = json.getJSONArray("abort")
            if (abortList != null && abortList.isNotEmpty()) {
                val abortListSize = abortList.size
                for (i in 0..(abortListSize - 1)) {
                    if (TextUtils.equals(userId, abortList.getString(i))) {
                        abort = true
                        break
                    }
                }
            }
            if (abort) {
                silenceByProvider(streamList, accIdList, true)
                return
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    fun handleStopMessage(message: ConnectionMessage) {
        if (TextUtils.isEmpty(message.message)) {
            return
        }
        // Read before anything is posted, so a stop that arrives before the posted start runnable
        // has run is dropped.
        if (!silenced) {
            return
        }
        try {
            val uid = JSON.parseObject(message.message).getString("uid")
            // Without local user data the stop is ignored; a null uid in the message only matches
            // a null local uid.
            val userData = roomDriver.acquire(UserData::class.java) ?: return
            if (userData.uid == uid) {
                roomDriver.post(Runnable {
                    plugin.stopChat(null)
                    silenced = false
                })
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun handleStartMessage(message: ConnectionMessage) {
        if (TextUtils.isEmpty(message.message)) {
            return
        }
        try {
            // An empty uid returns at once. A null local userId never equals a non-empty uid, so
            // the start is ignored.
            val uid = JSON.parseObject(message.message).getString("uid")
            val userId = roomDriver.acquire(UserData::class.java)?.uid
            if (uid.isNullOrEmpty()) {
                return
            }
            if (uid == userId) {
                roomDriver.post(Runnable {
                    plugin.startChat(null)
                    silenced = true
                })
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
