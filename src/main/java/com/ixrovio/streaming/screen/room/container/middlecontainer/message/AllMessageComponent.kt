/*
 * Shows a live room's public chat screen as two lists: one with every incoming message, and one
 * with only gift messages whose diamond value falls inside a price range the user chooses. Each
 * batch from onMessageComing goes to both paths: the full list gets the whole batch, and the gift
 * list gets the filtered subset. Both lists auto-scroll only when already at the bottom, and each
 * is capped in size. Room events can pause scrolling, reposition the panels, or switch between the
 * V1 and V2 panel layouts. A ClearScreenMessage empties both lists. The price bounds live in
 * fields that the filter dialog updates and saves to StreamPreference.
 */
package com.ixrovio.streaming.screen.room.container.middlecontainer.message

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.easyBackgroundRadius
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomWelcomeMessage
import com.ixrovio.baselive.im.msg.ClearScreenMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.chatcontainer.IMMessageManager
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.LiveChatEmoticonClickImp
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatAitClickImp
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.XYZChatContentClickImp
import com.ixrovio.live.liveroom.chatcontainer.chatmessage.obj.MessageRepeatPlusOneObj
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.live.liveroom.common.data.bean.UnContractState
import com.ixrovio.live.liveroom.common.entity.QuickGreetCard
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.room.giftcontainer.playwith.PlayWithPriceFilterDialog
import com.ixrovio.streaming.screen.room.container.middlecontainer.message.adapter.ScreenCRoomMessageAdapter
import com.ixrovio.streaming.screen.room.container.middlecontainer.message.viewhelper.ScreenMessageViewHelper
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.log.LogUtil

class AllMessageComponent : MessageComponent() {

    private val messageViewHelper = ScreenMessageViewHelper()

    private var onLongClick: XYZChatAitClickImp? = null
    private var onChatContentClick: XYZChatContentClickImp? = null
    private var emoticonClick: LiveChatEmoticonClickImp? = null

    /**
     * When the preference or its stored value is missing, the bounds fall back to 0..99999.
     * initFilterViewColor treats exactly these two values as "filter off".
     */
    private var maxFilterValue = StreamPreference.instance?.getScreenGiftPriceFilterMax().intOrDefault(99999)
    private var minFilterValue = StreamPreference.instance?.getScreenGiftPriceFilterMin().intOrDefault(0)

    private var messageAdapter: ScreenCRoomMessageAdapter? = null
    private var giftMessageAdapter: ScreenCRoomMessageAdapter? = null

    private var layoutParentView: LinearLayout? = null
    private var layoutParentViewV2: LinearLayout? = null

    /**
     * The order matters here. Views are bound first, and the adapters must exist before
     * initMessageViews receives them. addWelcomeMsg also needs messageAdapter to exist.
     */
    override fun onCreate() {
        super.onCreate()
        layoutParentView = getView(R.id.middlePanel)
        layoutParentViewV2 = getView(R.id.middlePanelV2)
        layoutParentViewV2?.easyBackgroundRadius(16f,R.color.base_live_White20_color)

        messageViewHelper.initViews(this)
        initMessageAdapter()
        messageViewHelper.initMessageViews(this, messageAdapter, giftMessageAdapter)

        // The click handlers are created after the adapters. The adapter listeners reach them
        // through safe calls, so a click that came earlier would do nothing.
        onLongClick = XYZChatAitClickImp()
        onChatContentClick = XYZChatContentClickImp(currentFragmentManager)
        emoticonClick = LiveChatEmoticonClickImp()

        //添加显示欢迎语
        addWelcomeMsg()
        messageViewHelper.setV1Mode(layoutParentView, layoutParentViewV2, true)
        //改变筛选icon颜色
        initFilterViewColor()
        //初始化监听
        initListener()
        //改变缓存
        MessageRepeatPlusOneObj.instance.clearCache()
    }

