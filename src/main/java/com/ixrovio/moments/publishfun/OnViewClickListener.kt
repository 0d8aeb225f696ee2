/*
 * Callbacks a MomentsBottomDialog caller implements: one for each tappable option, plus a notice
 * when the sheet closes.
 */
package com.ixrovio.moments.publishfun

interface OnViewClickListener {
    fun onRightClick()

    fun onCenterClick()

    fun onLiftClick()

    fun onDismissed()
}
