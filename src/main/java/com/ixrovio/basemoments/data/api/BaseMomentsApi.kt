/*
 * Wraps the moments feature's server calls in one stateless object, with one method per request.
 * Each method packs its arguments into a request body using RequestParam.paramBuilder() under
 * fixed key names. It then obtains a service interface from the ApiServiceManager singleton, calls
 * one endpoint method on it, and passes the Flowable through RxSchedulers.ioToMain() before
 * returning it. Most calls go through BaseMomentsApiService; the new-list, lock-status and
 * young-user-config calls use BaseMomentsApiNewService. No state is kept here between calls, so
 * callers may invoke the methods in any order.
 */
package com.ixrovio.basemoments.data.api

import com.ixrovio.basemoments.data.request.ImageParam
import com.ixrovio.basemoments.data.request.VideoParams
import com.ixrovio.basemoments.data.request.VoiceInfoRequest
import com.ixrovio.data.response.BaseBean
import com.ixrovio.basemoments.data.response.FunCommentList
import com.ixrovio.basemoments.data.response.FunInfo
import com.ixrovio.basemoments.data.response.FunList
import com.ixrovio.basemoments.data.response.FunListInfo
import com.ixrovio.basemoments.data.response.TopicInfo
import com.ixrovio.basemoments.data.response.UserFunInfo
import com.ixrovio.basemoments.data.response.YoungUserConfig
import com.mivomex.common.util.RxSchedulers
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.params.RequestParam

import io.reactivex.Flowable

import java.util.ArrayList

/**
 * 内容中心SDK网络新请求拓展类
 *
 */

