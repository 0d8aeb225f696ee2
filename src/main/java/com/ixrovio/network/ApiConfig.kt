/*
 * Holds the fixed API and web host strings and builds H5 page addresses from the web host. Most
 * page getters append a path to WEB_BASE_URL. A few also prefix the embedded web page scheme, so
 * they return a route string rather than a plain web address. The forgot-password address is read
 * from the config service on every call. H5ReportConfig builds the query strings that callers
 * append to a report address.
 */
package com.ixrovio.network

import com.velvatra.configservice.ConfigService

/**
 * 接口与 H5 页面的地址：接口域名、网页域名，以及由网页域名拼出的页面地址
 */
object ApiConfig {

    /**
     * Host strings are const val, so the compiler inlines them into callers, and a changed value
     * takes effect only when those callers are rebuilt.
     */
    const val API_BASE_URL = "https://api.app.example"

    const val WEB_BASE_URL = "https://web.app.example"

    const val PRIMARY_TEST_HOST = "https://api.alpha.example"

    const val SECONDARY_TEST_HOST = "https://api.beta.example"

    /**
     * 内嵌网页打开页面的 scheme 前缀，后接完整的网页地址
     */
    private const val WEB_PAGE_SCHEME = "xiaoxingqiu://webpage/push?yppHideNavBar=1&url="

    /**
     * Both getWebHost and getH5Host return WEB_BASE_URL unchanged.
     */
    @JvmStatic
    fun getWebHost(): String = WEB_BASE_URL

    @JvmStatic
    fun getH5Host(): String = WEB_BASE_URL

    /**
     * 实名认证页面地址
     */
    @JvmStatic
    fun getIdentityUrl(): String = "$WEB_BASE_URL/xxq/identity/index.html"

    /**
     * 实名认证帮助页面，以内嵌网页打开
     */
    @JvmStatic
    fun getCertifyHelpUrl(): String = "$WEB_PAGE_SCHEME$WEB_BASE_URL/xxq/identity-help/index.html"

    /**
     * 直播结束页的收益明细页面地址
     */
    @JvmStatic
    fun getEntryUrl(): String = "$WEB_BASE_URL/xxq/income/index.html"

    /**
     * 钱包的星光收益明细页面地址
     */
    @JvmStatic
    fun getIncomeDetailUrl(): String = "$WEB_BASE_URL/xxq/income-detail/index.html"

    /**
     * 主播认证页面
     */
    @JvmStatic
    fun getAnchorAuthUrl(): String = "$WEB_BASE_URL/xxq/anchor-auth/index.html"

    /**
     * 主播直播数据页面
     */
    @JvmStatic
    fun getLivePerformanceUrl(): String = "$WEB_BASE_URL/xxq/live-performance/index.html"

    /**
     * 主播等级说明页面
     */
    @JvmStatic
    fun getAnchorLevelUrl(): String = "$WEB_BASE_URL/xxq/anchor-level/index.html"

    /**
     * 周星榜页面地址
     */
    @JvmStatic
    fun getWeekStarListUrl(): String = "$WEB_BASE_URL/xxq/week-star/index#/"

    /**
     * 财富榜页面地址
     */
    @JvmStatic
    fun getRichListUrl(): String = "$WEB_BASE_URL/xxq/anchor-rich/index#/?type=rich"

    /**
     * 主播榜页面地址
     */
    @JvmStatic
    fun getAnchorListUrl(): String = "$WEB_BASE_URL/xxq/anchor-rich/index#/?type=anchor"

    /**
     * 意见反馈页面，以内嵌网页打开
     */
    @JvmStatic
    fun getFeedbackUrl(): String = "$WEB_PAGE_SCHEME$WEB_BASE_URL/xxq/feedback/index.html"

    /**
     * 扫音小游戏（flappyboke）的 H5 页面地址：type 1 为主播端，2 为观众端；调用方在后面接 &difficulty=
     */
    @JvmStatic
    fun getH5BaseUrl(type: Int): String = "$WEB_BASE_URL/xxq/flappyboke/index.html?type=$type"

    /**
     * 找回密码页面，地址由配置项 xxqForgetPasswordUrl 下发
     */
    @JvmStatic
    fun getForgetPasswordUrl(): String = ConfigService.getInstance().getString("xxqForgetPasswordUrl", "")

    /**
     * 举报页的参数，接在配置项 xxqReportUrl 之后：source 为举报场景，targetId 为被举报的用户，
     * bizId 为所在的动态或直播间
     */
    enum class H5ReportConfig(private val source: String) {
        // Each constant carries the source value sent in the query, and that value need not match
        // the constant name: CONTENT sends "dongtai".
        IM("im"), USER("user"), CONTENT("dongtai"), LIVE_ANCHOR("live_anchor"), LIVE_USER("live_user"),
        LIVE_MESSAGE("live_message"), LIVE_DISCOVERY("live_discovery");

        // A null targetId becomes empty, so USER with null gives "?source=user&targetId=".
        fun getReportUrl(targetId: String?): String = "?source=$source&targetId=${targetId.orEmpty()}"

        // Appends bizId after the targetId part. For example, CONTENT with bizId "9" and targetId
        // "5" gives "?source=dongtai&targetId=5&bizId=9"; null values become empty strings.
        fun getReportUrl(bizId: String?, targetId: String?): String =
            getReportUrl(targetId) + "&bizId=${bizId.orEmpty()}"
    }
}
