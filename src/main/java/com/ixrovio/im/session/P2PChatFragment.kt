/*
 * Runs a one-to-one chat screen: it reads a P2PChatExt from its arguments, binds a
 * P2PChatViewModel to it and feeds a ChatListPanel from the view model's LiveData. Input from
 * SimpleInputPanel comes back through the OnActionListener callbacks, which send text, voice,
 * images and emoticons through the view model. Those callbacks also switch between the keyboard,
 * the emoticon grid and the voice panel, posting MsgKeyboardEvent heights so other listeners can
 * follow. A global layout listener measures the keyboard so the emoticon and spacer panels match
 * its height. The fragment also shows the follow button, the safety warning bar and the gift and
 * recharge dialogs, and it handles back presses.
 */
package com.ixrovio.im.session

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.basemoments.data.response.MediaItem
import com.ixrovio.gift.dialog.GiftRewardPanel
import com.ixrovio.gift.dialog.RewardListener
import com.ixrovio.im.R
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.dialog.P2PSendVoicePanel
import com.ixrovio.im.event.MsgKeyboardEvent
import com.ixrovio.im.event.PopStackEvent
import com.ixrovio.im.helper.XxqP2PAudioPlayerManager
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.msg.MessageBuilder
import com.ixrovio.im.msg.msg.content.ImageContent
import com.ixrovio.im.recent.RedPointManager
import com.ixrovio.im.session.viewmodel.P2PChatViewModel
import com.ixrovio.im.util.IMEnvironmentUtil
import com.ixrovio.im.view.SimpleInputPanel
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.widget.emoticon.EmoticonDetailDialog
import com.ixrovio.lux.widget.emoticon.EmoticonInfo
import com.ixrovio.lux.widget.emoticon.EmoticonListView
import com.ixrovio.lux.widget.emoticon.EmoticonTabInfo
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.ixrovio.network.ApiConfig
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.base.UniverseBaseFragmentV2
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.android.luxalbum.helper.AnimType
import com.velvatra.android.luxalbum.helper.ImagePicker
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.SelectStyle
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.android.luxalbum.utils.PathUtils
import com.velvatra.android.message.data.P2PChatExt
import com.velvatra.configservice.ConfigService
import com.velvatra.imservice.IMService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.resourceString
import com.velvatra.lux.utils.showOrHide
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.permission.YppPermission
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ListUtils
import com.velvatra.util.base.ScreenUtil

import org.greenrobot.eventbus.EventBus

class P2PChatFragment : UniverseBaseFragmentV2(), SimpleInputPanel.OnActionListener {
    var p2pChatExt: P2PChatExt? = null

    var giftRewardPanel: GiftRewardPanel? = null

    var viewModel: P2PChatViewModel? = null

    var chatListPanel: ChatListPanel? = null

    /**
     * Height in pixels shared by the emoticon grid, the tvSpace spacer and the MsgKeyboardEvent
     * posts; initView sets a default and setPanelHeight replaces it once the keyboard has been
     * measured.
     */
    private var panelHeight = 0

    /**
     * Written only by onKeyboardShowing; handleBackPressed and onEmoticonToggled read it to decide
     * whether a keyboard is still open.
     */
    var keyboardShowing = false

    var contentView: ViewGroup? = null

    var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Visible frame height seen by the previous layout pass; zero means nothing has been measured
     * yet.
     */
    var lastKeyboardHeight = 0

    private val layoutId = R.layout.im_fragment_msg_p2p

    /**
     * Keeps the emoticon list from being fetched again while the grid stays open; it is reset when
     * the grid is hidden.
     */
    var emoticonRefreshed = false

    var followItem: ToolbarItem? = null

    /**
     * Makes the user card be prepended at most once per fragment instance, even though two
     * callbacks try to send it.
     */
    var userCardSent = false

