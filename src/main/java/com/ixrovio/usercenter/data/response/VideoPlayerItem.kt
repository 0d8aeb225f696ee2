/*
 * Holds the data for one item on a video or audio playback page, is passed between components as a
 * Parcelable, and exposes a non-null URL and title through IVideoItemEntity. Each overridden
 * method first asks PatchDispatcher.dispatch and returns its result when isSupported is true.
 * Otherwise it runs its own body, which is wrapped in AppMethodBeat.i and AppMethodBeat.o calls
 * that share one id. equals and hashCode use the same thirteen properties, so equal items also
 * hash equally.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.video.IVideoItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.parcel.Parcelize

/**
 * Description : 视频播放页面需要显示的数据
 */
@Parcelize
data class VideoPlayerItem(
    // 视频地址
    var playUrl: String? = null,
    // 视频描述
    var title: String? = null,
    // 视频类型，仅区分音视频
    var playType: Int = 0,
    // 主播头像
    var avatarUrl: String? = null,
    // 是否已点赞
    var hasPraised: Boolean? = false,
    // 打赏数
    var reward: Long = 0L,
    // 评论数
    var comment: Long = 0L,
    // 点赞数
    var praise: Long = 0L,
    // 业务id，主要用于点赞和打赏
    var busId: String = "",
    // 视频上传者用户名
    var username: String = "",
    // 视频上传者uid
    var uid: String = "",
    // 1 横屏（常见）；0 竖屏
    var landscape: Int = LANDSCAPE_VERTICAL,
    // 当前item的索引，用于触发加载更多数据的判定
    var itemIndex: Int = 0
) : Parcelable, IVideoItemEntity {
    /**
     * Compares all thirteen constructor properties, so two items that differ only in itemIndex are
     * not equal, and hasPraised null is not equal to false.
     */
    override fun equals(other: Any?): Boolean {
        // When the dispatcher handles the call, the method returns at once and neither
        // AppMethodBeat call runs.
        PatchDispatcher.dispatch(arrayOf<Any?>(other), this, false, 8754, 6).run {
            if (isSupported) {
                return@equals result as Boolean
            }
        }
        // Every return below must be preceded by AppMethodBeat.o with the same id as this i call,
        // so a new exit path needs its own o call.
        AppMethodBeat.i(78192)
        if (this === other) {
            AppMethodBeat.o(78192)
            return true
        }

        if (other !is VideoPlayerItem) {
            AppMethodBeat.o(78192)
            return false
        }

        // Any new property must be added here and in hashCode, or equal items could produce
        // different hash codes.
        if (
            playUrl != other.playUrl
            || title != other.title
            || playType != other.playType
            || avatarUrl != other.avatarUrl
            || hasPraised != other.hasPraised
            || reward != other.reward
            || comment != other.comment
            || praise != other.praise
            || busId != other.busId
            || username != other.username
            || uid != other.uid
            || landscape != other.landscape
            || itemIndex != other.itemIndex
        ) {
            AppMethodBeat.o(78192)
            return false
        }

        AppMethodBeat.o(78192)
        return true
    }

    override fun hashCode(): Int {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8754, 5).run {
            if (isSupported) {
                return@hashCode result as Int
            }
        }
        AppMethodBeat.i(78189)
        // Starts from 0 when playUrl is null, then folds in each property as 31 * result + hash,
        // in the same order as equals.
        var result = playUrl?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + playType
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (hasPraised?.hashCode() ?: 0)
        result = 31 * result + reward.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + praise.hashCode()
        result = 31 * result + busId.hashCode()
        result = 31 * result + username.hashCode()
        result = 31 * result + uid.hashCode()
        // landscape and itemIndex are Ints, so they are added directly without calling hashCode.
        result = 31 * result + landscape
        result = 31 * result + itemIndex
        AppMethodBeat.o(78189)
        return result
    }

    /**
     * 判断视频是否为竖屏
     *
     * @return Boolean true 表示为竖屏
     */
    fun isVideoVertical() = landscape == LANDSCAPE_VERTICAL

    /**
     * Null properties such as playUrl are printed as the text "null".
     */
    override fun toString(): String {
        PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8754, 4).run {
            if (isSupported) {
                return@toString result as String
            }
        }
        AppMethodBeat.i(78188)
        var result = "VideoPlayerItem" +
                "(playUrl=$playUrl," +
                " title=$title," +
                " playType=$playType," +
                " avatarUrl=$avatarUrl," +
                " hasPraised=$hasPraised," +
                " reward=$reward," +
                " comment=$comment," +
                " praise=$praise," +
                " busId=$busId," +
                " username=$username," +
                " uid=$uid," +
                " landscape=$landscape," +
                " itemIndex=$itemIndex)"
        AppMethodBeat.o(78188)
        return result
    }

    /**
     * Maps a null playUrl to "" because the interface type is non-null.
     */
    override val videoPlayUrl: String
        get() = this.playUrl ?: ""

    override val videoTitle: String
        get() = this.title ?: ""

    companion object {
        /**
         * Returns the private constant through a getter; the companion methods pass dispatch id
         * 8752, while the instance methods pass 8754.
         */
        fun getPlaybackTypeVideo(): Int {
            PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8752, 2).run {
                if (isSupported) {
                    return@getPlaybackTypeVideo result as Int
                }
            }
            AppMethodBeat.i(78137)
            val i: Int = PLAYBACK_TYPE_VIDEO
            AppMethodBeat.o(78137)
            return i
        }

        fun getPlaybackTypeAudio(): Int {
            PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 8752, 3).run {
                if (isSupported) {
                    return@getPlaybackTypeAudio result as Int
                }
            }
            AppMethodBeat.i(78139)
            val i: Int = PLAYBACK_TYPE_AUDIO
            AppMethodBeat.o(78139)
            return i
        }

        // playType 相关判定常量
        private val PLAYBACK_TYPE_VIDEO = 0
        /**
         * playType 0 means video and 2 means audio, as returned by the two getters above.
         */
        private var PLAYBACK_TYPE_AUDIO = 2

        // landscape相关判定常量
        private val LANDSCAPE_VERTICAL = 0
        /**
         * isVideoVertical checks only for 0, so 1, or any other value, makes an item non-vertical.
         */
        private var LANDSCAPE_HORIZONTAL = 1

    }
}
