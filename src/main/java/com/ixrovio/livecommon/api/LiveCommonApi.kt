/*
 * Wraps the live-room and game endpoints of LiveCommonService as methods that return Flowables.
 * Each method gets the service proxy from ApiServiceManager and builds a JSON request body with
 * RequestParam.paramBuilder. It then calls the matching endpoint and composes
 * RxSchedulers.ioToMain so that callers receive results through that scheduler pairing. The object
 * holds no fields and shares no state between calls, and every method fetches the proxy again, so
 * the methods can be called in any order.
 */
package com.ixrovio.livecommon.api

import com.alibaba.fastjson.JSON
import com.ixrovio.baselive.data.bean.GamePropUseResultDTO
import com.ixrovio.baselive.data.bean.VoiceSceneResConfig
import com.ixrovio.baselive.extension.intOrDefault
import com.ixrovio.livecommon.entity.GameUserDressUpVO
import com.ixrovio.livecommon.entity.UserGamePropInfoDTO
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam
import com.velvatra.lux.utils.toJsonString
import io.reactivex.Flowable

object LiveCommonApi {

    /**
     * The body carries only userType, sent as an Int.
     */
    fun getVoiceSceneResConfig(userType: Int): Flowable<ResponseResult<VoiceSceneResConfig>> {
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("userType", userType)
            .build()
            .requestBody
        return apiService.getVoiceSceneResConfig(params).compose(RxSchedulers.ioToMain())
    }

    /**
     * 关注弹窗频率检查
     */
    fun checkFollowGuideFrequency(anchorUid: String?, scene: Int?): Flowable<ResponseResult<Boolean>> {
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("anchorUid", anchorUid)
            .putParam("scene", scene.intOrDefault(1).toString())
            .build()
            .requestBody
        return apiService.checkFollowGuideFrequency(params).compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询关注状态
     */
    fun queryFollowStatus(uidList: List<String>): Flowable<ResponseResult<Map<String, Boolean>>> {
        // The list is serialised with toJsonString and parsed back by fastjson into a JSONArray.
        // The uidList param therefore holds an array object rather than one JSON string; for
        // example, ["a","b"] goes out as an array of two strings.
        val arr = JSON.parseArray(uidList.toJsonString())
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("uidList", arr)
            .build()
            .requestBody
        return apiService.queryFollowStatus(params).compose(RxSchedulers.ioToMain())
    }

    /**
     * 上报游戏状态
     */
    fun reportGameState(
        gameId: String?,
        roomId: String?,
        uidArr: String?,
        playerId: String?,
        state: String?,
        dataJson: String?,
    ): Flowable<ResponseResult<Boolean>> {
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonService::class.java)
        // uidArr is passed through unchanged under the key uidJson, so the caller must supply it
        // already as JSON text. appCode here is the String "30", while surrenderGame passes the
        // Int 30.
        val params = RequestParam.paramBuilder()
            .putParam("appCode", "30")
            .putParam("roomId", roomId)
            .putParam("gameId", gameId)
            .putParam("uidJson", uidArr)
            .putParam("playerId", playerId)
            .putParam("state", state)
            .putParam("dataJson", dataJson)
            .build()
            .requestBody
        return apiService.reportGameState(params).compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询用户游戏装扮
     */
    fun getUserDressUp(gameId: String?, roomId: String?): Flowable<ResponseResult<GameUserDressUpVO>> {
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonService::class.java)
        // isLive is fixed at 1 for every call from this method; only gameId and roomId vary.
        val params = RequestParam.paramBuilder()
            .putParam("gameId", gameId)
            .putParam("roomId", roomId)
            .putParam("isLive", 1)
            .build()
            .requestBody
        return apiService.getUserDressUp(params).compose(RxSchedulers.ioToMain())
    }

    /**
     * 投降
     */
    fun surrenderGame(roomId: String?): Flowable<ResponseResult<Boolean>> {
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonService::class.java)
        // appCode is an Int here, which the server receives as a JSON number, unlike the quoted
        // "30" in reportGameState.
        val params = RequestParam.paramBuilder()
            .putParam("roomId", roomId)
            .putParam("appCode", 30)
            .build()
            .requestBody
        return apiService.surrenderGame(params).compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询用户游戏道具列表
     */
    fun getUserGameProps(gameId: String?): Flowable<ResponseResult<UserGamePropInfoDTO>> {
        // The body holds only gameId; a null gameId is handed to putParam as is.
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonService::class.java)
        val params = RequestParam.paramBuilder()
            .putParam("gameId", gameId)
            .build()
            .requestBody
        return apiService.getUserGameProps(params).compose(RxSchedulers.ioToMain())
    }

    /**
     * 使用游戏道具
     */
    fun useGameProp(
        roomId: String?,
        gameId: String?,
        propId: String?,
        targetUid: String?,
    ): Flowable<ResponseResult<GamePropUseResultDTO>> {
        val apiService = ApiServiceManager.getInstance().obtainService(LiveCommonService::class.java)
        // targetUid alone is coerced from null to "" before it is sent. roomId, gameId and propId
        // are handed to putParam even when null.
        val params = RequestParam.paramBuilder()
            .putParam("roomId", roomId)
            .putParam("gameId", gameId)
            .putParam("propId", propId)
            .putParam("targetUid", targetUid ?: "")
            .build()
            .requestBody
        return apiService.useGameProp(params).compose(RxSchedulers.ioToMain())
    }
}
