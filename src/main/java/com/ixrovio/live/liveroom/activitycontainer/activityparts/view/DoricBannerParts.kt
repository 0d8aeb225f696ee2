/*
 * Builds the views shown for banner items: createImageView hands out an empty FrameLayout, and
 * displayImage fills it with one child chosen from the item's doricUrl and bannerType. A Doric
 * panel is used when the URL parses to a non-empty bundle name that the config block list does not
 * contain. Otherwise the type picks a fixed-bundle Doric panel, a rank or activity H5 view, a
 * first-recharge view, or a plain image. Both creation and display first offer the call to
 * PatchDispatcher and return its result when supported.
 */
package com.ixrovio.live.liveroom.activitycontainer.activityparts.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.doric.util.XxqDoricUtils
import com.ixrovio.live.liveroom.common.data.bean.LivePartsInfo
import com.elralix.ui.widget.banner.loader.ImageLoaderInterface
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService

class DoricBannerParts : ImageLoaderInterface<View> {
    override fun createImageView(context: Context): View {
        AppMethodBeat.i(23800)
        var createImageViewFrame = createImageViewFrame(context)
        AppMethodBeat.o(23800)
        return createImageViewFrame
    }

    override fun displayImage(context: Context, o: Any, view: View) {
        AppMethodBeat.i(23803)
        // The cast selects the FrameLayout overload; a view not made by createImageView fails the
        // cast with ClassCastException.
        displayImage(context, o, view as FrameLayout)
        AppMethodBeat.o(23803)
    }

    fun createImageViewFrame(context: Context): FrameLayout {
        var patchResult = PatchDispatcher.dispatch(arrayOf(context), this, false, 3553, 0)
        if (patchResult.isSupported) {
            return patchResult.result as FrameLayout
        }
        AppMethodBeat.i(23799)
        val frameLayout = FrameLayout(context)
        AppMethodBeat.o(23799)
        return frameLayout
    }

    /**
     * Each branch adds a new child without removing existing ones, so displaying twice into the
     * same root stacks two children.
     */
    fun displayImage(context: Context, path: Any, root: FrameLayout) {
        var patchResult = PatchDispatcher.dispatch(arrayOf(context, path, root), this, false, 3553, 1)
        if (patchResult.isSupported) {
            return
        }
        AppMethodBeat.i(23801)
        // The item must be a LivePartsInfo.PartInfo, or the cast throws.
        val info = path as LivePartsInfo.PartInfo
        // For ROCKET, a non-empty xxqRocketBanner config value overwrites the item's doricUrl in
        // place, so the item keeps that URL on later calls.
        if ("ROCKET" == info.bannerType) {
            val rocketBannerUrl = ConfigService.getInstance().getString("xxqRocketBanner", null)
            if (rocketBannerUrl != null && !rocketBannerUrl.isEmpty()) {
                info.doricUrl = rocketBannerUrl
            }
        }
        val url = info.doricUrl
        val disabledDoricBannerBlockList = ConfigService.getInstance().getString("xxqDisableDoricBannerBlockList", null)
        val utils = XxqDoricUtils
        val pair = utils.parseUrl(url)
        val bundleName = pair.first
        val parameters = pair.second
        // substring(9) drops the "bundle://" prefix before looking the bundle up in the block list
        val useDoricPart = url != null && !url.isEmpty() &&
                bundleName != null && !bundleName.isEmpty() &&
                (disabledDoricBannerBlockList == null || !disabledDoricBannerBlockList.contains(bundleName.substring(9)) || disabledDoricBannerBlockList.isEmpty())
        // The block list is matched with contains against its whole string, and a null or empty
        // list blocks nothing. Example: a bundle name ending in LiveBannerPart with the list
        // "LiveBannerPart,Other" gives false, so a ROCKET item falls through to the H5 activity
        // view.
        if (useDoricPart) {
            val doricPanel = DoricActivityPanel(context)
            root.addView(doricPanel)
            // The parsed parameters gain bannerJumpUrl, and their string form becomes the panel's
            // data, so any countDownTime in them drives the panel's countdown.
            parameters.put("bannerJumpUrl", info.bannerJumpUrl)
            doricPanel.bindData(bundleName, utils.stripPrefixBeforeUnderscore(bundleName), parameters.toString())
        } else if ("HOUR_CHEST" == info.bannerType) {
            val doricPanel = DoricActivityPanel(context)
            root.addView(doricPanel)
            doricPanel.bindData("bundle://Live_" + CHEST_NAME, CHEST_NAME, info.ext)
        } else if ("RANK" == info.bannerType) {
            val rankView = H5RankWebView(context, info.bannerUrl)
            rankView.jumpUrl = info.bannerJumpUrl
            root.addView(rankView)
        } else if ("HOUR_LIST" == info.bannerType
                || "PROGRESS" == info.bannerType
                || "ROCKET" == info.bannerType) {
            val activityWebView = H5ActivityWebView(context, info.bannerUrl)
            activityWebView.jumpUrl = info.bannerJumpUrl
            activityWebView.bannerType = info.bannerType
            root.addView(activityWebView)
        } else if ("FIRST_RECHARGE" == info.bannerType) {
            val firstRechargeView = FirstRechargeView(context)
            // A null expirEndTime becomes 0, which yields a negative remaining time and the
            // fallback label.
            firstRechargeView.bind(if (info.expirEndTime != null) info.expirEndTime!!.toLong() else 0L, info.bannerUrl.orEmpty())
            root.addView(firstRechargeView)
        } else {
            val imageView = YppImageView(context)
            root.addView(imageView)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView.loadString(info.bannerUrl)
        }
        AppMethodBeat.o(23801)
    }

    companion object {
        const val BUNDLE_NAME = "LiveBannerPart"
        const val CHEST_NAME = "TreasureBox"
    }
}
