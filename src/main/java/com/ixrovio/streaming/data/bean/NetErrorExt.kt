/*
 * Parcelable popup settings: show flag, title, message, two button texts and URLs, exit flag and
 * two type codes.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class NetErrorExt(
    var popupTip: Boolean? = false,
    var popupType: Int? = VIDEO_GO_TEST_TYPE,
    var hasUnion: Boolean? = false,
    var popupTitle: String? = "",
    var popupMsg: String? = "",
    var popupLeftBtnMsg: String? = null,
    var popupRightBtnMsg: String? = null,
    var popupLeftBtnUrl: String? = null,
    var popupRightBtnUrl: String? = null,
    var exit: Boolean? = false,
    var msgType: Int? = VIDEO_GUIDE_TYPE
) : Parcelable {
    /**
     * Codes for popupType and msgType; the defaults differ, with popupType starting at 4 and
     * msgType at 1.
     */
    companion object {
        //视频引导
        const val VIDEO_GUIDE_TYPE = 1
        //视频审核不通过
        const val VIDEO_NOT_PASS_TEST_TYPE = 2
        //视频审核不通过，没有放置方式
        const val VIDEO_NOT_PASS_TEST_WITHOUT_PLACE_TYPE = 3
        //前去审核
        const val VIDEO_GO_TEST_TYPE = 4
    }
}
