/*
 * Decorates the voice room's audio scene with an interactive pendant and an anchor avatar ripple
 * view. Both live under a scene root that is taken from the layout, or inflated from a ViewStub
 * when absent. Each view is looked up lazily once and cached in a nullable field. Every handler
 * first checks that VoiceSceneConfig is open. Live events start and end the scene. Room messages
 * and SEI frames then drive score updates, anchor interactions and speaking ripples, but these are
 * skipped while a multi-link or link session is active. Room exit, destroy and AudioSceneEnd reset
 * both views without dropping the cached references.
 */
package com.ixrovio.live.liveroom.corecontainer.audio

import android.view.ViewStub
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.data.bean.VoiceSceneConfig
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.VoiceSceneScoreChangeMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.utils.getOrProvide
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.livecommon.audio.widget.AudioSceneAvatarRippleView
import com.ixrovio.livecommon.audio.widget.AudioSceneInteractivePendantView
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

class LiveAudioSceneDecorComponent : LiveComponent() {

    /**
     * Null until the audioSceneAvatarRippleView getter first finds it; clearView resets it but
     * keeps the reference, so the same instance is reused.
     */
    private var mAudioSceneAvatarRippleView: AudioSceneAvatarRippleView? = null
    /**
     * Cached by the audioSceneInteractivePendantView getter and, like the ripple field, kept after
     * reset.
     */
    private var mAudioSceneInteractivePendantView: AudioSceneInteractivePendantView? = null

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf(type), this, false, 4747, 5).isSupported) return
        AppMethodBeat.i(65782);
        super.onRoomExit(type)
        clearView()
        AppMethodBeat.o(65782);
    }

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4747, 6).isSupported) return
        AppMethodBeat.i(65783);
        super.onDestroy()
        clearView()
        AppMethodBeat.o(65783);
    }

    /**
     * Uses the backing fields rather than the getters, so a reset never inflates the scene root
     * just to clear views that were never shown.
     */
    private fun clearView() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4747, 7).isSupported) return
        AppMethodBeat.i(65784);
        mAudioSceneInteractivePendantView?.reset()
        mAudioSceneAvatarRippleView?.reset()
        AppMethodBeat.o(65784);
    }

    private val audioSceneInteractivePendantView: AudioSceneInteractivePendantView?
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4747, 8)
            if (patchResult.isSupported) {
                return patchResult.result as AudioSceneInteractivePendantView?
            }
            AppMethodBeat.i(65786);
            // If the root or the view is missing, the field stays null and the lookup is retried
            // on the next access; adjustPositionAfterLayout runs once, on the first successful
            // lookup.
            if (mAudioSceneInteractivePendantView == null) {
                val root = sceneSeatRoot
                mAudioSceneInteractivePendantView = root?.findViewById(R.id.intPendantView)
                mAudioSceneInteractivePendantView?.adjustPositionAfterLayout()
            }
            val view = mAudioSceneInteractivePendantView
            AppMethodBeat.o(65786);
            return view
        }

    private val audioSceneAvatarRippleView: AudioSceneAvatarRippleView?
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4747, 9)
            if (patchResult.isSupported) {
                return patchResult.result as AudioSceneAvatarRippleView?
            }
            AppMethodBeat.i(65787);
            if (mAudioSceneAvatarRippleView == null) {
                val root = sceneSeatRoot
                mAudioSceneAvatarRippleView = root?.findViewById(R.id.avRippleView)
                // Seeds the avatar on first lookup; AudioSceneStart also sets it again, so the
                // first start sets it twice.
                mAudioSceneAvatarRippleView?.initAvatar(LiveRepository.instance.getDisplayAvatar())
            }
            val view = mAudioSceneAvatarRippleView
            AppMethodBeat.o(65787);
            return view
        }

    private val sceneSeatRoot: ConstraintLayout?
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4747, 10)
            if (patchResult.isSupported) {
                return patchResult.result as ConstraintLayout?
            }
            AppMethodBeat.i(65788);
            // Checking for an already present root first stops later calls from trying to inflate
            // the stub again, since a ViewStub is removed from its parent once inflated.
            var root = getView(R.id.voiceDanceRoot) as ConstraintLayout?
            if (root == null) {
                val viewStub = getView(R.id.audioSceneViewStub) as ViewStub?

                root = viewStub?.inflate() as ConstraintLayout?
            }
            AppMethodBeat.o(65788);
            return root
        }

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf(event), this, false, 4747, 0).isSupported) return
        AppMethodBeat.i(65777);
        // super runs for every event, even when the audio scene is closed.
        super.onReceiveEvent(event)
        if (!isAudioScene) {
            AppMethodBeat.o(65777);
            return
        }
        if (event == LiveEvent.AudioSceneStart) {
            // The lambda is the pendant's click callback; it runs its own dispatch check before
            // opening the H5 page.
            audioSceneInteractivePendantView?.initData(
                    LiveRepository.instance.getIsCoverTitleSet(),
                    {
                        AppMethodBeat.i(65763);
                        if (!PatchDispatcher.dispatch(arrayOf(), this, false, 4744, 0).isSupported) {
                            AppMethodBeat.i(65765);
                            //H5
                            openInteractivePendantH5()
                            AppMethodBeat.o(65765);
                        }
                        AppMethodBeat.o(65763);
                    })
            // Re-applied on every start so the current display avatar is shown.
            audioSceneAvatarRippleView?.initAvatar(LiveRepository.instance.getDisplayAvatar())
        } else {
            // Events other than start and end are ignored here.
            if (event == LiveEvent.AudioSceneEnd) {
                clearView()
            }
        }
        AppMethodBeat.o(65777);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf(message), this, false, 4747, 2).isSupported) return
        AppMethodBeat.i(65779);
        // Messages are dropped, not queued, while the scene is closed or a link session is active.
        if (!isAudioScene || onlyUpdateData()) {
            AppMethodBeat.o(65779);
            return
        }

        if (message is VoiceSceneScoreChangeMessage) {
            // View work is posted with runOnUiThread so it runs on the main thread whatever thread
            // delivered the message.
            runOnUiThread {
                AppMethodBeat.i(65768);
                if (!PatchDispatcher.dispatch(arrayOf(), this, false, 4745, 0).isSupported) {
                    AppMethodBeat.i(65769);
                    val view = audioSceneInteractivePendantView
                    // The score is shown with the current user's avatar.
                    view?.updateScore(
                        message.score,
                        LiveUserManager.getInstance().liveUserInfo.avatar
                    )
                    AppMethodBeat.o(65769);
                }
                AppMethodBeat.o(65768);
            }
        } else if (message is CRoomTextMessage
            && message.msgType == 1
            && LiveRepository.instance.isAnchorUid(message.uid)
        ) {
            runOnUiThread {
                AppMethodBeat.i(65772);
                if (!PatchDispatcher.dispatch(arrayOf(), this, false, 4746, 0).isSupported) {
                    AppMethodBeat.i(65774);
                    val view = audioSceneAvatarRippleView
                    view?.enqueueInteract(message.bigImage)
                    AppMethodBeat.o(65774);
                }
                AppMethodBeat.o(65772);
            }
        }
        AppMethodBeat.o(65779);
    }

    override fun onReceiveSEI(data: SEIData) {
        if (PatchDispatcher.dispatch(arrayOf(data), this, false, 4747, 1).isSupported) return
        AppMethodBeat.i(65778);
        if (!isAudioScene || onlyUpdateData()) {
            AppMethodBeat.o(65778);
            return
        }
        if (data is SEIData.VoiceData) {
            // Frames where the anchor is not among the speaking uids play nothing; each frame that
            // includes the anchor triggers one ripple.
            if (!data.speakingUids.contains(
                    LiveRepository.instance.anchorUid
                )
            ) {
                AppMethodBeat.o(65778);
                return
            }
            val view = audioSceneAvatarRippleView
            view?.playRipple()
        }
        AppMethodBeat.o(65778);
    }

    private val isAudioScene: Boolean
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4747, 4)
            if (patchResult.isSupported) {
                return patchResult.result as Boolean
            }
            AppMethodBeat.i(65781);
            // Read afresh on every call, so a config change takes effect on the next event; the
            // result is the config's open flag.
            val sceneConfig = getOrProvide(VoiceSceneConfig::class.java, VoiceSceneConfig())
            AppMethodBeat.o(65781);
            return sceneConfig.open
        }

    /**
     * 判断是否可以只是更新数据，无须做UI展示，例如连麦中
     */
    private fun onlyUpdateData(): Boolean {
        val patchResult = PatchDispatcher.dispatch(arrayOf(), this, false, 4747, 3)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        AppMethodBeat.i(65780);
        val multiLink: MultiLinkData? = acquire(MultiLinkData::class.java)
        // True when the multi-link id is non-empty or LinkData reports linking. A null multiLink
        // or an empty id such as "" gives false for the first part, and a missing LinkData also
        // counts as false, so the result is false only when neither session is present.
        val res = (multiLink?.multiLinkId?.let { it.length > 0 }).booleanOrFalse() || acquire(LinkData::class.java)?.isLinking() == true
        AppMethodBeat.o(65780);
        return res
    }

    /**
     * 打开互动挂件H5页面
     */
    private fun openInteractivePendantH5() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 4747, 11).isSupported) return
        AppMethodBeat.i(65790);
        // The anchor opens the rank page key; every other viewer opens the interact page key.
        val key = if (LiveRepository.instance.isSelfAnchor) "xxqAudioSceneInteractRankUrl" else "xxqAudioSceneInteractUrl"
        // The default is null, so a missing config entry means no navigation.
        val url = ConfigService.getInstance().getString(key, null)
        url?.let { RouterUtils.navigate(it) }
        AppMethodBeat.o(65790);
    }
}
