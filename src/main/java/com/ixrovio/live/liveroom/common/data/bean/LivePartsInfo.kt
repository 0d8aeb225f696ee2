package com.ixrovio.live.liveroom.common.data.bean

/**
 * 直播间活动挂件轮播：partsBannerList 为各挂件
 */
data class LivePartsInfo(
    var partsBannerList: List<PartInfo> = emptyList()
) {

    /**
     * 单个活动挂件：bannerType 为挂件类型（如 RANK、HOUR_CHEST、FIRST_RECHARGE），ext 为 JSON 扩展数据，
     * expirEndTime 为过期时间（秒）
     */
    data class PartInfo(
        var bannerType: String? = null,
        var bannerUrl: String? = null,
        var bannerJumpUrl: String? = null,
        var doricUrl: String? = null,
        var appkitContentId: String? = null,
        var ext: String? = null,
        var expirEndTime: String? = null,
        var roundInfoBO: RoundInfoBO? = null
    )

    /**
     * 轮次信息：type 为 1 时定位到该挂件并停止轮播，countdown 毫秒后刷新
     */
    data class RoundInfoBO(
        var type: Int? = null,
        var countdown: Long? = null
    )
}
