/*
 * Feeds rocket-gift messages into a barrage. loadGiftEffect downloads the banner background named
 * in the message. Once a local file path is available, the message records that path and is
 * enqueued into the base barrage, which draws it through RocketGiftChannelView and
 * RocketGiftItemView. Each download subscription is added to the inherited compositeDisposable. A
 * message that never gets a usable APNG file is not shown.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.barrage

import android.content.Context
import android.util.AttributeSet
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.baselive.im.msg.RocketGiftMessage
import com.ixrovio.live.liveroom.giftcontainer.effect.CheckMD5Throwable
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageChannelView
import com.ixrovio.live.liveroom.giftcontainer.effect.barrage.base.BarrageView
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.LoadGiftSubscriber
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.velvatra.animation.apng.decode.APNGParser
import kotlin.jvm.JvmOverloads

class RocketGiftBarrageView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BarrageView<RocketGiftMessage>(context, attributeSet, defStyleAttr) {

    override fun interval(): Long = 1500L

    init {
        // The adapter makes every item clickable and opens the rocket scheme on tap.
        setAdapter(RocketGiftAdapter())
    }

    override fun createChannel(context: Context): BarrageChannelView<RocketGiftMessage> {
        return RocketGiftChannelView(context)
    }

    fun loadGiftEffect(data: RocketGiftMessage) {
        val reportEvent = buildReportEvent(data)
        EffectHelper.loadBannerSourceAndRetry(reportEvent).subscribeWith(object : LoadGiftSubscriber(reportEvent) {

            override fun onDownloaded(path: String) {
                showRocketBanner(data, path)
            }

            // An MD5 mismatch still carries the downloaded file's path, so the banner is shown
            // from that file rather than dropped. Other errors only run the base handler.
            override fun onError(t: Throwable?) {
                super.onError(t)
                if (t is CheckMD5Throwable) {
                    showRocketBanner(data, t.path)
                }
            }

        }).addTo(compositeDisposable)
    }

    /**
     * Describes the banner download for the loader and monitor. It holds the gift background URL
     * and its MD5, the rocket_banner resource type, and the gift and trace ids.
     */
    private fun buildReportEvent(data: RocketGiftMessage): ReportEvent {
        return ReportEvent.Builder()
            .resType("rocket_banner")
            .url(data.giftBackground)
            .needReport(data.needReport())
            .md5(data.giftBackgroundMd5)
            .giftId(data.giftId.toString())
            .traceId(data.getTid())
            .build()
    }

    private fun showRocketBanner(data: RocketGiftMessage, path: String) {
        // Non-APNG files and results arriving after the view is detached are dropped silently. The
        // path is stored before enqueue because the item view loads its background from
        // rocketBgPath.
        if (APNGParser.isAPNG(path) && isAttachedToWindow) {
            data.rocketBgPath = path
            reportInQueue(data)
            super.enqueue(data)
        }
    }

    private fun reportInQueue(data: RocketGiftMessage) {
        // Only messages whose isAnchor is true log an INQUEUE monitor event.
        if (data.isAnchor()) {
            val reportEvent = ReportEvent.Builder()
                .reason("\u6253\u8d4f\u6d88\u606f\u5165\u961f")
                .traceId(data.getTid())
                .event("INQUEUE")
                .scene("GIFT_MSG")
                .extras(mapOf(
                    "giftId" to data.giftId.toString(),
                    "resType" to "rocket_banner")
                ).build()
            LiveGiftMonitor.inQueue(reportEvent)
        }
    }

}
