/*
 * Maps a combo count to its level, and through the level to an SVGA asset path, a count range and
 * a banner drawable. The eight ranges run from 1 to Int.MAX_VALUE without gaps or overlaps, so
 * every count of 1 or more finds exactly one level. All three public lookups go through the
 * private of.
 */
package com.elralix.chatroom.main.gift

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.elralix.chatroom.R
import com.velvatra.environment.EnvironmentService

/**
 * 连击等级：每级对应的连击数区间、连击数 SVGA 和升级提示图
 */
enum class PresentComboEntity(val levelRange: IntRange, private val svga: String, private val hintRes: Int) {
    One(1..9, "svga/present/chatroom_present_combo_1.svga", R.drawable.chatroom_bg_combo_banner_range1),
    Two(10..29, "svga/present/chatroom_present_combo_2.svga", R.drawable.chatroom_bg_combo_banner_range2),
    Three(30..65, "svga/present/chatroom_present_combo_3.svga", R.drawable.chatroom_bg_combo_banner_range3),
    Four(66..98, "svga/present/chatroom_present_combo_4.svga", R.drawable.chatroom_bg_combo_banner_range4),
    Five(99..187, "svga/present/chatroom_present_combo_5.svga", R.drawable.chatroom_bg_combo_banner_range5),
    Six(188..519, "svga/present/chatroom_present_combo_6.svga", R.drawable.chatroom_bg_combo_banner_range6),
    Seven(520..1313, "svga/present/chatroom_present_combo_7.svga", R.drawable.chatroom_bg_combo_banner_range7),
    Eight(1314..Int.MAX_VALUE, "svga/present/chatroom_present_combo_8.svga", R.drawable.chatroom_bg_combo_banner_range8);

    companion object {
        /**
         * The scan runs in declaration order. A count of 0 or below matches no range and falls
         * back to One, so of(0) gives the range 1..9, while of(100) stops at Five.
         */
        private fun of(count: Int): PresentComboEntity = values().firstOrNull { count in it.levelRange } ?: One

        fun svgaOf(count: Int): String = of(count).svga

        fun levelRangeOf(count: Int): IntRange = of(count).levelRange

        /**
         * Resolves the drawable against the context held by EnvironmentService, so no view is
         * needed; ContextCompat.getDrawable may return null.
         */
        fun hintDrawableOf(count: Int): Drawable? =
            ContextCompat.getDrawable(EnvironmentService.getInstance().context, of(count).hintRes)
    }
}