    override fun initView() {
        super.initView()

        // Everything below depends on this argument; without it no view model, list panel or
        // listener is set up and the screen stays inert.
        p2pChatExt = arguments?.getSerializable("p2p_chat_ext") as? P2PChatExt

        if (p2pChatExt != null) {

            // The view model and chatListPanel must exist before initObserve, because every
            // observer there dereferences one of them.
            viewModel = ViewModelProvider(this).get(P2PChatViewModel::class.java)
            viewModel?.bindChat(p2pChatExt!!, isLiveRoomContext)

            chatListPanel = ChatListPanel(requireView().findViewById<RecyclerView>(R.id.messageListView))

            requireView().findViewById<SimpleInputPanel>(R.id.inputKeyboard).setOnActionListener(this)
            requireView().findViewById<SimpleInputPanel>(R.id.inputKeyboard).registerKeyboardListener(activity)

            initObserve()

            initWarnActions()
            initToolbar()
            registerKeyboardListener()
            initEmotions()

            // Default panel height before any keyboard has been measured, e.g. a 2340 px screen
            // gives 2340 / 2.6 = 900 px.
            panelHeight = (ScreenUtil.getScreenHeight() / 2.6).toInt()

            // Bound to this fragment's lifecycle, so back presses go to handleBackPressed only
            // while the fragment is active.
            activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPressed()
                }
            })

            view?.findViewById<P2PSendVoicePanel>(R.id.voicePanel)?.viewModel = viewModel

            view?.findViewById<P2PSendVoicePanel>(R.id.voicePanel)?.sendVoiceListener = { file, dur ->
                viewModel?.sendVoice(file, dur)
            }
        }
    }

    private fun initObserve() {
        // Each stream from the view model is forwarded to one chat list or dialog action; the list
        // panel also reports back through upFetchSignal and retryMessage.
        viewModel?.messageState?.observe(this, Observer { state ->
            chatListPanel?.updateMessageState(state)
        })

        viewModel?.singleEvent?.observe(this, Observer {
            chatListPanel?.refreshAdapter()
        })

        viewModel?.messages?.observe(this, Observer { list ->
            chatListPanel?.onNewMessages(list)
        })

        viewModel?.voidEvent?.observe(this, Observer {
            balanceToLessDialog()
        })

        viewModel?.sentMessage?.observe(this, Observer { sentMessage ->
            chatListPanel?.updateImageProgress(sentMessage)
        })

        viewModel?.sendingMessage?.observe(this, Observer { sendingMessage ->
            chatListPanel?.addIncomingMessage(sendingMessage)
        })

        viewModel?.historyMessages?.observe(this, Observer { history ->
            chatListPanel?.appendHistory(history)
        })

        viewModel?.clearEvent?.observe(this, Observer {
            chatListPanel?.disableUpFetch()
        })

        viewModel?.toastMessage?.observe(this, Observer { toast ->
            showWarning(toast.first, toast.second)
        })

        chatListPanel?.upFetchSignal?.observe(this, Observer {
            viewModel?.refreshHistory()
        })

        // A retry is treated as an image resend: the content is cast to ImageContent and its path
        // is sent again with the original xxqIMessage.
        chatListPanel?.retryMessage?.observe(this, Observer { message ->
            val path = (message.messageContent as ImageContent).path
            viewModel?.sendImage(path, message.xxqIMessage)
        })

        // Fires after the list loads; sendUserCard proceeds only if history is exhausted and user
        // info has also arrived.
        chatListPanel?.setLoadCallback {
            sendUserCard()
        }

        // The warning bar is hidden only when the follow state comes back true; a false result
        // leaves it showing.
        viewModel?.followState?.observe(this, Observer {
            if (it) {
                requireView().findViewById<View>(R.id.warnBar).visibility = View.GONE
            }
        })

        viewModel?.anotherInfo?.observe(this, Observer { userInfo ->
            chatListPanel?.updateAvatarFrame(userInfo)
        })

        viewModel?.emoticonTabs?.observe(this, Observer { tabs: ArrayList<EmoticonTabInfo> ->
            requireView().findViewById<EmoticonListView>(R.id.clEmoticon).updateTabs(tabs)
        })

        viewModel?.emoticonDetail?.observe(this, Observer { emoticon: EmoticonInfo ->
            showEmoticonDetailDialog(emoticon)
        })

        viewModel?.userInfo?.observe(this, Observer { data ->
            // 设置关注的状态
            if (data.isFollow != true) {
                // The follow button starts hidden and is revealed here for any value other than
                // true, including null.
                followItem?.setVisibility(View.VISIBLE)
            }
            // 获取到用户信息时发送用户信息
            sendUserCard()

            // The gift button is shown only when isAnchor is true; null counts as false.
            view?.findViewById<SimpleInputPanel>(R.id.inputKeyboard)?.setGiftButtonVisible(data.isAnchor ?: false)
        })

        viewModel?.lastMsgId?.observe(this, Observer { msgId: String ->
            if (TextUtils.isEmpty(msgId)) {
                return@Observer
            }

            chatListPanel?.removeMessage(msgId)
        })
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Uses p2pChatExt with !!, so it relies on initView having found the argument first.
     */
    override fun initToolbar() {
        requireView().findViewById<XxqLuxToolbar>(R.id.p2pChatToolbar).clearPadding()

        if (isLiveRoomContext) {
            // In live room context the title gets a 16sp size, and initFollowButton adds no follow
            // button.
            requireView().findViewById<XxqLuxToolbar>(R.id.p2pChatToolbar).titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        requireView().findViewById<XxqLuxToolbar>(R.id.p2pChatToolbar).addLeftItem(
                ToolbarItem(1,
                        R.string.llux_xe6af).setClickListener(View.OnClickListener {
                    YppTracker.trackClickLegacyMap("ElementId-9777972H", null)
                    handleBackPressed()
                }))
                .addRightItem(ToolbarItem(1,
                        R.string.llux_xe6ad).setVisibility(if (UserManager.isAccessToken(p2pChatExt!!.contactId)) View.GONE else View.VISIBLE).setClickListener(View.OnClickListener {

                    ARouter.getInstance().build("/p2p/messageSetting")
                            .withString("uid", p2pChatExt!!.uid)
                            .withString("accId", p2pChatExt!!.contactId)
                            .navigation()
                }))

        initFollowButton()

        requireView().findViewById<XxqLuxToolbar>(R.id.p2pChatToolbar).setTitleBold(true)
                .setTitleText(p2pChatExt?.name)
    }

    /**
     * Adds a styled follow button to the toolbar, hidden at first; the userInfo observer shows it
     * and a successful followUser hides it again.
     */
    private fun initFollowButton() {
        val ctx = context ?: return

        if (isLiveRoomContext) {
            return
        }

        val followBtn = LuxButton(ctx)
        followBtn.setPadding(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4))
        followBtn.setStyleType(1)
        followBtn.setText("关注")
        followBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        val item = ToolbarItem(2, followBtn)
                .setClickListener(View.OnClickListener {
                    followUser()
                    YppTracker.trackClick("ElementId-EAD858D3", "PageId-85BDC88A")
                })

        requireView().findViewById<XxqLuxToolbar>(R.id.p2pChatToolbar).addRightItem(item)
        item.setVisibility(View.GONE)

        followItem = item
    }

    private fun initWarnActions() {
        IconFontUtils.applyIconFont(requireView().findViewById<TextView>(R.id.closeWarn))

        requireView().findViewById<TextView>(R.id.closeWarn).setOnClickListener {
            requireView().findViewById<View>(R.id.warnBar).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.reportBnt).setOnClickListener {
            // The report route is built by appending the IM report path for this uid to the
            // configured xxqReportUrl, which defaults to an empty prefix.
            ARouter.getInstance().build((ConfigService.getInstance().getString("xxqReportUrl", "") + ApiConfig.H5ReportConfig.IM.getReportUrl(p2pChatExt?.uid)))
                    .navigation()
        }
    }

    /**
     * Measures the keyboard from the window's visible frame on every layout pass and resizes the
     * bottom panels to match; onDestroy removes the listener.
     */
    private fun registerKeyboardListener() {
        contentView = activity?.findViewById<ViewGroup>(android.R.id.content)

        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val screenHeight = ScreenUtil.getScreenHeight()

            val child = contentView?.getChildAt(0)
            val rect = Rect()
            child?.getWindowVisibleDisplayFrame(rect)

            // Despite its name this is the visible frame height, not the keyboard height; the
            // keyboard size comes out as the change in this value between passes.
            val keyboardHeight = rect.bottom - rect.top

            // The first pass only records a baseline, so its delta is zero and setPanelHeight
            // ignores it.
            if (lastKeyboardHeight == 0) {
                lastKeyboardHeight = keyboardHeight
            }

            val delta = Math.abs(keyboardHeight - lastKeyboardHeight)

            lastKeyboardHeight = keyboardHeight

            // Resizes only while the visible area is more than 350 px shorter than the screen,
            // meaning the keyboard is up. For example, on a 2340 px screen the frame drops from
            // 2340 to 1440: delta is 900 and 2340 - 1440 = 900 > 350, so the panels become 900 px.
            // When the keyboard closes, the frame returns to 2340 and 0 is not > 350, so the
            // height is kept.
            if (screenHeight - keyboardHeight > 350) {
                setPanelHeight(delta)
            }
        }

        contentView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun setPanelHeight(height: Int) {
        // A zero delta, e.g. a layout pass with no keyboard change, keeps the previous panel
        // height.
        if (height <= 0) {
            return
        }

        panelHeight = height

        // The emoticon grid and the tvSpace spacer get the same height, so switching between
        // keyboard and emoticons does not move the input bar.
        var layoutParams = view?.findViewById<EmoticonListView>(R.id.clEmoticon)?.layoutParams

        layoutParams?.height = panelHeight

        var voiceLayoutParams = view?.findViewById<TextView>(R.id.tvSpace)?.layoutParams
        voiceLayoutParams?.height = panelHeight

        view?.findViewById<EmoticonListView>(R.id.clEmoticon)?.setLayoutParams(layoutParams)
        view?.findViewById<TextView>(R.id.tvSpace)?.setLayoutParams(voiceLayoutParams)
    }

    private fun initEmotions() {
        requireView().findViewById<EmoticonListView>(R.id.clEmoticon).setOnEmoticonClickListener {
            if (it.lock == true) {
                viewModel?.getEmoticonDetail(it.emojiId.intOrZero())
                return@setOnEmoticonClickListener
            }

            viewModel?.sendEmoticon(it)

            YppTracker.trackClickWithArgs("ElementId-2FFCGC76",
                    "PageId-93HC29GG",
                    "source",
                    if (isLiveRoomContext) "0" else "1")
        }

        requireView().findViewById<EmoticonListView>(R.id.clEmoticon).setSpanCount(5)
    }

    /**
     * Prepends the other user's profile card at the top of the conversation, and only after all
     * history has been loaded, so the card stays above the oldest message.
     */
    private fun sendUserCard() {
        if (isLiveRoomContext) {
            return
        }

        if (chatListPanel != null && chatListPanel!!.isNoMoreHistory) {
            // Returns if user info has not arrived yet; the userInfo observer calls this again
            // once it does.
            val info = viewModel?.userInfo?.value ?: return

            if (userCardSent) {
                return
            }
            // Set before building the message, so a second call from the other trigger returns
            // early.
            userCardSent = true

            val m = MessageBuilder.buildUserInfoMessage(info)
            val data = IMMessageWrapper(m)
            data.setMessageViewType(MessageViewType.TOPIC_USER_CARD)

            chatListPanel?.prependMessage(data)
        }
    }

    /**
     * Styles and shows the warning bar by type: 2 is blue with the report button hidden, 3 is red
     * with the report button shown and a wider right margin, and any other value falls back to
     * white on black with the margins left unchanged.
     */
    private fun showWarning(type: Int?, string: String?) {
        val tv = requireView().findViewById<TextView>(R.id.warnTex)

        val lp = tv.layoutParams as? RelativeLayout.LayoutParams

        var bgColor: Int
        var txtColor: Int

        when (type) {
            2 -> {
                bgColor = ResourceUtil.getColor(R.color.im_warining_bg_blue)
                txtColor = ResourceUtil.getColor(R.color.im_warining_tex_blue)

                requireView().findViewById<TextView>(R.id.reportBnt).visibility = View.GONE

                lp?.setMargins(LuxScreenUtil.dp2px(38f), 0, LuxScreenUtil.dp2px(38f), 0)
            }
            3 -> {
                bgColor = ResourceUtil.getColor(R.color.im_warining_bg_red)
                txtColor = ResourceUtil.getColor(R.color.im_warining_tex_red)

                requireView().findViewById<TextView>(R.id.reportBnt).visibility = View.VISIBLE

                lp?.setMargins(LuxScreenUtil.dp2px(38f), 0, LuxScreenUtil.dp2px(86f), 0)
            }
            else -> {
                // 兜底
                bgColor = Color.BLACK
                txtColor = Color.WHITE
            }
        }

        if (lp != null) {
            requireView().findViewById<TextView>(R.id.warnTex).layoutParams = lp
        }

        requireView().findViewById<View>(R.id.warnBar).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.warnBar).setBackgroundColor(bgColor)
        requireView().findViewById<TextView>(R.id.closeWarn).setTextColor(txtColor)
        requireView().findViewById<TextView>(R.id.warnTex).setTextColor(txtColor)
        // Falls back to a default safety notice when the message is null.
        requireView().findViewById<TextView>(R.id.warnTex).text = string ?: "与陌生人沟通，请注意保护个人资金安全"
        // A TextView marquee scrolls only when the text is single-line, selected and focusable; a
        // repeat limit of -1 makes it scroll without end.
        requireView().findViewById<TextView>(R.id.warnTex).ellipsize = TextUtils.TruncateAt.MARQUEE
        requireView().findViewById<TextView>(R.id.warnTex).setSingleLine(true)
        requireView().findViewById<TextView>(R.id.warnTex).isSelected = true
        requireView().findViewById<TextView>(R.id.warnTex).setFocusable(true)
        requireView().findViewById<TextView>(R.id.warnTex).setMarqueeRepeatLimit(-1)
        requireView().findViewById<TextView>(R.id.warnTex).setFocusableInTouchMode(true)

        requireView().findViewById<TextView>(R.id.reportBnt).setTextColor(txtColor)

        // This replaces the listener from initWarnActions. After a warning, tapping close reloads
        // the follow state instead of hiding the bar, so the bar goes away only if the followState
        // observer gets true.
        requireView().findViewById<TextView>(R.id.closeWarn).setOnClickListener {
            p2pChatExt?.uid?.let { viewModel?.loadFollowState(UserManager.getUid(), it) }
        }
    }

    override fun onSendText(content: String) {
        viewModel?.sendMessage(content)

        YppTracker.trackClickLegacyMap("ElementId-588BH8GE", null)
    }

    override fun onVoicePanelToggled(showVoice: Boolean) {
        if (showVoice) {
            // The voice panel stays locked until the view model reports that both sides have
            // exchanged messages; conversed being null counts as false.
            if (!viewModel?.conversed.booleanOrFalse()) {
                ToastUtil.showToast("互相发送1条消息后即可解锁该功能")
                return
            }

            // The record-audio permission is requested at most once per fragment instance,
            // whatever the user answers.
            if (!voicePermissionRequested) {
                addDisposable(YppPermission.requestRecordAudio(activity, "xxqNormal", null))
                voicePermissionRequested = true
            }

            // Hides the emoticon grid and voice panel first, so only the voice panel is visible
            // afterwards.
            hideVoicePanel()

            view?.findViewById<P2PSendVoicePanel>(R.id.voicePanel)?.visibleOrGone(true)

            chatListPanel?.refreshScroll()
        } else {
            view?.findViewById<P2PSendVoicePanel>(R.id.voicePanel)?.visibleOrGone(false)
        }
    }

    override fun onEmoticonToggled(showEmoticon: Boolean, refresh: Boolean) {
        if (showEmoticon) {
            // Tells other listeners the bottom area is panelHeight tall while the emoticon grid is
            // open.
            EventBus.getDefault().post(MsgKeyboardEvent(panelHeight))

            // Fetches the emoticon list only on the first refresh request since the grid was last
            // hidden.
            if (refresh && !emoticonRefreshed) {
                emoticonRefreshed = true
                viewModel?.fetchEmoticonsList(true)
            }

            view?.findViewById<EmoticonListView>(R.id.clEmoticon)?.showOrHide(true)

            chatListPanel?.refreshScroll()
        } else {
            if (view?.findViewById<EmoticonListView>(R.id.clEmoticon) != null) {
                emoticonRefreshed = false

                // Reports zero height only if the keyboard is not taking the grid's place;
                // otherwise the keyboard's height stays in effect.
                if (!keyboardShowing) {
                    EventBus.getDefault().post(MsgKeyboardEvent(0))
                }

                view?.findViewById<EmoticonListView>(R.id.clEmoticon)?.showOrHide(false)
            }
        }
    }

    /**
     * Keeps the MsgKeyboardEvent posts, the tvSpace spacer and keyboardShowing in step with the
     * soft keyboard.
     */
    override fun onKeyboardShowing(showing: Boolean) {
        if (showing) {
            EventBus.getDefault().post(MsgKeyboardEvent(panelHeight))
            chatListPanel?.refreshScroll()
            YppTracker.trackClickLegacyMap("ElementId-AF6DH9H5", null)
        } else {
            val emoticonListView = view?.findViewById<EmoticonListView>(R.id.clEmoticon)

            // When the keyboard hides while the emoticon grid is visible, the grid still takes up
            // the space, so zero is not posted.
            if (emoticonListView == null || emoticonListView.visibility != View.VISIBLE) {
                EventBus.getDefault().post(MsgKeyboardEvent(0))
            }
        }

        view?.findViewById<TextView>(R.id.tvSpace)?.visibility = if (showing) View.VISIBLE else View.GONE

        // Updated last, so the branches above could still read the previous state.
        keyboardShowing = showing
    }

    /**
     * Returns when the input panel view is gone, such as after the view is destroyed.
     */
    private fun hideVoicePanel() {
        if (view?.findViewById<SimpleInputPanel>(R.id.inputKeyboard) == null) {
            return
        }
        view?.findViewById<EmoticonListView>(R.id.clEmoticon)?.showOrHide(false)
        view?.findViewById<P2PSendVoicePanel>(R.id.voicePanel)?.showOrHide(false)
    }

    override fun onGiftRequested() {
        showGiftRewardPanel()
    }

    override fun onResume() {
        super.onResume()
        chatListPanel?.onResume()

        // The unread count is cleared in two places: in the IM service's contact manager and in
        // the red point badge.
        IMService.getInstance().contactManager.clearUnreadCount(p2pChatExt?.contactId)

        // 清除未读
        RedPointManager().clearUnread(p2pChatExt?.contactId)
    }

    override fun onPause() {
        super.onPause()
        chatListPanel?.stopPlayback()
        // Unread count is cleared each time the chat is paused.
        IMService.getInstance().contactManager.clearUnreadCount(p2pChatExt?.contactId)
    }

    private fun showGiftRewardPanel() {
        val name = p2pChatExt?.name ?: ""
        val uid = p2pChatExt?.uid ?: ""
        // Read from the "form" argument; the click is tracked only when it equals 1.
        val from = arguments?.getInt("form") ?: 0

        // A new panel is created on every request; the reward callback clears the conversation's
        // unread count.
        giftRewardPanel = GiftRewardPanel.newInstance(false, 2, name, uid)

        if (giftRewardPanel != null) {
            if (!giftRewardPanel!!.isAdded) {
                giftRewardPanel?.setRewardListener(object : RewardListener {
                    override fun onReward() {
                        // 清除未读
                        viewModel?.clearUnreadCount()
                    }
                })
                giftRewardPanel!!.show(childFragmentManager)

                if (from == 1) YppTracker.trackClickWithParams("ElementId-7ABFEC63", "PageId-93HC29GG", null)
            }
        }
    }

    /**
     * 是否直播功能可用场景
     */
    private val isLiveRoomContext: Boolean
        get() {
            val context = context
            val localClassName = context?.javaClass?.simpleName
            return IMEnvironmentUtil.isLiveRoomContext(context) || "LiveGameRoomActivity" == localClassName
        }

    private var voicePermissionRequested = false

    override fun onImageRequested() {
        // The picker opens only once storage permission is granted. It allows up to 9 images, GIFs
        // included, with camera, original and edit options, and returns under request code 101,
        // which onActivityResult matches.
        addDisposable(YppPermission.requestStorageNoMedia(activity, "xxqNormal") { grant ->
            if (grant) {
                ImagePicker.from(this)
                        .createSelection(MimeType.ofImageIncludeGif(), false)
                        .selectStyle(SelectStyle.COUNTABLE)
                        .enablePreview(true)
                        .spanCount(4)
                        .maxSelectable(9)
                        .thumbnailScale(0f)
                        .enableCamera(true)
                        .enableOriginal(true)
                        .animType(AnimType.BOTTOM_IN)
                        .enableEdit(true)
                        .forResult(101)
            }
        })

        YppTracker.trackClickLegacyMap("ElementId-HCHHB577", null)
    }

    override fun onDestroy() {
        // Removes the layout listener first so it cannot resize views while the fragment is torn
        // down; resetting lastKeyboardHeight makes the next measurement start from a new baseline.
        contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)

        lastKeyboardHeight = 0

        super.onDestroy()

        chatListPanel?.release()

        // Audio is stopped and the shared player released when this chat goes away.
        XxqP2PAudioPlayerManager.stopAudioPlay()
        XxqP2PAudioPlayerManager.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only result code 121 together with request 101 from onImageRequested; any other
        // combination is ignored.
        if (resultCode == 121) {
            if (requestCode == 101) {
                val resultBundle = data?.getBundleExtra("extra_result_bundle")

                if (resultBundle != null) {
                    // Each selected AlbumItem becomes a MediaItem with its size, crop URI and id;
                    // filePath is resolved only when a crop URI exists.
                    val selection = resultBundle.getParcelableArrayList<AlbumItem>("state_selection")

                    val resultList: MutableList<MediaItem> = mutableListOf()

                    if (!ListUtils.isEmpty(selection)) {
                        selection?.forEach {
                            val item = MediaItem()
                            item.height = it.height
                            item.cropUri = it.cropUri?.toString()
                            item.width = it.width
                            item.id = it.id.toString()
                            it.cropUri?.let { uri ->
                                item.filePath = PathUtils.getFilePath(context, uri)
                            }

                            resultList.add(item)
                        }
                    }

                    val list: MutableList<MediaItem> = mutableListOf()
                    list.addAll(resultList)

                    // Sends nothing when no images were selected.
                    if (list.isNotEmpty()) {
                        viewModel?.sendImages(list)
                    }
                }
            }
        }
    }

    /**
     * Back first closes whatever is open below the input (keyboard, emoticon grid or voice panel,
     * any non-zero panelState); a second press leaves the chat.
     */
    private fun handleBackPressed() {
        if (keyboardShowing || requireView().findViewById<SimpleInputPanel>(R.id.inputKeyboard).panelState != 0) {
            view?.findViewById<SimpleInputPanel>(R.id.inputKeyboard)?.resetPanel()

            KeyboardUtil.hideKeyboard(requireView().findViewById<XxqLuxToolbar>(R.id.p2pChatToolbar))

            // Called directly so keyboardShowing, tvSpace and the zero-height event update even if
            // no keyboard callback follows.
            onKeyboardShowing(false)
        } else {
            if (isLiveRoomContext) {
                // Inside a live room the chat sits on a stack, so a PopStackEvent is posted
                // instead of finishing the host activity.
                EventBus.getDefault().post(PopStackEvent())
            } else {
                activity?.let { it.finish() }
            }
        }
    }

    private fun followUser() {
        // The subscriber shows its own error toast; on success it hides the follow button and
        // shows a success toast, and the subscription is tracked for disposal.
        IMBusinessApi.followUser(p2pChatExt?.uid).subscribeWith(object : XxqResultSubscriber<Any>(showToast = true) {
            override fun onSuccesses(model: Any?) {
                super.onSuccesses(model)

                followItem?.setVisibility(View.GONE)

                LuxToast.show(resourceString(R.string.im_follow_success_text))
            }
        }).apply { addDisposable2() }
    }

    /**
     * Shown when the view model raises voidEvent; confirming opens the recharge entry with
     * analyticSource "3", and cancelling only dismisses.
     */
    private fun balanceToLessDialog() {
        LuxAlertDialog.Builder(activity)
                .setTitle(getString(R.string.im_balance_to_less_text))
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    YppTracker.trackClickLegacyMap("ElementId-A783HG44", null)
                    dialog.dismiss()
                }).setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                    ARouter.getInstance().build("/recharge/entry").withString("analyticSource", "3").navigation()
                    YppTracker.trackClickLegacyMap("ElementId-49G5D59A", null)
                }).show()
    }

    companion object {
        /**
         * The arguments bundle must carry "p2p_chat_ext", or initView skips all setup.
         */
        fun newInstance(args: Bundle): P2PChatFragment {
            val chatFragment = P2PChatFragment()
            chatFragment.arguments = args
            return chatFragment
        }
    }

    /**
     * Opened for locked emoticons; the dialog's action navigates to popLink only when the link is
     * non-empty.
     */
    private fun showEmoticonDetailDialog(emoticon: EmoticonInfo) {
        val dialog = EmoticonDetailDialog.newInstance(emoticon)
        dialog.setActionListener {
            if (emoticon.popLink.isNullOrEmpty()) {
                return@setActionListener
            }

            ARouter.getInstance().build(emoticon.popLink).navigation()
        }
        dialog.show(childFragmentManager)
    }
}
