/*
 * Turns incoming live-room messages (gift rewards, nobility, new-user rewards and activity
 * messages) into effect-play objects, or null when there is nothing to play. toRewardSpecialPlay
 * picks a fill helper by trick type. The helper sets the play type, the sources and the report
 * resType on a GiftSpecialPlay and a ReportEvent.Builder that are shared with it, and returns
 * false to abort. After that the common fields are copied and the builder is built. Each function
 * first asks PatchDispatcher and returns its result when it is supported, and every later return
 * path closes the AppMethodBeat.i call with the matching o.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.im.msg.AbsCRoomSpecialMessage
import com.ixrovio.baselive.im.msg.CRoomNewUserRewardMessage
import com.ixrovio.baselive.im.msg.GiftRewardMessage
import com.ixrovio.baselive.im.msg.NobilitySpecialMessage
import com.ixrovio.baselive.im.msg.SpecialSource
import com.ixrovio.live.liveroom.giftcontainer.effect.view.ActivitySpecialPlay
import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectSpecialInfo
import com.ixrovio.live.liveroom.giftcontainer.effect.view.EffectSpecialType
import com.ixrovio.live.liveroom.giftcontainer.effect.view.GiftSpecialPlay
import com.ixrovio.live.liveroom.giftcontainer.effect.view.GraffitiSpecialInfo
import com.ixrovio.live.liveroom.giftcontainer.effect.view.NobleSpecialPlay
import com.ixrovio.live.liveroom.giftcontainer.gift.bean.GiftTrickType
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.avenger.base.PatchDispatcher
import java.util.LinkedList

internal fun GiftRewardMessage.toRewardSpecialPlay(): GiftSpecialPlay? {
    // When the dispatcher reports support, its result is returned at once and nothing below runs,
    // including the AppMethodBeat tracing.
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(this), null,true,5991,0); if(patchResult.isSupported){ return patchResult.result as GiftSpecialPlay? }
    AppMethodBeat.i(95202);
    val playInfo = GiftSpecialPlay()
    val reportBuilder = ReportEvent.Builder()
    // Graffiti and custom gifts have their own helpers; every other parsed trick type goes through
    // the MP4 path.
    when (GiftTrickType.parse(trickType)) {
        GiftTrickType.GRAFFITI_GIFT -> {
            // A false result means required data was missing, so null is returned and no effect is
            // played for this message.
            if (!fillGraffiti(playInfo, reportBuilder)) {
                AppMethodBeat.o ( 95202)
                return null
            }
        }
        GiftTrickType.CUSTOM_GIFT -> {
            if (!fillCustomGift(playInfo, reportBuilder)) {
                AppMethodBeat.o ( 95202)
                return null
            }
        }
        else -> {
            //默认特效都是mp4
            if (!fillSpecialEffect(reportBuilder,playInfo)) {
                AppMethodBeat.o ( 95202)
                return null
            }
        }
    }
    //特效排序
    playInfo.trickLevel = trickLevel
    //本地时间
    playInfo.localTime = localTime
    //价值
    playInfo.diamondValue = diamond
    //是否需要过滤黑屏
    playInfo.needFilter = isSticker
    //是否自己
    playInfo.isMyself = isMyself
    //是否主播
    playInfo.isAnchor = isAnchor()
    //build监控对象
    playInfo.reportInfo = reportBuilder
        .traceId(getTid())
        .needReport(needReport())
        .giftId(giftId.toString())
        .build()
    AppMethodBeat.o ( 95202)
    return playInfo
}

/**
 * 普通送礼的特效
 * @param reportBuilder 特效监控
 * @param info 特效播放的信息
 */
private fun GiftRewardMessage.fillSpecialEffect(reportBuilder: ReportEvent.Builder,info: GiftSpecialPlay): Boolean {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(this, reportBuilder, info),null,true,5991,1); if(patchResult.isSupported){ return patchResult.result as Boolean }
    AppMethodBeat.i(95203);
    // With no effect the gift simply plays nothing; only a valuable gift triggers a monitor
    // report.
    if (!hasEffect()) {
        // intOrZero treats a missing value as 0, so a diamond of 150 is reported while 99 or null
        // is not.
        if (diamond.intOrZero >= 100) {
            //大于等于 100的报警
            LiveGiftMonitor.reportGiftEffectMissing(getTid().stringOrEmpty)
        }
        AppMethodBeat.o ( 95203)
        return false
    }
    //飞屏特效
    if (GiftTrickType.isFlyWheat(trickType) && flyWheatEffect != null) {
        info.rewardMsgInfo = this
    }
    reportBuilder.resType("special")
    info.type = EffectSpecialType.MP4
    info.sourceList = sourceConvert()
    AppMethodBeat.o ( 95203)
    return true
}

/**
 * 涂鸦礼物
 * @param info 特效播放的信息
 * @param builder 特效监控
 */
