/*
 * Dialog button listener that dismisses the dialog, then posts a SugGameReloadGameEvent tagged
 * "header" on the default EventBus.
 */
package com.ixrovio.livecommon.game.xbox

import android.content.DialogInterface
import com.ixrovio.livecommon.game.xbox.sug.SugGameReloadGameEvent
import org.greenrobot.eventbus.EventBus

object XxqMultiLinkXboxGameContainerReloadGameClick : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        EventBus.getDefault().post(SugGameReloadGameEvent("header"))
    }
}
