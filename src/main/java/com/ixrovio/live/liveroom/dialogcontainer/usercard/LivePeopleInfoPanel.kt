/*
 * Builds a dialog card that shows one live-room user's profile and offers follow, chat, @-mention,
 * admin, mute, kick, warn, report and reward actions on that user. newInstance packs the arguments
 * into a Bundle. initView reads them, gets an activity-scoped LiveUserInfoViewModel, shows a
 * skeleton and starts fetchUserData. Each fetchState emission calls refreshContent, which renders
 * only once the cached peopleInfo (and manageInfo in scene-list rooms) is present, then registers
 * the action-result observers once. Clicks send requests through the view model or post events and
 * routes, and permission checks read the shared LiveRepository and Provider singletons (AV link,
 * multi-seat and round-mic models).
 */
package com.ixrovio.live.liveroom.dialogcontainer.usercard

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.extension.acquireService as acquire
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.LiveModule
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveUserInfoViewModel
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.data.bean.LiveManageInfo
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.common.data.bean.SecretConfig
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.entity.AVLink
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.liveroom.common.view.labelview.AdminLabelView
import com.ixrovio.live.liveroom.common.view.labelview.AnchorLabelView
import com.ixrovio.live.liveroom.common.view.labelview.LabelView
import com.ixrovio.live.liveroom.common.view.labelview.LargeFansClubLabelView
import com.ixrovio.live.liveroom.common.view.labelview.MedalLabelView
import com.ixrovio.live.liveroom.common.view.labelview.NobleView
import com.ixrovio.live.liveroom.common.view.labelview.VipLabelView
import com.ixrovio.live.liveroom.common.view.labelview.WishListView
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.network.ApiConfig
import com.mivomex.common.util.ResourceUtil
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.colorOf
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.live_dialog_user_info.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 构造直播间个人信息用户卡面板
 */
@PageId(name = "PageId-3G37C887")
class LivePeopleInfoPanel : ManagedDialogFragment(), View.OnClickListener {

    /**
     * When false, updateAtUserButton hides the @ button at the end of its checks. The default of
     * true matches the argument default in readArguments.
     */
    private var inCurrentRoom: Boolean = true
    /**
     * Falls back to the repository's current room id when the argument is empty. It is passed to
     * every mute, kick, ban and warn request.
     */
    private var liveRoomId: String = ""
    private var userId: String = ""
    private var roomType: String = ""
    private var viewModel: LiveUserInfoViewModel? = null

    /**
     * Filled by the peopleInfo LiveData. While null, refreshContent renders nothing and onClick
     * returns at once, so no button acts before the profile loads.
     */
    private var peopleInfo: LivePeopleInfo? = null
    /**
     * Filled by the adminInfo LiveData and required before rendering in scene-list rooms. Its
     * isKick flag is also rewritten locally by the speakState observer.
     */
    private var manageInfo: LiveManageInfo? = null
    private var giftWallInfo: LiveGiftWallInfo? = null
    /**
     * Held so that onItemSelected can close the sheet before it sends the request.
     */
    private var actionSheet: LuxActionSheet? = null
    /**
     * When true, the real profile views stay hidden and secretView shows the avatar and name from
     * SecretConfig instead.
     */
    private var secretUser: Boolean = false
    /**
     * When true, an avatar tap posts UserClickPeopleInfoPanelDoricEvent instead of navigating
     * anywhere.
     */
    private var blockAvatarClick: Boolean = false
    private var morePopWindow: LivePeopleInfoMorePopWindow? = null
    /**
     * refreshContent runs on every fetchState emission. Without this flag, the result observers
     * would be added again on each emission, so each mute or kick result would run its handler,
     * and dismiss, several times.
     */
    private var viewModelObserved: Boolean = false

    /**
     * In a ROUND room with a cover title set, the viewer is never treated as the anchor, whatever
     * the repository says. This affects the admin button, the @ button, reward visibility and
     * canManageUser.
     */
    private val isSelfAnchor: Boolean
        get() = if (LiveRepository.instance.roomType == RoomType.ROUND && LiveRepository.instance.isCoverTitleSet) {
            false
        } else {
            LiveRepository.instance.isSelfAnchor
        }

    /**
     * Uses the same keys that newInstance writes. Every read goes through a default, so a missing
     * Bundle gives an empty userId, roomType "LIVE", inCurrentRoom true and both flags false.
     */
    private fun readArguments() {
        val arguments = this@LivePeopleInfoPanel.arguments
        // stringOrEmpty turns a null result, as when arguments is null, into an empty string, so
        // the fallback below also covers a missing Bundle.
        liveRoomId = stringOrEmpty(arguments?.getString("liveRoomId", ""))
        // 如果为空
        if (TextUtils.isEmpty(liveRoomId)) {
            liveRoomId = LiveRepository.instance.liveRoomId
        }
        userId = stringOrEmpty(arguments?.getString("user_id", ""))
        // The value "GAME" changes how an avatar tap navigates in onClick.
        roomType = stringOrEmpty(arguments?.getString("roomType", "LIVE"))
        // The Elvis fallback keeps the default true when there are no arguments at all.
        inCurrentRoom = arguments?.getBoolean("in_current_room", true) ?: true
        secretUser = booleanOrFalse(arguments?.getBoolean("secret_user", false))
        blockAvatarClick = booleanOrFalse(arguments?.getBoolean("BLOCK_AVATAR_CLICK", false))
    }

    private fun refreshContent() {
        // In scene-list rooms the action buttons depend on manageInfo's isMute, isBlock and
        // isKick. Rendering therefore waits, keeping the skeleton visible, and is retried only on
        // the next fetchState emission.
        if (LiveRepository.instance.hasSceneList() && (manageInfo == null)) {
            return
        }
        if (peopleInfo == null) {
            return
        }
        setViewData()
        if (!viewModelObserved) {
            viewModelObserved = true
            observeViewModel()
        }
        // Swaps the skeleton for the content (or for secretView when secretUser is set).
        updateContentVisibility(true)
    }

