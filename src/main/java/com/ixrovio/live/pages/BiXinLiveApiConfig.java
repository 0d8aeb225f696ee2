/*
 * Builds deep links that open the week-star and rank web pages inside the host app's web
 * container. Each getter concatenates three parts: a scheme prefix chosen by the running app
 * variant, the web host from ApiConfig, and a fixed page path. The class also exposes the variant
 * scheme names and base URLs as constants.
 */
package com.ixrovio.live.pages;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.baselive.utils.CommonUtils;
import com.ixrovio.network.ApiConfig;

public class BiXinLiveApiConfig {
    public static final String bixinApp = "bixin";
    public static final String yuerApp = "yuer";
    public static final String xiaoxingqiuApp = "xiaoxingqiu";


    public static final String baseUrl = "https://live-service.example";
    public static final String apiBaseUrl = ApiConfig.API_BASE_URL;
    public static final String webBaseUrl = ApiConfig.WEB_BASE_URL;

    /**
     * Paths carry a "#/" hash route, so any query such as ?type=anchor sits after the hash, not
     * before it.
     */
    static class BANNER_URL {
        public static final String weekStarPath = "/xxq/week-star/index#/";
        public static final String anchorRankPath = "/xxq/anchor-rich/index#/?type=anchor";
        public static final String richRankPath = "/xxq/anchor-rich/index#/?type=rich";
    }

    /**
     * 周星统计
     */
    public static String getWeekStarUrl() {
        AppMethodBeat.i(2242);
        String url = getSchemePrefix() + ApiConfig.getWebHost() + BANNER_URL.weekStarPath;
        AppMethodBeat.o(2242);
        return url;
    }

    /**
     * 人气排行榜
     */
    public static String getAnchorRankUrl() {
        AppMethodBeat.i(2242);
        String url = getSchemePrefix() + ApiConfig.getWebHost() + BANNER_URL.anchorRankPath;
        AppMethodBeat.o(2242);
        return url;
    }

    /**
     * 财富排行榜
     */
    public static String getRichRankUrl() {
        AppMethodBeat.i(2242);
        String url = getSchemePrefix() + ApiConfig.getWebHost() + BANNER_URL.richRankPath;
        AppMethodBeat.o(2242);
        return url;
    }

    /**
     * Variants are checked in a fixed order (Gaigai/MVP, then yuer, then universe) and the first
     * match wins. If none matches, the prefix is "", and the getters return only host plus path.
     */
    private static String getSchemePrefix() {
        AppMethodBeat.i(2242);
        if (CommonUtils.INSTANCE.isGaigaiOrMvpApp()) {
            AppMethodBeat.o(2242);
            // The prefix ends in "url=" so the caller's host and path become the value of the url
            // parameter.
            return bixinApp + "://webpage/push?yppHideNavBar=1&url=";
        } else if (CommonUtils.INSTANCE.isYuerApp()) {
            AppMethodBeat.o(2242);
            return yuerApp + "://webpage/push?yppHideNavBar=1&url=";
        } else if (CommonUtils.INSTANCE.isUniverseApp()) {
            AppMethodBeat.o(2242);
            return xiaoxingqiuApp + "://webpage/push?yppHideNavBar=1&url=";
        } else {
            AppMethodBeat.o(2242);
            return "";
        }
    }

}
