/*
 * Decorates the voice-scene seat area with an interactive pendant and an anchor-avatar ripple.
 * Both are looked up lazily inside a seat root, which is taken from the view tree or inflated from
 * a ViewStub. AudioSceneStart sets both views up, AudioSceneEnd resets them, and
 * AnchorVoiceAnimEvent plays a ripple unless a link is active. A type 1 text message from the
 * current user queues its bigImage on the ripple view on the UI thread. Every handler does nothing
 * unless the room is an audio-link room that is not a round room, and events also need the
 * voice-scene config to be open.
 */
package com.ixrovio.streaming.room.corecontainer

import androidx.constraintlayout.widget.ConstraintLayout
import android.view.ViewStub
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.orFalse
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.livecommon.audio.widget.AudioSceneAvatarRippleView
import com.ixrovio.livecommon.audio.widget.AudioSceneInteractivePendantView
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StmComponent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

/**
 * 语音场景装饰：管理互动挂件和主播头像波纹视图
 */
class StmAudioSceneDecorComponent : StmComponent() {

    /**
     * Both views are cached after the first lookup that finds them; while the root or view is
     * missing they stay null, and the next getter call tries again.
     */
    private var mAudioSceneAvatarRippleView: AudioSceneAvatarRippleView? = null
    private var mAudioSceneInteractivePendantView: AudioSceneInteractivePendantView? = null

