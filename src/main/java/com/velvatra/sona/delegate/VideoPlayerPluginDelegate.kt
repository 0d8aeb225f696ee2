/*
 * Bridges the video player plugin API to the room's video component. init asks the room driver to
 * create a VIDEO component, and most control and query methods then look that component up on the
 * driver at call time and forward to it. Incoming component messages go the other way through
 * dispatchMessage. It filters connection messages by group and item, then passes the chosen ones
 * and user-volume lists to a single observer. configure hands the config to the driver wrapped in
 * a VideoPlayerConfigSetter. Before init, or if the driver's component is not a
 * VideoPlayerComponent, control calls do nothing and queries return their fallback values.
 */
package com.velvatra.sona.delegate

import android.graphics.Bitmap
import android.view.View

import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.connection.ConnectionMessage
import com.velvatra.sona.component.connection.MessageGroupEnum
import com.velvatra.sona.component.connection.MessageItemEnum
import com.velvatra.sona.component.video.OnVideoBeautyControlListener
import com.velvatra.sona.component.video.VideoPlayerComponent
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.data.entity.SonaRoomData
import com.velvatra.sona.data.entity.UserVolume
import com.velvatra.sona.driver.ComponentType
import com.velvatra.sona.driver.RoomDriver
import com.velvatra.sona.plugin.VideoPlayerPlugin
import com.velvatra.sona.plugin.entity.PluginEnum
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver
import com.velvatra.sona.plugin.SonaPlugin
import com.velvatra.sona.plugin.config.VideoPlayerConfig
import com.velvatra.sona.plugin.observer.PluginObserver
import com.velvatra.sona.plugin.observer.VideoPlayerObserver

/**
 * 视频播放委托实现
 */
class VideoPlayerPluginDelegate(val roomDriver: RoomDriver) : SonaPluginDelegate(), VideoPlayerPlugin, VideoPlayerObserver {

    /**
     * This is the only receiver of forwarded messages and can be assigned only through setObserver
     * or setVideoObserver. While it is null, every filtered message and volume list is dropped.
     */
    var observer: VideoPlayerObserver? = null
        private set

    override fun getType(): PluginEnum {
        return PluginEnum.VIDEO_PLAYER
    }

    /**
     * The config is published to the room driver, where the video player component reads it.
     */
    override fun configure(config: VideoPlayerConfig?): SonaPlugin<VideoPlayerConfig, VideoPlayerObserver> {
        // A new setter is built on each call and carries the config even when it is null. If
        // observe returns null, the safe call skips set and nothing is delivered.
        roomDriver.observe(VideoPlayerConfig::class.java)?.set(VideoPlayerConfigSetter<VideoPlayerConfig>().also { it.config = config })
        return this
    }

    override fun init() {
        // The component methods below fetch the component on every call rather than caching it, so
        // calls made before this one are silently skipped.
        roomDriver.createComponent(ComponentType.VIDEO)
    }

    override fun dispatchMessage(msgType: ComponentMessage?, message: Any?) {
        // A null message type is ignored before any cast is attempted.
        if (msgType == null) {
            return
        }
        when (msgType) {
            ComponentMessage.CONNECT_REV_MESSAGE -> {
                // The non-null cast throws if the payload is null or is not a ConnectionMessage.
                // After it succeeds, message is smart-cast for the rest of this branch.
                message as ConnectionMessage
                // 按消息分组筛选后转发给观察者
                val group = message.group
                // In the VIDEO group, only the seven listed items reach the observer, and any
                // other item is dropped.
                if (group == MessageGroupEnum.VIDEO) {
                    when (message.item) {
                        MessageItemEnum.HD_HOT_SWITCH,
                        MessageItemEnum.XXQ_VIDEO_LINK,
                        MessageItemEnum.XXQ_VIDEO_LINK_END,
                        MessageItemEnum.XXQ_AV_CROSS_ROOM_LINK,
                        MessageItemEnum.XXQ_LINK_CUSTOM_MESSAGE,
                        MessageItemEnum.XXQ_MULTI_LINK_END,
                        MessageItemEnum.XXQ_VIDEO_LINK_RESULT -> {
                            onConnectionMessage(message)
                        }
                        else -> {

                        }
                    }
                } else if (group == MessageGroupEnum.GAME || group == MessageGroupEnum.ADMIN) {
                    // GAME and ADMIN messages forward only these four items. Messages in any other
                    // group are ignored entirely.
                    when (message.item) {
                        MessageItemEnum.GAME_RECEIVE_INVITE,
                        MessageItemEnum.GAME_GAME_OVER,
                        MessageItemEnum.STREAM_SILENT_SET_CANCEL,
                        MessageItemEnum.GAME_TEAM_COMPLETE -> {
                            onConnectionMessage(message)
                        }
                        else -> {

                        }
                    }
                }
            }
            ComponentMessage.VIDEO_USER_VOLUME -> {
                // The element type is not checked by this cast. The call throws only if the
                // payload is not an ArrayList, including when it is null.
                onUserVolumes(message as ArrayList<UserVolume>)
            }
            else -> {
            }
        }
    }

