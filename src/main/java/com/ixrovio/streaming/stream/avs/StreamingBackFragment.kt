/*
 * Hosts the stream screen for one live kind. initView reads the kind from the arguments; for video
 * live it shows videoPanel and hands it to the StreamingActivity, then puts a
 * StreamPreviewFragment into R.id.container. A successful PushStreamResultEvent whose repository
 * live type matches liveKind swaps that container over to a StreamingFragment. For audio live,
 * BackChoice events that carry an image load it as the root view background. liveKind is set once
 * in initView and then read by both event handlers, which EventBus runs on the main thread.
 */
package com.ixrovio.streaming.stream.avs

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.BackChoice
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.StreamingActivity
import com.ixrovio.streaming.room.StreamingFragment
import com.ixrovio.streaming.room.previewcontainer.StreamPreviewFragment
import com.mivomex.common.util.ImageLoader
import com.elralix.ui.base.BaseFragment
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.stm_fragment_back.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StreamingBackFragment : BaseFragment() {
    /**
     * Created on the first matching push success and kept, so later success events reuse the same
     * instance rather than building a new one.
     */
    private var streamingFragment: StreamingFragment? = null
    private var previewFragment: StreamPreviewFragment? = null
    /**
     * Holds the video type id until initView overwrites it from the arguments.
     */
    private var liveKind = LiveType.VIDEO_LIVE.typeId

    companion object {
        fun newInstance(liveType: Int): StreamingBackFragment {
            AppMethodBeat.i(1634)
            val args = Bundle()
            // The key must match the one initView reads back, or every instance falls back to the
            // video type id.
            args.putInt("useStmKind", liveType)
            return StreamingBackFragment().also {
                it.arguments = args
            }.also {
                AppMethodBeat.o(1634)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.stm_fragment_back

    override fun initView() {
        AppMethodBeat.i(1637)
        super.initView()
        // A missing key yields the video type id, while missing arguments altogether yield 0.
        liveKind = arguments?.getInt("useStmKind", LiveType.VIDEO_LIVE.typeId) ?: 0
        if (liveKind == LiveType.VIDEO_LIVE.typeId) {
            // The cast throws ClassCastException unless the host activity is a StreamingActivity.
            videoPanel.setVisibility(View.VISIBLE)
            (activity as StreamingActivity).setVideoContainer(videoPanel)
        }
        previewFragment = StreamPreviewFragment.newInstance(liveKind)
        previewFragment?.let {
            // replace leaves the preview as the container's only fragment until a push success
            // replaces it with the room fragment.
            getChildFragmentManager().beginTransaction().replace(R.id.container, it).commit()
        }
        AppMethodBeat.o(1637)
    }


    private fun loadBackground(backImg: String) {
        AppMethodBeat.i(1638)
        // Registering the subscription with addDisposable ties its lifetime to the fragment's
        // disposable handling.
        addDisposable(
            ImageLoader.fetchDrawable(backImg)
                .subscribe(Consumer<Any?> {
                    AppMethodBeat.i(1635)
                    // The loaded value is cast to Drawable?, so a null result clears the
                    // background.
                    rootStmView.background = it as Drawable?
                    AppMethodBeat.o(1635)
                }, Consumer<Throwable> {
                    // On failure the error is only logged and the current background stays.
                    LogUtil.log("[LiveRoom] background image load error: ${it.message}")
                })
        )
        AppMethodBeat.o(1638)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackgroundImg(message: BackChoice) {
        AppMethodBeat.i(1639)
        // Only audio live uses the pushed background, and a null img is ignored.
        if (LiveType.AUDIO_LIVE.typeId == liveKind) {
            message.img?.let { backImg ->
                loadBackground(backImg)
            }
        }
        AppMethodBeat.o(1639)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePushResult(event: LiveEvent.PushStreamResultEvent) {
        AppMethodBeat.i(1640)
        if (event.success) {
            val type = LiveRepository.getInstance().liveType
            // The repository's current live type must equal this fragment's kind; otherwise the
            // preview stays in place.
            if (type == liveKind) {
                streamingFragment = streamingFragment ?: StreamingFragment.newInstance()
                streamingFragment?.let {
                    // Skips the replace when the live room fragment is already added.
                    if (it.isAdded.not()) {
                        LogUtil.log("[LiveRoom][Push] show room")
                        getChildFragmentManager().beginTransaction().replace(R.id.container, it).commit()
                    }
                }
            }
        }
        AppMethodBeat.o(1640)
    }

    fun unregisterEventBus() {
        AppMethodBeat.i(1637)
        // After this call, neither subscriber method receives further events from the default bus.
        EventBus.getDefault().unregister(this)
        AppMethodBeat.o(1637)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(1637)
        super.onDestroyView()
        AppMethodBeat.o(1637)
    }

    override fun isImmersive(): Boolean {
        return true
    }


}
