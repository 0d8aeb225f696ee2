/*
 * Shows a share panel for an XxqShareInfo delivered through the route, offering up to four share
 * channels, optional extra business items and a discover entry. onCreate injects the route extras,
 * registers for bus events and app status, installs the result callback on shareHelper, then
 * builds the views and binds clicks. Each channel click stores its number in shareWay, builds a
 * ShareModel through buildShareModel, picks a type code and hands the model to shareHelper.
 * Results return through the callback, onActivityResult or onShareResultEvent, and every exit path
 * goes through finishThis.
 */
package com.ixrovio.share

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.h5container.ShareResultObserve
import com.ixrovio.live.liveroom.common.data.bean.ShareLiveResult
import com.mivomex.common.util.XxqShareInfo
import com.velvatra.accountservice.AccountService
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.share.share.callback.YppShareService
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.model.YppShareResultEvent
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.event.EventManager
import kotlinx.android.synthetic.main.activity_share.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * xxq 多个分享渠道
 *
 */
@Route(path = "/xxqShare/platform")
class XxqSharePanelActivity : AppCompatActivity(), AppLifecycleManager.AppStatusListener {

    /**
     * Filled from the SHARE_CONTENT extra when inject runs in onCreate; it stays null before that,
     * and when it is null initView leaves the channel rows untouched.
     */
    @JvmField
    @Autowired(name = "SHARE_CONTENT")
    var shareInfo: XxqShareInfo? = null

    /**
     * Extra items from the shareBizList extra; when this is null or empty the horizontal biz row
     * is hidden.
     */
    @JvmField
    @Autowired(name = "shareBizList")
    var shareBizItems: ArrayList<UniverseShareItem>? = null

    // 1-wechat, 2-moment, 3-qq, 4-qzone
    private var shareWay = -1
    /**
     * Performs the actual share calls and reports each outcome through the callback set in
     * onCreate.
     */
    private val shareHelper: LiveShareHelper = LiveShareHelper()
    /**
     * Set by onBackground or onExit; the next onResume then closes the panel.
     */
    var finishIfNeeded = false
    /**
     * Set by onPause and onStop and only ever set to true here; onResume reads it to close the
     * panel after a wechat share returns.
     */
    var isPaused = false

    /**
     * The cancel event depends on xxqSource: live sends the anchor uid, stream sends no arguments,
     * and any other source sends nothing.
     */
    private fun trackCancelShare() {
        if ("live" == shareInfo?.xxqSource) YppTracker.trackClickWithArgs(
            "ElementId-6F46BHC2",
            "PageId-AD26E86G",
            "anchorUid", shareInfo?.xxqAnchorUid
        ) else if ("stream" == shareInfo?.xxqSource) YppTracker.trackClickWithParams(
            "ElementId-BAE37924",
            "PageId-GC383DAF",
            null
        )
    }

    /**
     * The isFinishing check makes repeated calls finish only once, for example when the share
     * callback and onResume both fire; the exit runs with no enter animation and the custom exit
     * animation.
     */
    private fun finishThis() {
        if (!isFinishing) {
            overridePendingTransition(0, R.anim.activity_exit_anim)
            finish()
        }
    }

    private fun initView() {
        // Returns without changing any view when no share info was injected, so the biz row is not
        // set up either.
        val info = shareInfo ?: return
        val xxqChannels = info.xxqChannels

        // A missing or empty channel list shows all four rows. Otherwise only the rows named in
        // the list are made visible; unknown keys are ignored and duplicate keys are harmless.
        if (xxqChannels == null || xxqChannels.isEmpty()) {
            // 全部展示
            llShareToWechat?.visibleOrGone(true)
            llShareToMoment?.visibleOrGone(true)
            llShareToQQ?.visibleOrGone(true)
            llShareToQzone?.visibleOrGone(true)
        } else {
            for (key in xxqChannels) {
                when (key) {
                    "wechatFriends" -> llShareToWechat?.visibleOrGone(true)
                    "wechatMoment" -> llShareToMoment?.visibleOrGone(true)
                    "qqFriends" -> llShareToQQ?.visibleOrGone(true)
                    "qqZone" -> llShareToQzone?.visibleOrGone(true)
                }
            }
        }

        // Spacing runs after visibility is settled because layoutShareItems only adds margins
        // between visible neighbours.
        llShareContainer?.let {
            layoutShareItems(it, 5)
        }

        // Each biz item is inflated into its own view; a click runs the item's listener and then
        // closes the panel.
        shareBizItems?.takeIf { it.isNotEmpty() }?.apply {
            hsvBizShare?.visibleOrGone(true)

            this.forEach { item ->
                val itemSelf = View.inflate(this@XxqSharePanelActivity, R.layout.container_item_share_biz, null) as? FrameLayout
                val colImage: ImageView? = itemSelf?.findViewById(R.id.shareBizIv)
                val colText: TextView? = itemSelf?.findViewById(R.id.shareBizTv)

                colImage?.setImageResource(item.resId)
                colText?.setText(item.itemName)

                itemSelf?.setOnClickListener {
                    item.shareItemClickListener?.onClick(it)
                    finishThis()
                }
                llBizShareContainer?.addView(itemSelf)
            }

            llBizShareContainer?.let {
                layoutShareItems(it, 5)
            }
        } ?: run {
            hsvBizShare?.visibleOrGone(false)
        }

    }

