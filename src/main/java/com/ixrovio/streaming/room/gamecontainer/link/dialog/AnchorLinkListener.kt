/*
 * Callback contract for link setup: a chosen link type, a chosen recommendation with its type, or
 * cancellation.
 */
package com.ixrovio.streaming.room.gamecontainer.link.dialog

import com.ixrovio.streaming.data.bean.AVLinkRecommend

interface AnchorLinkListener {
    fun onLinkTypeSelected(type: Int)

    fun onRecommendSelected(data: AVLinkRecommend, type: Int)

    fun onLinkCancelled()
}
