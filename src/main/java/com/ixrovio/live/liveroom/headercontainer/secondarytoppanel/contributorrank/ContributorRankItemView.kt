/*
 * Inflates one rank row into this LinearLayout and redraws it from a RankBean on each bindRank
 * call. Child views are found through a map that is built on first use, so later binds skip
 * findViewById. The bean supplies the icon, a two-color text line and the row background.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.contributorrank

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.live.R
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.widget.MarqueeTextView
import com.elralix.ui.widget.yppmageview.YppImageView

class ContributorRankItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * A view that was not found is stored as null but reads as a miss, so an absent id is searched
     * again on every call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.live_contributor_rank_item_view, this, true)

    }

    private fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!![id] ?: findViewById<View?>(id).also {
            viewCache!![id] = it
        }
    }

    fun bindRank(rankBean: RankBean?) {
        // A null bean leaves the row as it was last bound.
        rankBean ?: return
        (findCachedView(R.id.ivRankIcon) as YppImageView?)?.loadResourceId(rankBean.resIcon)
        // Builds the name in nameColor, then a space, then the description in descColor, and
        // passes white as the default to intOrDefault for each color.
        val builder = SpanUtils().apply {
            append(rankBean.rankName.stringOrEmpty())
                    .setForegroundColor(rankBean.nameColor.intOrDefault(Color.parseColor("#ffffff")))
                    .append(" ")
                    .append(rankBean.rankDesc.stringOrEmpty())
                    .setForegroundColor(rankBean.descColor.intOrDefault(Color.parseColor("#ffffff")))
        }
        (findCachedView(R.id.tvRankDesc) as MarqueeTextView?)?.setText(builder.create())
        setBackgroundResource(rankBean.bgRes.intOrDefault(R.drawable.live_anchor_rank_normal_bg))
    }


}
