/*
 * Shows a one-shot animated image over each linked-mic seat that received a special gift, then
 * takes it down again. A BeginPlayFlySeatEvent received while linking goes to
 * handleFlySeatSpecial, which keeps only the receivers who are seated. For each of them,
 * downloadFlySeatSource fetches and MD5-checks the resource. Its callback builds an overlay
 * YppImageView on that seat and records it in flySeatViewMap by uid. showFlySeatAnimate and then
 * loadFlySeatSource play the file. Overlays leave the map and are hidden when playback ends, after
 * a timed delay, when the user leaves the mic, when linking changes style or ends, when gift
 * effects are shielded, or when the room is left.
 */
package com.ixrovio.live.liveroom.giftcontainer.flyseat

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Option
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.longOrZero
import com.ixrovio.baselive.extension.runAfterDelay
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.im.msg.FlySeatInfo
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.LinkMultiModel
import com.ixrovio.live.liveroom.common.entity.FlySeat
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.MultiLinkData
import com.ixrovio.livecommon.link.widget.LiveLinkMultiSeatContainer
import com.mivomex.common.util.ActivityUtils
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.ceres.CeresDownloadService
import com.velvatra.ceres.down.CeresDownloadCenter
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.util.log.LogUtil
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Desc: 特殊礼物飞杆效果
 */
class LiveFlySeatComponent : LiveComponent() {

    /**
     * Receiver uid to the overlay currently shown on that seat; a newer overlay for the same uid
     * replaces the older one, which is then hidden.
     */
    private val flySeatViewMap = HashMap<String, YppImageView>()

    /**
     * 开启定时 删除 飞杆动图
     */
    private fun delayRemoveSource(uid: String?, msg: GiftRewardMessage) {
        // The value is passed on as milliseconds; a null, zero or negative value falls back to
        // 3000, so 5000 removes the overlay 5 s after the resource is ready.
        val second = msg.flyWheatEffect?.flyWheatPlaySecond
        val delayTime = if (second != null && second > 0) {
            second
        } else {
            3000L
        }
        // Added to the component's composite; if the uid was already removed by another path,
        // removeFlySeatByUid does nothing.
        addToComposite(runAfterDelay(delayTime, TimeUnit.MILLISECONDS) {
            removeFlySeatByUid(uid.stringOrEmpty(), "delayRemoveSource")
        })
    }