    override fun onMessageComing(messages: MutableList<CRoomMessage>) {
        addMessages(messages)
        addGiftMessages(messages)
    }

    /**
     * The range check is inclusive and a null diamond counts as 0. With min 0 and max 99999, a
     * gift of 500 passes. With min 1000, that gift is dropped, and a null diamond passes only
     * while min is 0. Messages that are not gift types never reach this list.
     */
    private fun addGiftMessages(data: MutableList<CRoomMessage>) {
        val target = data.filter {
            when (it) {
                is GiftCollectMessage -> {
                    minFilterValue <= (it.diamond ?: 0) && maxFilterValue >= (it.diamond ?: 0)
                }
                is GiftRewardMessage -> {
                    minFilterValue <= (it.diamond ?: 0) && maxFilterValue >= (it.diamond ?: 0)
                }
                else -> false
            }
        }
        val view = messageViewHelper.getMessageView(true)
        // The bottom check runs before addData, so it reflects the scroll position before the new
        // rows arrive. While the app is in the background, the list is never auto-scrolled and is
        // always marked unread.
        val isAtBottom = view?.isLastItemVisible() == true && AppLifecycleManager.getInstance().isForeground()
        //如果滚动到底部就不设置未读
        view?.setUnreadStatus(!isAtBottom)
        giftMessageAdapter?.addData(target)
        if (isAtBottom){
            view?.scrollToBottom()
        }
        keepGiftMsgSize()
    }

    /**
     * The full batch goes in unfiltered, so gift messages show here as well as in the gift list.
     */
    private fun addMessages(data: MutableList<CRoomMessage>) {
        val view = messageViewHelper.getMessageView(false)
        val isAtBottom = view?.isLastItemVisible() == true && AppLifecycleManager.getInstance().isForeground()
        //如果滚动到底部就不设置未读
        view?.setUnreadStatus(!isAtBottom)
        messageAdapter?.addData(data)
        if (isAtBottom){
            view?.scrollToBottom()
        }
        keepMsgSize()

        // Passing false means the repeat cache is rebuilt only when this batch holds a repeat-type
        // message.
        refreshReplyPlusOne(data,false)
    }

    /**
     * The list is trimmed only once it exceeds 200 rows, and then the oldest 100 are removed. For
     * example, 201 rows become 101. Only one trim happens per call, so a batch that brings the
     * list to 350 leaves 250.
     */
    private fun keepGiftMsgSize() {
        val data = giftMessageAdapter?.getData()
        if ((data?.size ?: 0) > 200) {
            // This clears the first 100 entries of the list returned by getData.
            // notifyItemRangeRemoved then reports those same positions 0 to 99 to the adapter.
            data?.subList(0, 100)?.clear()
            giftMessageAdapter?.notifyItemRangeRemoved(0, 100)
            messageViewHelper.getMessageView(true)?.scrollToBottom()
        }
    }

    private fun keepMsgSize() {
        val data = messageAdapter?.getData()
        if ((data?.size ?: 0) > 200) {
            data?.subList(0, 100)?.clear()
            messageAdapter?.notifyItemRangeRemoved(0, 100)
            messageViewHelper.getMessageView(false)?.scrollToBottom()
        }
    }

    /**
     * A scroll-stop event applies to both lists. A layout request recomputes the margins, and a
     * version event may swap the panel layout.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.MessageScrollEvent -> {
                messageViewHelper.getMessageView(false)?.setStopScroll(event.stopScroll)
                messageViewHelper.getMessageView(true)?.setStopScroll(event.stopScroll)
            }
            is LiveEvent.RequestLayoutEvent -> {
                changeMessageParam()
            }
            is LiveEvent.ScreenMessageVersionEvent -> {
                switchMessageVersion()
            }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        if (message is ClearScreenMessage) {
            // Both adapters' lists are cleared first. Then the manager's cache is reset and the
            // welcome and notice entries are re-added, all on the UI thread.
            runOnUiThread {
                clearPublicScreen()
                IMMessageManager.clearCache()
                IMMessageManager.addWelcomeAndNotice()
            }
        }
    }

    /**
     * The notice is inserted at position 0, ahead of any existing messages, and only when it is
     * non-empty.
     */
    private fun addWelcomeMsg() {
        val notice = LiveRepository.instance.notice
        if (!TextUtils.isEmpty(notice)) {
            messageAdapter?.addData(0, CRoomWelcomeMessage(notice).build(false))
            messageViewHelper.getMessageView(false)?.scrollToBottom()
        }
    }

