/*
 * Builds the addresses of H5 pages opened from the live client. Most pages share
 * ApiConfig.getH5Host() as their base and append a fixed path. The interaction record URL instead
 * picks its host prefix from DebugService flags. The pandora URLs are constants that ignore the
 * environment.
 */
package com.ixrovio.streaming.common.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.ApiConfig
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.debugservice.DebugService

/**
 * @description: H5 外链地址管理类
 * @className H5UrlUtils
 */
class H5UrlUtils {
    /**
     * Companion functions, so callers use these builders without creating an H5UrlUtils instance.
     */
    companion object {

        /**
         * 互动记录
         */
        fun getInteractionRecordUrl(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 696, 0)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(51241)
            val url = StringBuilder()
            url.append("https://")
            if (DebugService.getInstance().isFloatingViewShown) {
                url.append("test-")
            } else if (DebugService.getInstance().isDebugMode) {
                url.append("uat-")
            }
            url.append("h5.sample-live.example/").append("interaction-record")
            AppMethodBeat.o(51241)
            return url.toString()
        }

        /**
         * 直播结束页
         */
        fun getLiveEndUrl(liveId: String): String {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(liveId), this, false, 696, 1)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(51244)
            // liveId is inserted as given, without URL encoding, and source is always 1.
            val url = "${ApiConfig.getH5Host()}/live-end?liveId=$liveId&source=1"
            AppMethodBeat.o(51244)
            return url
        }

        /**
         * 投屏教程
         */
        fun getScreencastingTutorialUrl(): String {
            val patchResult = PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 696, 2)
            if (patchResult.isSupported) {
                return patchResult.result as String
            }
            AppMethodBeat.i(51245)
            val url = "${ApiConfig.getH5Host()}/screencasting-tutorial"
            AppMethodBeat.o(51245)
            return url
        }

        /**
         * 主播连线规则页
         */
        fun getLinkRuleUrl(): String = "${ApiConfig.getH5Host()}/link-rule"

        /**
         * The fixed pandora addresses that follow are returned unchanged in every environment.
         */
        fun getPandora2395Url(): String {
            return "https://web.sample-app.example/pandora/2395"
        }

        fun getPandora33207Url(): String {
            return "https://web.sample-app.example/pandora/33207"
        }

        fun getPandora33206Url(): String {
            return "https://web.sample-app.example/pandora/33206"
        }
    }
}
