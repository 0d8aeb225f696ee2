/*
 * Lets the user edit the current room's title, welcome text and notice, plus a notice title for
 * radio or personal-play rooms, and sends them to the server. initData takes a CRoomNoticeModel
 * from ChatRoomDriver and closes the screen at once if there is none. Otherwise it fills the
 * editors, picks which notice fields to show and then calls initToolbar to wire the buttons. Save
 * sends the fields through ChatRoomApi.updateRoomNotice. A true reply writes them into the
 * observed CRoomNoticeModel and CRoomCreateModel and posts a TipAttachment through imChannel2.
 */
package com.elralix.chatroom.ui.tool

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomCreateModel
import com.elralix.chatroom.entity.CRoomNoticeModel
import com.elralix.chatroom.im.attachment.TipAttachment
import com.elralix.chatroom.kotlin.setViewGone
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getPlayType5
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.main.imChannel2
import com.elralix.chatroom.main.isPersonalPlay
import com.elralix.chatroom.model.PlayType
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.ui.base.BaseChatroomActivity
import com.elralix.chatroom.util.NameLengthFilter
import com.velvatra.android.keyboard.IPanelStatusListener
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.util.base.ResourceUtils

import kotlinx.android.synthetic.main.activity_edit_room_info.*

/**
 * 编辑房间信息
 */
class EditRoomInfoActivity : BaseChatroomActivity() {
    // Filled in initData; a null result closes the screen before any field is read, which is what
    // keeps the later !! uses on this field from failing.
    private var roomNotice: CRoomNoticeModel? = null

    companion object {
        /**
         * The intent carries no extras; all content is read from ChatRoomDriver in initData.
         */
        fun start(context: Context) {
            AppMethodBeat.i(14525);
            val intent = Intent(context, EditRoomInfoActivity::class.java)
            context.startActivity(intent)
            AppMethodBeat.o(14525);
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(14535);
        super.onCreate(savedInstanceState)
        // 键盘弹出时隐藏底部区域
        KeyboardUtil.attach(this, object : IPanelStatusListener {
            // There is no panel here, so the height is 0 and refreshHeight does nothing; only
            // keyboard visibility is used.
            override fun getHeight(): Int {
                return 0
            }

            override fun refreshHeight(panelHeight: Int) {

            }

            override fun onKeyboardShowing(isShowing: Boolean) {
                AppMethodBeat.i(14534);
                groupBot?.visibility = if (isShowing) View.GONE else View.VISIBLE
                AppMethodBeat.o(14534);
            }
        })
        AppMethodBeat.o(14535);
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_room_info
    }

    override fun initData() {
        AppMethodBeat.i(14536);
        roomNotice = ChatRoomDriver.instance?.acquire(CRoomNoticeModel::class.java)
        if (roomNotice == null) {
            finish()
            AppMethodBeat.o(14536);
            return
        }

        // Assigning the array replaces any filters the title editor already had, so this length
        // filter is the only one.
        val platformFilter = NameLengthFilter(44)
        edtRoomTitle?.filters = arrayOf<InputFilter>(platformFilter)
        edtRoomTitle?.setText(roomNotice!!.title)
        edtWelcome?.setContent(roomNotice!!.welcome)
        edtWelcome?.bindTouchListener()
        edtNotice?.bindTouchListener()
        // 个播或者音乐电台
        val playType = ChatRoomDriver.instance?.getPlayType5()
        // Radio or personal-play rooms show the notice-title label, editor and divider and fill
        // the notice title. Other rooms make the notice label and editor visible instead. Both
        // branches load the notice text.
        if (playType == PlayType.RADIO || ChatRoomDriver.instance?.isPersonalPlay() == true) {
            tvRoomNoticeTitle?.setViewGone(false)
            edtNoticeTitle?.setViewGone(false)
            line1?.setViewGone(false)
            edtNoticeTitle?.setText(roomNotice!!.noticeTitle)
            edtNotice?.setContent(roomNotice!!.notice)
        } else {
            edtNotice?.setContent(roomNotice!!.notice)
            tvRoomNotice!!.visibility = View.VISIBLE
            edtNotice?.visibility = View.VISIBLE
        }
        // Puts the cursor after the title. If the filter shortened the text set above, the stored
        // title's length can exceed it and setSelection throws; catching it lets initToolbar still
        // run.
        try {
            edtRoomTitle?.setSelection(roomNotice!!.title.length)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
        initToolbar()
        AppMethodBeat.o(14536);
    }

    private fun initToolbar() {
        AppMethodBeat.i(14536);
        btnBack.setOnClickListener { onBackPressed() }
        // finish() runs right after the request is issued, without waiting for the reply. It also
        // runs when ChatRoomDriver.instance is null and nothing is sent.
        tvSave.setOnClickListener {
            ChatRoomDriver.instance?.run {
                val roomId = getRoomId2()
                // The title is trimmed but the notice title is not; updateRoomInfo repeats the
                // same reads so the local models match the request.
                val roomTitle = edtRoomTitle?.text.toString().trim()
                val noticeTitle = edtNoticeTitle?.text.toString()
                val notice = edtNotice?.getContent()
                val welcome = edtWelcome?.getContent()
                ChatRoomApi.updateRoomNotice(roomId, roomTitle, noticeTitle, notice, welcome)
                        .subscribe(object : ApiSubscriber<Boolean>() {
                            override fun onNext(success: Boolean?) {
                                AppMethodBeat.i(14532);
                                // Only an explicit true updates local state; false or null leaves
                                // everything unchanged.
                                if (success == true) updateRoomInfo(success)
                                AppMethodBeat.o(14532);
                            }

                            // Local models and the room tip are updated only when the server
                            // reports success.
                            private fun updateRoomInfo(success: Boolean?) {
                                AppMethodBeat.i(14531);
                                // The lambda writes the edited fields into the model it receives
                                // and returns that same instance, or null if it received null.
                                // Values are read from the editors again when the reply arrives.
                                observe(CRoomNoticeModel::class.java)
                                        .set { model ->
                                            AppMethodBeat.i(14528);
                                            val result = model?.apply {
                                                title = edtRoomTitle?.text.toString().trim()
                                                this.noticeTitle = edtNoticeTitle?.text.toString()
                                                this.notice = edtNotice?.getContent()
                                                this.welcome = edtWelcome?.getContent()
                                            }
                                            AppMethodBeat.o(14528);
                                            result
                                        }
                                // Only the room title is copied into CRoomCreateModel.
                                observe(CRoomCreateModel::class.java).set { model ->
                                    AppMethodBeat.i(14530);
                                    val result = model?.apply {
                                        this.roomTitle = edtRoomTitle?.text.toString().trim()
                                    }
                                    AppMethodBeat.o(14530)
                                    result
                                }
                                // Announces the change in the room by sending a tip message with
                                // the tip_room_info_updated string.
                                TipAttachment().run {
                                    setMsg(ResourceUtils.getString(R.string.tip_room_info_updated))
                                    imChannel2.sendMessage(this)
                                }
                                AppMethodBeat.o(14531);
                            }
                        })
            }
            finish()
        }
        AppMethodBeat.o(14536);
    }

    // Nothing to build here; the screen is set up in initData.
    override fun initContentView() {
        AppMethodBeat.i(14536);
        AppMethodBeat.o(14536);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus);
    }

    override fun shouldAdjustForKeyboard(): Boolean {
        return true
    }
}