    /**
     * Spreads item views across the screen by setting left margins. With maxShowItems of 5 the gap
     * is (width - 2*16dp - 5*46dp)/4; at density 3 with a 1080px width that is (1080-96-690)/4 =
     * 73px. Above 5 it uses one edge offset and 5.5 item widths over 5 gaps: (1080-48-759)/5 =
     * 54px.
     */
    private fun layoutShareItems(items: ViewGroup?, maxShowItems: Int) {
        items?.let {
            val initOffset = LuxScreenUtil.dp2px(16f)
            val itemWidth = LuxScreenUtil.dp2px(46f)
            val width = LuxScreenUtil.getScreenWidth()
            val margin = if (maxShowItems > 5) {
                ((width - initOffset - itemWidth * 5.5f) / 5).toInt()
            } else {
                (width - 2 * initOffset - itemWidth * 5) / 4
            }
            val childCount = items.childCount
            var isPreShowed = false
            // For example, with children visible, gone, visible, the third child gets no margin
            // because isPreShowed is false after the gone one.
            for (i in 0 until childCount) {
                val child: View = items.getChildAt(i)
                // 仅当前一个子项可见时，才给可见的子项设置左间距
                if (i != 0 && isPreShowed && child.visibility == View.VISIBLE) {
                    // This cast requires the children to sit in a LinearLayoutCompat; any other
                    // layout params would throw ClassCastException.
                    val layoutParams = child.layoutParams as LinearLayoutCompat.LayoutParams
                    layoutParams.leftMargin = margin
                }
                isPreShowed = child.visibility == View.VISIBLE
            }
        }
    }


