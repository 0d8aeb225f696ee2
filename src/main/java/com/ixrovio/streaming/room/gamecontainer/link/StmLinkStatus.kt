/*
 * Mutable data holder for a link's status, defaulting to 3 and the TOPIC link type.
 */
package com.ixrovio.streaming.room.gamecontainer.link

import com.ixrovio.baselive.data.entity.LinkGameType

data class StmLinkStatus(
        var avLinkStatus: Int = 3,
        var avLinkKind:String = LinkGameType.TOPIC.linkType,
)
