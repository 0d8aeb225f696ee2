/*
 * Extends IXBoxView with an abstract onSurfaceTextureAvailable callback. It also makes
 * setXboxViewListener a default that accepts the listener and ignores it, so implementers only
 * need to supply the surface callback and release. Every other override here follows the same
 * steps: ask PatchDispatcher.dispatch and return early when it reports isSupported. Otherwise it
 * opens an AppMethodBeat pair, calls the IXBoxView default and closes the pair. Unless the
 * dispatcher takes over, the behaviour is that of IXBoxView.
 */
package com.ixrovio.livecommon.game.xbox.widget

import android.graphics.SurfaceTexture
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.game.xbox.bean.XxqXboxContainerData
import com.velvatra.avenger.base.PatchDispatcher

interface IPCXBoxViewListener : IXBoxView {

    /**
     * surface texture 创建成功回调
     * @param surface SurfaceTexture
     */
    fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int)

    override fun start() {
        // The receiver goes inside the argument array with a null target, unlike XBoxAudienceView,
        // which passes itself as the target. An isSupported result skips the whole body.
        if (PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 7745, 1).isSupported) {
            return
        }
        AppMethodBeat.i(33538)
        super.start()
        AppMethodBeat.o(33538)
    }

    override fun bindContainerData(data: XxqXboxContainerData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(this, data), null, true, 7745, 2).isSupported) {
            return
        }
        AppMethodBeat.i(33539)
        // IXBoxView's default repeats its own dispatch check and beat pair, so data passes two
        // guards before reaching a body that does nothing with it.
        super.bindContainerData(data)
        AppMethodBeat.o(33539)
    }

    override fun refreshContainerData(data: XxqXboxContainerData) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(this, data), null, true, 7745, 3).isSupported) {
            return
        }
        AppMethodBeat.i(33541)
        super.refreshContainerData(data)
        AppMethodBeat.o(33541)
    }

    override fun stop() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 7745, 4).isSupported) {
            return
        }
        AppMethodBeat.i(33542)
        super.stop()
        AppMethodBeat.o(33542)
    }

    override fun resume() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(this), null, true, 7745, 5).isSupported) {
            return
        }
        AppMethodBeat.i(33544)
        super.resume()
        AppMethodBeat.o(33544)
    }

    /**
     * 默认不处理监听
     */
    override fun setXboxViewListener(listener: XboxGameViewListener) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(this, listener), null, true, 7745, 0).isSupported) {
            return
        }
        // The listener is neither stored nor called; only the beat pair runs.
        AppMethodBeat.i(33536)
        AppMethodBeat.o(33536)
    }

    override fun setUid(uid: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this, uid), null, true, 7745, 7).isSupported) {
            return
        }
        AppMethodBeat.i(33547)
        super.setUid(uid)
        AppMethodBeat.o(33547)
    }

    override fun sendAction(action: String, dataJson: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(this, action, dataJson), null, true, 7745, 8).isSupported) {
            return
        }
        AppMethodBeat.i(33549)
        super.sendAction(action, dataJson)
        AppMethodBeat.o(33549)
    }

    override fun isUidValid(uid: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(this, uid), null, true, 7745, 9)
        if (result.isSupported) {
            // The dispatched value must be a Boolean, because the cast throws on anything else,
            // including null.
            return result.result as Boolean
        }
        AppMethodBeat.i(33550)
        // Unless a further override replaces it, this yields IXBoxView's default of false for
        // every uid.
        val valid = super.isUidValid(uid)
        AppMethodBeat.o(33550)
        return valid
    }
}