private fun GiftRewardMessage.fillGraffiti(
    info: GiftSpecialPlay,
    builder: ReportEvent.Builder
): Boolean {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(this, info, builder),null,true,5991,3); if(patchResult.isSupported){ return patchResult.result as Boolean }
    AppMethodBeat.i(95206);
    // The property is copied into a local so the null check narrows it for the GraffitiSpecialInfo
    // constructor.
    val route = graffitiRoute
    if (route == null) {
        LiveGiftMonitor.reportGraffitiRouteEmpty(getTid().stringOrEmpty)
        AppMethodBeat.o ( 95206)
        return false
    }
    val graffitiImages = graffitiImages
    // A null list and an empty list are both rejected with the same monitor report.
    if (graffitiImages.isNullOrEmpty()) {
        LiveGiftMonitor.reportGraffitiImagesEmpty(getTid().stringOrEmpty)
        AppMethodBeat.o ( 95206)
        return false
    }
    info.type = EffectSpecialType.GRAFFITI
    info.graffitiInfo = GraffitiSpecialInfo(route, graffitiImages)
    builder.resType("graffiti")
    AppMethodBeat.o ( 95206)
    return true
}

/**
 * 自定义礼物
 * @param info 特效播放的信息
 * @param reportBuilder 特效监控
 */
private fun GiftRewardMessage.fillCustomGift(
    info: GiftSpecialPlay,
    reportBuilder: ReportEvent.Builder
): Boolean {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(this, info, reportBuilder),null,true,5991,2); if(patchResult.isSupported){ return patchResult.result as Boolean }
    AppMethodBeat.i(95205);
    // A null customGiftEffect and a null or empty resource all end up in this single
    // empty-resource report.
    val effectResource = customGiftEffect?.effectResource
    if (effectResource.isNullOrEmpty()) {
        //自定义礼物资源是空监控
        LiveGiftMonitor.reportCustomGiftEmpty(getTid().stringOrEmpty)
        AppMethodBeat.o ( 95205)
        return false
    }
    // The custom gift always plays from exactly one source built from its effect fields.
    val sourceArr = LinkedList<SpecialSource>()
    sourceArr.add(
        SpecialSource(
            effectResource, customGiftEffect?.md5, true,
            customGiftEffect?.extraInfo
        )
    )
    reportBuilder.resType("custom")
    info.type = EffectSpecialType.MP4
    info.sourceList = sourceArr
    AppMethodBeat.o ( 95205)
    return true
}

internal fun NobilitySpecialMessage.toNobleEffect(): EffectSpecialInfo?  {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(this), null,true,5991,4); if(patchResult.isSupported){ return patchResult.result as EffectSpecialInfo? }
    AppMethodBeat.i(95207);
    if (!hasEffect()) {
        LiveGiftMonitor.reportNobleEffectMissing(nobleLevel.intOrZero)
        AppMethodBeat.o ( 95207)
        return null
    }
    // A trickLevel of 3 or more gets the noble-specific play carrying the noble level; for
    // example, a trickLevel of 2 falls back to a plain GiftSpecialPlay.
    val effectSpecialInfo = if (trickLevel >= 3) {
        NobleSpecialPlay(nobleLevel.intOrZero)
    } else {
        GiftSpecialPlay()
    }
    effectSpecialInfo.sourceList = sourceConvert()
    effectSpecialInfo.localTime = localTime
    effectSpecialInfo.isMyself = isMyself
    effectSpecialInfo.isAnchor = isAnchor()
    // The noble report carries no traceId or giftId, unlike the gift reward path.
    effectSpecialInfo.reportInfo = ReportEvent.Builder()
        .resType("noble")
        .needReport(needReport())
        .build()
    AppMethodBeat.o ( 95207)
    return effectSpecialInfo
}

internal fun CRoomNewUserRewardMessage.toCustomGiftEffect(): EffectSpecialInfo? {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(this), null,true,5991,5); if(patchResult.isSupported){ return patchResult.result as EffectSpecialInfo? }
    AppMethodBeat.i(95209);
    // A missing effect returns null with no monitor report, and unlike fillCustomGift the resource
    // is not checked for emptiness.
    val customGiftEffect = customGiftEffect ?: return run {
        AppMethodBeat.o ( 95209)
        null
    }
    val giftSpecialInfo = GiftSpecialPlay()
    val sourceArr = LinkedList<SpecialSource>()
    val source = customGiftEffect.effectResource
    sourceArr.add(
        SpecialSource(
            source, customGiftEffect.md5, true,
            customGiftEffect.extraInfo
        )
    )
    giftSpecialInfo.type = EffectSpecialType.MP4
    giftSpecialInfo.sourceList = sourceArr
    // isMyself is always set to true on this path.
    giftSpecialInfo.isMyself = true
    val builder = ReportEvent.Builder()
        .resType("custom")
        .needReport(needReport())
        .giftId(giftId)
    giftSpecialInfo.reportInfo = builder.build()
    AppMethodBeat.o ( 95209)
    return giftSpecialInfo
}

internal fun AbsCRoomSpecialMessage.toActivityEffect(): EffectSpecialInfo? {
    val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(this), null,true,5991,6); if(patchResult.isSupported){ return patchResult.result as EffectSpecialInfo? }
    AppMethodBeat.i(95211);
    // A message without an effect is dropped silently, with no monitor report.
    if (!hasEffect()) {
        AppMethodBeat.o ( 95211)
        return null
    }
    val effectSpecialInfo = ActivitySpecialPlay()
    effectSpecialInfo.sourceList = sourceConvert()
    effectSpecialInfo.isMyself = isMyself
    // Only the resType is set here; needReport is left at the builder's default.
    effectSpecialInfo.reportInfo = ReportEvent.Builder()
        .resType("special")
        .build()
    AppMethodBeat.o ( 95211)
    return effectSpecialInfo
}
