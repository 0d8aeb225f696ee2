/*
 * Page-kind codes; BackMusicAdapter compares its pageKind against BACK_MUSIC_PAGE.
 */
package com.ixrovio.streaming.room.soundcontainer.mixture.panel.adapter

object PageKind {
    const val BACK_MUSIC_PAGE = 1
}
