/*
 * Shows a placeholder seat with the local user's cached avatar, avatar frame and an apply-for-mic
 * label, and keeps it hidden until setSimulateUpMic turns it on. The init block inflates the
 * layout, hides the view and styles the label once. setSimulateUpMic fills the images and label
 * from LocalRoomUserInfoManager and writes the show flag onto the given seat model. updateLayout
 * resizes the avatar, frame and label for a grid type and seat style. Children are reached through
 * findCachedView, which memoizes findViewById results in a lazily created map, and each public
 * method returns early when PatchDispatcher reports the call as supported.
 */
package com.ixrovio.livecommon.link.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.localangle.LocalRoomUserInfoManager
import com.ixrovio.livecommon.R
import com.ixrovio.livecommon.link.entity.LinkMultiSeatModel
import com.ixrovio.livecommon.link.entity.LinkMultiType
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.util.log.LogUtil

import java.util.HashMap

/**
 * 模拟上麦幻影头像
 */
class LiveLinkMultiSimulateUpMicView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(43188)
        inflate(context, R.layout.livecommon_layout_multi_link_simulate_up_mic, this)
        // Starts gone, so nothing is visible until setSimulateUpMic(true, ...) is called.
        visibleOrGone(false)
        setBackgroundResource(R.drawable.livecommon_link_multi_seat_empty_bg)
        // The label's background is set only here, so later calls change only its text, alpha,
        // height, text size and padding.
        findCachedView<TextView>(R.id.tvApplyUpMic).easyBackground(60f, R.color.livecommon_1FFFFFFF)
        AppMethodBeat.o(43188)
    }

    /**
     * Map from view id to child view; it stays null until the first findCachedView call creates
     * it.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Returns the child with id i, calling findViewById only on a cache miss; the cast to T is
     * unchecked, so asking for the wrong view type fails where the caller uses the result, not
     * inside this method.
     */
    fun <T : View?> findCachedView(i: Int): T {
        val patchRet = PatchDispatcher.dispatch(arrayOf(i), this, false, 8123, 2)
        // When the dispatch reports the call as supported, its result is returned and the lookup
        // below is skipped.
        if (patchRet.isSupported) {
            return patchRet.result as T
        }
        AppMethodBeat.i(43196)
        // The first call creates the map and stores whatever findViewById returned for that id.
        return if (viewCache == null) {
            viewCache = HashMap()
            val view = findViewById<View>(i)
            viewCache!![i] = view
            view as T
        } else {
            var t = viewCache!![i] as T
            // On a later miss the view is looked up again and cached only when found, so a missing
            // id is retried on the next call.
            if (t == null) {
                t = findViewById<View>(i) as T
                if (t != null) {
                    viewCache!![i] = t
                }
            }
            t
        }.also {
            AppMethodBeat.o(43196)
        }
    }

    /**
     * show=false skips the content refresh but still writes the flag and hides the view; show=true
     * reloads avatar and frame from the cached local user info, passing each field through
     * stringOrEmpty.
     */
    fun setSimulateUpMic(show: Boolean, seatModel: LinkMultiSeatModel, hasApplyUpMic: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf(show, seatModel, hasApplyUpMic), this, false, 8123, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43181)
        if (show) {
            val ivAvatar = findCachedView<YppImageView>(R.id.ivAvatar)
            ivAvatar.loadString(LocalRoomUserInfoManager.getCachedUserInfo()?.avatar.stringOrEmpty())

            val ivAvatarFrame = findCachedView<YppImageView>(R.id.ivAvatarFrame)
            ivAvatarFrame.loadString(LocalRoomUserInfoManager.getCachedUserInfo()?.avatarFrame.stringOrEmpty())

            // hasApplyUpMic=true shows the pending-approval label at 0.4 alpha; false shows the
            // apply label at full alpha.
            findCachedView<TextView>(R.id.tvApplyUpMic).text = if (hasApplyUpMic) "申请待通过" else "申请连麦"
            findCachedView<TextView>(R.id.tvApplyUpMic).alpha = if (hasApplyUpMic) 0.4f else 1f

        }
        // Written whether show is true or false, so after the call the model's flag matches this
        // view's visibility.
        seatModel.showSimulateUpMic = show
        visibleOrGone(show)
        AppMethodBeat.o(43181)
    }

    /**
     * Only FOUR_GRID and NINE_GRID with seatStyle 0 or 2 change sizes; a null type, any other type
     * or any other style leaves the current sizes as they are.
     */
    fun updateLayout(multiLinkType: LinkMultiType?, seatStyle: Int) {
        if (PatchDispatcher.dispatch(arrayOf(multiLinkType, seatStyle), this, false, 8123, 1).isSupported) {
            return
        }
        AppMethodBeat.i(43185)
        LogUtil.log("LiveLinkMultiSimulateUpMicView updateLayout multiLinkType:$multiLinkType seatStyle:$seatStyle ")
        if (multiLinkType == LinkMultiType.FOUR_GRID) {
            /** 头像 */
            if (seatStyle == 0) {
                findCachedView<YppImageView>(R.id.ivAvatar).run {
                    // Four-grid style 0: 52dp avatar inside an 82dp frame, and a 24dp-high label
                    // with 11dp text and 8dp side padding, each converted to pixels by dpToPx.
                    layoutParams?.width = dpToPx(52f)
                    layoutParams?.height = dpToPx(52f)
                }
                findCachedView<YppImageView>(R.id.ivAvatarFrame).run {
                    layoutParams.width = dpToPx(82f)
                    layoutParams.height = dpToPx(82f)
                }
                findCachedView<TextView>(R.id.tvApplyUpMic).run {
                    layoutParams?.height = dpToPx(24f)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    setPadding(dpToPx(8f), 0, dpToPx(8f), 0)
                }
            } else if (seatStyle == 2) {
                // Four-grid style 2 is smaller: 37dp avatar, 60dp frame, and a 20dp label with
                // 10dp text and 7dp padding.
                findCachedView<YppImageView>(R.id.ivAvatar).run {
                    layoutParams?.width = dpToPx(37f)
                    layoutParams?.height = dpToPx(37f)
                }
                findCachedView<YppImageView>(R.id.ivAvatarFrame).run {
                    layoutParams.width = dpToPx(60f)
                    layoutParams.height = dpToPx(60f)
                }
                findCachedView<TextView>(R.id.tvApplyUpMic).run {
                    layoutParams?.height = dpToPx(20f)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    setPadding(dpToPx(7f), 0, dpToPx(7f), 0)
                }
            }
        } else if (multiLinkType == LinkMultiType.NINE_GRID) {
            if (seatStyle == 0) {
                // Nine-grid style 0 uses a 40dp avatar in a 66dp frame, while the label keeps the
                // four-grid style 0 values.
                findCachedView<YppImageView>(R.id.ivAvatar).run {
                    layoutParams?.width = dpToPx(40f)
                    layoutParams?.height = dpToPx(40f)
                }
                findCachedView<YppImageView>(R.id.ivAvatarFrame).run {
                    layoutParams.width = dpToPx(66f)
                    layoutParams.height = dpToPx(66f)
                }
                findCachedView<TextView>(R.id.tvApplyUpMic).run {
                    layoutParams?.height = dpToPx(24f)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    setPadding(dpToPx(8f), 0, dpToPx(8f), 0)
                }
            } else if (seatStyle == 2) {
                // Nine-grid style 2: 31dp avatar in a 50dp frame, with the label matching the
                // four-grid style 2 values.
                findCachedView<YppImageView>(R.id.ivAvatar).run {
                    layoutParams?.width = dpToPx(31f)
                    layoutParams?.height = dpToPx(31f)
                }
                findCachedView<YppImageView>(R.id.ivAvatarFrame).run {
                    layoutParams.width = dpToPx(50f)
                    layoutParams.height = dpToPx(50f)
                }
                findCachedView<TextView>(R.id.tvApplyUpMic).run {
                    layoutParams?.height = dpToPx(20f)
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
                    setPadding(dpToPx(7f), 0, dpToPx(7f), 0)
                }
            }
        }
        AppMethodBeat.o(43185)
    }

}
