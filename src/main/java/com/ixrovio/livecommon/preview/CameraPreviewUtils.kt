/*
 * Decides whether the current user may turn the camera on, showing a toast with the reason when
 * not.
 */
package com.ixrovio.livecommon.preview

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.velvatra.lux.widget.toast.LuxToast

object CameraPreviewUtils {

    /**
     * Returns true when no MultiLinkData exists; otherwise owner-closed video is checked first,
     * then the owner's limit on this user, each refusal toasting and returning false.
     */
    fun canOpenCamera(): Boolean {
        AppMethodBeat.i(43838)
        var open = true
        Provider.acquire(MultiLinkData::class.java)?.let {
            if (it.isOwnerCloseVideo.booleanOrFalse) {
                LuxToast.showIconToast("语音模式下无法开启")
                open = false
            } else {
                Provider.acquire(MultiLinkData::class.java)?.let { data ->
                    if (data.ownerLimitMe.booleanOrFalse) {
                        LuxToast.showIconToast("房主已关闭你的视频画面")
                        open = false
                    }
                }
            }
        }
        AppMethodBeat.o(43838)
        return open
    }
}