    /**
     * Only the panel matching the helper's current mode has its margins changed.
     */
    private fun changeMessageParam() {
        LogUtil.i("[LiveRoom] AllMessageComponent changeMessageParam ${messageViewHelper.isV1Mode()}")
        if (messageViewHelper.isV1Mode()) {
            changeMessageParamV1()
        } else {
            changeMessageParamV2()
        }
    }

    private fun changeMessageParamV2() {
        // The top margin is 6dp plus three quarters of the screen width, plus the link top space,
        // plus 12dp. On a 1080 px wide screen, the width term alone is 810 px.
        val topMargin = dpToPx(6) + (LuxScreenUtil.getScreenWidth() * 3 / 4) + LiveSpace.getLinkTopSpace() + dpToPx(12)
        val params = layoutParentViewV2?.layoutParams as? ViewGroup.MarginLayoutParams
        params?.topMargin = topMargin
        // The bottom margin is 62dp plus the greet card height in dp. For example, it is 134dp
        // with the card showing and 62dp without it.
        params?.bottomMargin = LuxScreenUtil.dp2px(62f) + LuxScreenUtil.dp2px(getBottomViewHeight().toFloat())
        layoutParentViewV2?.layoutParams = params
        // The pager height is synced after the new params are applied, so it can follow the
        // updated margins.
        messageViewHelper.syncPagerHeight(layoutParentViewV2)
    }

    private fun changeMessageParamV1() {
        val params = layoutParentView?.layoutParams as? ConstraintLayout.LayoutParams
        val bottomMargin = LuxScreenUtil.dp2px(62f) + LuxScreenUtil.dp2px(getBottomViewHeight().toFloat())
        params?.bottomMargin = bottomMargin
        layoutParentView?.layoutParams = params
    }