    /**
     * The delegate implements VideoPlayerObserver itself, so dispatchMessage routes through these
     * overrides, which relay to the current observer if one is set.
     */
    override fun onConnectionMessage(msg: ConnectionMessage) {
        observer?.onConnectionMessage(msg)
    }

    override fun onUserVolumes(userVolumes: java.util.ArrayList<UserVolume>) {
        observer?.onUserVolumes(userVolumes)
    }

    /**
     * This replaces any previous observer rather than adding a second one, because both entry
     * points write the same field.
     */
    override fun setObserver(observer: VideoPlayerObserver?) {
        setVideoObserver(observer)
    }

    override fun bindUserView(uid: String, selfPosition: Int, showPosition: Int) {
        // The safe cast yields null when the driver holds no component or a different component
        // type. In that case the call below is skipped without error.
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.bindUserPosition(uid,selfPosition, showPosition)
    }
    override fun startVideo() {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.stopPreview()
    }

    override fun resetVideo() {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.stopPush()
    }

    override fun startCamera() {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.startPush()
    }

    override fun stopPlayback() {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.pausePush()
    }

    override fun sendCommand(cmdID: Int, data: String) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.sendCommand(cmdID, data)
    }

    override fun joinSubCloudRoom(data: SubCloudRoomData) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.joinSubRoom(data)
    }

    override fun leaveSubCloudRoom(data: SubCloudRoomData) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.leaveSubRoom(data)
    }

    override fun requestLinkContent(data: LinkContentData, callBack: (id: String, content: String) -> Unit) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.requestLink(data, callBack)
    }

    override fun <T> findPlugin(clz: Class<out T>): T? {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        // T is erased, so as? T does not check the type here. A null result means either that no
        // component was found or that the component returned null.
        return component?.getComponent(clz) as? T
    }

    override fun setMicMute(mute: Boolean) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.setMute(mute)
    }

    override fun setPlayerMute(mute: Boolean) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.setSpeakerMute(mute)
    }

    override fun hasVideoStream(): Boolean {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        return component?.isMicMuted() ?: false
    }

    override fun isMute(): Boolean {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        return component?.isPlayingMusic() ?: false
    }
    override fun getPlayerInfo(): Map<String, Any>? {
        // This method reads shared room data from the driver, not the component. It returns null
        // when no SonaRoomData is available or when its extra map is null.
        val roomData: SonaRoomData? = roomDriver.acquire(SonaRoomData::class.java)
        return roomData?.extra
    }

    override fun getVideoView(): View? {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        return component?.getPreviewView()
    }

    override fun getVolume(): Float? {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        // This returns null without a component, so callers can tell "no component" apart from a
        // real volume of 0.
        return component?.getVoiceVolume()
    }

    override fun addLinkObserver(l: LinkObserver?) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.setLinkObserver(l)
    }

    override fun setPreviewBitmap(bmp: Bitmap?, z: Boolean) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.setOverlayBitmap(bmp, z)
    }

    override fun setVideoMute(mute: Boolean) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.setMicMute(mute)
    }

    override fun setRenderMode(type: Int) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.setBeautyType(type)
    }

    override fun switchCamera() {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.switchCamera()
    }

    override fun getBeautyControlListener(): OnVideoBeautyControlListener? {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        return component?.getBeautyControlListener()
    }

    override fun setSticker(sticker: String?, type: Int) {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        component?.setSticker(sticker, type)
    }

    override fun isFrontCamera(): Boolean {
        val component: VideoPlayerComponent? = roomDriver.component() as? VideoPlayerComponent
        // Without a component, this falls back to true, so callers see the front camera by
        // default.
        return component?.isFrontCamera() ?: true
    }

    /**
     * This is public and has the same effect as setObserver. The last call from either path wins.
     */
    fun setVideoObserver(observer: VideoPlayerObserver?) {
        this.observer = observer
    }
}
