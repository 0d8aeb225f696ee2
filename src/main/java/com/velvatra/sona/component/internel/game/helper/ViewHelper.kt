/*
 * Removes the game close button view found under the given root; when no such view exists, nothing
 * happens.
 */
package com.velvatra.sona.component.internel.game.helper

import android.view.ViewGroup
import android.widget.LinearLayout
import com.velvatra.sona.component.internel.game.R

object ViewHelper {

    // 移除游戏关闭按钮
    fun removeCloseButton(root: ViewGroup) {
        val llCloseGame = root.findViewById<LinearLayout>(R.id.llCloseGame)
        llCloseGame?.let { root.removeView(llCloseGame) }
    }

}
