/*
 * Callbacks a contribution view fires when it is clicked and when it is dismissed.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel

import android.view.View

/**
 * Desc: 贡献视图回调
 */
interface ContributeViewListener {
    fun onContributeViewClick(view: View)
    fun onContributeDismiss()
}
