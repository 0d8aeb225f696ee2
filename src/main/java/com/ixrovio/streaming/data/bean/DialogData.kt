package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 开播前的弹窗实体：showType 为 1 时打开 h5Schema 页面，否则按 popupType 弹窗
 */
@Parcelize
data class DialogData(
    var popupType: Int? = null,
    var showType: Int? = null,
    var h5Schema: String? = null,
    var popupTitle: String? = null,
    var popupMsg: String? = null,
    var popupLeftBtn: String? = null,
    var popupLeftBtnUrl: String? = null,
    var popupRightBtn: String? = null,
    var popupRightBtnUrl: String? = null,
    var exit: Boolean? = null
) : Parcelable {

    /**
     * 不再提示要按弹窗类型上报，没有类型时不上报
     */
    fun needReport(): Boolean = popupType != null
}