    /**
     * 下载飞杆特效资源
     */
    private fun downloadFlySeatSource(flySeatInfo: FlySeatInfo?, block: (String) -> Unit) {
        // One ReportEvent carries the URL, expected hash and resource type, and is reused for the
        // download directory, the cache limit and the monitor reports.
        val buildReportEvent = ReportEvent.Builder()
            .url(flySeatInfo?.flyWheatEffect)
            .md5(flySeatInfo?.flyWheatEffectHash)
            .resType("special")
            .build()
        // With an empty URL the failure is only logged and block is never called, so no overlay
        // appears.
        if (TextUtils.isEmpty(buildReportEvent.url)) {
            LogUtil.logWithTag(
                "LiveGiftMonitor",
                "onDownloadFailed [type: ${buildReportEvent.resType}] [url: ${buildReportEvent.url}] [reason: url\u4e3a\u7a7a]"
            )
            LogUtil.log("[LiveFlySeatComponent] loadFlySeatResource error:${Throwable("[URL_EMPTY_ERROR]").message}")
        } else {
            CeresDownloadService.getInstance().download(
                buildReportEvent.url.stringOrEmpty(),
                EffectHelper.getResDir(buildReportEvent.resType),
                EffectHelper.getCacheLimit(buildReportEvent.resType),
                object : CeresDownloadCenter.DownloadCallback {
                    override fun onError(url: String?, e: Exception?) {
                        LogUtil.log("[LiveFlySeatComponent] loadFlySeatResource error:${Throwable(
                            e?.message.stringOrEmpty()
                        ).message}")
                    }

                    override fun onSuccess(url: String?, file: File?) {
                        // A null or missing file skips the block below and falls through to the
                        // error log at the end.
                        if (file != null && file.exists()) {
                            val fileMd5 = CeresFileUtils.fileMd5Hex(file)
                            // 有期望的 MD5 时校验下载文件
                            if (!TextUtils.isEmpty(buildReportEvent.md5)) {
                                if (!TextUtils.equals(buildReportEvent.md5, fileMd5)) {
                                    buildReportEvent.tag = fileMd5
                                    LiveGiftMonitor.reportMd5Failed(buildReportEvent)
                                    LogUtil.log("[LiveFlySeatComponent] loadFlySeatResource error:${CheckMD5Throwable(
                                        file.absolutePath,
                                        "MD5\u6821\u9a8c\u5931\u8d25"
                                    ).message}")
                                    return
                                }
                                LiveGiftMonitor.reportMd5Success(buildReportEvent)
                            }
                            val absolutePath = file.absolutePath
                            // The download may finish after the activity is gone, so the caller's
                            // block runs only while it is alive.
                            if (!ActivityUtils.isActivityDestroyed(context)) {
                                LogUtil.log("[LiveFlySeatComponent] loadFlySeatResource success:$absolutePath")
                                block(absolutePath)
                            }
                            return
                        }
                        LogUtil.log("[LiveFlySeatComponent] loadFlySeatResource error:${Throwable(
                            "\u83b7\u53d6\u7f13\u5b58\u6587\u4ef6\u5931\u8d25 \u6587\u4ef6\u662f\u5426\u4e3a\u7a7a:${file == null}"
                        ).message}")
                    }
                })
        }
    }

    /**
     * Resolved on every access, inflating the ViewStub the first time; the container's view path
     * depends on isCoverTitleSet, and the result is null when no container can be found.
     */
    private val liveLinkMultiView: LiveLinkMultiSeatContainer?
        get() = if (LiveRepository.instanceLazy.isCoverTitleSet()) {
            var linkMultiParentView =
                getView<FrameLayout>(R.id.linkMultiContainer)
            if (linkMultiParentView == null) {
                linkMultiParentView =
                    getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as? FrameLayout
            }
            linkMultiParentView?.findViewById<FrameLayout>(R.id.linkMultiContainer)
                ?.findViewById<LiveLinkMultiSeatContainer>(R.id.multiLinkSeat)
        } else {
            var linkMultiParentView =
                getView<FrameLayout>(R.id.linkMultiContainer)
            if (linkMultiParentView == null) {
                linkMultiParentView =
                    getView<ViewStub>(R.id.linkMultiSeatViewStub)?.inflate() as? FrameLayout
            }
            linkMultiParentView?.findViewById<LiveLinkMultiSeatContainer>(R.id.linkMultiSeatContainer)
        }

    private val seatModels: ArrayList<LinkMultiSeatModel>?
        get() = acquire(LinkMultiModel::class.java)?.multiLinkSeatModels

    /**
     * 处理飞杆特效动画
     */
    private fun handleFlySeatSpecial(msg: GiftRewardMessage?) {
        LogUtil.log("[LiveFlySeatComponent] handleFlySeatSpecial")
        // Without an activity or seat models nothing is played.
        val activity = context?.toActivity() ?: return
        val linkSeatMap = seatModels?.map { it.uid } ?: return
        // Receivers are kept only if their uid, normalised through longOrZero, matches a seated
        // uid; with receivers A, B, C and only A and C seated, two downloads start.
        val playSeatList =
            msg?.multiLinkInfo?.batchReceiveList?.filter { linkSeatMap.contains(it.receiveUid.longOrZero().toString()) }
        playSeatList?.forEach { receiveInfo ->
            downloadFlySeatSource(msg!!.flyWheatEffect) { path ->
                val seatView = liveLinkMultiView?.findSeatView(receiveInfo.seatNum)
                // Seats in state 2 get no overlay.
                if (seatView == null || seatView.state == 2) {
                    return@downloadFlySeatSource
                }
                seatView.clarityView.findViewById<View>(R.id.ivClarityAvatar)?.let {
                    // The overlay is 2.5 times the avatar width and centred on the seat; avatar 80
                    // px gives 200 px, offset 100, and a 160 px seat gives topMargin 80 - 100 =
                    // -20.
                    val flySeatSize = (it.width * 2.5f).toInt()
                    val avatarImageView = YppImageView(activity)
                    // The overlay starts fully transparent; showFlySeatAnimate runs its animation
                    // on it.
                    avatarImageView.alpha = 0f
                    val lp = ConstraintLayout.LayoutParams(flySeatSize, flySeatSize)
                    lp.topToTop = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    val offset = (flySeatSize / 2.0f)
                    lp.topMargin = (seatView.height / 2 - offset).toInt()
                    lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    showFlySeatAnimate(
                        avatarImageView,
                        path,
                        receiveInfo.receiveUid.longOrZero().toString(),
                        msg
                    )
                    // put returns any overlay already shown for this uid, which is hidden so only
                    // the newest remains.
                    flySeatViewMap.put(receiveInfo.receiveUid.toString(), avatarImageView)?.let { hiddenFlySeatAnimate(it) }
                    seatView.addView(avatarImageView, lp)
                }
            }
        }
    }

    /**
     * 显示特殊礼物飞杆效果
     */
    private fun showFlySeatAnimate(
        targetView: YppImageView,
        path: String,
        uid: String,
        msg: GiftRewardMessage
    ) {
        // The block given to x rechecks that the activity is alive before loading starts, since it
        // runs after the 200 ms animation setup.
        please(200) {
            i(targetView) {
                l()
            }
            x {
                if (ActivityUtils.isActivityDestroyed(context)) {
                    return@x
                }
                loadFlySeatSource(targetView, path, uid, msg)
            }
            start()
        }
    }

    /**
     * 隐藏特殊礼物飞杆效果
     */
    private fun hiddenFlySeatAnimate(targetView: YppImageView) {
        // The block given to w clears the drawable and detaches the view, unless the activity is
        // already destroyed.
        please(200) {
            i(targetView) {
                e()
            }
            w {
                if (ActivityUtils.isActivityDestroyed(context)) {
                    return@w
                }
                targetView.setImageDrawable(null)
                CommonUtils.instance.removeFromParent(targetView)
            }
            start()
        }
    }

    /**
     * 加载飞杆资源
     */
    private fun loadFlySeatSource(
        targetView: YppImageView,
        path: String,
        uid: String,
        msg: GiftRewardMessage
    ) {
        // A FlySeat is provided to the shared store while an overlay plays; both removal paths
        // remove it by class.
        provide(FlySeat())

        targetView.apply {
            // Any previous animation is released, and a loop count of 1 makes the file play once,
            // so onPlayEnd marks completion.
            releaseAnimation()
            setLoopCount(1)
                .setOption(Option.memory("onlyUseFile"), System.currentTimeMillis())
                .setDecodeArgb(true)
                .setPlayListener(object : DrawablePlayListener() {
                    override fun onPlayEnd(drawable: Drawable?) {
                        super.onPlayEnd(drawable)
                        releaseAnimation()
                        removeFlySeatByUid(uid.stringOrEmpty(), "onDrawablePlayEnd")
                    }
                })
                .replaceListener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide; no timed removal is
                        // scheduled, so the overlay stays until another removal event.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Animated drawables are removed through onPlayEnd; any other drawable has
                        // nothing to end, so a timed removal is scheduled instead, and false lets
                        // Glide still set the resource.
                        return when (resource) {
                            is Animatable2Compat -> {
                                false
                            }
                            else -> {
                                delayRemoveSource(uid, msg)
                                false
                            }
                        }
                    }
                })
                .loadString(path)

        }
    }

    /**
     * Hides every tracked overlay and empties the map, used when linking ends, changes style,
     * effects are shielded or the room is left.
     */
    private fun removeAllFlySeat() {
        LogUtil.log("[LiveFlySeatComponent] removeAllFlySeat")
        remove(FlySeat::class.java)
        flySeatViewMap.forEach {
            hiddenFlySeatAnimate(it.value)
        }
        flySeatViewMap.clear()
    }

    private fun removeFlySeatByUid(uid: String, from: String) {
        // Only tracked uids are acted on, so a second trigger for the same overlay, such as play
        // end after the timeout, is ignored.
        if (flySeatViewMap.containsKey(uid)) {
            val imageView = flySeatViewMap[uid] ?: return
            LogUtil.log("[LiveFlySeatComponent] removeFlySeatByUid from:$from")
            remove(FlySeat::class.java)
            flySeatViewMap.remove(uid)
            hiddenFlySeatAnimate(imageView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the tracking map without running the hide animation.
        flySeatViewMap.clear()
    }

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        when (event) {
            is LiveEvent.BeginPlayFlySeatEvent -> {
                val multiLinkData = acquire(MultiLinkData::class.java)
                // Fly-seat effects play only while multi-link is active; missing link data counts
                // as not linking.
                if (!multiLinkData?.isLinking.booleanOrFalse()) {
                    return
                }
                handleFlySeatSpecial(event.msg)
            }
            is LiveEvent.MultiLinkUserBelowMicEvent -> {
                removeFlySeatByUid(event.uid, "MultiLinkUserBelowMicEvent")
            }
            is LiveEvent.MultiLinkChangeStyleEvent, is LiveEvent.MultiLinkEndEvent -> {
                removeAllFlySeat()
            }
            is LiveEvent.SwitchGiftEffectEvent -> {
                // Only shielding clears overlays; unshielding leaves the state unchanged.
                if (event.shield) {
                    removeAllFlySeat()
                }
            }
            else -> {
            }
        }
    }

    override fun onRoomExit(type: WhereType) {
        super.onRoomExit(type)
        removeAllFlySeat()
    }

}
