/*
 * Fills a profile panel with two Doric-rendered sections from one UserGiftWallInfo: an honor
 * section fed by honorPictorialInfo and a combined gift, pictorial and pendant section fed by the
 * whole object. bindGiftWall is the only public entry point, and it binds the honor section first
 * and then the gift section. Each section hides its view when its data is absent. A shown section
 * loads a bundle, registers named intent listeners that parse the JSON payload for a scheme to
 * route to through ARouter, and sends tracker events on exposure and click. Child views are looked
 * up once and kept in a lazily created cache keyed by resource id.
 */
package com.ixrovio.usercenter.personal.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.GiftWallInfo
import com.ixrovio.usercenter.data.response.HonorPicInfo
import com.ixrovio.usercenter.data.response.PictorialInfo
import com.ixrovio.usercenter.data.response.UserGiftWallInfo
import com.ixrovio.usercenter.data.response.UserPendantInfo
import com.ixrovio.usercenter.data.response.UserWeekShowRoomInfo
import com.ixrovio.userinfo.provider.UserManager
import com.elralix.net.util.JsonUtil
import com.velvatra.tracker.YppTracker

/**
 * @description：礼物墙面板
 */
class UserGiftWallView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * Created on the first lookup; it keeps each child found by id so repeated binds skip
     * findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.uc_view_user_gift_wall_layout, this)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(resId: Int): T? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![resId]
        // A cached null counts as a miss, so a view that was not found is looked up again on the
        // next call.
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        // The safe cast returns null instead of throwing when the found view is not a T, and the
        // callers' ?. chains then skip the call.
        return view as? T
    }

    /**
     * Fills the map in place and returns that same map, so the call can be passed straight into a
     * tracker call.
     */
    private fun putTargetUidAndState(extMap: HashMap<String, String>, info: UserGiftWallInfo?): HashMap<String, String> {
        // A null info or a null uid gives an empty string.
        extMap["targetUid"] = info?.uid ?: ""
        // 1：看自己 2：看别人
        extMap["state"] = if (UserManager.isRefreshToken(info?.uid)) "1" else "2"
        return extMap
    }

    private fun trackWallEnter(info: UserGiftWallInfo, enter: String) {
        val extMap = hashMapOf<String, String>()
        extMap["targetUid"] = info.uid.stringOrEmpty()
        extMap["enter"] = enter
        // When giftWallInfo is null, the safe call turns this into the literal string "null"
        // rather than an empty value.
        extMap["wallstate"] = info.giftWallInfo?.showType.toString() // 礼物墙样式
        YppTracker.trackClickWithParams("ElementId-4358E5C8", "PageId-265D929D", extMap)
    }

    private fun trackWallExpose(info: UserGiftWallInfo) {
        val extMap = hashMapOf<String, String>()
        extMap["targetUid"] = info.uid.stringOrEmpty()
        extMap["state"] = if (isCurrentUserId(info.uid)) "1" else "2" // 1：看自己 2：看别人
        extMap["wallstate"] = info.giftWallInfo?.showType.toString() // 礼物墙样式
        extMap["newstate"] = "0"
        YppTracker.trackClickWithParams("ElementId-ABA24GG7", "PageId-265D929D", extMap)
    }

    private fun navigateToScheme(scheme: String?) {
        // Null or empty schemes are dropped, so a payload without a scheme only records the
        // callers' tracking event.
        if (scheme.isNullOrEmpty()) return
        ARouter.getInstance()
            .build(scheme)
            .navigation()
    }

    @SuppressLint("SetTextI18n")
    fun bindGiftWall(info: UserGiftWallInfo) {
        bindHonorPanel(info)
        bindGiftPanels(info)
    }

    /**
     * 礼物、照片、装扮面板
     */
    private fun bindGiftPanels(info: UserGiftWallInfo) {
        // The section is hidden only when giftWallInfo, pictorialInfo and pendantInfo are all
        // null. If any one is present, the section is shown and the whole info object is passed to
        // the bundle.
        if (info.giftWallInfo == null && info.pictorialInfo == null && info.pendantInfo == null) {
            // 为空隐藏面板
            findCachedView<XxqCustomDoricView>(R.id.ugDoricGift)?.visibleOrGone(false)
            return
        }
        findCachedView<XxqCustomDoricView>(R.id.ugDoricGift)?.visibleOrGone(true)
        findCachedView<XxqCustomDoricView>(R.id.ugDoricGift)?.loadDoric("bundle://LiveUserCenter_GiftWallPanel", info)
        // The exposure event fires on every bind that shows this section.
        trackWallExpose(info)

        // Each listener parses the payload into its matching response type only to read the
        // scheme. Gift and pictorial clicks report enter "2" and "1" respectively, and the week
        // show-room click sends no event.
        findCachedView<XxqCustomDoricView>(R.id.ugDoricGift)?.addIntentListener("UserGiftWallClicked") {
            val giftWallInfo = JsonUtil.fromJson(it, GiftWallInfo::class.java)
            navigateToScheme(giftWallInfo?.scheme)
            trackWallEnter(info, "2")
        }
        findCachedView<XxqCustomDoricView>(R.id.ugDoricGift)?.addIntentListener("UserPictorialWallClicked") {
            val pictorialInfo = JsonUtil.fromJson(it, PictorialInfo::class.java)
            navigateToScheme(pictorialInfo?.scheme)
            trackWallEnter(info, "1")
        }
        findCachedView<XxqCustomDoricView>(R.id.ugDoricGift)?.addIntentListener("UserWeekShowRoomClicked") {
            val pictorialInfo = JsonUtil.fromJson(it, UserWeekShowRoomInfo::class.java)
            navigateToScheme(pictorialInfo?.scheme)
        }
        findCachedView<XxqCustomDoricView>(R.id.ugDoricGift)?.addIntentListener("UserPendantClicked") {
            val pendantInfo = JsonUtil.fromJson(it, UserPendantInfo::class.java)
            navigateToScheme(pendantInfo?.scheme)
            // The view argument is "0" when the profile belongs to the current user and "1"
            // otherwise, which differs from the "1"/"2" state codes used in the other events.
            YppTracker.trackClickWithArgs("ElementId-2H7E36DG", "PageId-265D929D","view", if (isCurrentUserId(info.uid)) "0" else "1")
        }

        // The pendant exposure event is sent only when pendant data exists, even though the
        // section may be shown for gift or pictorial data alone.
        if (info.pendantInfo != null) {
            YppTracker.trackClickWithArgs("ElementId-D2G7F558", "PageId-265D929D","view", if (isCurrentUserId(info.uid)) "0" else "1")
        }
    }

    /**
     * 荣誉殿堂面板
     */
    private fun bindHonorPanel(info: UserGiftWallInfo) {
        // This section is hidden when honorPictorialInfo is null. Unlike the gift section, only
        // this one field is passed to its bundle.
        if (info.honorPictorialInfo == null) {
            findCachedView<XxqCustomDoricView>(R.id.ugDoricHonor)?.visibleOrGone(false)
            return
        }
        findCachedView<XxqCustomDoricView>(R.id.ugDoricHonor)?.visibleOrGone(true)

        // Exposure is tracked before the bundle loads, with targetUid and state filled in by
        // putTargetUidAndState.
        YppTracker.trackClickWithParams("ElementId-3DCCHAEG", "PageId-265D929D", putTargetUidAndState(hashMapOf(), info))

        findCachedView<XxqCustomDoricView>(R.id.ugDoricHonor)?.loadDoric("bundle://LiveUserCenter_HonorHallPanel", info.honorPictorialInfo)
        findCachedView<XxqCustomDoricView>(R.id.ugDoricHonor)?.addIntentListener("UserHonorHallClicked") {
            val honorPicInfo = JsonUtil.fromJson(it, HonorPicInfo::class.java)
            // The click event is sent before routing, so it is recorded even when the payload
            // carries no usable scheme.
            YppTracker.trackClickWithParams("ElementId-H94CH983", "PageId-265D929D", putTargetUidAndState(HashMap(), info))
            navigateToScheme(honorPicInfo?.scheme)
        }
    }
}
