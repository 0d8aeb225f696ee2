/*
 * Click listener that looks up the GameMallEntranceInfo service and, when it has a non-empty
 * scheme, opens that route through ARouter; otherwise the click does nothing.
 */
package com.ixrovio.livecommon.game.xbox

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.data.bean.GameMallEntranceInfo
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.stringOrEmpty

object XxqMultiLinkXboxGameContainerGameMallClick : View.OnClickListener {
    override fun onClick(v: View) {
        val mall = acquireService(GameMallEntranceInfo::class.java)
        mall?.scheme?.takeIf { it.isNotEmpty() }?.let {
            ARouter.getInstance().build(it.stringOrEmpty()).navigation()
        }
    }
}