    private fun bindClickListeners() {
        // Every listener is this fragment, and onClick dispatches on the view id.
        ivAvatar.setOnClickListener(this)
        btnIndex.setOnClickListener(this)
        btnSetAdmin.setOnClickListener(this)
        btnChat.setOnClickListener(this)
        btnFollow.setOnClickListener(this)
        btnAtUser.setOnClickListener(this)
        btnNoSay.setOnClickListener(this)
        btnOutRoom.setOnClickListener(this)
        ivPrivilegeAttach.setOnClickListener(this)
        flReward.setOnClickListener(this)
    }

    /**
     * The three data observers only cache values, and fetchState is the sole trigger for
     * rendering. refreshContent therefore sees whatever peopleInfo, manageInfo and giftWallInfo
     * have been delivered by then. Observers use the fragment as lifecycle owner, so they stop
     * when the fragment is destroyed.
     */
    private fun subscribeData() {
        viewModel?.fetchState?.observe(this, Observer {
            refreshContent()
        })
        viewModel?.peopleInfo?.observe(this, Observer {
            peopleInfo = it
        })
        viewModel?.adminInfo?.observe(this, Observer {
            manageInfo = it
        })
        viewModel?.giftWallInfo?.observe(this, Observer {
            giftWallInfo = it
        })

        // Starts loading with the ids read by readArguments, which initView calls before this
        // method.
        viewModel?.fetchUserData(userId, liveRoomId, roomType)
    }

    /**
     * Registered only after the first successful render, so results that arrive later can safely
     * touch buttons that setViewData has already configured. Most handlers end by dismissing the
     * card.
     */
    private fun observeViewModel() {
        viewModel?.adminAssigned?.observe(this, Observer {
            peopleInfo?.isAdmin = true
            updateAdminButton()
        })
        viewModel?.adminRemoved?.observe(this, Observer {
            peopleInfo?.isAdmin = false
            updateAdminButton()
        })
        // Fed by the more-menu manager item through fetchManageInfo. Tag 0 builds the full sheet:
        // four mute rows plus a kick row.
        viewModel?.manageInfo?.observe(this, Observer {
            showManageActionSheet(it, 0)
        })
        // The Pair holds the manage info and the tag that onClick chose for btnNoSay. Tag 0 comes
        // from on-mic users: if they are blocked, the ban is lifted directly; otherwise the
        // forbid-live page opens. Any other tag shows the mute-only sheet as tag 1.
        viewModel?.manageInfoWithDuration?.observe(this, Observer {
            if (it.second == 0) {
                if (it.first.isBlock) {
                    viewModel?.cancelRoomBan(liveRoomId)
                } else {
                    openUserProfile(userId)
                }
            } else {
                showManageActionSheet(it.first, 1)
            }
        })
        // Storing isKick decides whether the next btnOutRoom click lifts the kick directly or asks
        // for confirmation.
        viewModel?.speakState?.observe(this, Observer {
            if (it) {
                btnOutRoom.text = "取消踢出"
                manageInfo?.isKick = true
            } else {
                btnOutRoom.text = "踢出房间"
                manageInfo?.isKick = false
            }
            // The card closes after every kick-state change, so the new label is seen only if the
            // card is reopened while the field persists.
            dismiss()
        })
        // Toggles the mute label on the shared btnNoSay button, then closes the card.
        viewModel?.muteState?.observe(this, Observer {
            if (it) {
                btnNoSay.text = "取消禁言"
            } else {
                btnNoSay.text = "禁言"
            }
            dismiss()
        })
        // The same btnNoSay button carries broadcast-ban labels for on-mic users (see
        // updateActionButtons), and this observer updates those labels.
        viewModel?.unmuteState?.observe(this, Observer {
            if (it) {
                btnNoSay.text = "取消禁播"
            } else {
                btnNoSay.text = "禁播"
            }
            dismiss()
        })
        // Only shows a toast for the kick or cancel-kick result. Button text is handled by
        // speakState.
        viewModel?.kickOutState?.observe(this, Observer {
            if (it) {
                LuxToast.showResIconToast(R.string.live_text_kick_out_success)
            } else {
                LuxToast.showResIconToast(R.string.live_text_cancel_kick_success)
            }
            dismiss()
        })
    }

