/*
 * Defines the callbacks for one connection shared by mic linking, many-to-many and on-demand
 * playback: errors, remote users entering or leaving, rendering, room connection state, custom
 * messages, volumes and sub-rooms. Unlike the other observers here, it does not extend
 * PluginObserver. The on methods are abstract, while the dispatch methods have empty default
 * bodies. CommonLinkObserver gives each abstract member an empty body, so a subclass overrides
 * only the callbacks it needs.
 */
package com.velvatra.sona.plugin.observer

import android.os.Bundle
import android.view.View

import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import org.json.JSONException

/**
 * 描述 混合连接（连麦+多对多+点播共用连接）
 * 不会再分发观察者事件 请在对应插件内定义观察者方便自行管理
 */
interface LinkObserver {

    fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?)


    /**
     * The Throws annotation makes Java callers handle JSONException; Kotlin callers are not forced
     * to catch it.
     */
    @Throws(JSONException::class)
    fun onRemoteUserLeaveRoom(userId: String, reason: Int)

    /**
     * 远端推流者 即将用户新建  或者加入
     */
    @Throws(JSONException::class)
    fun onRemoteUserEnterRoom(userId: String)
    /**
     * SDK 开始显示远端视频画面时，收到该回调
     */
    @Deprecated("Deprecated、不要再用了 ")
    fun onUserJoined(uid: String)

    /**
     * Both arguments are nullable and the view is typed Any?, so an implementation must check and
     * cast before it uses them.
     */
    fun onRenderView(view: Any?, uid: String?)


    /**
     * 进入房间连接成功
     */
    fun onRoomConnected()

    /**
     * 收到自定义消息的回调
     */
    fun onRecvCustomCmdMsg(userId: String, cmdId: Int, seqId: Int, message: ByteArray)

    /**
     * 网络连接中断
     */
    fun onConnectionLost()

    /**
     * 重连
     */
    fun onRoomReconnected()

    fun onRoomLeft()

    // 当前音量回调
    fun onUserVolumesChanged(userVolumes: ArrayList<UserVolume>)

    /**
     * Declares JSONException for Java callers, as the enter and leave callbacks do.
     */
    @Throws(JSONException::class)
    fun onVolumeUpdate(volumes: ArrayList<UserVolume>)


    fun onSubCloudRoomAdded(data: SubCloudRoomData)

    fun onSubCloudRoomRemoved(data: SubCloudRoomData)


    fun onLocalViewReady(view: View)

    /**
     * Has an empty default body, so implementers may leave it alone; the same holds for every
     * dispatch method below.
     */
    fun dispatchViewAttached(view: View) {}

    // onRecvCustomCmdMsg
    fun dispatchCustomCmdMsg(userId: String, cmdId: Int, seqId: Int, message: ByteArray) {

    }

    // on volume changed
    fun dispatchUserVolumesUpdated(userVolumes: ArrayList<UserVolume>) {}

    fun dispatchVolumesChanged(volumes: ArrayList<UserVolume>) {}

    // onsubCloudRoomRemoved
    fun dispatchSubRoomRemoved(data: SubCloudRoomData) {}

    // onsubCloudRoomAdded
    fun dispatchSubRoomAdded(data: SubCloudRoomData) {}

    // asLinkReady 播放流媒体
    fun dispatchLinkReady() {}

    fun dispatchUserStreamAdded(uid: String) {}


    /**
     * Open so that subclasses can override single callbacks; it overrides only the abstract
     * members and inherits the empty dispatch bodies.
     */
    open class CommonLinkObserver : LinkObserver {
        override fun onError(errCode: Int, errMsg: String, extraInfo: Bundle?) {
        }

        override fun onRemoteUserLeaveRoom(userId: String, reason: Int) {}
        override fun onRemoteUserEnterRoom(userId: String) {}
        override fun onUserJoined(uid: String) {}
        override fun onRenderView(view: Any?, uid: String?) {}
        override fun onRoomConnected() {}
        override fun onRecvCustomCmdMsg(userId: String, cmdId: Int, seqId: Int, message: ByteArray) {}
        override fun onConnectionLost() {}
        override fun onRoomReconnected() {}
        override fun onRoomLeft() {}
        override fun onUserVolumesChanged(userVolumes: ArrayList<UserVolume>) {}
        override fun onVolumeUpdate(volumes: ArrayList<UserVolume>) {}
        override fun onSubCloudRoomAdded(data: SubCloudRoomData) {}
        override fun onSubCloudRoomRemoved(data: SubCloudRoomData) {}
        override fun onLocalViewReady(view: View) {}
    }

}
