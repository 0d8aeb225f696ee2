/*
 * Every method ends in a LogUtil.log call under one tag. Methods that take a ReportEvent stamp
 * scene, event and reason onto that object and then log all its fields on one bracketed line.
 * Methods that take plain values log a short line prefixed with the scene name. The ReportEvent
 * passed in is changed, not copied.
 */
package com.ixrovio.live.liveroom.giftcontainer.monitor

import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectSpecialInfo
import com.velvatra.util.log.LogUtil

/**
 * 礼物链路监控：资源下载、打赏、特效播放各环节的上报，统一写入日志
 */
object LiveGiftMonitor {

    private const val TAG = "LiveGiftMonitor"

    /**
     * Logs the event as it is, without setting scene, event or reason, so callers that reach this
     * method directly must fill those fields themselves; a null field prints as null.
     */
    fun report(event: ReportEvent) {
        LogUtil.log(
            TAG,
            "[${event.scene}][${event.event}][${event.level}] reason:${event.reason} giftId:${event.giftId} traceId:${event.traceId} " +
                "resType:${event.resType} platform:${event.platform} url:${event.url} md5:${event.md5} uuid:${event.uuid} " +
                "count:${event.count} content:${event.content} extras:${event.extras}"
        )
    }

    /**
     * Overwrites three fields before logging, so a ReportEvent reused across calls keeps the
     * values of the last call.
     */
    private fun report(scene: String, event: String, reason: String, reportEvent: ReportEvent) {
        reportEvent.scene = scene
        reportEvent.event = event
        reportEvent.reason = reason
        report(reportEvent)
    }

    /**
     * A short form for call sites that have no ReportEvent; it prints only the scene in brackets.
     */
    private fun log(scene: String, msg: String) {
        LogUtil.log(TAG, "[$scene] $msg")
    }

    // 资源下载
    fun reportLoadStart(event: ReportEvent) = report("GIFT_LOAD", "START", "开始下载", event)

    fun reportLoadSuccess(event: ReportEvent) = report("GIFT_LOAD", "SUCCESS", "下载成功", event)

    /**
     * An overload that logs the url only and records no ReportEvent.
     */
    fun reportLoadSuccess(url: String?) = log("GIFT_LOAD", "下载成功 url:$url")

    /**
     * The plain-text counterpart of reportLoadFailed, with only url and md5.
     */
    fun reportLoadFailure(url: String?, md5: String?) = log("GIFT_LOAD", "下载失败 url:$url md5:$md5")

    fun reportLoadFailed(event: ReportEvent) = report("GIFT_LOAD", "FAILED", "下载失败", event)

    fun reportRetryFailed(event: ReportEvent) = report("GIFT_LOAD", "RETRY_FAILED", "重试下载失败", event)

    fun logSuccess(path: String?) = log("GIFT_LOAD", "下载成功:$path")

    /**
     * The message is logged under GIFT_LOAD whatever it describes.
     */
    fun logError(msg: String) = log("GIFT_LOAD", msg)

    fun reportMd5Success(event: ReportEvent) = report("GIFT_MD5", "MATCH", "md5校验成功", event)

    fun reportMd5Failed(event: ReportEvent) = report("GIFT_MD5", "MISMATCH", "md5校验失败", event)

    /**
     * An alias that produces the same MATCH line as reportMd5Success.
     */
    fun reportMd5Match(event: ReportEvent) = reportMd5Success(event)

    /**
     * An alias that produces the same MISMATCH line as reportMd5Failed.
     */
    fun reportMd5Mismatch(event: ReportEvent) = reportMd5Failed(event)

    /**
     * Only the throwable's message is logged, not its stack trace; a null message prints as null.
     */
    fun reportError(e: Throwable) = log("GIFT_LOAD", "请求失败:${e.message}")

    // 打赏
    fun reportRewardResult(rewardType: Int, username: String?) = log("GIFT_REWARD", "打赏结果 rewardType:$rewardType username:$username")

    fun onRewardSuccess(rewardType: Int, username: String?) = log("GIFT_REWARD", "打赏成功 rewardType:$rewardType username:$username")

    fun onRewardFailure(rewardType: Int, username: String?) = log("GIFT_REWARD", "打赏失败 rewardType:$rewardType username:$username")

