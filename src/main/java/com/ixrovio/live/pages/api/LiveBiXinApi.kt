/*
 * Exposes the live pages' network calls as RxJava Flowables. When an endpoint needs a body, each
 * function builds one with RequestParam, then obtains the matching service interface from
 * ApiServiceManager and applies the RxSchedulers.ioToMain transformer. Most functions return the
 * raw ResponseResult. The two concern-list calls first unwrap it to the payload with ResponseFunc.
 * The object keeps no state, so its functions can be called in any order.
 */
package com.ixrovio.live.pages.api

import com.ixrovio.live.liveroom.common.data.api.LiveApiNewService
import com.ixrovio.live.liveroom.common.data.bean.RoomInfo
import com.ixrovio.live.pages.api.bean.res.HomeRoomInfo
import com.ixrovio.live.pages.api.bean.res.LiveNowRes
import com.ixrovio.live.pages.api.bean.res.Search
import com.ixrovio.wallet.data.response.PayChannelConfig
import com.ixrovio.lux.live.data.LiveBannerInfo
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.elralix.net.response.ResponseFunc
import com.velvatra.locationservice.LocationService
import com.velvatra.pay.api.model.PayResultInfo
import io.reactivex.Flowable

object LiveBiXinApi {

    /**
     * Banner列表
     * @param categoryId 分类id
     */
    fun getBannerList(categoryId: Int?): Flowable<ResponseResult<MutableList<LiveBannerInfo>>> {
        // The banner list is a GET with the category id in the URL path, so no request body is
        // built here.
        return ApiServiceManager.getInstance().obtainService(LiveBiXinApiService::class.java)
                .getBannerList(categoryId)
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取支付渠道配置
     * @param payChannelType 支付渠道业务类型
     * @param payId 支付id
     * @param payAmount 支付金额
     */
    fun getPayChannelConfig(payChannelType: String?, payId: String?, payAmount: String? = null): Flowable<ResponseResult<PayChannelConfig>> {
        // A key is added only when its argument is non-empty, so a null or empty value leaves that
        // key out of the body. For example, ("X", null) sends only payChannelBizType.
        return RequestParam.paramBuilder().apply {
            if (!payChannelType.isNullOrEmpty()) { putParam("payChannelBizType", payChannelType) }
            if (!payId.isNullOrEmpty()) { putParam("payId", payId) }
            if (!payAmount.isNullOrEmpty()) { putParam("payAmount", payAmount) }
        }.build().let { param ->
            ApiServiceManager.getInstance().obtainService(BixinApiNewService::class.java)
                    .queryPayChannelConfig(param.requestBody)
                    .compose(RxSchedulers.ioToMain())
        }
    }

    /**
     * @param keyword 搜索内容
     * @param pageNo 当前页
     * @param type 类型
     */
    fun searchContent(keyword: String?, pageNo: Int, type: Int): Flowable<ResponseResult<Search>> {
        // Page size is fixed at 50. The city is read from LocationService's last location at call
        // time. The keyword is passed through without a null check.
        return ApiServiceManager.getInstance().obtainService(BixinApiService::class.java)
                .searchIndex(RequestParam.paramBuilder()
                        .putParam("keys", keyword)
                        .putParam("pageNo", pageNo)
                        .putParam("pageSize", 50)
                        .putParam("city", LocationService.obtain().lastLocation.city)
                        .putParam("type", type)
                        .build().requestBody)
                .compose(RxSchedulers.ioToMain())
    }

    fun getLiveRoomInfo(liveRoomId: String?): Flowable<ResponseResult<RoomInfo>> {
        // Room info comes from LiveApiNewService's getStreamInfo endpoint, with liveRoomId as the
        // only key.
        return RequestParam.paramBuilder()
                .putParam("liveRoomId", liveRoomId)
                .build().requestBody.let { requestBody ->
                    ApiServiceManager.getInstance().obtainService(LiveApiNewService::class.java)
                            .getStreamInfo(requestBody)
                            .compose(RxSchedulers.ioToMain())
                }
    }

    fun payOrder(payId: String?, payChannel: String?): Flowable<ResponseResult<PayResultInfo>> {
        // Both values are put without the empty checks that getPayChannelConfig applies.
        return RequestParam.paramBuilder()
                .putParam("payId", payId)
                .putParam("payChannel", payChannel)
                .build().requestBody.let { requestBody ->
                    ApiServiceManager.getInstance().obtainService(BixinApiService::class.java)
                            .createPayment(requestBody)
                            .compose(RxSchedulers.ioToMain())
                }
    }

    /**
     * 关注的直播列表，anchor 为游标（首页 "0"）
     */
    fun getConcernLiveList(anchor: String?, pageSize: Int): Flowable<LiveNowRes> {
        // ResponseFunc maps the ResponseResult to its LiveNowRes payload before the scheduler
        // transformer, so subscribers receive the bare response.
        return ApiServiceManager.getInstance().obtainService(LiveBiXinApiService::class.java)
                .getConcernLiveList(RequestParam.paramBuilder()
                        .putParam("anchor", anchor)
                        .putParam("pageSize", pageSize)
                        .build().requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
    }

    /**
     * 关注页的热门直播
     */
    fun getConcernRooms(): Flowable<List<HomeRoomInfo>> {
        // An empty parameter set is still built, because the endpoint takes a non-null body.
        // ResponseFunc then unwraps the list of HomeRoomInfo.
        return ApiServiceManager.getInstance().obtainService(LiveBiXinApiService::class.java)
                .getConcernRooms(RequestParam.paramBuilder().build().requestBody)
                .map(ResponseFunc())
                .compose(RxSchedulers.ioToMain())
    }

}