    /**
     * Hides the share layout one second after a channel click while the activity stays open to
     * receive the result. The task does nothing if rlShare is no longer attached to a window.
     */
    private fun hideShareLayoutDelayed() {
        rlShare?.let { vShare ->
            val task = object : Runnable {
                override fun run() {
                    if (this@XxqSharePanelActivity.findViewById<View>(R.id.rlShare)?.isAttachedToWindow == false) {
                        return
                    }
                    rlShare?.let {
                        it.visibleOrGone(false)
                    }
                }
            }
            vShare.postDelayed(task, 1000)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 8.0 以下才锁定竖屏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The layout must be set before any synthetic view access below.
        setContentView(R.layout.activity_share)
        LuxStatusBarHelper.setupStatusBar(this)

        YppShareService.obtain().appName()

        // Must run before any read of shareInfo or shareBizItems, because both stay null until
        // then.
        ARouter.getInstance().inject(this)
        // Registered here and unregistered in onDestroy, so onShareResultEvent receives results
        // only while the panel exists.
        EventBus.getDefault().register(this)
        AppLifecycleManager.getInstance().registerAppStatusListener(this)

        // A missing or empty source hides the discover entry. The live and stream sources set the
        // tracker page id that their click events use.
        if (shareInfo?.xxqSource.isNullOrEmpty()) {
            llShareToBxDiscover.visibleOrGone(false)
        } else if ("live" == shareInfo?.xxqSource) {
            YppTracker.setActivityPageName(
                this,
                "PageId-AD26E86G"
            )
        } else if ("stream" == shareInfo?.xxqSource) {
            YppTracker.setActivityPageName(
                this,
                "PageId-GC383DAF"
            )
        }

        // Runs once for each share outcome: it shows the message, posts shareResultEvent, closes
        // the panel and notifies ShareResultObserve. The channel number it reports comes from
        // shareWay, which each click sets before starting the share.
        shareHelper.setShareCallback { isSuccess: Boolean, msgType: String?, errorMsg: String ->
            LuxToast.show(errorMsg)
            LiveShareHelper.log("XxqSharePanelActivity handleAfterShare:$isSuccess-$msgType")
            EventManager.postEvent("shareResultEvent", ShareLiveResult(isSuccess, shareWay))
            finishThis()

            ShareResultObserve.notifyListeners(isSuccess, shareWay)
        }

        LiveShareHelper.log("XxqSharePanelActivity init $shareInfo")

        // Shown here; hideShareLayoutDelayed hides it again after a channel click.
        rlShare?.visibleOrGone(true)

        initView()
        bindClickListeners()
    }

    /**
     * Maps channel numbers 1 to 4 to their own click event ids on the live or stream page. A null
     * way, any other number or any other source sends nothing.
     */
    private fun reportShareClick(way: Int?) {
        way?.let {
            when (way) {
                1 -> if ("live" == shareInfo?.xxqSource) {
                    YppTracker.trackClickWithArgs(
                        "ElementId-D54EEE9F",
                        "PageId-AD26E86G",
                        "anchorUid", shareInfo?.xxqAnchorUid
                    )
                } else if ("stream" == shareInfo?.xxqSource) {
                    YppTracker.trackClickWithParams(
                        "ElementId-9F2D9F29",
                        "PageId-GC383DAF",
                        null
                    )
                }
                2 -> if ("live" == shareInfo?.xxqSource) {
                    YppTracker.trackClickWithArgs(
                        "ElementId-8AFEADG6",
                        "PageId-AD26E86G",
                        "anchorUid", shareInfo?.xxqAnchorUid
                    )
                } else if ("stream" == shareInfo?.xxqSource) {
                    YppTracker.trackClickWithParams(
                        "ElementId-6C3GB8C6",
                        "PageId-GC383DAF",
                        null
                    )
                }
                3 -> if ("live" == shareInfo?.xxqSource) {
                    YppTracker.trackClickWithArgs(
                        "ElementId-BG79A2D9",
                        "PageId-AD26E86G",
                        "anchorUid", shareInfo?.xxqAnchorUid
                    )
                } else if ("stream" == shareInfo?.xxqSource) {
                    YppTracker.trackClickWithParams(
                        "ElementId-538655G4",
                        "PageId-GC383DAF",
                        null
                    )
                }
                4 -> if ("live" == shareInfo?.xxqSource) {
                    YppTracker.trackClickWithArgs(
                        "ElementId-DH2937FB",
                        "PageId-AD26E86G",
                        "anchorUid", shareInfo?.xxqAnchorUid
                    )
                } else if ("stream" == shareInfo?.xxqSource) {
                    YppTracker.trackClickWithParams(
                        "ElementId-48874C4H",
                        "PageId-GC383DAF",
                        null
                    )
                }
            }
        }

    }

    /**
     * Copies the shared fields one to one, so a null input gives a model with all these fields
     * null; callers then set channel and a type code.
     */
    private fun buildShareModel(xxqShareInfo: XxqShareInfo?): ShareModel {
        val shareModel = ShareModel().apply {
            title = xxqShareInfo?.title
            desc = xxqShareInfo?.desc
            icon = xxqShareInfo?.icon
            url = xxqShareInfo?.webPageUrl
            miniProgramPath = xxqShareInfo?.miniProgramPath
            miniAppUserName = xxqShareInfo?.miniProgramUserName
            miniAppTitle = xxqShareInfo?.miniAppTitle
            imgFilePath = xxqShareInfo?.imgFilePath
            imgUrl = xxqShareInfo?.imgUrl
        }
        return shareModel
    }

    private fun bindClickListeners() {
        // Tapping the backdrop and tapping cancel both record a cancel and close the panel.
        rlShare?.setOnClickListener {
            trackCancelShare()
            finishThis()
        }

        tvCancel?.setOnClickListener {
            trackCancelShare()
            finishThis()
        }

        // The discover entry requires login. When logged out it clears the session and keeps the
        // panel open; otherwise it posts shareToBxDiscover and closes without using shareHelper.
        llShareToBxDiscover?.setOnClickListener {
            val isLogin = AccountService.getInstance().isLoggedIn
            if (!isLogin) {
                AccountService.getInstance().clearSession()
                return@setOnClickListener
            }

            LiveShareHelper.log("ToBxDiscover")
            EventManager.postEvent("shareToBxDiscover", "1")

            YppTracker.trackClickWithParams(
                "ElementId-42A36AHH",
                "PageId-H89A69BG",
                null
            )

            finishThis()
        }

        llShareToWechat?.setOnClickListener {
            shareWay = 1
            reportShareClick(1)
            // The type starts at 101. It becomes 103 when the xxqWechatShareToMiniAppSwitch config
            // is on and miniProgramPath is set, and then xxqMiniProgramAvatar replaces the icon
            // when present. Otherwise it becomes 102 when imgFilePath is set. Example: switch off
            // with imgFilePath set gives 102. Unlike the other channels, imgUrl alone does not
            // change this type. logType is used only in the log line.
            var type = 101
            val shareData = buildShareModel(shareInfo)
                .apply {
                    channel = "wechatFriends"
                }
            val needWechatMiniApp = ConfigService.getInstance().getBoolean("xxqWechatShareToMiniAppSwitch", false)
            val logType = when (needWechatMiniApp && !shareInfo?.miniProgramPath.isNullOrEmpty()) {
                true -> {
                    type = 103
                    if (!shareInfo?.xxqMiniProgramAvatar.isNullOrEmpty()) shareData.icon = shareInfo?.xxqMiniProgramAvatar
                    "小程序"
                }
                else -> {
                    if (!shareInfo?.imgFilePath.isNullOrEmpty()) {
                        type = 102
                        "图片"
                    } else {
                        "webpage url"
                    }
                }
            }
            shareData.wechatType = type
            LiveShareHelper.log("ToWechat, logType: $logType")
            shareHelper.shareToWechat(this, shareData)

            // Hides the layout but keeps the activity alive so the result still reaches the
            // callback.
            hideShareLayoutDelayed()
        }

        llShareToMoment?.setOnClickListener {
            shareWay = 2
            reportShareClick(2)
            val shareData = buildShareModel(shareInfo)
                .apply {
                    channel = "wechatMoment"
                }
            // The model counts as having no image only when both imgFilePath and imgUrl are empty,
            // so either source is enough: 104 without an image and 105 with one.
            val isImageEmpty = shareData.run {
                imgFilePath.isNullOrEmpty().and(imgUrl.isNullOrEmpty())
            }
            shareData.wechatTimelineType = if (isImageEmpty) {
                104
            } else {
                105
            }
            LiveShareHelper.log("ToWechatMoment, isImageEmpty: $isImageEmpty")
            shareHelper.shareToWechatTimeline(this, shareData)
            hideShareLayoutDelayed()
        }

        llShareToQQ?.setOnClickListener {
            shareWay = 3
            reportShareClick(3)
            val shareData = buildShareModel(shareInfo).apply {
                channel = "qqFriends"
            }
            // Uses the same image test as the moment channel, choosing 106 or 107.
            val isImageEmpty = shareData.run {
                imgFilePath.isNullOrEmpty().and(imgUrl.isNullOrEmpty())
            }
            shareData.qqType = if (isImageEmpty) {
                106
            } else {
                107
            }
            LiveShareHelper.log("ToQQ, isImageEmpty: $isImageEmpty")
            shareHelper.shareToQQ(this, shareData)
            hideShareLayoutDelayed()
        }

        llShareToQzone?.setOnClickListener {
            shareWay = 4
            reportShareClick(4)
            val shareData = buildShareModel(shareInfo).apply {
                channel = "qqZone"
            }
            // Uses the same image test, choosing 108 or 109.
            val isImageEmpty = shareData.run {
                imgFilePath.isNullOrEmpty().and(imgUrl.isNullOrEmpty())
            }
            shareData.qqZoneType = if (isImageEmpty) {
                108
            } else {
                109
            }
            LiveShareHelper.log("ToQQZone, isImageEmpty: $isImageEmpty")
            shareHelper.shareToQZone(this, shareData)
            hideShareLayoutDelayed()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results from share screens launched for a result to shareHelper, which may then
        // fire the share callback.
        shareHelper.handleShareResult(requestCode, resultCode, data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareResultEvent(event: YppShareResultEvent?) {
        // Only wechatFriends results are handled here. A reason that is not a number is passed as
        // -1, and only isSuccess equal to 1 counts as success.
        if (event != null && "wechatFriends" == event.channel) {
            var reason = -1
            try {
                reason = event.reason.toInt()
            } catch (e: Throwable) {
            }

            shareHelper.notifyWechatResult(event.isSuccess == 1, reason)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Undoes the two registrations made in onCreate.
        EventBus.getDefault().unregister(this)
        AppLifecycleManager.getInstance().unregisterAppStatusListener(this)
    }

    override fun onForeground() {

    }

    /**
     * Leaving the app while the panel is up marks it to close on the next resume; onExit does the
     * same.
     */
    override fun onBackground() {
        finishIfNeeded = true
    }

    override fun onExit() {
        finishIfNeeded = true
    }

    override fun onStop() {
        super.onStop()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()

        // A trip to the background closes the panel first. Otherwise, after any pause, shareWay 1
        // or 2 closes the panel even if no result has arrived, while shareWay 3 or 4 leaves it
        // open.
        if (finishIfNeeded) {
            LiveShareHelper.log("XxqSharePanelActivity finishIfNeed == true")
            finishThis()
        } else if (shareInfo != null && isPaused) {
            if (shareWay == 1 || shareWay == 2) {
                LiveShareHelper.log("XxqSharePanelActivity isPaused == true && way == wechat")
                finishThis()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    companion object
}
