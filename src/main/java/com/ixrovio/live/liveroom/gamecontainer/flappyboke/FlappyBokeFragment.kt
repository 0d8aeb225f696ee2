/*
 * An H5 half-screen fragment that sends game events into its web page. notifyGameStart goes
 * through the bridge context. setAudienceData builds a javascript: URL and loads it on the UI
 * thread. Views found by id are cached until onDestroyView.
 */
package com.ixrovio.live.liveroom.gamecontainer.flappyboke

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.H5HalfFragment

class FlappyBokeFragment : H5HalfFragment() {

    private var audienceData: String? = null
    /**
     * With ("game_audience_data", "{\"n\":1}") this yields "...onEvent('game_audience_data',
     * {\"n\":1});". The second argument is inserted raw, so it must be a JS expression, and null
     * becomes null.
     */
    private val eventScriptFormat = "javascript:window._YPP_JS_BRIDGE_ && _YPP_JS_BRIDGE_." +
            "onEvent('%s', %s);"

    init {
        AppMethodBeat.i(5083);
        AppMethodBeat.o(5083);
    }

    fun notifyGameStart() {
        AppMethodBeat.i(5083);
        bridgeContext?.onEvent("game_game_start", null)
        AppMethodBeat.o(5083);
    }

    fun setAudienceData(data: String?) {
        AppMethodBeat.i(5084);
        // Data equal to the last value sent, including a repeated null, is not sent again.
        if (audienceData == data) {
            AppMethodBeat.o(5084);
            return
        }
        audienceData = data
        val script = eventScriptFormat.format("game_audience_data", data)
        h5Context?.runOnUiThread(Runnable { h5Context?.loadUrl(script) })
        AppMethodBeat.o(5084);
    }

    fun clearViewCache() {
        AppMethodBeat.i(5083);
        viewCache?.clear()
        AppMethodBeat.o(5083);
    }

    private var viewCache: HashMap<Int, View?>? = null

    fun getCachedView(id: Int): View? {
        AppMethodBeat.i(5085);
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var cached = cache[id]
        // A cached null counts as a miss, so ids with no view are searched again.
        if (cached == null) {
            val root = view
            if (root == null) {
                AppMethodBeat.o(5085);
                return null
            }
            cached = root.findViewById(id)
            cache[id] = cached
        }
        AppMethodBeat.o(5085);
        return cached
    }

    override fun onDestroyView() {
        AppMethodBeat.i(5083);
        super.onDestroyView()
        // Cached views belong to the old view hierarchy, so they must not outlive it.
        clearViewCache()
        AppMethodBeat.o(5083);
    }
}