    /**
     * This returns a height in dp, not pixels, and callers convert it. A card that is missing or
     * not showing adds 0.
     */
    private fun getBottomViewHeight(): Int {
        val quickGreetCard = acquire(QuickGreetCard::class.java)
        return if (quickGreetCard != null && quickGreetCard.isShowing()) {
            72
        } else 0
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun clearPublicScreen() {
        messageAdapter?.getData()?.clear()
        messageAdapter?.notifyDataSetChanged()
        giftMessageAdapter?.getData()?.clear()
        giftMessageAdapter?.notifyDataSetChanged()
    }

    /**
     * The callback only updates, saves and recolors. Gift rows already in the list are not
     * re-filtered, and the new bounds apply to later batches only.
     */
    private fun clickPriceFilter() {
        currentFragmentManager?.let {
            PlayWithPriceFilterDialog.newInstance(minFilterValue, maxFilterValue) { minValue, maxValue ->
                maxFilterValue = maxValue
                minFilterValue = minValue
                StreamPreference.instance?.setScreenGiftPriceFilterMax(maxFilterValue)
                StreamPreference.instance?.setScreenGiftPriceFilterMin(minFilterValue)
                initFilterViewColor()
                ToastUtil.showToast("筛选成功")
            }.apply { setDialogListener(object : BaseDialogFragment.DialogListener {
                override fun onDestroy() {
                    messageViewHelper.setFilterIcon(false)
                }

            }) }.show(it)
            // The icon is switched on after show, and the listener's onDestroy switches it off
            // when the dialog goes away.
            messageViewHelper.setFilterIcon(true)
        }
    }

    override fun onRoomEnter(type: WhereType) {

    }

    override fun onRoomExit(type: WhereType) {

    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {

    }

    override fun onRoomReset(type: WhereType) {

    }

    private fun initFilterViewColor() {
        // The filter counts as active when either bound differs from its default. For example, min
        // 100 with max 99999 is active, so setFilterTextColor receives false.
        val filterOn = maxFilterValue != 99999 || minFilterValue != 0
        messageViewHelper.setFilterTextColor(!filterOn)
    }

    private fun initListener() {
        messageViewHelper.setFilterClickListener {
            clickPriceFilter()
        }
    }

    /**
     * Two separate adapters keep the two lists independent. Only the full-list adapter handles
     * emoticon, content and repeat clicks.
     */
    private fun initMessageAdapter(){
        messageAdapter = ScreenCRoomMessageAdapter(object : CRoomMessageAdapter.OnItemClickedListener {
            override fun onUserClicked(message: CRoomMessage, uid: String) {
            }

            override fun onAvatarClicked(message: CRoomMessage, uid: String) {
                postEvent(LiveEvent.UserClickEvent(uid))
            }

            override fun onEmoticonClicked(message: CRoomMessage) {
                emoticonClick?.queryEmoticonDetail(message)
            }

            override fun onContentClicked(type: Int, any: Any) {
                onChatContentClick?.handleClickEvent(type, any)
            }

            override fun onMessageRepeat(message: CRoomMessage) {
                MessageRepeatPlusOneObj.instance.sendRepeatMessage(message)
            }

            override fun onLongClicked(message: CRoomMessage, view: View): Boolean {
                return onLongClick?.onAitClick(message, view).booleanOrFalse
            }
        })

        // On gift rows, only avatar taps and long presses act. All other callbacks are empty.
        giftMessageAdapter = ScreenCRoomMessageAdapter(object : CRoomMessageAdapter.OnItemClickedListener {
            override fun onUserClicked(message: CRoomMessage, uid: String) {
            }

            override fun onAvatarClicked(message: CRoomMessage, uid: String) {
                postEvent(LiveEvent.UserClickEvent(uid))
            }

            override fun onEmoticonClicked(message: CRoomMessage) {
            }

            override fun onContentClicked(type: Int, any: Any) {
            }

            override fun onMessageRepeat(message: CRoomMessage) {
            }

            override fun onLongClicked(message: CRoomMessage, view: View): Boolean {
                return onLongClick?.onAitClick(message, view).booleanOrFalse
            }
        })
    }

    /**
     * V2 is chosen when UnContractState reports linking and the helper is in V1 mode.
     * changeMessageParam then runs so the margins match the mode just set.
     */
    private fun switchMessageVersion() {
        val isUnContracted = acquire(UnContractState::class.java)?.isLinking() == true
        if (isUnContracted && messageViewHelper.isV1Mode()) {
            LogUtil.i("[LiveRoom][game] switchMessageVersion link in")
            messageViewHelper.setV1Mode(layoutParentView, layoutParentViewV2, false)
        } else {
            LogUtil.i("[LiveRoom][game] switchMessageVersion link out")
            messageViewHelper.setV1Mode(layoutParentView, layoutParentViewV2, true)
        }
        changeMessageParam()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshReplyPlusOne(newList: List<CRoomMessage>, forceRefresh: Boolean) {
        // The whole current list is re-cached and fully redrawn, not just the new rows. This is
        // because repeat state can change on rows that were already shown.
        if (forceRefresh || MessageRepeatPlusOneObj.instance.containsRepeatType(newList)) {
            MessageRepeatPlusOneObj.instance.cacheRepeatMessages(messageAdapter?.getData())
            messageAdapter?.notifyDataSetChanged()
        }
    }
}
