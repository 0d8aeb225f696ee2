/*
 * Builds one player seat for the guess game from an inflated layout holding an avatar, a name, a
 * label image and three SVGA animations (ripple, decor, wait-join). The constructor loads the
 * layout and animation assets; bindPlayer fills in the avatar and name, and setSeatStatus then
 * switches the seat between an occupied look, an occupied look with decor and label, and an empty
 * waiting look. The avatar's visibility is the shared state: playRipple and the posted wait-join
 * start both read it to decide whether to run. Every AppMethodBeat.i call is matched by an
 * AppMethodBeat.o call with the same number on each exit path.
 */
package com.elralix.chatroom.game.guess.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.elralix.chatroom.R
import com.elralix.chatroom.game.guess.GuessPrivateGameContext
import com.elralix.chatroom.util.SvgaUtil
import com.elralix.chatroom.util.imgload.ImageLoader
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.ScreenUtil

class GameSeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the inflated layout, which is attached to this view; all child lookups go through it,
     * so it must be assigned in init before any other method runs.
     */
    private lateinit var mRootView: View
    /**
     * Remembered by bindPlayer so that statuses 0 and 1 can restore the name after status 2 has
     * replaced the name text with the waiting message.
     */
    private var playerName = ""

    init {
        AppMethodBeat.i(10465)
        initViews()
        AppMethodBeat.o(10465)
    }

    private fun initViews() {
        AppMethodBeat.i(10461)
        // Inflating with this as the parent attaches the layout's children to this RelativeLayout,
        // and the returned root is this view.
        mRootView = LayoutInflater.from(context).inflate(R.layout.chatroom_game_layout_seat, this)
        loadRippleSvga()
        loadAvatarSvga()
        loadWaitJoinSvga()
        initLabel()
        AppMethodBeat.o(10461)
    }


    private fun loadRippleSvga() {
        AppMethodBeat.i(10461)
        // When parsing completes, the ripple drawable is set on svgaRipple. onError leaves the
        // view without a drawable, so a later playRipple has nothing to show.
        SvgaUtil.parseFromString(
            "svga/ripple_common.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    AppMethodBeat.i(10456)
                    val drawable = SVGADrawable(svgaVideoEntity)
                    mRootView.findViewById<SVGAImageView>(R.id.svgaRipple)
                        .setImageDrawable(drawable)
                    AppMethodBeat.o(10456)
                }

                override fun onError() {
                }
            }
        )
        AppMethodBeat.o(10461)
    }

    private fun loadAvatarSvga() {
        AppMethodBeat.i(10461)
        // The decor drawable is set on svgaDecor when parsing completes. setDecorVisible later
        // decides whether it plays.
        SvgaUtil.parseFromString(
            "svga/chatroom_game_guess_avatar.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    AppMethodBeat.i(10454)
                    val drawable = SVGADrawable(svgaVideoEntity)
                    mRootView.findViewById<SVGAImageView>(R.id.svgaDecor)
                        .setImageDrawable(drawable)
                    AppMethodBeat.o(10454)
                }

                override fun onError() {
                }
            }
        )
        AppMethodBeat.o(10461)
    }

    private fun loadWaitJoinSvga() {
        AppMethodBeat.i(10461)
        // The waiting animation is attached to svgaWaitJoin here and only started by
        // setWaitJoinPlaying for status 2.
        SvgaUtil.parseFromString(
            "svga/chatroom_game_invite_wait.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                    AppMethodBeat.i(10455)
                    val drawable = SVGADrawable(svgaVideoEntity)
                    mRootView.findViewById<SVGAImageView>(R.id.svgaWaitJoin)
                        .setImageDrawable(drawable)
                    AppMethodBeat.o(10455)
                }

                override fun onError() {
                }
            }
        )
        AppMethodBeat.o(10461)
    }

    private fun initLabel() {
        AppMethodBeat.i(10461)
        val environmentService = EnvironmentService.getInstance()
        // The label is an APNG loaded from a raw resource, using the context from
        // EnvironmentService rather than this view's context.
        val drawable = APNGDrawable.fromResource(environmentService.context, R.raw.chatroom_game_guess_label)
        val labelIv = mRootView.findViewById<ImageView?>(R.id.ivLabel)
        labelIv?.setImageDrawable(drawable)
        // The label starts hidden and is shown only together with the decor, through
        // setLabelVisible.
        labelIv?.visibility = View.INVISIBLE
        AppMethodBeat.o(10461)
    }

    fun bindPlayer(guessPlayer: GuessPrivateGameContext.GuessPlayer) {
        AppMethodBeat.i(10462)
        playerName = guessPlayer.name
        val icon = guessPlayer.avatar

        // Loads the avatar URL into a circle with a white border 3dp wide (converted to pixels),
        // showing the default round avatar until it loads.
        ImageLoader.loadCircleBorderUrlWithPlaceholder(
            icon,
            mRootView.findViewById(R.id.ivAvatar),
            ScreenUtil.dp2px(3f).toFloat(),
            Color.WHITE,
            R.drawable.chatroom_img_avatar_default_round
        )
        mRootView.findViewById<TextView>(R.id.tvName).text = guessPlayer.name
        AppMethodBeat.o(10462)
    }

    fun playRipple() {
        AppMethodBeat.i(10461)
        // Ripples only on a seat whose avatar is showing, so an empty waiting seat never ripples.
        if (mRootView != null && mRootView.findViewById<ImageView>(R.id.ivAvatar)?.visibility == View.VISIBLE) {
            // An early return while the ripple is animating leaves the stop already scheduled by
            // the earlier call in place. The o call is made before returning to keep the pair
            // balanced.
            if (mRootView.findViewById<SVGAImageView>(R.id.svgaRipple).isAnimating) {
                AppMethodBeat.o(10461)
                return
            }
            post(Runnable {
                AppMethodBeat.i(10459)
                mRootView.findViewById<SVGAImageView>(R.id.svgaRipple).startAnimation()
                AppMethodBeat.o(10459)
            })
            // The stop is scheduled 1600 ms after this call, not after the posted start runs, so
            // each ripple lasts about that long.
            postDelayed(Runnable {
                AppMethodBeat.i(10460)
                mRootView.findViewById<SVGAImageView>(R.id.svgaRipple).stopAnimation()
                AppMethodBeat.o(10460)
            }, 1600)
        }
        AppMethodBeat.o(10461)
    }

    /**
     * Status 0 shows the name and avatar only. Status 1 also plays the decor once and shows the
     * label. Status 2 hides the avatar and shows the fixed waiting text with the wait-join loop.
     * Any other value changes nothing.
     */
    fun setSeatStatus(status: Int) {
        AppMethodBeat.i(10463)
        when(status) {
            0 -> {
                mRootView.findViewById<TextView>(R.id.tvName).text = playerName
                // The avatar visibility is set before setWaitJoinPlaying because the posted
                // wait-join start checks it when it runs.
                setAvatarVisible(true)
                setDecorVisible(false)
                setWaitJoinPlaying(false)
            }
            1 -> {
                mRootView.findViewById<TextView>(R.id.tvName).text = playerName
                setAvatarVisible(true)
                setDecorVisible(true)
                setWaitJoinPlaying(false)
            }
            2 -> {
                mRootView.findViewById<TextView>(R.id.tvName).text = "等待好友加入"
                setAvatarVisible(false)
                setDecorVisible(false)
                setWaitJoinPlaying(true)
            }
            else -> {
            }
        }
        AppMethodBeat.o(10463)
    }

    private fun setAvatarVisible(visible: Boolean) {
        AppMethodBeat.i(10464)
        if (visible) {
            mRootView?.findViewById<ImageView>(R.id.ivAvatar)?.visibility = View.VISIBLE
        } else {
            mRootView?.findViewById<ImageView>(R.id.ivAvatar)?.visibility = View.INVISIBLE
        }
        AppMethodBeat.o(10464)
    }

    private fun setDecorVisible(visible: Boolean) {
        AppMethodBeat.i(10464)
        if (visible) {
            // loops = 1 with clearsAfterStop = false makes the decor play a single pass and keep
            // its last frame on screen.
            with(mRootView.findViewById<SVGAImageView>(R.id.svgaDecor)) {
                visibility = View.VISIBLE
                // The setup and start are posted; if setDecorVisible(false) has hidden the decor
                // before this callback runs, it is not started.
                this@GameSeatView.post(Runnable {
                    AppMethodBeat.i(10457)
                    if (mRootView.findViewById<SVGAImageView>(R.id.svgaDecor).visibility == View.VISIBLE) {
                        mRootView.findViewById<SVGAImageView>(R.id.svgaDecor).loops = 1
                        mRootView.findViewById<SVGAImageView>(R.id.svgaDecor).clearsAfterStop = false
                        mRootView.findViewById<SVGAImageView>(R.id.svgaDecor).startAnimation()
                    }
                    AppMethodBeat.o(10457)
                })
            }
        } else {
            // stopAnimation(true) is called only while the decor is playing, and it asks the view
            // to clear what it shows. The decor is then hidden, which also cancels a start that is
            // still posted.
            if (mRootView.findViewById<SVGAImageView>(R.id.svgaDecor).isAnimating) {
                mRootView.findViewById<SVGAImageView>(R.id.svgaDecor).stopAnimation(true)
            }
            mRootView.findViewById<SVGAImageView>(R.id.svgaDecor).visibility = View.INVISIBLE

        }
        // The label always follows the decor, so it is shown for status 1 and hidden for statuses
        // 0 and 2.
        setLabelVisible(visible)
        AppMethodBeat.o(10464)
    }

    private fun setWaitJoinPlaying(visible: Boolean) {
        AppMethodBeat.i(10464)
        if (visible) {
            // Skipping the start while already animating keeps repeated status-2 calls from
            // restarting the waiting loop. The start is posted, so it is dropped when status 0 or 1
            // has shown the avatar again before it runs.
            if (!mRootView.findViewById<SVGAImageView>(R.id.svgaWaitJoin).isAnimating) {
                post(Runnable {
                    AppMethodBeat.i(10458)
                    if (mRootView.findViewById<ImageView>(R.id.ivAvatar)?.visibility != View.VISIBLE) {
                        mRootView.findViewById<SVGAImageView>(R.id.svgaWaitJoin).startAnimation()
                    }
                    AppMethodBeat.o(10458)
                })
            }
        } else {
            // Stopping does not change the view's visibility. The wait-join view is only stopped
            // here, while the avatar becoming visible covers the empty state.
            if (mRootView.findViewById<SVGAImageView>(R.id.svgaWaitJoin).isAnimating) {
                mRootView.findViewById<SVGAImageView>(R.id.svgaWaitJoin).stopAnimation()
            }
        }
        AppMethodBeat.o(10464)
    }

    /**
     * Uses safe calls, so a layout without ivLabel simply has no label to show or hide.
     */
    private fun setLabelVisible(visible: Boolean) {
        AppMethodBeat.i(10464)
        if (visible) {
            mRootView?.findViewById<ImageView>(R.id.ivLabel)?.visibility = View.VISIBLE
        } else {
            mRootView?.findViewById<ImageView>(R.id.ivLabel)?.visibility = View.INVISIBLE
        }
        AppMethodBeat.o(10464)
    }

}