    /**
     * This and reportFailureEvent pass the event through unchanged, so the caller decides scene,
     * event and reason.
     */
    fun reportSuccessEvent(event: ReportEvent) = report(event)

    fun reportFailureEvent(event: ReportEvent) = report(event)

    // 特效播放
    fun reportReceived(event: ReportEvent) = report("GIFT_EFFECT", "RECEIVED", "收到特效", event)

    fun reportAnchorReceived(event: ReportEvent) = report("GIFT_EFFECT", "ANCHOR_RECEIVED", "主播收到特效", event)

    /**
     * Uses the effect's reportInfo when there is one, and otherwise falls back to a plain log line
     * with the same text.
     */
    fun reportDropped(play: EffectSpecialInfo) {
        play.reportInfo?.let { report("GIFT_EFFECT", "DROPPED", "队列已满丢弃", it) } ?: log("GIFT_EFFECT", "队列已满丢弃")
    }

    fun reportReset(from: String) = log("GIFT_EFFECT", "重置 from:$from")

    fun reportEmptySource() = log("GIFT_EFFECT", "特效资源为空")

    fun reportMissingEvent() = log("GIFT_EFFECT", "缺少上报信息")

    fun reportSpecialPlayStartEvent(event: ReportEvent) = report("GIFT_EFFECT", "PLAY_START", "开始播放", event)

    fun reportSpecialPlayEvent(event: ReportEvent) = report("GIFT_EFFECT", "PLAY_END", "播放结束", event)

    fun reportSpecialPlayErrorEvent(event: ReportEvent) = report("GIFT_EFFECT", "PLAY_ERROR", "播放失败", event)

    /**
     * The methods from here to the decode message log an id or level without any ReportEvent.
     */
    fun reportGiftEffectMissing(giftId: String) = log("GIFT_EFFECT", "礼物特效缺失 giftId:$giftId")

    fun reportGraffitiRouteEmpty(giftId: String) = log("GIFT_EFFECT", "涂鸦路径为空 giftId:$giftId")

    fun reportGraffitiImagesEmpty(giftId: String) = log("GIFT_EFFECT", "涂鸦图片为空 giftId:$giftId")

    fun reportCustomGiftEmpty(giftId: String) = log("GIFT_EFFECT", "定制礼物信息为空 giftId:$giftId")

    fun reportNobleEffectMissing(nobleLevel: Int) = log("GIFT_EFFECT", "贵族特效缺失 nobleLevel:$nobleLevel")

    fun logGiftEffectDecoded() = log("GIFT_EFFECT", "特效图片解码失败")

    /**
     * The reason is added as free text after msgId.
     */
    fun logEffectFiltered(msgId: String?, reason: String) = log("GIFT_EFFECT", "特效被过滤 msgId:$msgId $reason")

    // 横幅与飘屏
    fun inQueue(event: ReportEvent) = report("GIFT_MSG", "INQUEUE", "打赏消息入队", event)

    fun reportShow(event: ReportEvent) = report("GIFT_MSG", "SHOW", "横幅展示", event)

    fun reportFinish(event: ReportEvent) = report("GIFT_MSG", "FINISH", "横幅结束", event)

    // 涂鸦礼物
    fun graffitiLoadStart(traceId: String) = log("GIFT_GRAFFITI", "开始加载 traceId:$traceId")

    fun graffitiLoadSuccess(traceId: String) = log("GIFT_GRAFFITI", "加载成功 traceId:$traceId")

    fun graffitiLoadError(traceId: String) = log("GIFT_GRAFFITI", "加载失败 traceId:$traceId")

    fun graffitiDrawStart(traceId: String) = log("GIFT_GRAFFITI", "开始绘制 traceId:$traceId")

    fun graffitiDrawSuccess(traceId: String) = log("GIFT_GRAFFITI", "绘制成功 traceId:$traceId")

    fun graffitiDrawError(traceId: String) = log("GIFT_GRAFFITI", "绘制失败 traceId:$traceId")

    fun graffitiDismiss(traceId: String) = log("GIFT_GRAFFITI", "消失 traceId:$traceId")

    /**
     * Logs the caller's source label instead of a traceId.
     */
    fun graffitiStop(source: String) = log("GIFT_GRAFFITI", "停止 source:$source")
}
