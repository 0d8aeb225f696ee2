/*
 * Hosts two gift-animation players, VAP and YPP, and forwards calls to them. applyConfig shows one
 * player and hides the other. stopPlayback stops whichever one is active, and the listener setters
 * go to both players so that either can report. Child views are found through findCachedView,
 * which stores findViewById results in a map created on first use. Every public method first
 * checks PatchDispatcher and returns early if a replacement handles the call.
 */
package com.velvatra.giftplayer

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import java.util.HashMap

class GiftPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    @JvmField
    var playerConfig: PlayerConfig? = null
    @JvmField
    var viewCache: HashMap<Int, View?>? = null

    init {
        AppMethodBeat.i(47817)
        // Attaches the layout to this view, so that the vapPlayer and yppPlayer children exist
        // once construction ends. Every later cast assumes that these ids resolve to
        // VAPGiftViewWrap and YPPGiftViewWrap.
        LayoutInflater.from(context).inflate(R.layout.giftplayer_layout_player, this, true)
        AppMethodBeat.o(47817)
    }

    // Looks up a child view by id and caches the result.
    fun findCachedView(view: Int): View? {
        // When the call is handled by a replacement, its result is cast to View and returned in
        // place of the lookup.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(Integer.valueOf(view)), this, false, 18619, 7)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(47824)
        var hashMap = viewCache
        if (hashMap == null) {
            hashMap = HashMap()
            viewCache = hashMap
        }
        var view2: View? = hashMap!![Integer.valueOf(view)]
        // A miss is stored as null, so the get returns null again on the next call and
        // findViewById is retried rather than cached for good.
        if (view2 == null) {
            view2 = findViewById(view)
            hashMap[Integer.valueOf(view)] = view2
        }
        AppMethodBeat.o(47824)
        return view2
    }

    /**
     * Only the VAP wrapper receives the bitmap fetcher; the YPP wrapper is not touched.
     */
    fun setResourceFetcher(fetchResourceResult: (String) -> Bitmap) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(fetchResourceResult), this, false, 18619, 4).isSupported) {
            return
        }
        AppMethodBeat.i(47806)
        (findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).setResourceFetcher(fetchResourceResult)
        AppMethodBeat.o(47806)
    }

    /**
     * The release is forwarded to the YPP wrapper.
     */
    fun release() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 18619, 6).isSupported) {
            return
        }
        AppMethodBeat.i(47815)
        (findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).release()
        AppMethodBeat.o(47815)
    }

    fun applyConfig(config: PlayerConfig) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(config), this, false, 18619, 3).isSupported) {
            return
        }
        AppMethodBeat.i(47803)
        // The config is stored before the type check, so it is kept even when the type matches
        // neither player.
        this.playerConfig = config
        val type = config.playerType
        // 0 is PlayerType.VAP and 1 is PlayerType.YPP. Any
        // other type only stores the config and leaves both players unchanged.
        if (type == 0) {
            (findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).visibility = View.GONE
            (findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).visibility = View.VISIBLE
            (findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).applyConfig(config)
        } else if (type == 1) {
            (findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).visibility = View.GONE
            (findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).visibility = View.VISIBLE
            (findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).applyConfig(config)
        }
        AppMethodBeat.o(47803)
    }

    /**
     * Checks YPP first. If YPP is playing, only YPP is stopped and VAP is not checked. The
     * callback runs straight after stop(true) on the YPP path. On the VAP path it is handed to
     * VAP's stopPlayback, which decides when it fires. If neither player is active, the callback
     * runs at once.
     */
    fun stopPlayback(callback: (() -> Unit)? = null) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 18619, 5).isSupported) {
            return
        }
        AppMethodBeat.i(47809)
        if ((findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).isPlaying()) {
            (findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).stop(true)
            callback?.invoke()
            AppMethodBeat.o(47809)
            return
        }
        if ((findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).isRunning()) {
            (findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).stopPlayback(callback)
            AppMethodBeat.o(47809)
            return
        }
        callback?.invoke()
        AppMethodBeat.o(47809)
    }

    /**
     * The same listener, or null, goes to both wrappers, so errors from whichever player is
     * visible reach one callback.
     */
    fun setOnErrorListener(listener: ((Int, Int, String) -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 18619, 0).isSupported) {
            return
        }
        AppMethodBeat.i(47795)
        (findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).setOnErrorListener(listener)
        (findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).setOnErrorListener(listener)
        AppMethodBeat.o(47795)
    }

    /**
     * The same listener goes to both players, as with the error listener.
     */
    fun setOnPreparedListener(listener: ((Int) -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 18619, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47797)
        (findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).setOnPreparedListener(listener)
        (findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).setOnPreparedListener(listener)
        AppMethodBeat.o(47797)
    }

    /**
     * The same listener goes to both players, as with the error listener.
     */
    fun setOnCompletionListener(listener: ((Int) -> Unit)?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(listener), this, false, 18619, 2).isSupported) {
            return
        }
        AppMethodBeat.i(47801)
        (findCachedView(R.id.yppPlayer) as YPPGiftViewWrap).setOnCompletionListener(listener)
        (findCachedView(R.id.vapPlayer) as VAPGiftViewWrap).setOnCompletionListener(listener)
        AppMethodBeat.o(47801)
    }
}
