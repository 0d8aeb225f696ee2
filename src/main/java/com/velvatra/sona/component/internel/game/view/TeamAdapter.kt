/*
 * Binds the team seat list, drawing each TeamSeat.Invite by role as host, accepted member, pending
 * invite or empty seat. Pending rows play a looping SVGA animation that is parsed from assets and
 * cached in one drawable field shared by all rows. Host, accepted and empty rows stop and hide the
 * SVGA view, so a recycled row does not keep animating. Each case also sets the avatar, the
 * icon-font layout, the name text and its color. Only role 1 shows the host badge.
 */
package com.velvatra.sona.component.internel.game.view

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.sona.component.internel.game.R
import com.velvatra.sona.component.internel.game.data.TeamSeat
import com.velvatra.sona.component.internel.game.helper.CommonHelper
import com.velvatra.sona.component.internel.game.helper.ImageLoader

/**
 * 组队成员列表适配器
 */
class TeamAdapter(data: List<TeamSeat.Invite>?) :
    BaseQuickAdapter<TeamSeat.Invite, BaseViewHolder>(R.layout.sona_game_team_item_layout, data) {

    /**
     * Stays null until the first asset parse completes. After that it is reused by every pending
     * row, so later binds skip parsing.
     */
    private var drawable: SVGADrawable? = null

    override fun convert(helper: BaseViewHolder, item: TeamSeat.Invite) {
        bindInvite(helper, item)
    }

    /**
     * Each branch sets the visibility of ivAvatar, llAvatar and svgaAvatar, because views are
     * recycled across roles.
     */
    fun bindInvite(helper: BaseViewHolder, item: TeamSeat.Invite) {
        //1:房主 2：普通成员 其他：虚位以待
        if (item.role == 1) {// 房主
            val svga = helper.getView<SVGAImageView>(R.id.svgaAvatar)
            // Stops any animation left from a pending row that previously used this view.
            stopSvga(svga)
            helper.getView<ImageView>(R.id.ivAvatar).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.llAvatar).visibility = View.GONE
            // Draws a circular avatar with a 1f white border. A null avatar URL becomes an empty
            // string, so the default avatar drawable is shown.
            ImageLoader.loadCircleImage(
                item.avatar ?: "",
                helper.getView(R.id.ivAvatar),
                1f,
                Color.WHITE,
                R.drawable.sona_icon_avatar_default
            )
            helper.setVisible(R.id.ivHost, true)
            helper.setText(R.id.tvName, item.nickname)
            helper.getView<TextView>(R.id.tvName).setTextColor(Color.parseColor("#111111"))
        } else {
            if (item.role == 2) {// 普通成员
                if (item.accept) {// 已经同意
                    val svga = helper.getView<SVGAImageView>(R.id.svgaAvatar)
                    stopSvga(svga)
                    helper.getView<ImageView>(R.id.ivAvatar).visibility = View.VISIBLE
                    helper.getView<LinearLayout>(R.id.llAvatar).visibility = View.GONE
                    ImageLoader.loadCircleImage(
                        item.avatar ?: "",
                        helper.getView(R.id.ivAvatar),
                        1f,
                        Color.WHITE,
                        R.drawable.sona_icon_avatar_default
                    )
                } else {// 等待加入
                    helper.getView<LinearLayout>(R.id.llAvatar).visibility = View.GONE
                    // While nothing is cached, each pending bind starts a parse. The callback
                    // caches the result, hides the static image and starts the animation in the
                    // holder captured here.
                    if (drawable == null) {
                        helper.getView<ImageView>(R.id.ivAvatar)
                            .setImageResource(R.drawable.sona_game_virtual_seat)
                        CommonHelper.loadSvgaFromAssets(
                            "svga/sona_game_invite_wait.svga",
                            object :
                                SVGAParser.ParseCompletion {
                                override fun onComplete(videoItem: SVGAVideoEntity) {
                                    helper.getView<ImageView>(R.id.ivAvatar).visibility = View.GONE
                                    drawable = SVGADrawable(videoItem)
                                    startSvga(helper.getView(R.id.svgaAvatar))
                                }

                                override fun onError() {

                                }
                            })
                    } else {
                        // Once cached, the animation starts at once with no parse.
                        helper.getView<ImageView>(R.id.ivAvatar).visibility = View.GONE
                        startSvga(helper.getView(R.id.svgaAvatar))
                    }
                    helper.getView<ImageView>(R.id.ivAvatar).setImageDrawable(null)
                    helper.setText(R.id.tvName, "等待加入")
                    // Pending rows get a blue name, unlike the dark host name and the grey empty
                    // seat.
                    helper.getView<TextView>(R.id.tvName).setTextColor(Color.parseColor("#3EC4FF"))
                }
            } else {
                //虚位以待
                stopSvga(helper.getView(R.id.svgaAvatar))
                // An empty seat swaps the avatar for the icon-font layout.
                helper.getView<ImageView>(R.id.ivAvatar).visibility = View.GONE
                helper.getView<LinearLayout>(R.id.llAvatar).visibility = View.VISIBLE
                CommonHelper.setIconFont(helper.getView(R.id.tvIconFontAvatar), 0)
                helper.setText(R.id.tvName, "虚拟以待")
                helper.getView<TextView>(R.id.tvName).setTextColor(Color.parseColor("#999999"))
            }
            //隐藏房主标识
            helper.setVisible(R.id.ivHost, false)
        }
    }

    /**
     * Draws whatever drawable holds, so callers invoke it only once the drawable has been set.
     */
    private fun startSvga(svga: SVGAImageView) {
        svga.visibility = View.VISIBLE
        // A non-positive loop count keeps the animation repeating for as long as the row shows.
        svga.loops = -1
        svga.setImageDrawable(drawable)
        svga.startAnimation()
    }

    /**
     * Hiding and stopping together keeps a reused view from animating while it is invisible.
     */
    private fun stopSvga(svga: SVGAImageView) {
        svga.visibility = View.GONE
        svga.stopAnimation()
    }

}