object BaseMomentsApi {
    /**
     * 关注用户
     */
    fun followUser(followUid: String?, source: Int): Flowable<ResponseResult<BaseBean>> {
        // Sends followUid and source to the followUser endpoint. followUid is nullable and is
        // passed to putParam unchanged; source is an Int whose meaning is set by the server.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .followUser(
                        RequestParam.paramBuilder()
                                .putParam("followUid", followUid)
                                .putParam("source", source)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 取消关注
     */
    fun unfollowUser(followUid: String?): Flowable<ResponseResult<BaseBean>> {
        // Needs only followUid, passed through as given, unlike followUser, which also sends
        // source.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .unfollowUser(
                        RequestParam.paramBuilder()
                                .putParam("followUid", followUid)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取关注的动态列表
     */
    fun getFollowFunList(
            cursor: String?,
            size: Int
    ): Flowable<ResponseResult<FunList>> {
        // The body goes to the recommendFuns endpoint and the response is read as FunList. A null
        // cursor becomes an empty string, so the "cursor" key always carries a string. For
        // example, getFollowFunList(null, 20) sends cursor "" and size 20.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .recommendFuns(
                        RequestParam.paramBuilder()
                                .putParam("cursor", cursor ?: "")
                                .putParam("size", size)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取热门动态列表
     */
    fun getHotFunList(
            cursor: String?,
            size: Int
    ): Flowable<ResponseResult<FunListInfo>> {
        // Uses the same cursor and size body as getFollowFunList but calls listNearbyFuns, and
        // reads the response as FunListInfo rather than FunList. Callers must handle the two
        // result types separately.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .listNearbyFuns(
                        RequestParam.paramBuilder()
                                .putParam("cursor", cursor ?: "")
                                .putParam("size", size)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取最新动态列表
     */
    fun getNewFunList(
            cursor: String?,
            size: Int
    ): Flowable<ResponseResult<FunList>> {
        // Calls fetchYouthModeList through BaseMomentsApiNewService rather than
        // BaseMomentsApiService. Null cursors are sent as an empty string, as in the other list
        // calls.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiNewService::class.java)
                .fetchYouthModeList(
                        RequestParam.paramBuilder()
                                .putParam("cursor", cursor ?: "")
                                .putParam("size", size)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取话题列表
     */
    fun getTopicList(): Flowable<ResponseResult<ArrayList<TopicInfo>>> {
        // The builder adds no keys, so the body carries no parameters. The result is an ArrayList
        // of TopicInfo.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .listTopics(
                        RequestParam.paramBuilder()
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取关注的动态列表
     */
    fun getFollowedFunList(
            cursor: String?,
            size: Int
    ): Flowable<ResponseResult<FunListInfo>> {
        // Calls listFollowedFuns and returns FunListInfo, while getFollowFunList sends the same
        // body to recommendFuns and returns FunList. A caller that switches between the two must
        // also switch result types.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .listFollowedFuns(
                        RequestParam.paramBuilder()
                                .putParam("cursor", cursor ?: "")
                                .putParam("size", size)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 点赞
     */
    fun likeFun(funId: String, liked: Boolean): Flowable<ResponseResult<BaseBean>> {
        // The liked flag picks the action, so one endpoint both sets and clears a like, for
        // example liked=false for an unlike. funId is non-null here.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .likeFun(
                        RequestParam.paramBuilder()
                                .putParam("funId", funId)
                                .putParam("liked", liked)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 删除动态
     */
    fun deleteFun(funId: String): Flowable<ResponseResult<BaseBean>> {
        // Sends only funId to removeFun. The result is a BaseBean wrapper, not the Boolean
        // returned by the comment calls.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .removeFun(
                        RequestParam.paramBuilder()
                                .putParam("funId", funId)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * Has no doc comment: it sends uid to the fetchFunCount endpoint and exposes the response as
     * ResponseResult<Boolean>.
     */
    fun clearUserFuns(uid: String): Flowable<ResponseResult<Boolean>> {
        // The request body contains only "uid"; nothing else limits which records the server acts
        // on.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .fetchFunCount(
                        RequestParam.paramBuilder()
                                .putParam("uid", uid)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 查询动态详情
     */
    fun getFunInfo(funId: String?): Flowable<ResponseResult<FunInfo>> {
        // funId is nullable and is passed to putParam as is, so a null id is not rejected before
        // the request is built.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .fetchFunParticulars(
                        RequestParam.paramBuilder()
                                .putParam("funId", funId)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 新增评论
     */
    fun addFunComment(funId: String, content: String): Flowable<ResponseResult<Boolean>> {
        // Both funId and content are non-null Strings here. An empty content string is still sent,
        // because no length check is made before the request.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .createComment(
                        RequestParam.paramBuilder()
                                .putParam("funId", funId)
                                .putParam("content", content)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 删除评论
     */
    fun deleteFunComment(funId: String?, commentId: String?): Flowable<ResponseResult<Boolean>> {
        // Both ids are nullable and are forwarded without checks. The server receives whatever
        // putParam produces for a null.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .removeComment(
                        RequestParam.paramBuilder()
                                .putParam("funId", funId)
                                .putParam("commentId", commentId)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 回复评论
     */
    fun replyComment(
        funId: String,
        uid: String,
        content: String,
        commentId: String,
    ): Flowable<ResponseResult<Boolean>> {
        // Sends four keys: funId, uid, content and commentId. All four are non-null parameters, so
        // a reply always names both the target comment and a uid.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .replyComment(
                        RequestParam.paramBuilder()
                                .putParam("funId", funId)
                                .putParam("uid", uid)
                                .putParam("content", content)
                                .putParam("commentId", commentId)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取评论列表
     */
    fun getFunComments(funId: String?, cursor: String, size: Int, commentId: String?): Flowable<ResponseResult<FunCommentList>> {
        // Unlike the feed list methods, cursor is non-null here and is sent without the
        // empty-string fallback. commentId is nullable and is forwarded as given.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .listComments(RequestParam.paramBuilder()
                        .putParam("funId", funId)
                        .putParam("cursor", cursor)
                        .putParam("size", size)
                        .putParam("commentId", commentId)
                        .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 点赞（type 固定为 2）
     */
    fun likeObject(id: Long, like: Boolean): Flowable<ResponseResult<Boolean>> {
        // Always adds "type" with the literal value 2, so callers pass only id and like. The id is
        // a Long, whereas the feed calls use String funIds; the endpoint called is likeProfile.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .likeProfile(
                        RequestParam.paramBuilder()
                                .putParam("id", id)
                                .putParam("like", like)
                                .putParam("type", 2)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取个人动态列表
     */
    fun getUserFunList(uid: String, cursor: String, size: Int): Flowable<ResponseResult<UserFunInfo>> {
        // Calls listUserFuns with uid, cursor and size, all non-null. The result type is
        // UserFunInfo rather than the FunList types used by the feed lists.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .listUserFuns(RequestParam.paramBuilder()
                        .putParam("uid", uid)
                        .putParam("cursor", cursor)
                        .putParam("size", size)
                        .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 发布动态
     */
    fun publishFun(
        topicId: Long?,
        description: String,
        address: String,
        imgParams: ArrayList<ImageParam>?,
        videoParams: VideoParams?,
        voiceInfo: VoiceInfoRequest?,
        type: Int,
        lat: Double,
        lng: Double,
    ): Flowable<ResponseResult<FunInfo>> {
        // Every argument is put into the body, including nullable topicId, imgParams and
        // videoParams. voiceInfo goes out under the key "voiceParams", not "voiceInfo", so
        // renaming the parameter does not change the wire name. lat and lng are Doubles sent as
        // given, and type is an Int the server interprets.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
                .createFun(RequestParam.paramBuilder()
                        .putParam("topicId", topicId)
                        .putParam("description", description)
                        .putParam("address", address)
                        .putParam("imgParams", imgParams)
                        .putParam("videoParams", videoParams)
                        .putParam("voiceParams", voiceInfo)
                        .putParam("type", type)
                        .putParam("lat", lat)
                        .putParam("lng", lng)
                        .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 更改锁定状态
     */
    fun updateUserLockStatus(status: Int, uid: String?): Flowable<ResponseResult<Any>> {
        // Sends status under the key "lockStatus" through BaseMomentsApiNewService. The response
        // is typed ResponseResult<Any>, so callers get no typed payload.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiNewService::class.java)
                .changeYouthModeLock(
                        RequestParam.paramBuilder()
                                .putParam("uid", uid)
                                .putParam("lockStatus", status)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 获取青少年模式配置模式
     */
    fun getYoungUserConfig(uid: String?): Flowable<ResponseResult<YoungUserConfig>> {
        // Sends only the nullable uid to fetchYoungUserConfig on the new service, and the response
        // is read as YoungUserConfig.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiNewService::class.java)
                .fetchYoungUserConfig(
                        RequestParam.paramBuilder()
                                .putParam("uid", uid)
                                .build().requestBody
                ).compose(RxSchedulers.ioToMain())
    }

    /**
     * 上报动态计数
     */
    fun updateFunCount(funId: String?, count: Int): Flowable<ResponseResult<Boolean>> {
        // Calls the addPageView endpoint with funId and count; count is sent unchanged, for
        // example 3 stays 3.
        return ApiServiceManager.getInstance().obtainService(BaseMomentsApiService::class.java)
            .addPageView(
                RequestParam.paramBuilder()
                    .putParam("funId", funId)
                    .putParam("count", count)
                    .build().requestBody
            ).compose(RxSchedulers.ioToMain())
    }
}
