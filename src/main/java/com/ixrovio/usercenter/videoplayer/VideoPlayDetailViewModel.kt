/*
 * Issues user-center requests for a video detail screen and reports results through SingleLiveData
 * fields or a callback. loadVideoPackage picks the timeline or highlight endpoint by business type
 * and posts a VideoPackageBean, or an empty bean on failure or error. togglePraise sends one of
 * two requests depending on the item's hasPraised flag, flips that flag on success and passes the
 * same item to the callback, so setCallBack has to be called first for changes to be reported.
 * followVideo posts the video id once its request succeeds, and each subscription is handed to
 * register.
 */
package com.ixrovio.usercenter.videoplayer

import android.app.Application

import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.HighLightData
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.VideoPackageBean
import com.ixrovio.usercenter.data.response.VideoPlayerItem
import com.ixrovio.usercenter.util.UcConvertUtils
import com.mivomex.common.SingleLiveData
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ConvertUtils
import com.elralix.ui.viewmodel.RxViewModel

class VideoPlayDetailViewModel(application: Application) : RxViewModel(application) {
    /**
     * This stays null until setCallBack is called, and praise results are dropped silently while
     * it is null.
     */
    private var callBack: VideoPlayerItemCallBack? = null
    val videoIdLiveData = SingleLiveData<String>()
    val packageLiveData = SingleLiveData<VideoPackageBean>()

    fun followVideo(videoId: String) {
        // The request uses the parsed number, but the original string id is what gets posted on
        // success.
        register(UserCenterUserApi.deleteVideo(ConvertUtils.parseLong(videoId))
            .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                override fun onSuccesses(t: Boolean?) {
                    videoIdLiveData.value = videoId
                }
            }))
    }

    private fun updateVideoPraiseStatus(videoItem: VideoPlayerItem, videoBizType: Int) {
        // Only true selects the first branch; any other value takes the reporting request.
        if (videoItem.hasPraised == true) {
            // 已点赞则取消点赞
            register(UserCenterUserApi.queryBizUgc(videoItem.busId, toBizTypeName(videoBizType))
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(t: Any?) {
                        super.onSuccesses(t)
                        // The item is changed in place before the callback, so the receiver sees
                        // the new flag on the same object it passed in.
                        videoItem.hasPraised = false
                        callBack?.onItemChanged(videoItem)
                    }
                })
            )
        } else {
            register(UserCenterUserApi.reportBizUgc(videoItem.busId, toBizTypeName(videoBizType))
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(t: Any?) {
                        super.onSuccesses(t)
                        videoItem.hasPraised = true
                        callBack?.onItemChanged(videoItem)
                    }
                })
            )
        }
    }

    fun loadVideoPackage(videoBizType: Int, bizId: String) {
        // Only types 0 and 1 are handled; any other value sends nothing and leaves packageLiveData
        // unchanged.
        if (videoBizType == 0) {
            register(UserCenterUserApi.getTimeLine(bizId)
                .subscribeWith(object : XxqResultSubscriber<UcTimeLine>() {
                    override fun onSuccesses(model: UcTimeLine?) {
                        super.onSuccesses(model)
                        // A null model posts nothing, so observers get no update in that case.
                        model?.let {
                            val packageInfo = VideoPackageBean().apply {
                                items = UcConvertUtils.convertTimeLine(it)
                            }
                            packageLiveData.value = packageInfo
                        }
                    }

                    override fun onFailure(errorCode: String?, msg: String?) {
                        super.onFailure(errorCode, msg)
                        // Failure posts an empty bean so observers still receive a value, plus a
                        // toast of the server message; onError below posts the empty bean without
                        // a toast.
                        packageLiveData.value = VideoPackageBean()
                        ToastUtil.showToast(msg)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        packageLiveData.value = VideoPackageBean()
                    }
                }))
        } else if (videoBizType == 1) {
            register(UserCenterUserApi.getHighLightData(bizId)
                .subscribeWith(object : XxqResultSubscriber<HighLightData>() {
                    override fun onSuccesses(model: HighLightData?) {
                        super.onSuccesses(model)
                        if (model != null) {
                            val vodDataPackage = VideoPackageBean()
                            vodDataPackage.items = UcConvertUtils.convertHighLightData(model)
                            // Only this branch sets count, from the highlight's index; the
                            // timeline branch leaves count as VideoPackageBean() created it.
                            vodDataPackage.count = model.index
                            packageLiveData.value = vodDataPackage
                        }
                    }

                    override fun onFailure(errorCode: String?, msg: String?) {
                        super.onFailure(errorCode, msg)
                        packageLiveData.value = VideoPackageBean()
                        ToastUtil.showToast(msg)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        packageLiveData.value = VideoPackageBean()
                    }
                }))
        }
    }

    fun togglePraise(videoPlayerItem: VideoPlayerItem, videoBizType: Int) {
        updateVideoPraiseStatus(videoPlayerItem, videoBizType)
    }

    fun setCallBack(videoPlayerItemCallBack: VideoPlayerItemCallBack) {
        this.callBack = videoPlayerItemCallBack
    }

    /**
     * Receives the item after togglePraise has flipped its hasPraised flag.
     */
    interface VideoPlayerItemCallBack {
        fun onItemChanged(videoItem: VideoPlayerItem)
    }

    companion object {
        /**
         * Maps the business type to the name sent with praise requests: 0 gives PLAYBACK, 1 gives
         * FUN, and any other value gives an empty name.
         */
        fun toBizTypeName(videoBizType: Int): String {
            return when (videoBizType) {
                0 -> {
                    "PLAYBACK"
                }
                1 -> {
                    "FUN"
                }
                else -> {
                    ""
                }
            }
        }
    }
}
