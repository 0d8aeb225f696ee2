/*
 * Holds the read-aloud settings for live-room messages: an on/off flag plus nullable sub-settings
 * for backend display, danmu, follows, gifts and room entry, each starting as a fresh default
 * object. writeToParcel and CREATOR.createFromParcel form a pair around a single int, so the
 * parcel only records that a bean existed. Both first hand their arguments to
 * PatchDispatcher.dispatch and, when its result isSupported, skip their own body.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcel
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Description:消息朗读配置信息
 */
class MessageReadConfigBean : Parcelable {

    var enable_read: Boolean = false// 是否开启朗读

    /**
     * Readers must null-check these sub-settings even though a newly built bean never has them
     * null, since any of them can be set to null.
     */
    var backend_info: BackendInfo? = BackendInfo()// 后台显示类型
    var read_danmu_setting: ReadDanmuSetting? = ReadDanmuSetting()//弹幕播放设置
    var read_follow_setting: ReadFollowSetting? = ReadFollowSetting()// 关注播放设置
    var read_gift_setting: ReadGiftSetting? = ReadGiftSetting()// 礼物播放设置
    var read_welcome_setting: ReadWelcomeSetting? = ReadWelcomeSetting()// 用户进入直播间播放设置


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (PatchDispatcher.dispatch(
                arrayOf(parcel, flags),
                this,
                false,
                825,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(58547)
        // Only a presence marker is written; the settings are not parcelled
        parcel.writeInt(1)
        AppMethodBeat.o(58547)
    }

    companion object CREATOR : Parcelable.Creator<MessageReadConfigBean> {
        override fun createFromParcel(parcel: Parcel): MessageReadConfigBean? {
            val result = PatchDispatcher.dispatch(
                arrayOf<Any>(parcel),
                this,
                false,
                824,
                0
            )
            if (result.isSupported) {
                return result.result as MessageReadConfigBean?
            }
            AppMethodBeat.i(58460)
            // A non-zero marker yields a new bean with enable_read false and default sub-settings;
            // 0 yields null.
            val bean = if (parcel.readInt() != 0) MessageReadConfigBean() else null
            AppMethodBeat.o(58460)
            return bean
        }

        override fun newArray(size: Int): Array<MessageReadConfigBean?> {
            return arrayOfNulls(size)
        }
    }
}
