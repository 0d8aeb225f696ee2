/*
 * A single callback that reports whether the top section of a sliding view is shown.
 */
package com.ixrovio.live.pages

interface IBaseLiveSlidingTopListener {

    fun onTopVisibilityChanged(isShow: Boolean)
}
