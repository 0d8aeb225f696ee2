/*
 * Wraps a mutable list of bottom banner entries as one value.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.entity.BottomBannerInfo

internal data class BottomBannerInfoModel(
        val bannerInfos: MutableList<BottomBannerInfo>
) {
}
