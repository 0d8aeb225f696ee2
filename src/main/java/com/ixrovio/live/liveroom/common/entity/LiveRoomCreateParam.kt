/*
 * Turns a live-room deep-link Uri into entry parameters: each property reads one query parameter
 * with a fallback, and the later init block folds the landscape flag, the stream and scene JSON
 * and the face-link JSON into a LiveInfo. Property initializers and init blocks run in declaration
 * order, so that block sees every query field already filled. assembleFaceLinkData runs inside the
 * LiveInfo setup and uses pickDefaultPullProtocol to choose a stream. Paired AppMethodBeat i/o
 * calls with one id bracket the constructor and each method.
 */
package com.ixrovio.live.liveroom.common.entity

import android.net.Uri
import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.reflect.TypeToken
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.live.liveroom.common.data.bean.LiveInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamInfo
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.JsonUtil

class LiveRoomCreateParam constructor(uri: Uri) {

    init {
        // Runs before any property initializer; its matching o call is the last step of the second
        // init block.
        AppMethodBeat.i(57676)
    }

    var liveId: String = uri.getQueryParameter("liveId") ?: ""
    var anchorUid: String = uri.getQueryParameter("anchorUid") ?: ""
    val pullUrl: String = uri.getQueryParameter("pullUrl") ?: ""
    var anchorAvatar: String = uri.getQueryParameter("anchorAvatar") ?: ""
    var searchWord: String = uri.getQueryParameter("searchWord") ?: ""
    var trackInfo: String = uri.getQueryParameter("trackInfo") ?: ""
    var extraAwakenScheme: String = uri.getQueryParameter("extraAwakenScheme") ?: ""
    var finishScheme: String = uri.getQueryParameter("finishScheme") ?: ""
    var newFinishScheme: String = uri.getQueryParameter("newFinishScheme") ?: ""
    /**
     * Absent parameters fall back to 0, but a present value must parse as Int, because toInt()
     * throws otherwise and nothing here catches it.
     */
    var listType: Int = uri.getQueryParameter("listType")?.toInt() ?: 0
    /**
     * Unlike its neighbours, categoryId stays null when the parameter is absent.
     */
    var categoryId: Int? = uri.getQueryParameter("categoryId")?.toInt()
    var thirdCategoryId: Int = uri.getQueryParameter("thirdCategoryId")?.toInt() ?: 0
    var topCategoryId: Int = uri.getQueryParameter("topCategoryId")?.toInt() ?: 0
    var source: Int = uri.getQueryParameter("source")?.toInt() ?: 0
    var localSource: Int = uri.getQueryParameter("localSource")?.toInt() ?: 0
    var tabSubType: Int = uri.getQueryParameter("tabSubType")?.toInt() ?: 0
    var openPanel: Int = uri.getQueryParameter("openPanel")?.toInt() ?: 0
    /**
     * Android's getBooleanQueryParameter gives false for "false" or "0" and true for any other
     * present value, so innerRefresh=0 reads as false.
     */
    var innerRefresh: Boolean = uri.getBooleanQueryParameter("innerRefresh", false)
    var leaveLiveTip: String = uri.getQueryParameter("leaveLiveTip") ?: ""
    var withoutAlertDialog: Boolean = uri.getBooleanQueryParameter("withoutAlertDialog", false)
    var liveRoomId: String = uri.getQueryParameter("liveRoomId") ?: ""
    val liveType: Int = uri.getQueryParameter("liveType")?.toInt() ?: LiveType.VIDEO_LIVE.typeId
    //房间状态
    var status: Int = uri.getQueryParameter("status")?.toInt() ?: 0
    //房间类型
    var roomType: String = uri.getQueryParameter("roomType") ?: "PERSONAL"
    //拉流地址
    var pullUrls: String =  uri.getQueryParameter("pullUrls") ?: ""
    //直播间背景
    var background: String = uri.getQueryParameter("background") ?: ""
    //xbox传场景id
    var xBoxGameScene: String = uri.getQueryParameter("xBoxGameScene") ?: ""
    //自定义进房文案
    var enterCustomText: String = uri.getQueryParameter("enterCustomText") ?: ""

    //跳转链接传入，json序列化
    var faceLinkInfo: String = uri.getQueryParameter("faceLinkInfo").let {
        // The literal text "null" counts as absent, so the JSON parsing below receives an empty
        // string.
        if (it == null || it == "null") ""
        else it
    }

    //跳转链接传入，json序列化
    var multiLineLiveStreamVOList: String = uri.getQueryParameter("multiLineLiveStreamVOList").let {
        if (it == null || it == "null") ""
        else it
    }

    //跳转链接传入，json序列化
    var sceneList: String = uri.getQueryParameter("sceneList").let {
        if (it == null || it == "null") "" else it
    }

    /**
     * The init block below reads properties declared above it, so it must stay after them.
     */
    var isForce = uri.getQueryParameter("isForce")?.toInt() ?: 0

    //是否横竖屏转播(横屏时`landscapeFlag`为1,竖屏`landscapeFlag=0`的情况)
    var landscape = true
    var landscapeFlag: Int? = null
    var liveInfo: LiveInfo? = null

