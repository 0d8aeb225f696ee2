/*
 * Combines up to two child connections built from the room's IM config: sends go only to the main
 * one, and the second is kept as the sub channel. assembling reads imTypeList from SonaRoomData,
 * creates the children, then hands them one shared HandlerThread and MessageCacheHelper before
 * assembling them, so they share that thread and cache. hotSwitchChannel and switchChannel reorder
 * or rebuild the children to match a new channel order, then write the edited room data back
 * through observe. unAssembling tears down the children first and then the shared thread, cache
 * and config task.
 */
package com.velvatra.sona.component.connection

import android.os.HandlerThread
import android.text.TextUtils
import com.velvatra.pattern.Setter
import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.connection.mercury.ChatRoomMercuryConnection
import com.velvatra.sona.component.connection.mercury.TeamMercuryConnection
import com.velvatra.sona.data.ConnectSupplierEnum
import com.velvatra.sona.data.ConnectTypeEnum
import com.velvatra.sona.data.entity.RoomInfo
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.util.SonaConnectConfigManager
import com.velvatra.sona.util.SonaLogger
import java.util.Collections

/**
 *备注:组合主通道与辅通道的连接
 **/
class CombineConnection constructor(roomDriver: RoomDriver) : IConnection(roomDriver) {

    //主通道
    private var mainConnection: IConnection? = null

    //辅通道
    private var subConnection: IConnection? = null
    /**
     * Kept so that createConnectionByType can pass the same driver to every child it builds.
     */
    private var roomDriver = roomDriver

    /**
     * If no main child exists, for example because the supplier or module was not supported, the
     * message is dropped and the callback is never called.
     */
    override fun sendMessage(message: String, callback: ComponentCallback?) {
        mainConnection?.sendMessage(message, callback)
    }

    override fun sendMessageWithAck(
        message: String,
        isAck: Boolean,
        callback: ComponentCallback?
    ) {
        mainConnection?.sendMessageWithAck(message, isAck, callback)
    }

    /**
     * Needs at least two imTypes. A request for the current head changes nothing. A request for
     * the second entry swaps both the list and the children, so [A,B] with imType B becomes [B,A]
     * and the old sub becomes main. Any other imType is ignored.
     */
    override fun hotSwitchChannel(imType: String) {
        val roomData: SonaRoomData? = acquire(SonaRoomData::class.java)
        var imJson = roomData?.imConfig
        val imTypeList = imJson?.imTypeList
        if (imTypeList == null || imTypeList.size < 2) {
            return
        }
        if (TextUtils.equals(imType, imTypeList[0].imType)) {
            SonaLogger.logError("热切主通道没变 imType = $imType")
        } else if (TextUtils.equals(imType, imTypeList[1].imType)) {
            SonaLogger.logError("热切主通道变了 imType = $imType")
            Collections.swap(imTypeList, 0, 1)
            // The Setter ignores the current value and stores the same roomData that was edited in
            // place, so observers see the new order.
            observe(SonaRoomData::class.java)?.set(Setter { _: SonaRoomData? -> roomData })
            swapConnections()
            SonaLogger.logError("热切 main = $mainConnection")
            SonaLogger.logError("热切 sub = $subConnection")
        }
    }

