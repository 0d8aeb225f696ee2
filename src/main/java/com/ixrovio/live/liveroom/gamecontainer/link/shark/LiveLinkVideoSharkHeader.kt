/*
 * Drives the host-side header of a video-interaction shark game. showTurn reacts to per-turn
 * SEIData updates and showResult to the final outcome, and both work by toggling visibility, text
 * and animated images on child views. Child views are found by id through findCachedView, so every
 * method shares one lazily built id-to-view map that lasts as long as the view. On its first call
 * with a state of 0, 1 or 2, showTurn inflates the turn layout into flContentGroup and aligns its
 * animation views by the left and right states from LinkData. A turn whose uid is the anchor's is
 * drawn in the left group and any other uid in the right group, and each update first clears the
 * other side.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.shark

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.extension.delayOnUiThreadFunction
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.elralix.imageviewcloud.YppImageCloudView
import com.elralix.ui.widget.yppmageview.DrawablePlayListener
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

/**
 * 视频互动 房主视角view展示
 */
class LiveLinkVideoSharkHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LiveLinkSharkHeader(context, attrs, defStyleAttr) {

    /**
     * Created by findCachedView on the first lookup and never cleared, so it keeps references to
     * child views for the life of this header, including views from layouts inflated later.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 按id查找子view，并缓存查找结果
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry, from a lookup made before the target layout was inflated, is not trusted:
        // findViewById runs again, so a view added later by inflation is still found and then
        // cached.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so asking for the wrong type for an id fails only at the caller,
        // where the result is used as that type.
        return view as T
    }

    /**
     * Supplies this header's teeth background drawable resource id to the base class through the
     * override.
     */
    override fun getTeethBackground(): Int {
        return R.drawable.live_bg_video_link_shark_teeth
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases both result clips after the base detach work. The play-end callbacks in
        // showResult return early once the view is detached, so they do not touch these views
        // afterwards.
        findCachedView<YppImageView>(R.id.leftAnimView)?.releaseAnimation()
        findCachedView<YppImageView>(R.id.rightAnimView)?.releaseAnimation()
    }

