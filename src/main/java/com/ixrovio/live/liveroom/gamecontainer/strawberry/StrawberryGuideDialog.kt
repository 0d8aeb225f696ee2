/*
 * Shows a 300 by 522dp popup that plays a bundled guide video for the strawberry feature.
 * newInstance stores whether this is the first guide, and initView reads that flag to pick the
 * mode. A first guide cannot be cancelled, plays once and dismisses itself on completion, while a
 * later guide shows a close button and loops. initVideo configures and prepares the video view,
 * and playback starts from the onPrepared callback. onDismiss stops and releases the player, and
 * onDestroyView clears the view cache.
 */
package com.ixrovio.live.liveroom.gamecontainer.strawberry

import android.content.DialogInterface
import android.os.Bundle
import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.VideoViewListener
import android.slkmedia.mediaplayer.YPPVideoView
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.util.base.ScreenUtil

class StrawberryGuideDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int {
        AppMethodBeat.i(5233)
        val i = R.layout.live_dialog_strawberry_guide
        AppMethodBeat.o(5233)
        return i
    }

    override fun getDialogWidth(): Int {
        AppMethodBeat.i(5233)
        val i = ScreenUtil.dp2px(300.0f)
        AppMethodBeat.o(5233)
        return i
    }

    override fun getAnimationStyle(): Int {
        AppMethodBeat.i(5233)
        val i = R.style.LivePopupDialogAnimation
        AppMethodBeat.o(5233)
        return i
    }

    override fun initView() {
        AppMethodBeat.i(5234)
        dialog?.window?.attributes?.height = ScreenUtil.dp2px(522.0f)
        // A missing arguments bundle counts as not the first guide, and getBoolean also returns
        // false when the key is absent.
        val firstGuide = arguments?.getBoolean(FIRST_GUIDE_KEY) ?: false
        // The first guide cannot be cancelled and closes itself when the video ends.
        if (firstGuide) {
            isCancelable = false
        } else {
            // The close button is only set up for later guides, and the non-null assertions expect
            // btnClose to be in the inflated layout during initView.
            IconFontUtils.applyIconFont(findCachedView<TextView>(R.id.btnClose))
            findCachedView<TextView>(R.id.btnClose)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.btnClose)!!.setOnClickListener {
                dismiss()
            }
        }
        initVideo(firstGuide)
        AppMethodBeat.o(5234)
    }


    private fun initVideo(firstGuide: Boolean) {
        AppMethodBeat.i(5235)
        // The options are filled in before initialize, which takes them together with the
        // texture-view container choice.
        val option = MediaPlayer.MediaPlayerOptions()
        option.mediaPlayerMode = 2
        option.videoDecodeMode = 2
        option.externalRenderMode = 1
        option.isUseNewPrivateMediaPlayerCore = true
        option.enableAsyncDNSResolver = false

        findCachedView<YPPVideoView>(R.id.videoView)!!.initialize(option, YPPVideoView.TEXTUREVIEW_CONTAINER, false)
        findCachedView<YPPVideoView>(R.id.videoView)!!.setAssetDataSource("live_strawberry_guide.mp4")
        // A first guide plays once so that onCompletion can close it; later guides loop.
        findCachedView<YPPVideoView>(R.id.videoView)!!.setLooping(!firstGuide)
        findCachedView<YPPVideoView>(R.id.videoView)!!.setVideoScalingMode(2)
        findCachedView<YPPVideoView>(R.id.videoView)!!.setListener(object : VideoViewListener {
            override fun onPrepared() {
                AppMethodBeat.i(5231)
                // Playback begins only after the player reports that it is prepared, which the
                // prepare call at the end of initVideo sets off.
                findCachedView<YPPVideoView>(R.id.videoView)?.start()
                AppMethodBeat.o(5231)
            }

            override fun onBufferingUpdate(per: Int) {
            }

            override fun onCompletion() {
                AppMethodBeat.i(5231)
                // Only a first guide closes itself here.
                if (firstGuide) {
                    dismiss()
                }
                AppMethodBeat.o(5231)
            }

            override fun OnSeekComplete() {
                AppMethodBeat.i(5231)
                AppMethodBeat.o(5231)
            }

            override fun onVideoSizeChanged(width: Int, height: Int) {
            }

            override fun onInfo(arg1: Int, arg2: Int) {
            }

            override fun onError(arg1: Int, arg2: Int) {
            }

        })
        // prepare comes last, so the listener is already registered when onPrepared fires.
        findCachedView<YPPVideoView>(R.id.videoView)!!.prepare()
        AppMethodBeat.o(5235)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(5236)
        super.onDismiss(dialog)
        // Stops and then releases the player whenever the dialog closes, whether through the close
        // button, the end of the video or any other dismissal.
        findCachedView<YPPVideoView>(R.id.videoView)?.stop(false)
        findCachedView<YPPVideoView>(R.id.videoView)?.release()
        AppMethodBeat.o(5236)
    }

    private fun clearViewCache() {
        AppMethodBeat.i(5234)
        viewCache?.clear()
        AppMethodBeat.o(5234)
    }

    private val viewCache by lazy { HashMap<Int, View?>() }

    // Looks a view up by id once and keeps it for later calls.
    private fun <V : View> findCachedView(id: Int): V? {
        AppMethodBeat.i(5237)
        val v = viewCache[id] as V?
        if (null != v) {
            AppMethodBeat.o(5237)
            return v
        }

        // Without a fragment view, nothing is cached and null is returned.
        val vFind = view?.findViewById<V>(id) ?: run {
            AppMethodBeat.o(5237)
            return null
        }
        viewCache[id] = vFind
        AppMethodBeat.o(5237)
        return vFind
    }

    override fun onDestroyView() {
        AppMethodBeat.i(5234)
        super.onDestroyView()
        clearViewCache()
        AppMethodBeat.o(5234)
    }

    companion object {
        private const val FIRST_GUIDE_KEY = "first_guide"

        fun newInstance(firstGuide: Boolean): StrawberryGuideDialog {
            AppMethodBeat.i(5230)
            val args = Bundle()
            args.putBoolean(FIRST_GUIDE_KEY, firstGuide)
            val dialog = StrawberryGuideDialog()
            dialog.arguments = args
            AppMethodBeat.o(5230)
            return dialog
        }
    }

}
