/*
 * Maps game category and game beans into the section and item data that LcMoreGridView shows. Each
 * category becomes a section, and its items come from toItemDataList.
 */
package com.ixrovio.live.utils

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.liveroom.common.data.bean.GameBean
import com.ixrovio.live.liveroom.common.data.bean.GameCatBean
import com.ixrovio.livecommon.common.widget.LcMoreGridView

/**
 * A null receiver yields an empty list, and null names become empty strings.
 */
fun List<GameCatBean>?.toSectionDataList(): ArrayList<LcMoreGridView.SectionData> {
    return ArrayList<LcMoreGridView.SectionData>().also { list ->
        this?.forEach {
            list.add(LcMoreGridView.SectionData(
                    sectionTitle = it.displayName.stringOrEmpty(),
                    itemList = it.gameList.toItemDataList()
            ))
        }
    }
}

fun List<GameBean>?.toItemDataList(): ArrayList<LcMoreGridView.ItemData> {
    return ArrayList<LcMoreGridView.ItemData>().also { list ->
        this?.forEach {
            // The red dot shows only when the game is flagged new and the preference for its scene
            // allows it. A null newGame counts as false.
            val showNewTag = LivePreference.getInstance().shouldShowNewTag(it.gameInfo.scene)
            list.add(LcMoreGridView.ItemData(
                    imageUrl = it.gameInfo.icon.stringOrEmpty(),
                    itemName = it.gameInfo.name.stringOrEmpty(),
                    itemTagImage = it.gameInfo.tagImg,
                    itemKey = it.gameInfo.scene,
                    showRed = it.newGame.booleanOrFalse() && showNewTag
            ))
        }
    }
}
