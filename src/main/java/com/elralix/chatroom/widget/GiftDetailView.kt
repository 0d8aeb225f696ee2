/*
 * Renders one gift's detail card. bind forwards a non-null gift to setData, which loads the gift
 * image and then fills the card from the gift's descPopup: a background, a description title, and
 * either an activity image or an arrow-tailed link text. The background is fetched through a
 * preload task and only shown once its file becomes a drawable, so it can appear after setData
 * returns. A click on the root layout either runs the noble level checks for noble gifts or opens
 * the activity link and records a click through trackGiftClick.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.UserGuardNotify
import com.elralix.chatroom.entity.present.PresentBasisInfo
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.main.ChatRoomContainer
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.main.getRoomId2
import com.elralix.chatroom.router.RouterManager
import com.elralix.chatroom.util.CacheDirUtil
import com.elralix.chatroom.util.CommonUtils
import com.elralix.chatroom.util.NobleHelper
import com.mivomex.common.util.SpanUtils
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.richtext.RichTextView
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil
import java.io.File

class GiftDetailView @JvmOverloads constructor(
        ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr), GiftDetailContainerView.BaseGiftDetailView {
    /**
     * Inflates the layout into this frame itself, so every later findViewById lookup resolves
     * against these children.
     */
    init {
        AppMethodBeat.i(15067)
        View.inflate(context, R.layout.layout_gift_detail_view, this)
        AppMethodBeat.o(15067)
    }

    /**
     * Returns this same frame as the view to show.
     */
    override fun getDetailView(): View = this

    /**
     * A null gift leaves every child view as the last setData left it; unLock and container are
     * not used here.
     */
    override fun bind(data: PresentBasisInfo?, unLock: UserGuardNotify?, container: ChatRoomContainer?) {
        AppMethodBeat.i(15066)
        data?.let {
            setData(it)
        }
        AppMethodBeat.o(15066)
    }

    fun setData(data: PresentBasisInfo) {
        AppMethodBeat.i(15064)
        data.giftImg?.let {
            ImageLoader.loadWithDefaultGift(it, findViewById<ImageView>(R.id.giftDetailIv))
        }
        //礼物详情卡片data
        val descPopupInfo = data.descPopup ?: run {
            // Without a detail card the background, title, link and click action are cleared so a
            // reused view shows nothing of an earlier gift; the trace exit must still be paired here.
            findViewById<QMUIRadiusImageView>(R.id.giftDetailBg).setViewVisible(false)
            findViewById<RichTextView>(R.id.giftDetailTitle).setText("")
            findViewById<ImageView>(R.id.giftDetailLink).visibility = View.GONE
            findViewById<TextView>(R.id.giftDetailGoTo).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener(null)
            AppMethodBeat.o(15064)
            return
        }

        //礼物详情卡片背景图
        if (descPopupInfo.backgroundImg.isNullOrEmpty()) {
            findViewById<QMUIRadiusImageView>(R.id.giftDetailBg).setViewVisible(false)
        } else {
            PreloadService.getInstance().addTask(object : PreloadTask() {
                override fun getCacheDir(): String {
                    AppMethodBeat.i(15061)
                    val commonCacheDir = CacheDirUtil.commonCacheDir(context)
                    AppMethodBeat.o(15061)
                    return commonCacheDir
                }

                override fun getUrl(): String {
                    AppMethodBeat.i(15061)
                    // backgroundImg was checked non-empty before this task was added; the fallback
                    // only satisfies the non-null return type.
                    val value = descPopupInfo.backgroundImg ?: ""
                    AppMethodBeat.o(15061)
                    return value
                }

                override fun onLoadSuccess(path: String?) {
                    AppMethodBeat.i(15062)
                    super.onLoadSuccess(path)
                    // If no drawable can be made from the file, nothing changes and the background
                    // keeps its previous visibility.
                    CommonUtils.createDrawableFromFile(File(path), ScreenUtil.dp2px(40f), 0.3f)?.let {
                        findViewById<QMUIRadiusImageView>(R.id.giftDetailBg).apply {
                            setViewVisible(true)
                            background = it
                        }
                    }
                    AppMethodBeat.o(15062)
                }
            })
        }

        //标题文案
        findViewById<RichTextView>(R.id.giftDetailTitle).setText(descPopupInfo.giftDesc
                ?: "")
        //活动链接文案
        if (!descPopupInfo.activityImg.isNullOrEmpty()) {
            // An activity image takes priority over activityTitle: when both are set, only the
            // image shows and the text view is hidden.
            ImageLoader.loadRoundedCorners(descPopupInfo.activityImg, ScreenUtil.dp2px(4f), findViewById(R.id.giftDetailLink))
            findViewById<ImageView>(R.id.giftDetailLink).visibility = View.VISIBLE
            findViewById<TextView>(R.id.giftDetailGoTo).visibility = View.GONE
        } else if (!descPopupInfo.activityTitle.isNullOrEmpty()) {
            // Builds the link text from the title, a space and a 5 by 6 dp arrow drawable, then
            // styles it through the builder chain.
            val activityTitle = SpanUtils()
            ResourceUtils.getDrawable(R.drawable.chatroom_icon_arrow_recharge).apply {
                setBounds(0, 0, ScreenUtil.dp2px(5f), ScreenUtil.dp2px(6f))
            }.let {
                activityTitle.append(descPopupInfo.activityTitle ?: "")
                        .append(" ").setFontSize(10, true).appendImage(it, 2).setForegroundColor(Color.parseColor("#3EC4FF"))
            }
            findViewById<TextView>(R.id.giftDetailGoTo).text = activityTitle.create()

            findViewById<ImageView>(R.id.giftDetailLink).visibility = View.GONE
            findViewById<TextView>(R.id.giftDetailGoTo).visibility = View.VISIBLE
        } else {
            // With neither an image nor a title, both link views are hidden, but the root still
            // gets a click listener below.
            findViewById<ImageView>(R.id.giftDetailLink).visibility = View.GONE
            findViewById<TextView>(R.id.giftDetailGoTo).visibility = View.GONE
        }
        // The listener captures this data and descPopupInfo, so each setData call replaces the
        // previous gift's action. Noble gifts never open activityUrl or track a click, and an
        // unlocked noble gift does nothing.
        findViewById<ConstraintLayout>(R.id.rootLayout).setOnClickListener {
            if (data.isNobleGift()) {
                if (data.isLocked()) {
                    // Without an unlock popup, the required level falls back to 40. For example,
                    // an active noble at level 50 opens the noble center at 50, while a level 30
                    // or inactive user gets the dialog for level 40.
                    val nobleLevel: Int = data.levelUnLockPopup?.minLevel ?: 40
                    if (NobleHelper.getUserNobleLevel() >= nobleLevel && NobleHelper.isNobleActive()) {
                        NobleHelper.openNobleCenter(NobleHelper.getUserNobleLevel())
                    } else {
                        NobleHelper.showNobleDialog(nobleLevel)
                    }
                }
            } else {
                RouterManager.openRouterLink(descPopupInfo.activityUrl)
                trackGiftClick(data.giftId ?: "")
            }
        }
        AppMethodBeat.o(15064)
    }

    /**
     * Sends roomId and giftId as event parameters. roomId stays null when there is no
     * ChatRoomDriver instance, and the key is still put in the map.
     */
    private fun trackGiftClick(giftId: String) {
        AppMethodBeat.i(15065)
        val map: MutableMap<String, String?> = mutableMapOf()
        //房间号
        val service: ChatRoomDriver? = ChatRoomDriver.getInstance()
        var roomId: String? = null
        if (service != null) {
            roomId = getRoomId2(service)
        }
        map["roomId"] = roomId
        //礼物Id
        map["giftId"] = giftId
        YppTracker.trackClickWithParams("ElementId-49E78FG9", "PageId-58F7722D", map)
        AppMethodBeat.o(15065)
    }
}