    /**
     * Only landscape layouts are changed. Portrait keeps the margins from the layout file.
     */
    private fun adjustLayoutMargins() {
        if (isLandscape()) {
            (imageLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = LuxScreenUtil.dp2px(15f)
            val signParams = tvSign.layoutParams as ViewGroup.MarginLayoutParams
            signParams.topMargin = LuxScreenUtil.dp2px(15f)
            signParams.bottomMargin = LuxScreenUtil.dp2px(18f)
            val rootParams = live_info_root_layout.layoutParams as ViewGroup.MarginLayoutParams
            rootParams.rightMargin = LuxScreenUtil.dp2px(8f)
            rootParams.bottomMargin = LuxScreenUtil.dp2px(8f)
            (bottom_button_layout.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = 0
        }
    }

    private fun initMenuButton() {
        // Applies the icon font so the menu glyph renders from the font instead of as plain text.
        IconFontUtils.applyIconFont(tvMenuBtn)
        // A user cannot open the report or manage menu on their own card.
        tvMenuBtn?.visibleOrGone(!LiveUserManager.getInstance().isCurrentUser(userId))
        tvMenuBtn?.setOnClickListener { v -> showMorePopWindow(v) }
    }

    private fun initSecretView() {
        // The secret view's own "more" control opens the same popup, anchored to the
        // hidden-or-shown menu button.
        secretView.setMoreClickListener { showMorePopWindow(tvMenuBtn) }
    }

    /**
     * Returns true for the other anchor in an active AV link, for a multi-seat host, for the
     * round-room mic anchor, or for the room anchor. isMultiSeatHost checks peopleInfo's uid
     * rather than uid. On-mic targets get warn and broadcast-ban actions instead of kick and mute.
     */
    private fun isOnMic(uid: String): Boolean {
        // 是否是连麦用户的id
        if (isInAvLink(uid)) {
            return true
        }
        // 多人连麦主播是主麦位
        if (isMultiSeatHost()) {
            return true
        }
        if (LiveRepository.instance.roomType == RoomType.ROUND) {
            val roundMicInfo = Provider.instance.acquire(RoundMicInfo::class.java)
            // The round-mic anchor counts only while the room has a scene list. The room's own
            // anchor uid always counts.
            return ((roundMicInfo?.anchorUid == uid) && (LiveRepository.instance.hasSceneList()))
                    || LiveRepository.instance.isAnchorUid(uid)
        } else {
            return LiveRepository.instance.isAnchorUid(uid)
        }
    }

    private fun isInAvLink(uid: String): Boolean {
        // Returns false when no AVLink is registered or no link is active. A match needs both an
        // active link and the linked anchor's uid.
        val link = Provider.instance.acquire(AVLink::class.java)
        val isAvLink = link?.isLinking == true && TextUtils.equals(uid, link.otherAnchorUid)
        return isAvLink
    }

    /**
     * manager is true when the target is not on mic and either the viewer is anchor, or the viewer
     * is admin, the target is not admin, and the target is not known to be in another room.
     * Example: an admin viewer and a target whose existLiveRoomId is "B" in room "A" gives false,
     * though the anchor could still manage. Super admins and seated multi-seat hosts are then
     * excluded.
     */
    fun canManageUser(): Boolean {
        val manager = (!isOnMic(stringOrEmpty(peopleInfo?.uid)) && (isSelfAnchor
                || (LiveRepository.instance.admin && !booleanOrFalse(peopleInfo?.isAdmin)
                && !(isRoomManager() && peopleInfo?.existLiveRoomId != null
                && LiveRepository.instance.liveRoomId != peopleInfo?.existLiveRoomId))))
        return (manager && !booleanOrFalse(peopleInfo?.isSuperAdmin)
                && (!isOnMultiSeat() || !isMultiSeatHost()))
    }

    /**
     * 控制房管按钮的显示
     */
    private fun updateAdminButton() {
        // This method only ever shows the button. Its hidden state for one's own card comes from
        // the self branch at the end of setViewData.
        if (isSelfAnchor && !isInAvLink(userId)) {
            barrier1.visibility = View.VISIBLE
            btnSetAdmin.visibility = View.VISIBLE
            btnSetAdmin.text = if (booleanOrFalse(peopleInfo?.isAdmin)) "取消房管" else "设为房管"
        }
    }

    private fun isRoomManager(): Boolean {
        return LiveRepository.instance.admin
    }

    /**
     * 是否是多人主播
     */
    fun isMultiSeatHost(): Boolean {
        // True when some seat in the multi-link model holds peopleInfo's uid with identity 1.
        // Returns false when no model or no seats are registered.
        val multiModel = Provider.instance.acquire(LinkMultiModel::class.java)
        multiModel?.multiLinkSeatModels?.forEach {
            if (it.uid == peopleInfo?.uid && it.identity == 1) {
                return true
            }
        }
        return false
    }


    /**
     * 是否坐麦
     */
    private fun isOnMultiSeat(): Boolean {
        // True for any seat holding peopleInfo's uid, whatever its identity.
        val multiModel = Provider.instance.acquire(LinkMultiModel::class.java)
        multiModel?.multiLinkSeatModels?.forEach {
            if (it.uid == peopleInfo?.uid) {
                return true
            }
        }
        return false
    }

    /**
     * Applies only in scene-list rooms: follow and chat are hidden, and kick and mute are shown.
     * The on-mic branch then overrides the mute label just set, reusing btnNoSay for the broadcast
     * ban and btnOutRoom for a warning.
     */
    private fun updateActionButtons() {
        if (LiveRepository.instance.hasSceneList()) {
            barrier3.visibility = View.GONE
            btnFollow.visibility = View.GONE
            barrier6.visibility = View.VISIBLE
            btnOutRoom.visibility = View.VISIBLE
            btnNoSay.visibility = View.VISIBLE
            btnChat.visibility = View.GONE

            // 修正禁言、取消禁言的显示状态
            if (booleanOrFalse(manageInfo?.isMute)) {
                btnNoSay.text = "取消禁言"
            } else {
                btnNoSay.text = "禁言"
            }

            if (isOnMic(stringOrEmpty(peopleInfo?.uid))) {
                btnOutRoom.text = "警告"
                if (booleanOrFalse(manageInfo?.isBlock)) {
                    btnNoSay.text = "取消禁播"
                } else {
                    btnNoSay.text = "禁播"
                }

            } else {
                if (booleanOrFalse(manageInfo?.isKick)) {
                    btnOutRoom.text = "取消踢出"
                } else {
                    btnOutRoom.text = "踢出房间"
                }
            }
        }
    }

    /**
     * 控制@用户按钮的显示
     */
    private fun updateAtUserButton() {
        // The three checks run in order, and later ones override earlier ones. The button is shown
        // to non-anchor viewers in non-video rooms, hidden in scene-list rooms or for seated
        // targets, and finally hidden outside the current room. The last check leaves barrier2 as
        // it is.
        if (!isSelfAnchor && !LiveRepository.instance.getLiveTypeEnum().isVideo) {
            barrier2.visibility = View.VISIBLE
            btnAtUser.visibility = View.VISIBLE
        }
        if (LiveRepository.instance.hasSceneList() || isOnMultiSeat()) {
            barrier2.visibility = View.GONE
            btnAtUser.visibility = View.GONE
        }
        if (!inCurrentRoom) {
            btnAtUser.visibility = View.GONE
        }
    }

    private fun setTextViewStyles(textView: TextView) {
        textView.post { }
    }

    /**
     * Nothing runs if the fragment has no activity. readArguments must come before subscribeData,
     * because the fetch uses userId, liveRoomId and roomType. The view model is activity-scoped,
     * so its LiveData may already hold values from an earlier card in the same activity.
     */
    override fun initView() {
        activity?.let { it ->
            viewModel = ViewModelProvider(it).get(LiveUserInfoViewModel::class.java)
            readArguments()
            LivePeopleInfoTrace.instance.setCardId(userId)
            //设置用户信息未加载完成
            updateContentVisibility(false)

            //绑定页面数据监听
            subscribeData()
            //布局边距微调
            adjustLayoutMargins()
            //设置相关点击监听
            bindClickListeners()
            //初始化设置按钮
            initSecretView()

        }
    }

    /**
     * 该用户所在麦位是否可打赏
     */
    private fun canReward(): Boolean {
        // Takes the first seat whose uid matches the target. It is false when the model, the seat
        // or the hasCanReward result is missing.
        return booleanOrFalse(Provider.instance.acquire(LinkMultiModel::class.java)?.multiLinkSeatModels?.firstOrNull { it.uid == peopleInfo?.uid }?.hasCanReward())
    }

    /**
     * 更新打赏按钮的状态
     */
    private fun updateRewardButton() {
        // The reward entry is shown only for a seated target, when the viewer is not the anchor
        // and the seat allows rewards. If the target is seated but rewards are not allowed, the
        // visibility is left unchanged rather than set to GONE.
        if (isOnMultiSeat()) {
            LiveRepository.instance.isAnchorUid(userId)
            val multiModel = Provider.instance.acquire(LinkMultiModel::class.java)
            multiModel?.myselfOnSeat()
            isMultiSeatHost()

            if (!isSelfAnchor) {
                if (canReward()) {
                    YppTracker.trackClickWithParams("ElementId-A7FD2D33", "PageId-3G37C887", null)
                    flReward.visibility = View.VISIBLE
                    setTextViewStyles(tvRewardIcon)
                }
            }
        } else {
            flReward.visibility = View.GONE
        }
    }


    /**
     * 更新关注状态及按钮样式
     */
    private fun setFollowState(isFollow: Boolean) {
        // Writing into peopleInfo lets the next btnFollow tap choose between the unfollow
        // confirmation and an immediate follow.
        peopleInfo?.isFollow = isFollow

        btnFollow.text = if (isFollow) "已关注" else "+关注"
        btnFollow.setTextColor(colorOf(if (isFollow) R.color.lux_c2 else R.color.lux_c40))
    }

    /**
     * Ignores calls when the dialog is absent or hidden, when the uid is for another user, or when
     * the status matches the cached isFollow. That last check keeps a repeated event from counting
     * twice. Example: fanCount 99, cached isFollow false and status true give 100; the label is
     * reformatted and the button turns to followed.
     */
    fun updateFanCount(uid: String?, status: Boolean) {
        if (dialog == null) {
            return
        }
        // 当前不显示，忽略
        if (dialog?.isShowing != true) {
            return
        }
        // uid对不上
        if (!TextUtils.equals(uid, peopleInfo?.uid)) {
            return
        }
        // 状态一致，无需更新
        if (peopleInfo != null && status == peopleInfo?.isFollow) {
            return
        }

        peopleInfo?.fanCount = longOrZero(peopleInfo?.fanCount) + if (status) 1 else (-1)
        val fanCountText = CommonUtils.instance.formatLiveCount(peopleInfo?.fanCount)
        tvFanCount.text = getString(R.string.live_fan_count_text, fanCountText)
        setFollowState(status)
    }


    /**
     * The skeleton is the inverse of hasContent. For a secret user the real profile stays hidden
     * even after loading, and secretView receives JSON with avatar, username and a "more" flag
     * that is false on one's own card.
     */
    private fun updateContentVisibility(hasContent: Boolean) {
        skeletonView.visibleOrGone(!hasContent)
        // secretUser 时先隐藏用户信息
        var contentVisible: Boolean = hasContent && !secretUser
        part1.visibleOrGone(contentVisible)
        ivAvatar.visibleOrGone(contentVisible)
        rlUserContent.visibleOrGone(contentVisible)
        if (hasContent && secretUser) {
            val params = JSONObject()
            val secretConfig = acquire(SecretConfig::class.java)
            params.run {
                var username = secretConfig?.username
                if (isCurrentUserId(userId)) {
                    // The suffix marks the card as the viewer's own.
                    username = "${username ?: "null"}(你自己)"
                }
                put("avatar", acquire(SecretConfig::class.java)?.avatar)
                put("username", username)
                put("more", !isCurrentUserId(userId))
            }
            secretView.bindData(params)
        }
    }


    // 加载头像
    private fun layoutAvatar() {
        // Sizes are scaled from a 1080-pixel-wide design. On a 720-pixel screen f is about 0.667,
        // giving h1 160, h2 128, and h3 324 for cardType 1 or 256 otherwise. ivRadian then gets 32
        // plus 2dp. Avatar and part sizes change only when a frame decoration is shown.
        var cardType = peopleInfo?.cardType
        var f = LuxScreenUtil.getScreenWidth() / 1080.0f
        var h1 = (240 * f).toInt()
        var h2 = (192 * f).toInt()
        var h3 = ((if (cardType == 1) 486 else 384) * f).toInt()
        var frameDecorate = peopleInfo?.frameDecorate
        if (cardType == null || frameDecorate.isNullOrEmpty()) {
            // INVISIBLE rather than GONE, so the decoration still takes up its layout space.
            ivPrivilege.visibility = View.INVISIBLE
        } else {
            ivPrivilege.visibility = View.VISIBLE
            ivPrivilege.layoutParams?.height = (h3)
            ivPrivilege.loadString(frameDecorate)

            ivAvatar.layoutParams?.height = h1
            ivAvatar.layoutParams?.width = h1
            part2.layoutParams?.height = h2
            ivRadian.layoutParams?.height = (h1 - h2 + LuxScreenUtil.dp2px(2f))
        }

        ivAvatar.setCircleType(1).loadString(peopleInfo?.avatar)
        ivAvatar.scaleType = ImageView.ScaleType.CENTER_CROP

        // The avatar frame is skipped for secret users, whose real profile is hidden.
        if (!TextUtils.isEmpty(peopleInfo?.avatarFrame) && !secretUser) {
            XxqAvatarDecorationView.createFor(ivAvatar).loadString(peopleInfo?.avatarFrame)
        }

    }


    /**
     * Old label views are removed first, because refreshContent can render more than once.
     * Identity labels are bound only when the ordinary label list is non-empty, since the early
     * return covers both.
     */
    private fun bindLabels() {
        val labelsList = peopleInfo?.labelList
        val identityList = peopleInfo?.identityLabelList
        if (labelsList.isNullOrEmpty()) {
            return
        }

        imageLayout.removeAllViews()
        labelsList.forEach {
            imageLayout.addView(createLabelView(it))
        }

        if (identityList.isNullOrEmpty()) {
            return
        }
        llIdentityList.removeAllViews()
        identityList.forEach {
            llIdentityList.addView(createLabelView(it))
        }
    }

    /**
     * The button helpers run first. The self-user check at the end then overrides all of them and
     * hides every action on one's own card.
     */
    private fun setViewData() {
        layoutAvatar()
        initMenuButton()
        updateActionButtons()
        updateRewardButton()

        // 设置打赏列表数据
        giftWall.refreshUI(giftWallInfo) {
            dismiss()
        }

        // 更新用户名称
        tvUsername.text = peopleInfo?.username

        // 用户性别显示
        ivGender.setImageResource(if (peopleInfo?.gender == 0) R.drawable.ic_female else R.drawable.ic_male)

        // 靓号标识显示
        if (booleanOrFalse(peopleInfo?.isNiceCode)) {
            // A nice code loads its tag image and colours the ID text differently from an ordinary
            // ID.
            ivNiceIdFlag.visibility = View.VISIBLE
            ivNiceIdFlag.loadString(stringOrEmpty(peopleInfo?.niceCodeTag))
            tvUserID.setTextColor(ResourceUtil.getColor(R.color.lux_c42))
        } else {
            ivNiceIdFlag.visibility = View.GONE
            tvUserID.setTextColor(ResourceUtil.getColor(R.color.lux_c5))
        }
        tvUserID.text = getString(R.string.live_universe_no_text, peopleInfo?.universeNo)

        // 显示粉丝数量
        val fanCount = CommonUtils.instance.formatLiveCount(peopleInfo?.fanCount)
        tvFanCount.text = getString(R.string.live_fan_count_text, fanCount)

        //绑定用户标签
        bindLabels()

        // 显示签名
        var signature = stringOrEmpty(peopleInfo?.signature)
        // An empty or missing signature shows the default text from resources.
        if (TextUtils.isEmpty(signature)) {
            signature = getString(R.string.live_default_sign_text)
        }
        tvSign.text = signature

        // 显示管理按钮
        updateAdminButton()
        // 显示关注按钮
        setFollowState(booleanOrFalse(peopleInfo?.isFollow))

        // 显示艾特用户按钮
        updateAtUserButton()

        // 是否是我
        if (LiveUserManager.getInstance().isCurrentUser(userId)) {
            btnFollow.visibility = View.GONE
            btnChat.visibility = View.GONE
            btnAtUser.visibility = View.GONE
            barrier1.visibility = View.GONE
            barrier2.visibility = View.GONE
            btnSetAdmin.visibility = View.GONE
            btnOutRoom.visibility = View.GONE
            flReward.visibility = View.GONE
            btnNoSay.visibility = View.GONE
        }
    }

    /**
     * A new popup is built on each open, so canManageUser is evaluated against the current seat
     * and link state. The manager item leads to fetchManageInfo, then the manageInfo observer,
     * then the tag 0 action sheet.
     */
    private fun showMorePopWindow(anchorView: View) {
        morePopWindow = LivePeopleInfoMorePopWindow(this,
                canManageUser())
        morePopWindow?.onManagerClick = {
            LivePeopleInfoTrace.instance.trackCardMute()
            viewModel?.fetchManageInfo(LiveRepository.instance.anchorUid, peopleInfo?.uid
                    ?: "")
        }
        morePopWindow?.onReportClick = {
            reportUser(peopleInfo)
        }
        morePopWindow?.showAsDropDown(anchorView)
    }

    /**
     * 跳转举报页面
     */
    private fun reportUser(userInfo: LivePeopleInfo?) {
        // Without a loaded profile nothing happens and the card stays open.
        if (userInfo != null) {
            LivePeopleInfoTrace.instance.trackCardAttention()
            // When not logged in, the session is cleared and the method returns without
            // dismissing.
            if (!AccountService.getInstance().isLoggedIn) {
                AccountService.getInstance().clearSession()
                return
            }
            // The report base URL comes from remote config. If it is empty, nothing is opened, but
            // the card still closes.
            val reportUrl = ConfigService.getInstance().getString("xxqReportUrl", "")
            if (!TextUtils.isEmpty(reportUrl)) {
                var url: String
                if (isOnMic(userInfo.uid)) {
                    // 举报连麦用户
                    var liveRoomId = if (isInAvLink(userInfo.uid)) stringOrEmpty(Provider.instance.acquire(AVLink::class.java)?.otherLiveId) else LiveRepository.instance.liveId
                    url = reportUrl + ApiConfig.H5ReportConfig.LIVE_ANCHOR.getReportUrl(liveRoomId, userInfo.uid)
                } else {
                    url = reportUrl + ApiConfig.H5ReportConfig.LIVE_USER.getReportUrl(LiveRepository.instance.liveId, userInfo.uid)
                }
                ARouter.getInstance().build(url).navigation()
            }
            dismiss()
        }
    }

    private fun showManageActionSheet(info: LiveManageInfo, tag: Int) {
        // Tag 0 builds four mute rows plus a kick row. Tag 1 on an already muted user cancels the
        // mute at once with the stored duration and shows no sheet.
        val builder = LuxActionSheet.Builder()
        val items: ArrayList<ActionSheetModel> = ArrayList()

        var strs: Array<String> = arrayOf()
        if (tag == 0 || tag == 1) {
            strs = arrayOf("禁言10分钟", "禁言1小时", "禁言24小时", "永久禁言")
        }

        if (info.isMute) {
            if (tag == 1) {
                btnNoSay.text = "取消禁言"
                viewModel?.cancelMuteUser(liveRoomId, userId, info.muteDuration)
                return
            }

            // Only the row matching the current duration becomes a cancel row in colour lux_c6.
            // For example, muteDuration 60 turns row 1 into the cancel-1-hour row and leaves rows
            // 0, 2 and 3 as plain mute options.
            if (10 == info.muteDuration) {
                val item = ActionSheetModel("取消" + strs[0])
                item.titleColor = colorOf(R.color.lux_c6)
                items.add(item)
            } else {
                items.add(ActionSheetModel(strs[0]))
            }

            if (60 == info.muteDuration) {
                val item = ActionSheetModel("取消" + strs[1])
                item.titleColor = colorOf(R.color.lux_c6)
                items.add(item)
            } else {
                items.add(ActionSheetModel(strs[1]))
            }

            if (1440 == info.muteDuration) {
                val item = ActionSheetModel("取消" + strs[2])
                item.titleColor = colorOf(R.color.lux_c6)
                items.add(item)
            } else {
                items.add(ActionSheetModel(strs[2]))
            }

            if (-1 == info.muteDuration) {
                val item = ActionSheetModel("取消" + strs[3])
                item.titleColor = colorOf(R.color.lux_c6)
                items.add(item)
            } else {
                items.add(ActionSheetModel(strs[3]))
            }

        } else {
            // When the user is not muted, all four rows are plain mute options in colour lux_c40.
            for (index in strs.indices) {
                val item1 = ActionSheetModel(strs[index])
                item1.titleColor = colorOf(R.color.lux_c40)
                items.add(item1)
            }
        }
        // Only tag 0 adds the fifth row, which matches the position-4 branch in the listener.
        if (tag == 0) {
            if (info.isKick) {
                val item = ActionSheetModel("取消踢出房间")
                item.titleColor = colorOf(R.color.lux_c6)
                items.add(item)
            } else {
                items.add(ActionSheetModel("踢出房间24小时"))
            }
        }

        builder.setModels(items)
        builder.setListener(object : ActionSheetListener {
            override fun onCancel() {}

            // Rows 0 to 3 map to 10, 60, 1440 and -1 minutes (permanent). While muted, only the row
            // matching the stored duration cancels the mute; the other rows mute for their duration. Row 4
            // exists only when tag is 0 and kicks for 1440 minutes, or cancels the kick.
            override fun onItemSelected(position: Int) {
                actionSheet?.dismiss()
                when (position) {
                    0 -> {
                        if (info.isMute && info.muteDuration == 10) {
                            if (tag == 0 || tag == 1) {
                                viewModel?.cancelMuteUser(liveRoomId, userId, 10)
                            }
                        } else {
                            LivePeopleInfoTrace.instance.trackCardGift()
                            viewModel?.muteUser(liveRoomId, userId, 10)
                        }
                    }
                    1 -> {
                        if (info.isMute && info.muteDuration == 60) {
                            if (tag == 0 || tag == 1) {
                                viewModel?.cancelMuteUser(liveRoomId, userId, 60)
                            }
                        } else {
                            LivePeopleInfoTrace.instance.trackCardFans()
                            viewModel?.muteUser(liveRoomId, userId, 60)
                        }
                    }
                    2 -> {
                        if (info.isMute && info.muteDuration == 1440) {
                            if (tag == 0 || tag == 1) {
                                viewModel?.cancelMuteUser(liveRoomId, userId, 1440)
                            }
                        } else {
                            LivePeopleInfoTrace.instance.trackCardMessage()
                            viewModel?.muteUser(liveRoomId, userId, 1440)
                        }
                    }
                    3 -> {
                        if (info.isMute && info.muteDuration == -1) {
                            if (tag == 0 || tag == 1) {
                                viewModel?.cancelMuteUser(liveRoomId, userId, -1)
                            }
                        } else {
                            LivePeopleInfoTrace.instance.trackCardBlock()
                            viewModel?.muteUser(liveRoomId, userId, -1)
                        }
                    }
                    4 -> {
                        if (tag == 0) {
                            if (info.isKick) {
                                viewModel?.unbanUser(liveRoomId, userId, 1440)
                            } else {
                                LivePeopleInfoTrace.instance.trackCardLike()
                                viewModel?.kickOutUser(liveRoomId, userId, 1440)
                            }
                        }
                    }
                }
            }
        })
        // show returns the sheet, which is kept for dismissal from onItemSelected.
        actionSheet = builder.show(childFragmentManager)
    }

    /**
     * Reached from the tag 0 path for on-mic users who are not blocked. A logged-out viewer only
     * has the session cleared, and the card stays open.
     */
    private fun openUserProfile(uid: String) {
        if (AccountService.getInstance().isLoggedIn) {
            RouterUtils.openForbidLive(uid)
            dismiss()
        } else {
            AccountService.getInstance().clearSession()
            return
        }
    }

    /**
     * Returns the room id of the seat held by the target. It returns an empty string when the
     * target holds no seat or the seat has no room id; callers treat that as "no other room".
     */
    private fun getOtherLiveRoomId(): String {
        val multiModel = Provider.instance.acquire(LinkMultiModel::class.java)
        val iterator = multiModel?.multiLinkSeatModels?.iterator()
        while (iterator?.hasNext() == true) {
            val multi = iterator.next()
            if (multi.uid == peopleInfo?.uid) {
                return stringOrEmpty(multi.liveRoomId)
            }
        }
        return ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The page view is tracked before the base class inflates the layout.
        LivePeopleInfoTrace.instance.trackPageView(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onClick(v: View) {
        // Despite its name, uid holds the clicked view's id here.
        val uid = v.id
        // Returns before any branch runs if the profile has not loaded.
        val c = this@LivePeopleInfoPanel.peopleInfo ?: return
        val peopleInfo = this@LivePeopleInfoPanel.peopleInfo

        if (uid == R.id.ivAvatar) {
            // Avatar taps have three outcomes: post an event when blocked, jump to the user's live
            // room when they are live, or open their profile otherwise. All three then close the
            // card.
            if (blockAvatarClick) {
                EventBus.getDefault().post(LiveEvent.UserClickPeopleInfoPanelDoricEvent(stringOrEmpty(peopleInfo?.uid)))
            } else if (booleanOrFalse(c.liveRoomInfo?.isLiving)) {
                // Game rooms always use the scheme. Other rooms first try the target's multi-seat
                // room and fall back to the scheme. A toast shows when no scheme exists.
                if (roomType == "GAME") {
                    if (stringOrEmpty(peopleInfo?.liveRoomInfo?.scheme).isNotEmpty()) {
                        ARouter.getInstance().build(stringOrEmpty(peopleInfo?.liveRoomInfo?.scheme)).navigation()
                    } else {
                        LuxToast.showText("获取参数错误")
                    }
                } else {
                    val otherLiveRoomId = getOtherLiveRoomId()
                    if (!TextUtils.isEmpty(otherLiveRoomId)) {
                        ARouter.getInstance().build(Uri.parse("xiaoxingqiu://plugin/LivePlugin?liveRoomId=$otherLiveRoomId&withoutAlertDialog=true&source=158")).navigation()
                    } else {
                        if (stringOrEmpty(peopleInfo?.liveRoomInfo?.scheme).isNotEmpty()) {
                            ARouter.getInstance().build(stringOrEmpty(peopleInfo?.liveRoomInfo?.scheme)).navigation()
                        } else {
                            LuxToast.showText("获取参数错误")
                        }
                    }
                }
            } else {
                LivePeopleInfoTrace.instance.trackCardAvatar()
                LiveModule.openScheme(c.uid)
            }
            dismiss()
        } else if (uid == R.id.btnIndex) {
            LivePeopleInfoTrace.instance.trackCardEntryClick()
            LiveModule.openScheme(c.uid)
            dismiss()
        } else if (uid == R.id.btnSetAdmin) {
            // The result comes back through adminAssigned or adminRemoved, which flip isAdmin and
            // relabel the button.
            if (c.isAdmin) {
                viewModel?.removeAdmin(c.uid)
            } else {
                viewModel?.setAdmin(c.uid)
                LivePeopleInfoTrace.instance.trackCardReport()
            }
        } else if (uid == R.id.btnChat) {
            LivePeopleInfoTrace.instance.trackCardButtonClick()
            // The universe app opens a private-chat dialog by event; otherwise enterRoom is called
            // with the profile.
            if (CommonUtils.instance.isUniverseApp()) {
                LiveHelper.postEvent(LiveEvent.PrivateDialogClickEvent(0, c))
            } else {
                LiveModule.enterRoom(c)
            }
            dismiss()
        } else if (uid == R.id.btnFollow) {
            // Unfollowing asks for confirmation, while following is posted at once. The card's own
            // label and count change only through updateFanCount.
            if (c.isFollow) {
                val builder = LuxAlertDialog.Builder(mContext)
                builder.setMessage(getString(R.string.live_unfollow_text))
                        .setNegativeButton(getString(R.string.live_consider_text), null)
                        .setPositiveButton(getString(R.string.live_text_ensure), DialogInterface.OnClickListener { _, _ ->
                            LivePeopleInfoTrace.instance.trackCardShare()
                            LiveHelper.postEvent(LiveEvent.FollowClickEvent(c.uid, false, 302))
                            LivePeopleInfoTrace.instance.trackTargetUser(c.uid)
                        })
                        .show()
            } else {
                LivePeopleInfoTrace.instance.trackCardShare()
                LiveHelper.postEvent(LiveEvent.FollowClickEvent(c.uid, true, 302))
                LivePeopleInfoTrace.instance.trackTargetUser(c.uid)
            }

        } else if (uid == R.id.btnAtUser) {
            // Produces "@name " with a trailing space, ready for the chat input.
            val userNameInfo = StringBuilder().append("@")
                    .append(c.username).append(" ")
                    .toString()
            LiveHelper.postEvent(LiveEvent.AtUserClickEvent(userNameInfo))
            dismiss()
        } else if (uid == R.id.btnNoSay) {
            // Tag 0 for on-mic targets leads to cancelling the broadcast ban or opening the
            // forbid-live page. Tag 1 leads to the mute-only sheet.
            if (isOnMic(c.uid)) {
                viewModel?.fetchManageInfoWithDuration(LiveRepository.instance.anchorUid, c.uid, 0)
            } else {
                viewModel?.fetchManageInfoWithDuration(LiveRepository.instance.anchorUid, c.uid, 1)
            }
        } else if (uid == R.id.btnOutRoom) {
            // For on-mic targets this button is a warning, sent with the AV link's gameCode for
            // the linked anchor or the room id otherwise. For other targets it unbans directly
            // when a kick is active, or asks for confirmation before a 1440-minute kick.
            if (isOnMic(c.uid)) {
                var gameCode: String?
                if (isInAvLink(c.uid)) {
                    gameCode = Provider.instance.acquire(AVLink::class.java)?.gameCode
                } else {
                    gameCode = liveRoomId
                }
                viewModel?.superWarn(stringOrEmpty(gameCode))
                dismiss()
            } else {
                if (booleanOrFalse(manageInfo?.isKick)) {
                    viewModel?.banUserWithInfo(liveRoomId, c, 1440)
                } else {
                    val builder = LuxAlertDialog.Builder(context)
                    builder.setMessage("确认将" + c.username + "踢出直播间？该用户24小时内都无法进入此直播间")
                            .setNegativeButton(getString(R.string.live_cancel_text), null)
                            .setPositiveButton(getString(R.string.live_sure_text),
                                    object : DialogInterface.OnClickListener {
                                        override fun onClick(
                                            dialog: DialogInterface,
                                            which: Int
                                        ) {
                                            viewModel?.kickOutUserWithInfo(liveRoomId, c, 1440)
                                            dialog.dismiss()

                                        }
                                    }).show()
                }
            }
        } else if (uid == R.id.tvJumpOtherLiveRoom) {
            // Jumps to the target's multi-seat room, or shows a toast when they hold no seat.
            val otherLiveRoomId = getOtherLiveRoomId()

            if (!TextUtils.isEmpty(otherLiveRoomId)) {
                ARouter.getInstance().build(Uri.parse("xiaoxingqiu://plugin/LivePlugin?liveRoomId=$otherLiveRoomId&withoutAlertDialog=true&source=158")).navigation()
            } else {
                LuxToast.showText("获取参数错误")
            }
            dismiss()
        } else if (uid == R.id.flReward) {
            YppTracker.trackClickWithParams("ElementId-6E3HDBB5", "PageId-3G37C887", null)
            // The card closes before the gift panel event is posted. The target uid travels in the
            // Bundle under "uid".
            dismiss()
            val bundle = Bundle()
            bundle.putString("uid", c.uid)
            EventBus.getDefault().post(LiveEvent.OpenGiftPanelEvent(0, 0, 0, 0, "", bundle))
        } else if (uid == R.id.ivPrivilegeAttach) {
            dismiss()
        }

    }

    /**
     * Maps a label type to a view class and size, passing the label's param through. Unknown types
     * fall back to a 18×18 AdminLabelView. Noble level 8 gets width 72 instead of 51, and type 3
     * passes a height already converted with dpToPx.
     */
    fun createLabelView(userLabel: UserLabel): View {
        var view: LabelView
        when (userLabel.type) {
            1, 2 -> {
                view = VipLabelView(mContext)
                view.setViewResource(40, 16, 8f, userLabel.param)
            }
            3 -> {
                view = LargeFansClubLabelView(mContext)
                view.setViewResource(0, dpToPx(16f), 8f, userLabel.param)
            }
            7, 8 -> {
                view = MedalLabelView(mContext)
                view.setViewResource(16, 16, 8f, userLabel.param)
            }
            11 -> {
                view = NobleView(mContext)
                if (userLabel.param?.nobleLevel?.equals(8) == true) {
                    view.setViewResource(72, 22, 8f, userLabel.param)
                } else {
                    view.setViewResource(51, 22, 8f, userLabel.param)
                }
                // An empty click handler makes the noble label clickable, so the tap is consumed
                // by the label and goes no further.
                view.setOnClickListener { }
            }
            12 -> {
                view = VipLabelView(mContext)
                view.setViewResource(42, 16, 8f, userLabel.param)
            }
            13 -> {
                view = AnchorLabelView(mContext)
                view.setViewResource(0, 22, 8f, userLabel.param)
            }
            16 -> {
                view = AnchorLabelView(mContext)
                view.setViewResource(0, 16, 8f, userLabel.param)
            }
            17, 18 -> {
                view = WishListView(mContext)
                view.setViewResource(53, 16, 8f, userLabel.param)
            }
            else -> {
                view = AdminLabelView(mContext)
                view.setViewResource(18, 18, 8f, userLabel.param)
            }
        }
        return view
    }

    override fun getDialogWidth(): Int {
        // In landscape the card is a fixed 330dp side panel. Otherwise the base class width
        // applies.
        return if (isLandscape()) LuxScreenUtil.dp2px(330f) else super.getDialogWidth()
    }

    override fun windowAnimations(): Int {
        return if (isLandscape()) R.style.LivePopupDialogAnimation else super.windowAnimations()
    }

    override fun getGravity(): Int {
        // Landscape anchors the card to the bottom-end corner, and portrait to the bottom edge.
        return if (isLandscape()) (Gravity.END or Gravity.BOTTOM) else Gravity.BOTTOM
    }

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_user_info
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Releases secretView and tracks exposure. It also closes any open more-popup so that the
        // popup does not outlive the card.
        secretView?.release()
        super.onDismiss(dialog)
        LivePeopleInfoTrace.instance.trackCardExposure()
        morePopWindow?.dismiss()
    }

    companion object {
        /**
         * The keys match those in readArguments. An empty liveRoomId makes the card fall back to
         * the repository's current room, and roomType "GAME" changes avatar navigation.
         */
        fun newInstance(
            uid: String,
            inCurrentRoom: Boolean,
            secret: Boolean,
            blockAvatarClick: Boolean = false,
            roomType: String = "LIVE",
            liveRoomId: String = ""
        ): LivePeopleInfoPanel {
            val bundle = Bundle()
            bundle.putString("user_id", uid)
            bundle.putBoolean("in_current_room", inCurrentRoom)
            bundle.putBoolean("secret_user", secret)
            bundle.putBoolean("BLOCK_AVATAR_CLICK", blockAvatarClick)
            bundle.putString("liveRoomId", liveRoomId)
            bundle.putString("roomType", roomType)
            val fragment = LivePeopleInfoPanel()
            fragment.arguments = bundle
            return fragment
        }
    }

}
