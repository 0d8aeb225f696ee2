/*
 * Tracks one user's chat-room session and drives entering, leaving and sending through the
 * ChatRoom singleton. enterRoom stores the room id and ext, then either registers itself with
 * Config and waits for onInit, or passes internalEnterRoom to ChatRoom.doOnInit. internalEnterRoom
 * sends the join frame and starts a 25-second timer that reports -1 through enterCallback.
 * exitRoom clears the stored room before sending the leave frame, so a join still waiting on init
 * is dropped, and it arms a similar exit timer. A companion map keyed by room id holds the
 * registered instances, and unregister resets the one it removes.
 */
package com.velvatra.mercury.library.chatroom

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.chatroom.model.ChatRoomMessageModel
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.tunnel.log.TunnelLogger
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatRoomInterface(val uid: String) : Config.ConfigInitCallback {
    /**
     * A null roomId or ext means no enter is wanted. internalEnterRoom sends a join only when both
     * are set.
     */
    var roomId: String? = null
    var ext: String? = null
    /**
     * Invoked with -1 and a timeout message when the enter timer fires. reset sets it back to
     * null.
     */
    var enterCallback: ((Int, String) -> Unit)? = null
    var exitCallback: ((Int, String) -> Unit)? = null
    var tunnelStatusCallback: ((TunnelStatus) -> Unit)? = null
    /**
     * Pending 25-second timeout jobs. Each new enter or exit cancels the previous job of its kind
     * before launching another.
     */
    var enterJob: Job? = null
    var exitJob: Job? = null
    var messageCallback: ((ChatRoomMessageModel) -> Unit)? = null
    var notifyCallback: ((ChatRoomMessageModel) -> Unit)? = null
    var dataCallback: ((key: String, data: ByteArray) -> Unit)? = null

    fun enterRoom(roomId: String, ext: String, callback: (Int, String) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roomId, ext, callback), this, false, 17336, 0).isSupported) {
            return
        }
        AppMethodBeat.i(48139)
        enterCallback = callback

        this.roomId = roomId
        this.ext = ext

        // wait for config init before entering
        val config = Config.instance
        // Until Config is initialized, the enter is parked by registering this object. onInit
        // resumes it later using the stored roomId and ext.
        if (!config.isInitialized()) {
            config.addInitCallback(this)
            AppMethodBeat.o(48139)
            return
        }

        // The join is not sent directly. It runs inside the block handed to
        // ChatRoom.instance.doOnInit.
        ChatRoom.instance.doOnInit {
            internalEnterRoom()
        }
        AppMethodBeat.o(48139)
    }

    fun exitRoom(roomId: String, callback: (Int, String) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(roomId, callback), this, false, 17336, 3).isSupported) {
            return
        }
        AppMethodBeat.i(48144)
        // Clearing these first makes any enter that is still waiting for init find null values and
        // skip the join.
        this.roomId = null
        ext = null

        exitCallback = callback
        // A second exitRoom call cancels the first timer and replaces its callback, so only the
        // latest caller can get the timeout.
        exitJob?.cancel()
        exitJob = CoroutinePool.scope.launch {
            // After 25000 ms, which is 25 seconds, the callback receives -1 unless the job was
            // cancelled first.
            delay(25000)
            exitCallback?.invoke(-1, "exit chatroom timeout")
        }
        // The leave frame uses the roomId argument, because the stored field has already been
        // cleared.
        ChatRoom.instance.sendMessage(ChatRoomAccessMessageBuilder.buildLeaveMessage(roomId))
        AppMethodBeat.o(48144)
    }

    private fun internalEnterRoom() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17336, 1).isSupported) {
            return
        }
        AppMethodBeat.i(48140)
        val id = roomId
        // Reached when exitRoom or reset ran between enterRoom and this deferred call. The enter
        // is then logged and skipped.
        if (id == null || ext == null) {
            ChatRoom.instance.tunnel?.let {
                TunnelLogger.instance.log(it, "already exit room, ignore enter ChatRoom")
            }
            AppMethodBeat.o(48140)
            return
        }

        enterJob?.cancel()
        enterJob = CoroutinePool.scope.launch {
            delay(25000)
            enterCallback?.invoke(-1, "enter chatroom timeout")
        }
        ChatRoom.instance.sendMessage(ChatRoomAccessMessageBuilder.buildJoinMessage(
                id,
                uid,
                Config.instance.appId.toString(),
                ext!!))
        AppMethodBeat.o(48140)
    }

    /**
     * Drops the room and both callbacks, cancels both timers, and unregisters from Config so a
     * later init cannot trigger an enter.
     */
    fun reset() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17336, 2).isSupported) {
            return
        }
        AppMethodBeat.i(48142)
        roomId = null
        ext = null
        enterJob?.cancel()
        enterCallback = null
        exitJob?.cancel()
        exitCallback = null
        Config.instance.removeInitCallback(this)
        AppMethodBeat.o(48142)
    }

    fun sendMessage(model: ChatRoomMessageModel, callback: (Int) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(model, callback), this, false, 17336, 4).isSupported) {
            return
        }
        AppMethodBeat.i(48146)
        // Builds the send frame, which may be trimmed to the tunnel, and hands it to ChatRoom.
        ChatRoom.instance.sendMessage(ChatRoomAccessMessageBuilder.buildSendMessage(model))
        AppMethodBeat.o(48146)
    }

    override fun onInit() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17336, 5).isSupported) {
            return
        }
        AppMethodBeat.i(48147)
        // The enter is scheduled while holding this instance's monitor.
        synchronized(this) {
            ChatRoom.instance.doOnInit {
                internalEnterRoom()
            }
        }
        AppMethodBeat.o(48147)
    }

    companion object {
        /**
         * A plain HashMap that holds one instance per room id.
         */
        private val instances = HashMap<String, ChatRoomInterface>()
        /**
         * Returns the live map itself, not a copy, so a caller's changes alter the registry
         * directly.
         */
        fun getRooms(): HashMap<String, ChatRoomInterface> {

            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 17331, 0)
            if (result.isSupported) {
                return result.result as HashMap<String, ChatRoomInterface>
            }
            AppMethodBeat.i(48066)
            val rooms = instances
            AppMethodBeat.o(48066)
            return rooms
        }

        /**
         * Allows lookup written as ChatRoomInterface[roomId]. It returns null for an id that is
         * not registered.
         */
        operator fun get(roomId: String): ChatRoomInterface? {

            val result = PatchDispatcher.dispatch(arrayOf<Any?>(roomId), this, false, 17331, 3)
            if (result.isSupported) {
                return result.result as ChatRoomInterface?
            }
            AppMethodBeat.i(48073)
            val anInterface = getRooms()[roomId]
            AppMethodBeat.o(48073)
            return anInterface
        }

        fun register(roomId: String, chatRoomInterface: ChatRoomInterface) {

            if (PatchDispatcher.dispatch(arrayOf<Any?>(roomId, chatRoomInterface), this, false, 17331, 1).isSupported) {
                return
            }
            AppMethodBeat.i(48069)
            // Overwrites any instance already registered under this id, and the replaced one is
            // not reset.
            getRooms()[roomId] = chatRoomInterface
            AppMethodBeat.o(48069)
        }

        fun unregister(roomId: String) {

            if (PatchDispatcher.dispatch(arrayOf<Any?>(roomId), this, false, 17331, 2).isSupported) {
                return
            }
            AppMethodBeat.i(48070)
            // remove returns null for an unknown id, and reset then runs only on an instance that
            // was actually registered.
            getRooms().remove(roomId)?.reset()
            AppMethodBeat.o(48070)
        }
    }
}