    override fun switchChannel(channels: MutableList<String>) {
        if (channels.isEmpty()) {
            return
        }
        val roomData: SonaRoomData? = acquire(SonaRoomData::class.java)
        val imJson = roomData?.imConfig ?: return
        val imTypes = imJson.imTypeList
        if (imTypes == null) {
            return
        }
        if (imTypes.isEmpty()) {
            SonaLogger.logError("switchChannel imTypeList empty")
            return
        }
        // With equal sizes only the heads are compared, so a list whose second entry differs still
        // counts as unchanged.
        if (imTypes.size == channels.size) {
            if (TextUtils.equals(imTypes[0].imType, channels[0])) {
                SonaLogger.logError("switchChannel no change channels = $channels")
                return
            }
            SonaLogger.logError("switchChannel channels = $channels")
            when {
                // Assumes the new list is the current one reversed: current [2,1] with channels
                // [1,2] swaps the entries and the children without creating anything.
                channels.size >= 2 -> {
                    //[2,1]->[1,2]
                    Collections.swap(imTypes, 0, 1)
                    swapConnections()
                    SonaLogger.logError("switchChannel main = $mainConnection & sub = $subConnection")
                }
                channels.size == 1 -> {
                    val newImTypes = ArrayList<RoomInfo.ImType>()
                    val newImType = RoomInfo.ImType()
                    newImType.imType = channels[0]
                    newImTypes.add(newImType)
                    imJson.imTypeList = newImTypes
                    // The old main is torn down before it is replaced. createConnection can return
                    // null, which leaves no main.
                    mainConnection?.unAssembling()
                    mainConnection =
                        createConnection(channels[0], imJson.module ?: "")
                    SonaLogger.logError("switchChannel main = $mainConnection")
                }
            }

            observe(SonaRoomData::class.java)?.set(Setter { _: SonaRoomData? -> roomData })
        } else {
            SonaLogger.logError("switchChannel channels = $channels")
            when {
                channels.size >= 2 -> {
                    // In every two-channel case the existing sub is torn down first, and a fresh
                    // or reused sub takes its place.
                    subConnection?.unAssembling()
                    // Three cases. If the head is unchanged, only a new sub is built for
                    // channels[1]. If the current head equals channels[1], the old main becomes
                    // the sub and a new main is built. Otherwise both children are rebuilt.
                    if (TextUtils.equals(imTypes[0].imType, channels[0])) {
                        subConnection = createConnection(channels[1], imJson.module ?: "")
                        subConnection?.isMainChannel(true)
                    } else if (TextUtils.equals(imTypes[0].imType, channels[1])) {
                        subConnection = mainConnection
                        subConnection?.isMainChannel(true)
                        mainConnection = createConnection(channels[0], imJson.module ?: "")
                    } else {
                        mainConnection?.unAssembling()
                        mainConnection = createConnection(channels[0], imJson.module ?: "")
                        subConnection = createConnection(channels[1], imJson.module ?: "")
                        subConnection?.isMainChannel(true)
                    }
                    // The stored list is rebuilt from channels, so it matches the new children
                    // exactly.
                    val newImTypes = ArrayList<RoomInfo.ImType>()
                    var newImType = RoomInfo.ImType()
                    newImType.imType = channels[0]
                    newImTypes.add(newImType)
                    newImType = RoomInfo.ImType()
                    newImType.imType = channels[1]
                    newImTypes.add(newImType)
                    imJson.imTypeList = newImTypes
                    observe(SonaRoomData::class.java)?.set(Setter { _: SonaRoomData? -> roomData })
                    SonaLogger.logError("switchChannel main = $mainConnection & sub = $subConnection")
                }
                channels.size == 1 -> {
                    // When the list shrinks to one entry with a different head, the children are
                    // swapped so that the old sub becomes main.
                    if (!TextUtils.equals(imTypes[0].imType, channels[0])) {
                        swapConnections()
                    }
                    val newImTypes = ArrayList<RoomInfo.ImType>()
                    val newImType = RoomInfo.ImType()
                    newImType.imType = channels[0]
                    newImTypes.add(newImType)
                    imJson.imTypeList = newImTypes
                    observe(SonaRoomData::class.java)?.set(Setter { _: SonaRoomData? -> roomData })
                    SonaLogger.logError("switchChannel main = $mainConnection")
                }
            }
        }
    }

    /**
     * Gives the new child this object's thread and cache helper, then assembles it. It relies on
     * assembling() having created both of these first.
     */
    private fun createConnection(type: String, module: String): IConnection? {
        val connection = createConnectionByType(type, module)
        connection?.apply {
            handlerThread = this@CombineConnection.getHandlerThread()
            messageCacheHelper = this@CombineConnection.getMessageCacheHelper()
            assembling()
        }
        return connection
    }

