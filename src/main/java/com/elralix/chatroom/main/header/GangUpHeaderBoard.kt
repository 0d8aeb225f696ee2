/*
 * Replaces the chat room's standard header, announcement and rank banner with a gang-up header,
 * then fills and updates it from two room models. setup keeps the root view, shows the gang-up
 * header, hides the other three views and pushes the header below the status bar. It then binds
 * the create model and the room info model and wires the tap listener. The observers added in
 * onCreate rebind on the UI thread whenever either model changes. Both bind methods write the
 * title and game texts, so whichever model arrives last decides what they show.
 */
package com.elralix.chatroom.main.header

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomInfoModel
import com.elralix.chatroom.main.BoardMessage
import com.elralix.chatroom.main.getRoomCreateModel
import com.elralix.chatroom.main.getRoomInfoModel
import com.elralix.chatroom.main.common.ChatRoomBoard
import com.elralix.chatroom.widget.RankListBannerAnimView
import com.velvatra.lux.utils.dpToPx
import com.velvatra.pattern.Container
import com.velvatra.pattern.IObserver
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class GangUpHeaderBoard(container: Container) : ChatRoomBoard(container) {

    /**
     * Set only in setup; before that every bind and listener lookup finds nothing and writes
     * nothing.
     */
    private var rootView: View? = null

    /**
     * Returns false for every message type, and onReceiveMessage ignores whatever it is given.
     */
    override fun canHandleMessage(msgType: BoardMessage): Boolean = false

    override fun onReceiveMessage(msgType: BoardMessage, msg: Any?) {
    }

    override fun setup(root: ViewGroup) {
        rootView = root
        val gangUpHeader = root.findViewById<ConstraintLayout>(R.id.clGangUpHeader)
        gangUpHeader.visibility = View.VISIBLE
        // These views are hidden again on every room info update in onCreate's observer.
        rootView?.findViewById<LinearLayout>(R.id.llChatRoomHeader)?.visibility = View.GONE
        rootView?.findViewById<LinearLayout>(R.id.announcementLayout)?.visibility = View.GONE
        rootView?.findViewById<RankListBannerAnimView>(R.id.rankBanner)?.visibility = View.GONE
        val gangUpHeaderLayout = root.findViewById<ConstraintLayout>(R.id.clGangUpHeader)
        val gangUpHeaderLayoutParams = gangUpHeaderLayout.layoutParams as ViewGroup.MarginLayoutParams
        // Status bar height plus 8 dp, both in pixels: a 72 px status bar with dpToPx(8) giving 24
        // px yields a 96 px top margin.
        gangUpHeaderLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(context) + dpToPx(8)
        // Assigning the params back makes the header lay out again with the new margin.
        root.findViewById<ConstraintLayout>(R.id.clGangUpHeader).layoutParams = gangUpHeaderLayoutParams

        val tvGangUpRoomTitle = root.findViewById<TextView>(R.id.tvGangUpRoomTitle)
        // A TextView runs a marquee scroll only while selected, if its layout uses marquee
        // ellipsizing.
        tvGangUpRoomTitle.isSelected = true


        // The create model is bound first, so the room info model's title and game texts overwrite
        // it.
        bindEntryModel(getRoomCreateModel())
        bindRoomModel(getRoomInfoModel())
        initListener()
    }

    override fun onCreate() {
        super.onCreate()
        observe(CRoomCreateModel::class.java)?.addObserver(object : IObserver<CRoomCreateModel> {
            override fun onChanged(data: CRoomCreateModel) {
                // Model changes are applied to views only through runOnUIThread.
                runOnUIThread(Runnable {
                    bindEntryModel(data)
                })
            }
        })
        observe(CRoomInfoModel::class.java)?.addObserver(object : IObserver<CRoomInfoModel?> {
            override fun onChanged(data: CRoomInfoModel?) {
                // A null room info is ignored, so the last shown values stay.
                data ?: return
                runOnUIThread(Runnable {
                    rootView?.findViewById<LinearLayout>(R.id.llChatRoomHeader)?.visibility = View.GONE
                    rootView?.findViewById<LinearLayout>(R.id.announcementLayout)?.visibility = View.GONE
                    rootView?.findViewById<RankListBannerAnimView>(R.id.rankBanner)?.visibility = View.GONE
                    bindRoomModel(data)
                })
            }
        })
    }

    private fun initListener() {
        rootView?.findViewById<ConstraintLayout>(R.id.clGangUpHeader)?.setOnClickListener {
            // A tap anywhere on the header asks for the room dialog.
            dispatchMessage(BoardMessage.MSG_SHOW_ROOM_DIALOG)
        }
    }

    private fun bindRoomModel(cRoomInfoModel: CRoomInfoModel) {
        rootView?.findViewById<TextView>(R.id.tvOnlineCount)?.text = "在线：${cRoomInfoModel.onlineUserCount}"
        rootView?.findViewById<TextView>(R.id.tvGangUpRoomTitle)?.text = cRoomInfoModel.roomName
        // A null blackRoomInfoVO sets null text, which leaves the field empty.
        rootView?.findViewById<TextView>(R.id.tvGame)?.text = cRoomInfoModel.blackRoomInfoVO?.gameName
        rootView?.findViewById<TextView>(R.id.tvGameInfo)?.text = cRoomInfoModel.blackRoomInfoVO?.gameIntro
    }

    private fun bindEntryModel(cRoomCreateModel: CRoomCreateModel) {
        rootView?.findViewById<TextView>(R.id.tvGangUpRoomTitle)?.text = cRoomCreateModel.roomTitle
        // The room number is shown through the format_id string resource.
        rootView?.findViewById<TextView>(R.id.tvRoomId)?.text = ResourceUtils.getString(R.string.format_id, cRoomCreateModel.roomNo)
        rootView?.findViewById<TextView>(R.id.tvGame)?.text = cRoomCreateModel.blackRoomInfoVO?.gameName
        rootView?.findViewById<TextView>(R.id.tvGameInfo)?.text = cRoomCreateModel.blackRoomInfoVO?.gameIntro
    }
}
