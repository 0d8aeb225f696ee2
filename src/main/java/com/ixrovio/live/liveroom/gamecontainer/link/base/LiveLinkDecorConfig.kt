/*
 * Maps each link game type code to the view classes used as its header and footer decorations,
 * plus a popup class for the shark type. The list is built once, when the object is first
 * accessed. TOPIC and SUD_GAME share the same topic header and footer classes.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.base

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkGameType
import com.ixrovio.live.liveroom.gamecontainer.link.flag.LiveLinkFlagPKFooter
import com.ixrovio.live.liveroom.gamecontainer.link.flag.LiveLinkFlagPKHeader
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPKFooter
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPKV2Footer
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPKV2Header
import com.ixrovio.live.liveroom.gamecontainer.link.pk.LiveLinkPkHeader
import com.ixrovio.live.liveroom.gamecontainer.link.shark.LiveLinkSharkPopup
import com.ixrovio.live.liveroom.gamecontainer.link.shark.LiveLinkVideoSharkFooter
import com.ixrovio.live.liveroom.gamecontainer.link.shark.LiveLinkVideoSharkHeader
import com.ixrovio.live.liveroom.gamecontainer.link.topic.LiveLinkTopicFooter
import com.ixrovio.live.liveroom.gamecontainer.link.topic.LiveLinkTopicHeader

object LiveLinkDecorConfig {
    /**
     * This is a mutable var, so any caller can replace the list or edit its entries after init.
     * Each game code appears only once in the initial list.
     */
    var items: ArrayList<LiveLinkDecorConfigItem>

    init {
        // The i and o calls carry the same number and bracket the whole init, so keep them paired.
        AppMethodBeat.i(90568);
        // Entries built with three arguments leave popUpClz null through the item's default.
        items = arrayListOf(
            LiveLinkDecorConfigItem(LinkGameType.PK.linkType, LiveLinkPkHeader::class.java, LiveLinkPKFooter::class.java),
            LiveLinkDecorConfigItem(LinkGameType.TOPIC.linkType, LiveLinkTopicHeader::class.java, LiveLinkTopicFooter::class.java),
            LiveLinkDecorConfigItem(LinkGameType.SUD_GAME.linkType, LiveLinkTopicHeader::class.java, LiveLinkTopicFooter::class.java),
            LiveLinkDecorConfigItem(
                LinkGameType.SHARK.linkType,
                LiveLinkVideoSharkHeader::class.java,
                LiveLinkVideoSharkFooter::class.java,
                LiveLinkSharkPopup::class.java
            ),
            LiveLinkDecorConfigItem(LinkGameType.FLAG_PK.linkType, LiveLinkFlagPKHeader::class.java, LiveLinkFlagPKFooter::class.java),
            LiveLinkDecorConfigItem(LinkGameType.PK_V2.linkType, LiveLinkPKV2Header::class.java, LiveLinkPKV2Footer::class.java)
        ) as ArrayList<LiveLinkDecorConfigItem>;
        AppMethodBeat.o(90568);
    }
}
