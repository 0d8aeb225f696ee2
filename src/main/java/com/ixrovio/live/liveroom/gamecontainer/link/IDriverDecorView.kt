/*
 * Declares a view contract that takes an optional footer and popup view.
 */
package com.ixrovio.live.liveroom.gamecontainer.link

import android.view.View

interface IDriverDecorView {
    fun setFooter(footer: View?)

    fun setPopup(popup: View?)
}
