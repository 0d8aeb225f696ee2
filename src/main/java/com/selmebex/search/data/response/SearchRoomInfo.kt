/*
 * Holds one search-result room as a Parcelable data record: most display fields are nullable, and
 * counts, level, direction, live type and flags default to zero or false. The derived pullUrl
 * picks the first stream address from pullUrls, and its getter wraps its work in matching
 * AppMethodBeat calls.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.data.bean.PullStreamProtocol
import kotlinx.android.parcel.Parcelize

/**
 * 房间信息
 */
@Parcelize
public data class SearchRoomInfo(
    //直播间Id
    var liveId: String,
    //直播间宇宙号
    var universeNo: String?,
    //直播间标题
    var title: String?,
    //大封面
    var coverImg: String?,
    //小封面
    var coverImgSmall: String?,
    //主播Id
    var anchorId: String,
    //主播Uid
    var anchorUid: String,
    //主播昵称
    var anchorNickName: String?,
    //主播头像
    var anchorAvatar: String?,
    //主播等级
    var level: Int = 0,
    //主播等级图标
    var levelIcon: String?,
    //主播等级文案
    var levelTitle: String?,
    //热度人数
    var audience: Long = 0,
    //热度值
    var hotValue: Long = 0,
    //是否热点
    var isHot: Boolean = false,
    //封面标签图片
    var tagImg: String?,
    //主播勋章
    var anchorMedal: String?,
    //横竖向标识
    var direction: Int = 0,
    //封面框
    var coverFrame: String,
    //房间ID
    var liveRoomId: String,
    //红包信息
    val redpacketInfo: RedPacketBaseInfoBean?,
    //直播类型
    var liveType: Int = 0,
    //房间拉流地址(可以通过getPullUrl方法直接获取)
    var pullUrls: List<PullStreamProtocol>? = null,
    // 推荐跟踪码
    var recTrackInfo: String?,
    //分类名称
    var categoryName: String?,
    //自定义标签
    var customLabel: String?,
    //房间标签图标
    var markIcon: String?,
    // 陪玩信息
    val accompanyInfo: AccompanyBaseVO?,
    // 主题色
    var themeColor: String? = "#FFFFFFFF",
    //二级类目id
    var liveCategoryId: String?,
    //二级类目跳转方式
    var scheme: String?,
    // 是否已曝光
    var isExpose: Boolean,
    var roomType:String // 房间类型
    ) : Parcelable {
    //首个流地址链接，无则为空串
    val pullUrl: String
        get() {
            AppMethodBeat.i(18882)
            val url: String
            // A null pullUrls makes this comparison false, so it goes to the else branch, where
            // the safe calls still yield an empty string.
            if (pullUrls?.isEmpty() == true) {
                url = ""
            } else {
                // For example, a list of two protocols returns the first one's pullUrl, and the
                // second is ignored.
                url = pullUrls?.get(0)?.pullUrl ?: ""
            }
            // The result is kept in url so that this closing call with the same id runs on both
            // branches before returning.
            AppMethodBeat.o(18882)
            return url
        }
}
