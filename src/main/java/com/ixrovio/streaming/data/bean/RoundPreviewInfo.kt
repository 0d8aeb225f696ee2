/*
 * Parcelable round preview: category tag list, nullable pull URL and nullable background.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RoundPreviewInfo(
    //标签列表
    var thirdCategoryList:List<ThirdCategoryListData>,
    var pullUrl: String?,
    var background: BackChoice?
):Parcelable{
    /**
     * Each tag pairs a display name with its integer category id.
     */
    @Parcelize
    data class ThirdCategoryListData(
        var name:String,
        var categoryId:Int
    ):Parcelable
}