    /**
     * 显示PK结果
     */
    override fun showResult(result: Boolean, withAnimation: Boolean) {
        // With a non-null root, inflate attaches the result layout's views to llResultGroup. That
        // is what lets the later findCachedView calls find ivLeftView, leftAnimView and the rest.
        LayoutInflater.from(context).inflate(
                R.layout.live_layout_video_link_shark_result,
                findCachedView<LinearLayout>(R.id.llResultGroup)
        )

        // The animated path plays each side's win or lose clip once and shows the static icons
        // afterwards. The plain path sets the icons to full opacity at once.
        if (withAnimation) {
            // A true result gives the left side the win assets and the right side the lose assets;
            // false swaps them. In showTurn the left group is the one used when the
            // turn's uid is the anchor's.
            if (result) {
                findCachedView<YppImageView>(R.id.leftAnimView).setLoopCount(1)
                        .loadResourceId(R.raw.live_game_win)
                findCachedView<YppImageView>(R.id.rightAnimView).setLoopCount(1)
                        .loadResourceId(R.raw.live_game_lose)
                findCachedView<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_win)
                findCachedView<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_lose)
            } else {
                findCachedView<YppImageView>(R.id.rightAnimView).setLoopCount(1)
                        .loadResourceId(R.raw.live_game_win)
                findCachedView<YppImageView>(R.id.leftAnimView).setLoopCount(1)
                        .loadResourceId(R.raw.live_game_lose)
                findCachedView<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_lose)
                findCachedView<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_win)
            }

            // Only the left clip's end starts the follow-up, so both sides' follow-up animations
            // and the icon reveal depend on the left clip finishing. The right listener only frees
            // its own clip.
            findCachedView<YppImageView>(R.id.leftAnimView).setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(layerDrawable: Drawable?) {
                    // The clip can end after the view was detached, by which time
                    // onDetachedFromWindow has already released it. Returning here skips starting
                    // animations on a detached view.
                    if(!isAttachedToWindow){
                        return
                    }
                    findCachedView<YppImageView>(R.id.leftAnimView)?.releaseAnimation()
                    //结果动画缩小
                    please(600) {
                        animate(findCachedView<YppImageView>(R.id.leftAnimView)) {
                            g()
                            h(0.65f, 0.65f)
                        }

                        animate(findCachedView<YppImageView>(R.id.rightAnimView)) {
                            g()
                            h(0.65f, 0.65f)
                        }
                    }.w {
                        findCachedView<YppImageView>(R.id.leftAnimView)?.releaseAnimation()
                        findCachedView<YppImageView>(R.id.leftAnimView).setImageDrawable(null)
                        findCachedView<YppImageView>(R.id.rightAnimView).setImageDrawable(null)
                    }.start()

                    //延迟600ms后显示输赢图标
                    please(200) {
                        animate(findCachedView<ImageView>(R.id.ivLeftView)) {
                            a(1f)
                        }

                        animate(findCachedView<ImageView>(R.id.ivRightView)) {
                            a(1f)
                        }
                    }.r(600).start()
                }
            })

            findCachedView<YppImageView>(R.id.rightAnimView).setPlayListener(object : DrawablePlayListener() {
                override fun onPlayEnd(layerDrawable: Drawable?) {
                    if(!isAttachedToWindow){
                        return
                    }
                    //播放结束时，释放掉动画资源
                    findCachedView<YppImageView>(R.id.rightAnimView)?.releaseAnimation()
                }
            })

        } else {
            // Without animation no clip is loaded, so the icons are made fully opaque here
            // directly and show the final outcome immediately.
            with(findCachedView<ImageView>(R.id.ivLeftView)) {
                alpha = 1f
            }

            with(findCachedView<ImageView>(R.id.ivRightView)) {
                alpha = 1f
            }

            if (result) {
                findCachedView<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_win)
                findCachedView<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_lose)
            } else {
                findCachedView<ImageView>(R.id.ivLeftView).setImageResource(R.drawable.live_icon_game_lose)
                findCachedView<ImageView>(R.id.ivRightView).setImageResource(R.drawable.live_icon_game_win)
            }
        }
    }

    /**
     * 更新当前轮的显示
     */
    override fun showTurn(data: SEIData.SharkData.SharkTurn) {
        // Only states 0, 1 and 2 are handled. Any other state leaves every view unchanged and does
        // not inflate the turn layout.
        when (data.state) {
            0, 1, 2 -> {
                when {
                    // childCount is zero only before the first inflation, so the turn layout is
                    // added once and aligned once. Later changes to the LinkData states do not run
                    // setBottomAligned again from here.
                    findCachedView<FrameLayout>(R.id.flContentGroup).childCount == 0 -> {
                        //第一次选择，加载轮次布局
                        LayoutInflater.from(context).inflate(
                                R.layout.live_layout_link_shark_turn,
                                findCachedView<FrameLayout>(R.id.flContentGroup)
                        )
                        //视频类型时，动画资源与底部对齐
                        setBottomAligned(findCachedView<YppImageCloudView>(R.id.ivLeftSelecting),
                                acquireService(LinkData::class.java)?.getLeftState() == 0)

                        // A left or right state of 0 selects bottom alignment. If acquireService
                        // returns null, the safe call yields null, the comparison with 0 is false
                        // and the view is centered.
                        setBottomAligned(findCachedView<YppImageView>(R.id.ivLeftFailedResult),
                                acquireService(LinkData::class.java)?.getLeftState() == 0)

                        setBottomAligned(findCachedView<YppImageCloudView>(R.id.ivRightSelecting),
                                acquireService(LinkData::class.java)?.getRightState() == 0)

                        setBottomAligned(findCachedView<YppImageView>(R.id.ivRightFailedResult),
                                acquireService(LinkData::class.java)?.getRightState() == 0)
                    }
                }

                //当前轮的主播身份
                val isOwner = LiveRepository.getInstanceLazy().isAnchorUid(data.uid)
                // The anchor's turn uses the left group and hides every child of the right group.
                // flRightTurnGroup itself is not made gone, only its contents.
                if (isOwner) {
                    findCachedView<RelativeLayout>(R.id.flLeftTurnGroup).isVisible = true

                    //释放资源
                    findCachedView<YppImageView>(R.id.ivRightFailedResult)?.releaseAnimation()
                    with(findCachedView<YppImageCloudView>(R.id.ivRightSelecting)) {
                        setImageDrawable(null)
                    }

                    findCachedView<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)
                    findCachedView<TextView>(R.id.tvRightSelecting).isGone = true
                    findCachedView<YppImageCloudView>(R.id.ivRightSelecting).isGone = true

                    findCachedView<TextView>(R.id.tvRightSuccessResult).isGone = true
                    findCachedView<YppImageView>(R.id.ivRightFailedResult).isGone = true
                    when (data.state) {
                        // State 0 resets the left side to the waiting look: it clears what a
                        // previous turn's success or failure left behind, then starts the
                        // selecting loop.
                        0 -> {
                            //未开始

                            findCachedView<YppImageView>(R.id.ivLeftFailedResult)?.releaseAnimation()

                            findCachedView<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)

                            findCachedView<TextView>(R.id.tvLeftSuccessResult).isGone = true
                            findCachedView<YppImageView>(R.id.ivLeftFailedResult).isGone = true

                            findCachedView<TextView>(R.id.tvLeftSelecting).isVisible = true
                            findCachedView<YppImageCloudView>(R.id.ivLeftSelecting).isVisible = true
                            findCachedView<YppImageCloudView>(R.id.ivLeftSelecting).loadResourceLooped(
                                    R.raw.live_shark_game_selecting,
                                    0
                            )
                        }
                        // State 1 clears both the selecting loop and any failed clip before the
                        // success text appears, so only one outcome is on screen.
                        1 -> {
                            //释放资源
                            findCachedView<YppImageView>(R.id.ivLeftFailedResult)?.releaseAnimation()

                            with(findCachedView<YppImageCloudView>(R.id.ivLeftSelecting)) {
                                setImageDrawable(null)
                            }

                            findCachedView<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)
                            findCachedView<TextView>(R.id.tvLeftSelecting).isGone = true
                            findCachedView<YppImageCloudView>(R.id.ivLeftSelecting).isGone = true
                            findCachedView<YppImageView>(R.id.ivLeftFailedResult).isGone = true

                            findCachedView<TextView>(R.id.tvLeftSuccessResult).isVisible = true
                            // For example, toothNo 5 gives "选择5号牙齿\n挑战成功", which shows as two
                            // lines in the TextView.
                            findCachedView<TextView>(R.id.tvLeftSuccessResult).text = "选择${data.toothNo}号牙齿\n挑战成功"

                            //成功文案，1800ms后看不见
                            delayOnUiThreadFunction(1800) {
                                // isInvisible hides the text but keeps its space in the layout,
                                // unlike the isGone used for the other views.
                                findCachedView<TextView>(R.id.tvLeftSuccessResult)?.isInvisible = true
                            }
                        }
                        // State 2 hides the selecting loop and the success text, then shows the
                        // failed-clip view and starts its clip.
                        2 -> {
                            //释放资源
                            with(findCachedView<YppImageCloudView>(R.id.ivLeftSelecting)) {
                                setImageDrawable(null)
                            }
                            findCachedView<TextView>(R.id.tvLeftSelecting).isGone = true
                            findCachedView<YppImageCloudView>(R.id.ivLeftSelecting).isGone = true

                            findCachedView<TextView>(R.id.tvLeftSuccessResult).isGone = true
                            findCachedView<YppImageView>(R.id.ivLeftFailedResult).isVisible = true
                            // The failed clip plays once. Its listener then frees the clip and
                            // hides the view, so this side goes blank without another update.
                            findCachedView<YppImageView>(R.id.ivLeftFailedResult)
                                    .setLoopCount(1)
                                    .setPlayListener(object : DrawablePlayListener() {
                                        override fun onPlayEnd(layerDrawable: Drawable?) {
                                            super.onPlayEnd(layerDrawable)
                                            //播放结束时，释放掉动画资源
                                            findCachedView<YppImageView>(R.id.ivLeftFailedResult)?.releaseAnimation()
                                            findCachedView<YppImageView>(R.id.ivLeftFailedResult)?.setImageDrawable(null)
                                            findCachedView<YppImageView>(R.id.ivLeftFailedResult)?.isGone = true
                                        }
                                    })
                                    .loadResourceId(R.raw.live_shark_game_failed)
                        }
                    }
                } else {
                    // Any other uid uses the right group and clears the left side, the same way
                    // the anchor branch clears the right side.
                    findCachedView<RelativeLayout>(R.id.flRightTurnGroup).isVisible = true

                    //释放资源
                    findCachedView<YppImageView>(R.id.ivLeftFailedResult)?.releaseAnimation()
                    with(findCachedView<YppImageCloudView>(R.id.ivLeftSelecting)) {
                        setImageDrawable(null)
                    }

                    findCachedView<YppImageView>(R.id.ivLeftFailedResult).setImageDrawable(null)
                    findCachedView<TextView>(R.id.tvLeftSelecting).isGone = true
                    findCachedView<YppImageCloudView>(R.id.ivLeftSelecting).isGone = true

                    findCachedView<TextView>(R.id.tvLeftSuccessResult).isGone = true
                    findCachedView<YppImageView>(R.id.ivLeftFailedResult).isGone = true
                    when (data.state) {
                        // Mirrors the left state 0: leftovers are cleared before the looping
                        // selecting animation starts on the right side.
                        0 -> {
                            //初始化状态, 等待中
                            //释放资源
                            findCachedView<YppImageView>(R.id.ivRightFailedResult)?.releaseAnimation()

                            findCachedView<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)

                            findCachedView<TextView>(R.id.tvRightSuccessResult).isGone = true
                            findCachedView<YppImageView>(R.id.ivRightFailedResult).isGone = true

                            //播放选择中动画
                            findCachedView<TextView>(R.id.tvRightSelecting).isVisible = true
                            findCachedView<YppImageCloudView>(R.id.ivRightSelecting).isVisible = true
                            findCachedView<YppImageCloudView>(R.id.ivRightSelecting).loadResourceLooped(
                                    R.raw.live_shark_game_selecting,
                                    0
                            )
                        }
                        1 -> {
                            //显示成功文案
                            //释放资源
                            findCachedView<YppImageView>(R.id.ivRightFailedResult)?.releaseAnimation()
                            with(findCachedView<YppImageCloudView>(R.id.ivRightSelecting)) {
                                setImageDrawable(null)
                            }

                            findCachedView<YppImageView>(R.id.ivRightFailedResult).setImageDrawable(null)

                            findCachedView<TextView>(R.id.tvRightSelecting).isGone = true
                            findCachedView<YppImageCloudView>(R.id.ivRightSelecting).isGone = true
                            findCachedView<YppImageView>(R.id.ivRightFailedResult).isGone = true

                            findCachedView<TextView>(R.id.tvRightSuccessResult).isVisible = true
                            // Same text as the left side; for example, toothNo 12 gives
                            // "选择12号牙齿\n挑战成功".
                            findCachedView<TextView>(R.id.tvRightSuccessResult).text = "选择${data.toothNo}号牙齿\n挑战成功"

                            //成功文案，1800ms后看不见
                            delayOnUiThreadFunction(1800) {
                                findCachedView<TextView>(R.id.tvRightSuccessResult)?.isInvisible = true
                            }
                        }
                        2 -> {
                            //释放资源
                            with(findCachedView<YppImageCloudView>(R.id.ivRightSelecting)) {
                                setImageDrawable(null)
                            }

                            findCachedView<TextView>(R.id.tvRightSelecting).isGone = true
                            findCachedView<YppImageCloudView>(R.id.ivRightSelecting).isGone = true

                            findCachedView<TextView>(R.id.tvRightSuccessResult).isGone = true
                            findCachedView<YppImageView>(R.id.ivRightFailedResult).isVisible = true
                            // Mirrors the left state 2: the failed clip plays once, then the
                            // listener releases, clears and hides ivRightFailedResult.
                            findCachedView<YppImageView>(R.id.ivRightFailedResult)
                                    .setLoopCount(1)
                                    .setPlayListener(object : DrawablePlayListener() {
                                        override fun onPlayEnd(layerDrawable: Drawable?) {
                                            super.onPlayEnd(layerDrawable)
                                            //播放结束时，释放掉动画资源
                                            findCachedView<YppImageView>(R.id.ivRightFailedResult)?.releaseAnimation()
                                            findCachedView<YppImageView>(R.id.ivRightFailedResult)?.setImageDrawable(null)
                                            findCachedView<YppImageView>(R.id.ivRightFailedResult)?.isGone = true
                                        }
                                    })
                                    .loadResourceId(R.raw.live_shark_game_failed)
                        }
                    }
                }
            }
        }

    }

    /**
     * 视频类型时与父布局底部对齐，否则垂直居中
     */
    fun setBottomAligned(view: View, isVideoType: Boolean) {
        // Casts layoutParams to RelativeLayout.LayoutParams, so the view must sit in a
        // RelativeLayout or a ClassCastException is thrown. The params are changed in place. Each
        // branch removes the other's rule, so calling again with the opposite flag switches
        // between bottom alignment with a LuxScreenUtil.dp2px(70f) margin and centering with no
        // margin. In showTurn this runs right after inflation, before the views are first laid
        // out.
        if (isVideoType) {
            (view.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_VERTICAL)
            (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (view.layoutParams as RelativeLayout.LayoutParams).bottomMargin = LuxScreenUtil.dp2px(70f)
        } else {
            (view.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            (view.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_VERTICAL)
            (view.layoutParams as RelativeLayout.LayoutParams).bottomMargin = 0
        }
    }
}