    init {
        runCatching {
            // Absent gives flag 1 and landscape true; landscape=0 gives flag 0 and false;
            // landscape=false fails toInt, leaves the flag null and falls back to the boolean
            // parse, giving false.
            landscapeFlag = uri.getQueryParameter("landscape")?.toInt() ?: 1
            landscape = landscapeFlag != 0
        }.onFailure {
            landscape = uri.getBooleanQueryParameter("landscape", true)
        }

        liveInfo = LiveInfo()
        liveInfo?.apply {
            this.background = this@LiveRoomCreateParam.background
            this.landscape = this@LiveRoomCreateParam.landscape
            this.status = this@LiveRoomCreateParam.status

            //解析跳转链接传入的拉流协议列表和场景列表
            try {
                // One try covers all three JSON steps, so a failure here also skips the scene list
                // and face-link steps, while the copies after the try still run.
                val pullStreamProtocols = JsonUtil.fromJsonType<List<PullStreamProtocol>>(
                    this@LiveRoomCreateParam.multiLineLiveStreamVOList,
                    object : TypeToken<List<PullStreamProtocol>?>() {}.type
                )
                if (!pullStreamProtocols.isNullOrEmpty()) {
                    // All parsed protocols go into one PullStreamInfo, which becomes the only
                    // entry of pullStreamInfoList.
                    this.pullStreamInfoList = arrayListOf<PullStreamInfo>().also {
                        it.add(
                            PullStreamInfo().also {
                                it.pullUrls = pullStreamProtocols
                            }
                        )
                    }
                }

                val sceneList = JsonUtil.fromJsonType<ArrayList<String>>(
                    this@LiveRoomCreateParam.sceneList,
                    object : TypeToken<ArrayList<String>?>() {}.type
                )
                // An empty or missing scene list leaves LiveInfo's own sceneList untouched.
                if (!sceneList.isNullOrEmpty()) {
                    this.sceneList = sceneList
                }

                assembleFaceLinkData(pullStreamProtocols)
            } catch (e: Exception) {
            }

            this.liveType = this@LiveRoomCreateParam.liveType
            this.anchorUid = this@LiveRoomCreateParam.anchorUid
            this.anchorAvatar = this@LiveRoomCreateParam.anchorAvatar
            this.topCategoryId = this@LiveRoomCreateParam.topCategoryId
            this.xBoxGameScene = this@LiveRoomCreateParam.xBoxGameScene
            this.enterCustomText = this@LiveRoomCreateParam.enterCustomText
        }
        AppMethodBeat.o(57676)
    }

    private fun assembleFaceLinkData(pullStreamProtocols: List<PullStreamProtocol>?) {
        // When the dispatcher reports the call as supported, the whole body is skipped.
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(pullStreamProtocols),
                this,
                false,
                4459,
                18
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(57667)
        try {
            val faceLinkEnterInfo: LiveInfo.FaceAVLink? = JsonUtil.fromJsonType<LiveInfo.FaceAVLink?>(
                faceLinkInfo,
                object : TypeToken<LiveInfo.FaceAVLink?>() {}.type
            )
            if (faceLinkEnterInfo != null) {
                liveInfo?.faceLinkEnterInfo = faceLinkEnterInfo
            }
            // Only a face link with local mix set and either face-link flag set gets a pull URL
            // chosen.
            faceLinkEnterInfo?.takeIf {
                it.isLocalMix().booleanOrFalse() && (it.getHasFaceLink().booleanOrFalse() || it.newFaceLink.booleanOrFalse())
            }?.run {
                pickDefaultPullProtocol(pullStreamProtocols)?.let {
                    // This runs inside run on the FaceAVLink, so it sets the face-link info's
                    // pullUrl (already stored in liveInfo), not this class's val pullUrl.
                    pullUrl = it.pullUrl
                    AppMethodBeat.o(57667)
                    return
                }
            }
        } catch (e: Exception) {
        }
        AppMethodBeat.o(57667)
    }

    /**
     * 选取默认的拉流协议
     */
    private fun pickDefaultPullProtocol(
        pullProtocols: List<PullStreamProtocol>?
    ): PullStreamProtocol? {
        // A supported dispatch returns the dispatcher's result in place of the search below.
        val proxy = PatchDispatcher.dispatch(
            arrayOf<Any?>(pullProtocols),
            this,
            false,
            4459,
            19
        )
        if (proxy.isSupported) {
            return proxy.result as PullStreamProtocol?
        }
        AppMethodBeat.i(57669)
        // The first protocol marked default with protocol "HDL" wins; for example, [RTMP default,
        // HDL, HDL default] picks the third.
        pullProtocols?.forEach {
            if (it.default && it.protocol == "HDL"){
                AppMethodBeat.o(57669)
                return it
            }
        }
        // With no match, the first element is returned; a null list yields null, and an empty list
        // throws from get(0), which the catch in assembleFaceLinkData absorbs.
        return pullProtocols?.get(0).also {
            AppMethodBeat.o(57669)
        }
    }
}
