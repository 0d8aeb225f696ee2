/*
 * Pairs a game code with optional header, footer and popup view classes, each null when unset.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.base

import android.view.View

data class LiveLinkDecorConfigItem(
    val gameCode: String,
    val headerDecorClz: Class<out View>? = null,
    val footerDecorClz: Class<out View>? = null,
    val popUpClz: Class<out View>? = null
)