    /**
     * Only the Mercury supplier is handled. The module picks a chat-room or team connection, and
     * any other type or module gives null.
     */
    private fun createConnectionByType(type: String?, module: String?): IConnection? {
        return when {
            TextUtils.equals(ConnectSupplierEnum.MERCURY.value, type) -> {
                when {
                    TextUtils.equals(ConnectTypeEnum.CHATROOM.value, module) -> {
                        ChatRoomMercuryConnection(roomDriver)
                    }
                    TextUtils.equals(ConnectTypeEnum.TEAM.value, module) -> {
                        TeamMercuryConnection(roomDriver)
                    }
                    else -> {
                        null
                    }
                }
            }
            else -> {
                null
            }
        }
    }

    /**
     * After the swap the flags are reset: the new main gets isMainChannel(false) and the new sub
     * gets isMainChannel(true), as in assembling.
     */
    private fun swapConnections() {
        val oldMain = mainConnection
        val oldSub = subConnection
        mainConnection = oldSub
        subConnection = oldMain
        mainConnection?.isMainChannel(false)
        subConnection?.isMainChannel(true)
    }

    override fun assembling() {
        super.assembling()
        val roomData: SonaRoomData? = acquire(SonaRoomData::class.java)
        val imJson = roomData?.imConfig
        val imTypeList = imJson?.imTypeList
        // With two or more entries, the first two build main and sub. With one entry, only main is
        // built. An empty list, or no list at all, falls back to imJson.type.
        if (imJson != null && imTypeList != null) {
            when {
                imTypeList.size >= 2 -> {
                    mainConnection = createConnectionByType(
                        imTypeList[0].imType ?: "",
                        imJson.module
                    )
                    subConnection = createConnectionByType(
                        imTypeList[1].imType ?: "",
                        imJson.module
                    )
                    subConnection?.isMainChannel(true)

                }
                imTypeList.size == 1 -> {
                    mainConnection = createConnectionByType(
                        imTypeList[0].imType ?: "",
                        imJson.module
                    )
                }
                else -> {
                    mainConnection = createConnectionByType(imJson.type, imJson.module)
                }
            }
        } else if (imJson != null) {
            mainConnection = createConnectionByType(imJson.type, imJson.module)
        }
        // The children are created without being assembled. They get the thread and cache only
        // here, and are assembled after that, at 243.
        handlerThread = HandlerThread("IConnection").apply { start() }
        mainConnection?.handlerThread = getHandlerThread()
        subConnection?.handlerThread = getHandlerThread()

        // A queue size of zero or less becomes 600, and a timeout of zero or less becomes 10000
        // for both durations. For example, a clientQueueSize of 0 with a messageExpireTime of 5000
        // gives (600, 5000, 5000).
        val queueSize = imJson?.clientQueueSize ?: 0
        val timeout = imJson?.messageExpireTime ?: 0L
        messageCacheHelper = MessageCacheHelper(
            if (queueSize <= 0) 600 else queueSize,
            if (timeout > 0) timeout else 10000L,
            if (timeout > 0) timeout else 10000L,
            getHandlerThread()?.looper
        )

        mainConnection?.messageCacheHelper = getMessageCacheHelper()
        subConnection?.messageCacheHelper = getMessageCacheHelper()

        mainConnection?.assembling()
        subConnection?.assembling()
        SonaConnectConfigManager.instanceOrCreate.setRoomDriver(roomDriver)
        SonaConnectConfigManager.instanceOrCreate.startTask()
    }

    /**
     * Returns null, so this object has no dispatcher of its own.
     */
    public override fun getMessageDispatcher(): MessageDispatcher? {
        return null
    }

    override fun unAssembling() {
        super.unAssembling()
        mainConnection?.unAssembling()
        subConnection?.unAssembling()
        // The cache and thread are shared with the children, so they are released only after both
        // children are torn down.
        messageCacheHelper?.release()
        handlerThread?.quitSafely()
        SonaConnectConfigManager.instanceOrCreate.stopTask()
    }

    companion object
}
