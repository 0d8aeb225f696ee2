/*
 * Sizes a dialog's window for the gift panel by screen orientation: portrait fills the screen
 * width and takes its height from the shared ContainerHeight service, while landscape derives its
 * width from the screen height and uses the full screen height.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import android.app.Dialog
import android.content.Context
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.isVertical
import com.ixrovio.live.liveroom.common.entity.ContainerHeight
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.utils.dpToPx

class GiftPanelHelper {
    /**
     * 适配窗口大小
     */
    fun adjustWindowSize(dialog: Dialog?, context: Context?) {
        // When PatchDispatcher reports the call as supported, the method returns at once. A null
        // dialog, or a dialog without a window, is left unchanged.
        PatchDispatcher.dispatch(arrayOf<Any?>(dialog, context), this, false, 6420, 0).isSupported && return

        AppMethodBeat.i(99054)
        dialog?.window?.apply {
            val layoutParams = attributes
            val containerHeight = acquireService(ContainerHeight::class.java)
            // With no ContainerHeight, or a height of 0, intOrZero gives 0, so the portrait height
            // becomes screen height minus 55dp. Otherwise the status bar height is subtracted from
            // the container height.
            val height = containerHeight?.height.intOrZero()
            val ownHeight: Int
            if (booleanOrFalse(context?.isVertical())) {
                layoutParams.width = LuxScreenUtil.getScreenWidth()
                ownHeight =
                    if (height <= 0) LuxScreenUtil.getScreenHeight() - 55.dpToPx() else height - LuxStatusBarHelper.getStatusBarHeight(context)
            } else {
                layoutParams.width = LuxScreenUtil.getScreenHeight() + dpToPx(55f) + dpToPx(62f)
                ownHeight = LuxScreenUtil.getScreenHeight()
            }
            layoutParams.height = ownHeight
            // Reassigning attributes is what makes the window apply the changed width and height.
            attributes = layoutParams
        }
        AppMethodBeat.o(99054)
    }
}