    private fun clearView() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1507, 8).isSupported) {
            return
        }

        // Only views that are already cached are reset; clearing never triggers a lookup or a
        // ViewStub inflation.
        AppMethodBeat.i(81604)
        mAudioSceneInteractivePendantView?.reset()
        mAudioSceneAvatarRippleView?.reset()
        AppMethodBeat.o(81604)
    }

    private fun getAudioSceneAvatarRippleView(): AudioSceneAvatarRippleView? {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1507, 5)
        if (proxy.isSupported) {
            return proxy.result as AudioSceneAvatarRippleView?
        }
        AppMethodBeat.i(81598)
        if (mAudioSceneAvatarRippleView == null) {
            // The avatar is set only when the view is first found; AudioSceneStart sets it again
            // on each scene start.
            mAudioSceneAvatarRippleView = getSceneSeatRoot()?.findViewById(com.ixrovio.live.R.id.avRippleView)

            mAudioSceneAvatarRippleView?.apply {
                initAvatar(
                    LiveRepository.getInstance()
                        .getAnchorAvatar()
                )
            }
        }
        // apply returns the field unchanged; it exists only to close the trace pair before the
        // value is returned.
        return mAudioSceneAvatarRippleView.apply { AppMethodBeat.o(81598) }
    }

    private fun getAudioSceneInteractivePendantView(): AudioSceneInteractivePendantView? {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1507, 3)
        if (proxy.isSupported) {
            return proxy.result as AudioSceneInteractivePendantView?
        }
        AppMethodBeat.i(81593)
        if (mAudioSceneInteractivePendantView == null) {
            // adjustPositionAfterLayout runs once, when the pendant is first found, and not on
            // later calls that hit the cache.
            mAudioSceneInteractivePendantView =
                getSceneSeatRoot()?.findViewById<AudioSceneInteractivePendantView>(R.id.intPendantView)
                    ?.apply {
                        adjustPositionAfterLayout()
                    }
        }
        return mAudioSceneInteractivePendantView.apply { AppMethodBeat.o(81593) }
    }

    private fun getSceneSeatRoot(): ConstraintLayout? {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1507, 4)
        if (proxy.isSupported) {
            return proxy.result as ConstraintLayout?
        }
        AppMethodBeat.i(81595)
        // An existing voiceDanceRoot view is preferred; otherwise audioSceneViewStub is inflated
        // and the inflated view is used, and null comes back when neither is present.
        return (getView(R.id.voiceDanceRoot) as ConstraintLayout?
            ?: (getView(R.id.audioSceneViewStub) as ViewStub?)?.inflate() as ConstraintLayout?)
            .apply { AppMethodBeat.o(81595) }
    }

    private fun isAudioScene(): Boolean {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1507, 7)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }

        AppMethodBeat.i(81602)
        // When no VoiceSceneConfig is provided, a default instance is supplied and its open flag
        // decides.
        val open = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
            .open
        return open.apply { AppMethodBeat.o(81602) }
    }

    private fun onlyUpdateData(): Boolean {
        val proxy = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1507, 2)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        AppMethodBeat.i(81591)
        // True when the multi-link id is non-empty or LinkData reports isLinking; for example
        // multiLinkId "abc" gives true even if LinkData is not linking.
        return (acquire(MultiLinkData::class.java)?.multiLinkId?.isNotEmpty()
            .orFalse() || acquire(LinkData::class.java)?.isLinking() == true).apply { AppMethodBeat.o(81591) }
    }

    private fun openInteractivePendantH5() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1507, 6).isSupported) {
            return
        }
        AppMethodBeat.i(81600)
        // No navigation happens when the config has no value for the key, because the default is
        // null.
        ConfigService.getInstance().getString("xxqAudioSceneInteractRankUrl", null)?.let {
            RouterUtils.navigate(it)
        }
        AppMethodBeat.o(81600)
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1507, 9).isSupported) {
            return
        }
        AppMethodBeat.i(81606)
        super.onDestroy()
        // Views are reset on destroy only under the same room-type gate the handlers use, and o is
        // closed on the early return too.
        if (!isAudioLinkType || isRoundRoom) {
            AppMethodBeat.o(81606)
            return
        }

        clearView()
        AppMethodBeat.o(81606)
    }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(event), this, false, 1507, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81588)
        super.onReceiveEvent(event)
        // The gate short-circuits, so the config lookup in isAudioScene runs only for audio-link
        // rooms that are not round rooms.
        if (!isAudioLinkType || isRoundRoom || !isAudioScene()) {
            AppMethodBeat.o(81588)
            return
        }

        when (event) {
            is LiveEvent.AudioSceneStart -> {
                // The callback given to initData opens the interaction rank page; it has its own
                // dispatch check and inner trace pair, and closes its outer id on both exits.
                getAudioSceneInteractivePendantView()?.initData(true) {
                    AppMethodBeat.i(81572)
                    if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1505, 0).isSupported) {
                        AppMethodBeat.o(81572)
                        return@initData
                    }
                    AppMethodBeat.i(81573)
                    // 打开互动榜单H5
                    openInteractivePendantH5()
                    AppMethodBeat.o(81573)
                    AppMethodBeat.o(81572)
                }
                getAudioSceneAvatarRippleView()?.initAvatar(
                    LiveRepository.getInstance().getAnchorAvatar()
                )
            }
            is LiveEvent.AudioSceneEnd -> {
                clearView()
            }
            is LiveEvent.AnchorVoiceAnimEvent -> { //主播声音回调
                // The ripple is skipped while any multi-link or single link is active.
                if (!onlyUpdateData()) {
                    getAudioSceneAvatarRippleView()?.playRipple()
                }
            }
        }
        AppMethodBeat.o(81588)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 1507, 1).isSupported) {
            return
        }

        AppMethodBeat.i(81590)
        super.onReceiveMsg(message)
        // Unlike onReceiveEvent, this path does not check isAudioScene, but it does return early
        // while a link is active.
        if (!isAudioLinkType || isRoundRoom || onlyUpdateData()) {
            AppMethodBeat.o(81590)
            return
        }

        when (message) {
            is CRoomTextMessage -> {
                // Only type 1 text messages sent by the current user are used; touching the ripple
                // view is posted through runOnUiThread.
                if (message.msgType == 1 && message.uid.isCurrentUserId()) {
                    runOnUiThread {
                        AppMethodBeat.i(81579)
                        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 1506, 0).isSupported) {
                            AppMethodBeat.o(81579)
                            return@runOnUiThread
                        }

                        AppMethodBeat.i(81582)
                        getAudioSceneAvatarRippleView()?.enqueueInteract(message.bigImage)
                        AppMethodBeat.o(81582)
                        AppMethodBeat.o(81579)
                    }
                }
            }
        }
        AppMethodBeat.o(81590)
    }
}
