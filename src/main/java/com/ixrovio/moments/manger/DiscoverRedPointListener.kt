package com.ixrovio.moments.manger

/**
 * Told by DiscoverFragment when the red point of its follow page turns on or off.
 */
interface DiscoverRedPointListener {
    fun onRedPointChanged(redPointState: Boolean)
}
